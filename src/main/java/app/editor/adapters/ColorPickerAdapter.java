/*
 * Shows a swatch list like ColorAdapter's, but with no "none" entry, and no swatch is checked
 * until a selection is made. selectColor turns a color string into a list index by pulling the
 * seven-character color out of each entry and comparing without regard to case.
 * setSelectedPosition then stores that index and rebinds every row so the check mark moves. Taps
 * are passed to ColorPickClickListener together with the holder, this adapter and the bind
 * position.
 */
package app.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerAdapter extends RecyclerView.Adapter {

    public ColorPickListener clickListener;
    public final Context context;
    public final List<String> colors;
    public int selectedPosition;

    public static final class ColorPickerHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView checkMark;
        public final AppCompatImageView noneView;
        public final CircleImageView colorView;

        public ColorPickerHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.colorView = (CircleImageView) view.findViewById(R.id.imgColorCircle);
            this.checkMark = (AppCompatImageView) view.findViewById(R.id.imgColorCheck);
            this.noneView = (AppCompatImageView) view.findViewById(R.id.imgColorNone);
        }
    }

    public interface ColorPickListener {
        void onColorPicked(int position, int mode);
    }

    public ColorPickerAdapter(Context context, List<String> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "colorList");
        this.context = context;
        this.colors = list;
        // -1 matches no index, so no row shows the check mark until selectColor or
        // setSelectedPosition is called.
        this.selectedPosition = -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ColorPickerHolder colorItemHolder = (ColorPickerHolder) viewHolder;
        Intrinsics.checkNotNullParameter(colorItemHolder, "holder");
        try {
            // Takes the seven characters starting at the first '#', as ColorAdapter does. An entry
            // without a usable "#RRGGBB" slice throws, and the catch below only prints the error,
            // so that row keeps whatever its recycled holder last showed.
            int startIndex = this.colors.get(i).indexOf("#");
            String colorLocal = this.colors.get(i).substring(startIndex, startIndex + 7);
            Intrinsics.checkNotNullExpressionValue(colorLocal, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            colorItemHolder.noneView.setVisibility(View.GONE);
            colorItemHolder.colorView.setVisibility(View.VISIBLE);
            colorItemHolder.colorView.setImageDrawable(new ColorDrawable(Color.parseColor(colorLocal)));

            // The check mark is set both ways on every bind because recycled holders may still
            // carry another row's state.
            if (i == this.selectedPosition) {
                colorItemHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                colorItemHolder.checkMark.setVisibility(View.GONE);
            }
            colorItemHolder.itemView.setOnClickListener(new ColorPickClickListener(colorItemHolder, this, i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_color_picker_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(\n \u2026      false\n            )");
        return new ColorPickerHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Linear scan in which the first match wins, so duplicate colors resolve to the lowest index.
     * For example, "#ff0000" matches an entry containing "#FF0000". If nothing matches, the
     * selection stays as it was. A malformed entry throws out of this method, because nothing here
     * catches it.
     */
    public final void selectColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        int size = this.colors.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            int next = i + 1;
            int startIndex = this.colors.get(i).indexOf("#");
            String value = this.colors.get(i).substring(startIndex, startIndex + 7);
            Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            if (color.equalsIgnoreCase(value)) {
                setSelectedPosition(i);
                break;
            }
            i = next;
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, which redraws both the old and the new check mark
     * rows.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}

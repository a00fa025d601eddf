/*
 * Shows a row of color swatches built from a list of strings. Entry 0 is drawn as a "none" icon,
 * and every other entry is drawn as a filled circle in the color found inside its string.
 * selectedPosition chooses which row shows the check mark. Each bound row gets a
 * ColorSelectClickListener that carries the holder, this adapter and the row's position.
 * Exceptions thrown while binding a row are caught and printed, so one malformed entry does not
 * stop the rest of the list from binding.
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

public final class ColorAdapter extends RecyclerView.Adapter {

    public ColorSelectListener clickListener;
    public final Context context;
    public final List<String> colors;
    /**
     * Index of the row that shows the check mark. It starts at 0, so the "none" entry is checked
     * until another position is stored.
     */
    public int selectedPosition;

    public static final class ColorItemHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView checkMark;
        public final AppCompatImageView noneView;
        public final CircleImageView colorView;

        public ColorItemHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.colorView = (CircleImageView) view.findViewById(R.id.imgColorCircle);
            this.checkMark = (AppCompatImageView) view.findViewById(R.id.imgColorCheck);
            this.noneView = (AppCompatImageView) view.findViewById(R.id.imgColorNone);
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(int position, int mode);
    }

    public ColorAdapter(Context context, List<String> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "colorList");
        this.context = context;
        this.colors = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorItemHolder colorItemHolder = (ColorItemHolder) viewHolder;
        Intrinsics.checkNotNullParameter(colorItemHolder, "holder");
        try {
            // The first entry is the "no color" option
            if (position == 0) {
                colorItemHolder.noneView.setVisibility(View.VISIBLE);
                colorItemHolder.colorView.setVisibility(View.GONE);

            } else {
                // The color is the seven characters that start at the first '#'. An entry
                // containing "#FF8800" yields "#FF8800", which Color.parseColor accepts. If there
                // is no '#', indexOf gives -1 and substring throws; fewer than six characters
                // after the '#' also throw. Both cases land in the catch below.
                int startIndex = this.colors.get(position).indexOf("#");
                String colorLocal = this.colors.get(position).substring(startIndex, startIndex + 7);
                Intrinsics.checkNotNullExpressionValue(colorLocal, "this as java.lang.String\u2026ing(startIndex, endIndex)");

                colorItemHolder.noneView.setVisibility(View.GONE);
                colorItemHolder.colorView.setVisibility(View.VISIBLE);
                colorItemHolder.colorView.setImageDrawable(new ColorDrawable(Color.parseColor(colorLocal)));
            }

            // Both states are set on every bind because holders are recycled and may still show
            // the check mark from another row.
            if (this.selectedPosition == position) {
                colorItemHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                colorItemHolder.checkMark.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind so that the captured position matches the
            // row currently held by this holder.
            colorItemHolder.itemView.setOnClickListener(new ColorSelectClickListener(colorItemHolder, this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_color_picker_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(v, "from(context).inflate(\n \u2026      false\n            )");

        return new ColorItemHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

}

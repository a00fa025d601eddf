/*
 * Shows a list of color strings as round swatches and puts a check mark on the row whose position
 * equals selectedPosition. onCreateViewHolder inflates each row, and ColorViewHolder looks up its
 * three image views once. onBindViewHolder then shows either the placeholder or a filled circle,
 * sets the check mark and attaches a new ColorItemClickListener that carries the bound position.
 * colors is the list passed to the constructor, not a copy, so getItemCount reads that list's
 * current size.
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
import kotlin.text.StringsKt;

/**
 * Color swatch list. Position 0 is always a placeholder icon instead of a color, and
 * selectedPosition starts at 0, so the placeholder begins selected.
 */
public final class ColorSwatchAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> colors;
    /**
     * Read only while binding, so a new value shows on a row only after that row is bound again.
     */
    public int selectedPosition;
    public ColorListener colorListener;

    public ColorSwatchAdapter(Context context, List<String> colorList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(colorList, "colorList");
        this.context = context;
        this.colors = colorList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.colors.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(colorViewHolder, "holder");
        // If any step throws, the catch only logs it, and the rest of the bind is skipped,
        // including the new click listener, so the row keeps what the recycled view last had.
        try {
            // Every other entry must contain a '#' followed by at least six characters. For
            // example, "red#ff0000" gives index 3 and substring(3, 10) = "#ff0000". With no '#',
            // indexOf returns -1 and substring throws.
            if (position == 0) {
                colorViewHolder.placeholderIcon.setVisibility(View.VISIBLE);
                colorViewHolder.colorCircle.setVisibility(View.GONE);
            } else {
                // take the 7-character "#RRGGBB" part of the entry
                String substring = this.colors.get(position).substring(StringsKt.indexOf(this.colors.get(position), "#", 0, false), StringsKt.indexOf(this.colors.get(position), "#", 0, false) + 7);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                colorViewHolder.placeholderIcon.setVisibility(View.GONE);
                colorViewHolder.colorCircle.setVisibility(View.VISIBLE);
                colorViewHolder.colorCircle.setImageDrawable(new ColorDrawable(Color.parseColor(substring)));
            }
            // Both branches set the check icon, so a recycled view never keeps a check mark left
            // over from an earlier position.
            if (this.selectedPosition == position) {
                colorViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                colorViewHolder.checkIcon.setVisibility(View.GONE);
            }
            // A new listener is made on each bind, so it holds this bind's position, not a
            // position from an older bind.
            colorViewHolder.itemView.setOnClickListener(new ColorItemClickListener(colorViewHolder, this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_select_nav_select_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(\n …      false\n            )");
        return new ColorViewHolder(inflate);
    }

    public interface ColorListener {
        void onColorSelected(int position, int mode);
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView colorCircle;
        public final AppCompatImageView checkIcon;
        public final AppCompatImageView placeholderIcon;

        public ColorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The views are found once here, so binding does not search the view tree again.
            this.colorCircle = (CircleImageView) view.findViewById(R.id.colorCircle);
            this.checkIcon = (AppCompatImageView) view.findViewById(R.id.check_icon);
            this.placeholderIcon = (AppCompatImageView) view.findViewById(R.id.placeholder_icon);
        }
    }
}

package app.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.widget.CircleImageView;

import java.util.List;

import i.i.b.g_2;
import i.n.h_2;

/**
 * Lists colour swatches with a leading "no colour" entry and a check mark on the selected one.
 */
public final class ColorAdapter extends RecyclerView.e_2 {

    public ColorSelectListener clickListener;
    public final Context context;
    public final List<String> colors;
    /**
     * Starts at 0, so the "no colour" entry is selected until another position is chosen.
     */
    public int selectedPosition;

    public static final class ColorItemHolder extends RecyclerView.a0 {

        public final AppCompatImageView checkMark;
        public final AppCompatImageView noneView;
        public final CircleImageView colorView;

        public ColorItemHolder(View view) {
            super(view);
            g_2.e(view, "view");
            this.colorView = (CircleImageView) view.findViewById(2131362147);
            this.checkMark = (AppCompatImageView) view.findViewById(2131362149);
            this.noneView = (AppCompatImageView) view.findViewById(2131362148);
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(int i, int i2);
    }

    public ColorAdapter(Context context2, List<String> list) {
        g_2.e(context2, "context");
        g_2.e(list, "colorList");
        this.context = context2;
        this.colors = list;
    }

    @Override
    public void h(RecyclerView.a0 viewHolder, int i) {
        ColorItemHolder colorItemHolder = (ColorItemHolder) viewHolder;
        g_2.e(colorItemHolder, "holder");
        try {
            // The first entry is the "no color" option
            if (i == 0) {
                colorItemHolder.noneView.setVisibility(View.VISIBLE);
                colorItemHolder.colorView.setVisibility(View.GONE);

            } else {
                // Entries may carry text before the colour; the seven characters starting at the
                // first "#" are taken, e.g. "c#FF00AA" gives "#FF00AA".
                int startIndex = h_2.g((CharSequence) this.colors.get(i), "#", 0, false, 6);
                String colorLocal = this.colors.get(i).substring(startIndex, startIndex + 7);
                g_2.d(colorLocal, "this as java.lang.String\u2026ing(startIndex, endIndex)");

                colorItemHolder.noneView.setVisibility(View.GONE);
                colorItemHolder.colorView.setVisibility(View.VISIBLE);
                colorItemHolder.colorView.setImageDrawable(new ColorDrawable(Color.parseColor(colorLocal)));
            }

            if (this.selectedPosition == i) {
                colorItemHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                colorItemHolder.checkMark.setVisibility(View.GONE);
            }

            colorItemHolder.b.setOnClickListener(new StyleItemClickListener(colorItemHolder, this, i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.a0 j(ViewGroup viewGroup, int i) {
        g_2.e(viewGroup, "parent");
        View v = LayoutInflater.from(this.context).inflate(2131558487, viewGroup, false);
        g_2.d(v, "from(context).inflate(\n \u2026      false\n            )");

        return new ColorItemHolder(v);
    }

    @Override
    public int c() {
        return this.colors.size();
    }

}

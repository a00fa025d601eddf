package app.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.lorronex.widget.CircleImageView;

import java.util.List;

import i.i.b.g_2;
import i.n.h_2;

/**
 * Lists colour swatches for picking, every entry being a colour, with a check mark on the selected
 * one.
 */
public final class ColorPickerAdapter extends RecyclerView.e_2 {

    public ColorPickListener clickListener;
    public final Context context;
    public final List<String> colors;
    public int selectedPosition;

    public static final class ColorPickerHolder extends RecyclerView.a0 {

        public final AppCompatImageView checkMark;
        public final AppCompatImageView noneView;
        public final CircleImageView colorView;

        public ColorPickerHolder(View view) {
            super(view);
            g_2.e(view, "view");
            this.colorView = (CircleImageView) view.findViewById(2131362147);
            this.checkMark = (AppCompatImageView) view.findViewById(2131362149);
            this.noneView = (AppCompatImageView) view.findViewById(2131362148);
        }
    }

    public interface ColorPickListener {
        void onColorPicked(int i, int i2);
    }

    public ColorPickerAdapter(Context context2, List<String> list) {
        g_2.e(context2, "context");
        g_2.e(list, "colorList");
        this.context = context2;
        this.colors = list;
        // -1 means no colour is selected, so no row shows a check mark at first.
        this.selectedPosition = -1;
    }

    @Override
    public void h(RecyclerView.a0 viewHolder, final int i) {
        final ColorPickerHolder colorItemHolder = (ColorPickerHolder) viewHolder;
        g_2.e(colorItemHolder, "holder");
        try {
            // Takes the seven characters from the first "#", e.g. "x#00FF00" gives "#00FF00";
            // entries without "#" or with too few characters throw and are only logged.
            int startIndex = h_2.g((CharSequence) this.colors.get(i), "#", 0, false, 6);
            String colorLocal = this.colors.get(i).substring(startIndex, startIndex + 7);
            g_2.d(colorLocal, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            colorItemHolder.noneView.setVisibility(View.GONE);
            colorItemHolder.colorView.setVisibility(View.VISIBLE);
            colorItemHolder.colorView.setImageDrawable(new ColorDrawable(Color.parseColor(colorLocal)));

            if (i == this.selectedPosition) {
                colorItemHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                colorItemHolder.checkMark.setVisibility(View.GONE);
            }
            colorItemHolder.b.setOnClickListener(new FilterItemClickListener2(colorItemHolder, this, i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.a0 j(ViewGroup viewGroup, int i) {
        g_2.e(viewGroup, "parent");
        View view = LayoutInflater.from(this.context).inflate(2131558487, viewGroup, false);
        g_2.d(view, "from(context).inflate(\n \u2026      false\n            )");
        return new ColorPickerHolder(view);
    }

    @Override
    public int c() {
        return this.colors.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Selects the first entry whose colour matches ignoring case, e.g. "#ff0000" matches
     * "#FF0000"; with no match the selection stays unchanged.
     */
    public final void selectColor(String str) {
        g_2.e(str, "color");
        int size = this.colors.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            int i2 = i + 1;
            // The same "#"-based extraction as in binding, so a malformed entry here throws out of
            // this method instead of being logged.
            int startIndex = h_2.g((CharSequence) this.colors.get(i), "#", 0, false, 6);
            String value = this.colors.get(i).substring(startIndex, startIndex + 7);
            g_2.d(value, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            if (BitmapExtensionsKt.equals(str, value, true)) {
                setSelectedPosition(i);
                break;
            }
            i = i2;
        }
    }

    /**
     * Notifies the adapter that the data set changed so every row redraws its check mark.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
        a_4.b();
    }
}

/*
 * Lists fonts by name, drawing each name in its own typeface loaded from an asset path. The
 * selected row is shown in the accent color and the others in the disabled color. fontPaths and
 * fontNames are parallel lists indexed by position, and the item count comes from fontPaths.
 * selectFont finds a path's index, stores it through setSelectedPosition, which rebinds every row,
 * and scrolls the RecyclerView to that row. Taps go to FontItemClickListener along with the
 * holder, this adapter and the position.
 */
package app.editor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FontAdapter extends RecyclerView.Adapter {

    public FontSelectListener clickListener;
    public final Context context;
    public final List<String> fontPaths;
    public final List<String> fontNames;
    /**
     * Starts at 0, so the first font is highlighted until another index is stored.
     */
    public int selectedPosition;
    public final RecyclerView recyclerView;

    public static final class FontHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView fontNameView;

        public FontHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.fontNameView = (AppCompatTextView) view.findViewById(R.id.tvFontName);
        }
    }

    public interface FontSelectListener {
        void onFontSelected(int position, String fontPath);
    }

    public FontAdapter(Context context, RecyclerView recyclerView, List<String> fontList, List<String> fontListNames) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(recyclerView, "recylerView");
        Intrinsics.checkNotNullParameter(fontList, "fontList");
        Intrinsics.checkNotNullParameter(fontListNames, "fontListNames");
        this.context = context;
        this.recyclerView = recyclerView;
        this.fontPaths = fontList;
        this.fontNames = fontListNames;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontHolder fontHolder = (FontHolder) viewHolder;
        Intrinsics.checkNotNullParameter(fontHolder, "holder");
        // The typeface is read from assets on every bind, and a missing path throws. This bind has
        // no catch, unlike the color adapters.
        fontHolder.fontNameView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPaths.get(position)));
        if (position == this.selectedPosition) {
            fontHolder.fontNameView.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccentTransparentActive));
        } else {
            fontHolder.fontNameView.setTextColor(ContextCompat.getColor(this.context, R.color.colorDisabledMain));
        }
        // fontNames needs at least as many entries as fontPaths; otherwise positions beyond its
        // size throw IndexOutOfBoundsException.
        fontHolder.fontNameView.setText(this.fontNames.get(position));
        fontHolder.itemView.setOnClickListener(new FontItemClickListener(fontHolder, this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");

        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_font_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(\n \u2026      false\n            )");
        return new FontHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.fontPaths.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Matches the exact, case-sensitive path, and the first match wins. With no match, neither the
     * selection nor the scroll position changes.
     */
    public final void selectFont(String fontPath) {
        Intrinsics.checkNotNullParameter(fontPath, "fontPath");
        int length = this.fontPaths.size();
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            int next = i + 1;
            if (fontPath.equals(this.fontPaths.get(i))) {
                setSelectedPosition(i);
                // The scroll follows the selection, so the newly highlighted row is brought into
                // view.
                this.recyclerView.scrollToPosition(i);
                break;
            }
            i = next;
        }
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}

package app.ui.listeners;

import android.view.View;

/**
 * Insets listener that removes the view's bottom padding.
 */
public final class WindowInsetsListener implements d.i.j.k_2 {
    public static final WindowInsetsListener INSTANCE = new WindowInsetsListener();

    @Override
    public final d.i.j.y a(View view, d.i.j.y windowInsets) {
        // Clears the bottom padding and passes the insets on unchanged.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        // The insets are returned unchanged, so child views still receive them.
        return windowInsets;
    }
}

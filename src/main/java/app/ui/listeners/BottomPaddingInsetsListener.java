/*
 * Removes only the bottom padding of the view it is attached to each time window insets are
 * applied, keeping the left, top and right padding as they were.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class BottomPaddingInsetsListener implements OnApplyWindowInsetsListener {
    public static final BottomPaddingInsetsListener INSTANCE = new BottomPaddingInsetsListener();

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        // Returns the same insets it received, so the system still hands them on to child views.
        return insets;
    }
}

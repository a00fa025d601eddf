/*
 * Handles a click by sending a back press through the activity's OnBackPressedDispatcher, so
 * registered back callbacks run before the default back handling.
 */
package app.ui.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.lorronex.activity.ProScreenActivity;

public final class ProScreenClickListener implements View.OnClickListener {
    public final ProScreenActivity activity;

    public ProScreenClickListener(ProScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ComponentActivity proScreenActivity = this.activity;
        proScreenActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}

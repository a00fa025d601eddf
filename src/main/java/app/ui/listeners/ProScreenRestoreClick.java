/*
 * Handles the pro screen's restore button behind the shared 600 ms debounce. It asks the billing
 * manager to restore purchases, refreshes the screen's purchase state and broadcasts
 * ACTION_PREMIUM_PURCHASED. It then shows a short snackbar on the root layout.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.billing.BillingManager;
import app.core.AppConstants;
import app.core.MediaUtils;
import com.google.android.material.snackbar.Snackbar;
import com.lorronex.R;
import com.lorronex.activity.ProScreenActivity;

public final class ProScreenRestoreClick implements View.OnClickListener {
    public final ProScreenActivity activity;

    public ProScreenRestoreClick(ProScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProScreenActivity proScreenActivity = this.activity;
        boolean isClickAllowed;
        // Ignore clicks that come within 600 ms of the previous one
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            isClickAllowed = true;
        } else {
            isClickAllowed = false;
        }
        if (isClickAllowed) {
            try {
                BillingManager billingManager = proScreenActivity.billingProcessor;
                // With no billing manager, the restore is skipped, but the refresh, the broadcast
                // and the snackbar still happen.
                if (billingManager != null) {
                    billingManager.restorePurchases();
                }
                proScreenActivity.refreshPurchaseState();
                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_PREMIUM_PURCHASED);
                // The broadcast goes out on every accepted click, whatever the restore did.
                proScreenActivity.sendBroadcast(intent);
                ConstraintLayout constraintLayout = (ConstraintLayout) proScreenActivity.findViewById(R.id.root_proscreen);
                // The text shown is always the settings_restore_fail string. Nothing here checks
                // whether the restore worked.
                String string = proScreenActivity.getString(R.string.settings_restore_fail);
                try {
                    // A duration of -1 is Snackbar.LENGTH_SHORT.
                    Snackbar snackbar = Snackbar.make(constraintLayout, string, -1);
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // The outer catch covers the restore, the refresh and the broadcast. A failure in
                // any of them is printed and skips the steps after it.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Opens PrivacyPolicyActivity from the pro screen, showing the purchase policy title and the URL
 * stored under purchase_policy_url. It shares the 600 ms debounce with the other pro screen
 * buttons.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.core.MediaUtils;
import com.lorronex.R;
import com.lorronex.activity.PrivacyPolicyActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;

public final class ProScreenPurchasePolicyClick implements View.OnClickListener {
    public final ProScreenActivity activity;

    public ProScreenPurchasePolicyClick(ProScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProScreenActivity proScreenActivity = this.activity;
        boolean isClickAllowed;
        // Ignore clicks that come within 600 ms of the previous one
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            // The timestamp is only stored when a click is accepted. Rapid taps therefore do not
            // push the 600 ms window forward.
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            isClickAllowed = true;
        } else {
            isClickAllowed = false;
        }
        if (isClickAllowed) {
            // The page opened is the same one as for the privacy policy. Only the title resource
            // and the stored URL key are different.
            proScreenActivity.startActivity(new Intent(proScreenActivity.getApplicationContext(), PrivacyPolicyActivity.class).putExtra("activityTitle", proScreenActivity.getString(R.string.settings_purchase_policy_title)).putExtra("urlPath", BitmapExtensionsKt.getStoredString(proScreenActivity, "purchase_policy_url", "")));
        }
    }
}

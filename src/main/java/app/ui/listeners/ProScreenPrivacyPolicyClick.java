/*
 * Opens PrivacyPolicyActivity from the pro screen, showing the privacy policy title and the URL
 * stored under policy_url. Repeated taps are dropped by a 600 ms debounce.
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

public final class ProScreenPrivacyPolicyClick implements View.OnClickListener {
    public final ProScreenActivity activity;

    public ProScreenPrivacyPolicyClick(ProScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProScreenActivity proScreenActivity = this.activity;
        boolean isClickAllowed;
        // Ignore clicks that come within 600 ms of the previous one
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            // MediaUtils.lastClickTime is a static value shared by every listener that uses this
            // check. A tap here also blocks the other such buttons for 600 ms.
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            isClickAllowed = true;
        } else {
            isClickAllowed = false;
        }
        if (isClickAllowed) {
            // If no URL has been stored, getStoredString falls back to an empty string, and that
            // empty string is what is passed as urlPath.
            proScreenActivity.startActivity(new Intent(proScreenActivity.getApplicationContext(), PrivacyPolicyActivity.class).putExtra("activityTitle", proScreenActivity.getString(R.string.settings_privacy_policy_title)).putExtra("urlPath", BitmapExtensionsKt.getStoredString(proScreenActivity, "policy_url", "")));
        }
    }
}

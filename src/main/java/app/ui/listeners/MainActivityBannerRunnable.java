/*
 * When run, shows the home banner container and starts a native ad load into it. This happens only
 * when stored flag D is unset, the container is hidden, and stored flag C is unset.
 */
package app.ui.listeners;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronex.R;
import com.lorronex.activity.MainActivity;
import com.lorronex.base.MyApplication;

import app.core.AppConstants;
import ads.loader.InterstitialManager;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityBannerRunnable implements Runnable {
	public final MainActivity activity;

	public MainActivityBannerRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		MainActivity mainActivity = activity;
		int value = MainActivity.DEFAULT_STATE;
		Intrinsics.checkNotNullParameter(mainActivity, "this$0");
		if (!MyApplication.getInstance().isStoredFlagD()) {
			ConstraintLayout bannerLayout;
			boolean hidden;
			// hidden ends up true for GONE or INVISIBLE (value 4). For example, VISIBLE (0) passes
			// the first test, then fails the value-4 test, so hidden stays false.
			visibilityCheck: {
				if (mainActivity.findViewById(R.id.llup_itemBanner).getVisibility() != View.GONE) {
					bannerLayout = (ConstraintLayout)mainActivity.findViewById(R.id.llup_itemBanner);
					value = bannerLayout.getVisibility();
					if (value != 4) {
						hidden = false;
						break visibilityCheck;
					}
				}

				hidden = true;
			}

			// After this block the container is VISIBLE, so a later run skips it; repeated posts
			// therefore start no further load while the container stays visible.
			if (hidden && !MyApplication.getInstance().isStoredFlagC()) {
				bannerLayout = (ConstraintLayout)mainActivity.findViewById(R.id.llup_itemBanner);
				value = 0;
				bannerLayout.setVisibility(View.VISIBLE);
				InterstitialManager adManager = MyApplication.getInstance().getFacebookAdUtils();
				ConstraintLayout adContainer = (ConstraintLayout)mainActivity.findViewById(R.id.llup_itemBanner);
				int mode = AppConstants.NATIVE_AD_HOME;
				adManager.loadNativeAd(adContainer, null, mode);
			}
		}

	}
}

/*
 * Waits for the interstitial shown after a save. Whether the ad fails or is dismissed, it runs one
 * shared finishing step; load and display events are ignored.
 */
package app.core.listener

import ads.loader.InterstitialManager
import com.lorronex.activity.EditImageActivity
import com.lorronex.base.MyApplication

/** The interstitial after a save: once it is closed or fails, the saved picture is opened. */
class SaveCallback(private val activity: EditImageActivity, private val path: String, private val type: String) :
    InterstitialManager.AdCallback {
    override fun onInterstitialLoaded() {}

    override fun onAdFailed() = open()

    override fun onAdDismissed() = open()

    override fun onAdDisplayed() {}

    private fun open() {
        EditImageActivity.stopAdCheck(activity)
        // The manager's callback is cleared before the next ad is preloaded, so later ad events no
        // longer reach this save.
        MyApplication.getInstance().getFacebookAdUtils().callback = null
        MyApplication.getInstance().getFacebookAdUtils().preloadInterstitial()
        if (activity.progressDialog?.isShowing == true) activity.progressDialog.dismiss()
        activity.openSavedImage(path)
    }
}

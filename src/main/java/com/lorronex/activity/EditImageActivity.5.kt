package com.lorronex.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorronex.base.MyApplication
import core.app.ads.callback.AdCallback
import core.app.base.BaseActivity
import core.app.listener.ConnectivityListener

class EditImageActivity : BaseActivity(), View.OnClickListener, BottomNavigationView.b, ConnectivityListener {
    private var previewBitmap: Bitmap? = null
    private var imagePath: String? = null
    val handler = Handler(Looper.getMainLooper())
    val updateRunnable = Runnable {
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
    }

 fun setBitmap(previewBitmap: Bitmap) {
        this.previewBitmap=previewBitmap
    }
     fun setImagePath(imagePath: String) {
        this.imagePath=imagePath
    }
    fun openSavedImage(imagePath:String) {
        try {
            val goo = Intent(this@EditImageActivity, SavedImageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra("savedPath", imagePath)
            startActivity(goo)
            overridePendingTransition(0,0)
            // Finished so Back from the saved image doesn't return here.
            finish()
        } catch (e: Exception) {
         e.printStackTrace()
        }

    }

    fun showAdThenOpen(imagePath: String,type:String) {
        try {
            // The callback is installed before any load or show so that their results reach it.
            MyApplication.getInstance().getAdManager().adCallback = object : AdCallback {
                override fun onAdFailed() {

                    MyApplication.getInstance().getAdManager().adCallback = null
                    MyApplication.getInstance().getAdManager().loadAd()
                    openSavedImage(imagePath)
                }

                override fun onAdClosed() {
                    stopAdCheck()
                    // Cleared before opening so later ad events don't act on this finished screen,
                    // then reloaded for the next use.
                    MyApplication.getInstance().getAdManager().adCallback = null
                    MyApplication.getInstance().getAdManager().loadAd()
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }

                    openSavedImage(imagePath)
                }

                override fun onAdLoaded() {

                    stopAdCheck()
                   MyApplication.getInstance().getAdManager().showAd()

                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()

                    }
                }

                override fun onAdShown() {
                }
            }

            // A null rewardedAd counts as not available.
            val isRewardedAdAvailable = MyApplication.getInstance().getAdManager().rewardedAd?.a() ?: false
            if (isRewardedAdAvailable) {
                // Ad is available, show it
                MyApplication.getInstance().getAdManager().showAd()
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()

                }
            } else {
                // Ad is not available yet, load it and post the delayed check
                MyApplication.getInstance().getAdManager().loadAd()

                // With no ad ready, this only loads one; after 3000 ms updateRunnable just hides
                // the dialog and never navigates. Opening the saved image then depends on
                // onAdLoaded leading to onAdClosed, or on onAdFailed.
                handler.postDelayed(updateRunnable, 3000)
            }
        } catch (e: Exception) {
            // Log the exception for debugging
            e.printStackTrace()

            // Cleared so a late ad event can't open the saved image a second time after the
            // fallback below.
            MyApplication.getInstance().getAdManager().adCallback = null
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }

            // Ensure that we move to the next activity even if there's an error
            openSavedImage(imagePath)
        }
    }

}

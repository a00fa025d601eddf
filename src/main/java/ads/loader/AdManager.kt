/*
 * Wraps Google Mobile Ads loading for one Context: an interstitial, a rewarded video ad, and
 * native ads that are inflated into a caller's placeholder. Interstitial events are forwarded to
 * the optional adListener, and showInterstitialIfLoaded reports onAdFailedToLoad when nothing is
 * ready. Every load uses the single cached request from getAdRequest. loadInterstitialAd,
 * loadNativeAd, loadRewardedAd and showInterstitialIfLoaded do nothing while isStoredFlagD or
 * isStoredFlagC is true. loadNativeAd hands each delivered ad to populateNativeAdView, which binds
 * its assets and swaps it into the placeholder. Exceptions are printed and swallowed, so callers
 * get no error back.
 */
package ads.loader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppConstants
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.lorronex.R
import com.lorronex.base.MyApplication

class AdManager(val context: Context) {

    /**
     * Replaced by each loadInterstitialAd call and null until the first call that passes the flag
     * check; showInterstitialAd only reloads whatever instance is here.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Nothing in this class assigns it, so it must be set from outside before loadRewardedAd can
     * start a load.
     */
    var rewardedAd: RewardedVideoAd? = null
    /**
     * Optional receiver for interstitial events; every forward checks it for null first, so
     * leaving it unset simply drops the events.
     */
    var adListener: AdEventListener? = null

    private var adRequest: AdRequest? = null
    /**
     * Built on first use and then reused for every interstitial, native and rewarded load, so all
     * requests share one AdRequest with no extras added.
     */
    fun getAdRequest(): AdRequest {
        if (adRequest == null) {
            val builder = AdRequest.Builder()
            adRequest = builder.build()
        }
        return adRequest!!
    }

    /**
     * Callbacks forwarded from the interstitial's AdListener; onAdFailedToLoad is also raised by
     * showInterstitialIfLoaded when no interstitial is ready.
     */
    interface AdEventListener {
        fun onAdLoaded()
        fun onAdFailedToLoad()
        fun onAdClosed()
        fun onAdImpression()
    }

    /**
     * Creates a fresh InterstitialAd for adUnitId, wires its listener and starts a load, dropping
     * the reference to any earlier instance.
     */
    fun loadInterstitialAd(adUnitId: String) {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance()
                    .isStoredFlagC()
            ) {
                interstitialAd = InterstitialAd(context)
                interstitialAd!!.setAdUnitId(adUnitId)
                interstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdImpression() {
                        if (adListener != null) {
                            adListener!!.onAdImpression()
                        }
                    }

                    override fun onAdClosed() {
                        if (adListener != null) {
                            adListener!!.onAdClosed()
                        }
                    }

                    override fun onAdOpened() {
                    }

                    override fun onAdLoaded() {
                        if (adListener != null) {
                            adListener!!.onAdLoaded()
                        }
                    }

                    // The error code i is not passed on, so listeners only learn that the load
                    // failed, not why.
                    override fun onAdFailedToLoad(i: Int) {
                        if (adListener != null) {
                            adListener!!.onAdFailedToLoad()
                        }
                    }

                    override fun onAdClicked() {
                    }
                })
                interstitialAd!!.loadAd(getAdRequest())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when an interstitial exists and reports itself loaded.
     */
    val isInterstitialLoaded: Boolean
        get() = interstitialAd != null && interstitialAd!!.isLoaded()

    /**
     * Starts a reload of the existing interstitial only when it is neither loaded nor already
     * loading, so repeated calls during a load do not restart it; unlike the other entry points it
     * does not check isStoredFlagD or isStoredFlagC.
     */
    fun showInterstitialAd() {
        try {
            if (interstitialAd != null) {
                if (!interstitialAd!!.isLoaded()) {
                    if (!interstitialAd!!.isLoading()) {
                        interstitialAd!!.loadAd(getAdRequest())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests native ads for adUnitId and, for each one delivered, inflates
     * R.layout.meitu_native_ad and binds it into adPlaceHolder; with a null placeholder the ad is
     * loaded but never shown.
     */
    fun loadNativeAd(
        adPlaceHolder: ConstraintLayout?,
        adShimmer: View?,
        adUnitId: String,
        mode: Int
    ) {
        val adLoader: AdLoader?
        var nativeAd: UnifiedNativeAd? = null
        var adView: View? = null
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance()
                    .isStoredFlagC()
            ) {
                var unifiedNativeAdView: UnifiedNativeAdView? = null
                val builder = AdLoader.Builder(context, adUnitId)
                // Each newly delivered native ad replaces the previous one, and the previous ad
                // is destroyed before the reference is dropped.
                builder.forUnifiedNativeAd { unifiedNativeAd ->
                    if (nativeAd != null) {
                        // nativeAd is a local of this call, so only ads delivered to this same
                        // loader are destroyed here; an ad from an earlier loadNativeAd call is
                        // not reached.
                        nativeAd!!.destroy()
                    }
                    nativeAd = unifiedNativeAd
                    if (mode == AppConstants.NATIVE_AD_HOME) {
                        adView = LayoutInflater.from(context)
                            .inflate(R.layout.meitu_native_ad, null)
                        unifiedNativeAdView = adView!!
                            .findViewById<View>(R.id.unifiedNativeAdView1) as UnifiedNativeAdView
                    } else {
                        adView = LayoutInflater.from(context)
                            .inflate(R.layout.meitu_native_ad, null)
                        unifiedNativeAdView =
                            adView!!.findViewById<View>(R.id.unifiedNativeAdView1) as UnifiedNativeAdView
                    }
                    if (adPlaceHolder != null) {
                        populateNativeAdView(unifiedNativeAdView, nativeAd, adView, adPlaceHolder, adShimmer)
                    }
                }
                // Native video starts muted, keeps the SDK's own controls and asks for
                // click-to-expand.
                val videoOptionsBuilder = VideoOptions.Builder()
                videoOptionsBuilder.setClickToExpandRequested(true)
                videoOptionsBuilder.setCustomControlsRequested(false)
                videoOptionsBuilder.setStartMuted(true)
                val videoOptions: VideoOptions = videoOptionsBuilder.build()
                val adOptionsBuilder = NativeAdOptions.Builder()
                adOptionsBuilder.setAdChoicesPlacement(2)
                adOptionsBuilder.setVideoOptions(videoOptions)
                val adOptions: NativeAdOptions = adOptionsBuilder.build()
                builder.withNativeAdOptions(adOptions)
                // The empty AdListener keeps the default no-op callbacks, so when a native load
                // fails the shimmer and placeholder stay as they were.
                adLoader = builder.withAdListener(object : AdListener() {
                }).build()
                adLoader!!.loadAd(getAdRequest())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers each asset view on the UnifiedNativeAdView, fills or hides it by whether the ad
     * supplies that asset, attaches the ad, then replaces the placeholder's content with adView. A
     * null view or ad throws at the first !! and is caught, leaving the placeholder untouched.
     */
    private fun populateNativeAdView(
        unifiedNativeAdView: UnifiedNativeAdView?,
        nativeAd: UnifiedNativeAd?,
        adView: View?,
        adPlaceHolder: ConstraintLayout?,
        adShimmer: View?
    ) {
        try {
            val nativeAdView = unifiedNativeAdView!!
            nativeAdView.setMediaView(nativeAdView.findViewById<MediaView>(R.id.ad_media))
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline))
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body))
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action))
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price))
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars))
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store))
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser))
            (nativeAdView.headlineView as TextView).text = nativeAd!!.headline
            // Each optional text asset follows the same rule: a null value hides its view, a
            // present value shows it with the text, and a view missing from the layout is skipped.
            if (nativeAd.body == null) {
                if (nativeAdView.bodyView != null) {
                    nativeAdView.bodyView.visibility = View.GONE
                }
            } else if (nativeAdView.bodyView != null) {
                nativeAdView.bodyView.visibility = View.VISIBLE
                (nativeAdView.bodyView as TextView).text = nativeAd.body
            }
            if (nativeAd.callToAction == null) {
                if (nativeAdView.callToActionView != null) {
                    nativeAdView.callToActionView.visibility = View.GONE
                }
            } else if (nativeAdView.callToActionView != null) {
                nativeAdView.callToActionView.visibility = View.VISIBLE
                (nativeAdView.callToActionView as Button).text = nativeAd.callToAction
            }
            // The icon is looked up by R.id.ad_app_icon each time rather than through a registered
            // asset view like the others.
            if (nativeAd.icon == null) {
                (nativeAdView.findViewById<View>(R.id.ad_app_icon) as ImageView).visibility = View.GONE
            } else {
                (nativeAdView.findViewById<View>(R.id.ad_app_icon) as ImageView)
                    .setImageDrawable(nativeAd.icon.drawable)
                (nativeAdView.findViewById<View>(R.id.ad_app_icon) as ImageView).visibility = View.VISIBLE
            }
            if (nativeAd.price == null) {
                if (nativeAdView.priceView != null) {
                    nativeAdView.priceView.visibility = View.GONE
                }
            } else if (nativeAdView.priceView != null) {
                nativeAdView.priceView.visibility = View.VISIBLE
                (nativeAdView.priceView as TextView).text = nativeAd.price
            }
            if (nativeAd.store == null) {
                if (nativeAdView.storeView != null) {
                    nativeAdView.storeView.visibility = View.GONE
                }
            } else if (nativeAdView.storeView != null) {
                nativeAdView.storeView.visibility = View.VISIBLE
                (nativeAdView.storeView as TextView).text = nativeAd.store
            }
            if (nativeAd.advertiser == null) {
                if (nativeAdView.advertiserView != null) {
                    nativeAdView.advertiserView.visibility = View.GONE
                }
            } else if (nativeAdView.advertiserView != null) {
                (nativeAdView.advertiserView as TextView).text = nativeAd.advertiser
                nativeAdView.advertiserView.visibility = View.VISIBLE
            }
            // The asset views are registered before this call so the SDK knows which views belong
            // to this ad.
            nativeAdView.setNativeAd(nativeAd)
            val videoController = nativeAd.videoController
            // Only ads with video content get the lifecycle callbacks
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(NoOpAdCallback())
            }
            // The loading shimmer is hidden once the ad is bound.
            if (adShimmer != null) {
                adShimmer.visibility = View.GONE
            }
            // Old content is removed before adding adView, so repeated deliveries leave only the
            // newest ad in the placeholder.
            adPlaceHolder!!.removeAllViews()
            adPlaceHolder.addView(adView)
            adPlaceHolder.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only reloads an existing rewardedAd, and nothing here creates one. The load starts only when
     * the ad does not report itself loaded.
     */
    fun loadRewardedAd() {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance()
                    .isStoredFlagC()
            ) {
                if (rewardedAd != null) {
                    if (!rewardedAd!!.isLoaded()) {
                        // The ad unit id comes from the string resource reward_ad_id_cd_cb, not
                        // from a parameter as in the interstitial and native loads.
                        rewardedAd!!.loadAd(context.getString(R.string.reward_ad_id_cd_cb), getAdRequest())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the interstitial when ready, and otherwise reports onAdFailedToLoad, also when no
     * interstitial was ever loaded.
     */
    fun showInterstitialIfLoaded() {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance()
                    .isStoredFlagC()
            ) {
                if (isInterstitialLoaded) {
                    // isInterstitialLoaded has just checked interstitialAd for null before this
                    // show.
                    interstitialAd!!.show()
                } else {
                    if (adListener != null) {
                        adListener!!.onAdFailedToLoad()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}

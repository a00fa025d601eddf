/*
 * Loads and shows Facebook Audience Network interstitial, rewarded video and native ads, and does
 * nothing while either MyApplication flag isStoredFlagD or isStoredFlagC is set. Each load builds
 * a new ad object, attaches an anonymous listener and keeps the ad in a public field. That
 * listener passes interstitial events to the single AdCallback, updates nativeAdLoaded, and posts
 * follow-up tasks on a Handler after fixed delays. When a Facebook ad is not ready and the stored
 * KEY_AD_STATUS preference is 2, interstitial showing and native loading hand over to the
 * AdManager held by MyApplication. Callers set fullId and callback before calling load and
 * showInterstitial.
 */
package ads.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lorronex.R;
import com.lorronex.base.MyApplication;

import app.core.AppConstants;
import app.core.PrefStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class InterstitialManager {
    /**
     * Kept for building every ad, reading placement ids from string resources and inflating the
     * native ad layout.
     */
    public final Context context;
    /**
     * Replaced on each loadNativeAd call, which destroys the previous ad first.
     */
    public NativeAd nativeAd;
    public InterstitialAd interstitialAd;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Receives interstitial events. It is set to null after onAdDismissed or onError, so a caller
     * must set it again before the next show to hear that outcome. onInterstitialLoaded and
     * onAdDisplayed leave it in place.
     */
    public AdCallback callback;
    public final PrefStore adPreferences;
    /**
     * Set true only by the native listener's onAdLoaded and false by its onError. populateNativeAd
     * and showNativeAdWhenReady read it to choose between drawing the ad and falling back or
     * waiting.
     */
    public boolean nativeAdLoaded;
    /**
     * Cleared by the rewarded listener on error, on load and on close, and by resetRewardedAd.
     */
    public boolean rewardedLoading;
    /**
     * Interstitial placement id that load passes on. It stays null until setFullId is called.
     */
    public String fullId;

    public void setFullId(String fullId) {
        this.fullId = fullId;
    }

    // Loads an interstitial for the id given to setFullId.
    public void load() {
        // Runs the same stored-flag check as a direct loadInterstitial call, so it does nothing
        // while either flag is set.
        loadInterstitial(fullId);
    }

    // Forgets the rewarded video after it was destroyed, so the next load starts afresh.
    public void resetRewardedAd() {
        rewardedVideoAd = null;
        rewardedLoading = false;
    }

    // checks if interstitial is loaded
    public boolean isInterstitialLoaded() {
        // Returns false when no interstitial has been created yet, instead of failing on the null
        // field.
        boolean loaded = false;
        if (interstitialAd != null) {
            loaded = interstitialAd.isAdLoaded();
        }
        return loaded;
    }

    /**
     * Called from every listener's onAdClicked with the label interstitial, rewarded_video or
     * native. The body is empty.
     */
    public void logAdClick(@NotNull Context context, @NotNull String adType) {

    }

    /**
     * Interstitial lifecycle hooks. onAdFailed fires both when a load fails and when
     * showInterstitial finds no ad and no fallback applies.
     */
    public interface AdCallback {

        void onInterstitialLoaded();

        void onAdFailed();

        void onAdDismissed();

        void onAdDisplayed();

    }

    /**
     * Keeps the given context for all later ads, string lookups and layout inflation, then opens
     * the preference store. Failures in the package lookup are printed and do not stop
     * construction.
     */
    public InterstitialManager(@NotNull Context context) {

        this.context = context;

        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Assigned after the try block, so this final field is set exactly once whether or not the
        // lookup above throws. It supplies KEY_AD_STATUS, and a value of 2 turns on the AdManager
        // fallback.
        this.adPreferences = new PrefStore(this.context);
    }

    /**
     * Destroys the current interstitial and loads a fresh one with adId. When no interstitial
     * exists yet nothing is loaded, so the first load must go through loadInterstitial or load.
     */
    public void reloadInterstitial(@NotNull final String adId) {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                // The field is cleared before loading. If loadInterstitial then skips because a
                // stored flag is set, no destroyed ad is left in the field for
                // isInterstitialLoaded or showInterstitial to use.
                interstitialAd = null;
                loadInterstitial(adId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInterstitial(@NotNull final String adId) {


        try {
            // Both stored flags must be false for any ad work. The same guard opens every loading,
            // showing and drawing method here.
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {


                // A new ad object replaces the field on every call. The listener below captures
                // adId, so the follow-up tasks receive the same placement.
                interstitialAd = new InterstitialAd(context, adId);
                final InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(@NotNull Ad ad) {

                        if (callback != null) {
                            callback.onAdDisplayed();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(@NotNull Ad ad) {


                        if (callback != null) {
                            callback.onAdDismissed();
                            // Clearing the callback after dismissal makes it one-shot for this
                            // final event. A later error or dismissal will not reach it unless it
                            // is set again.
                            callback = null;
                        }


                        // 10000 ms after dismissal, AdIdLoadTask is posted with this manager and
                        // the same adId. A no-argument Handler binds to the looper of the thread
                        // that delivers this event.
                        new Handler().postDelayed(new AdIdLoadTask(InterstitialManager.this, adId),10000);
                    }

                    @Override
                    public void onError(@NotNull Ad ad, @NotNull AdError adError) {

                        if (callback != null) {
                            callback.onAdFailed();
                            callback = null;
                        }
                        // After a load error the follow-up waits longer, 40000 ms, and goes
                        // through AdIdRetryTask instead.
                        new Handler().postDelayed(new AdIdRetryTask(InterstitialManager.this, adId),40000);
                    }

                    @Override
                    public void onAdLoaded(@NotNull Ad ad) {

                        if (callback != null) {
                            callback.onInterstitialLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked(@NotNull Ad ad) {
                        logAdClick(context, "interstitial");
                    }

                    @Override
                    public void onLoggingImpression(@NotNull Ad ad) {

                        logAdImpression(context, "interstitial");
                    }
                };
                // The listener is passed in through this ad's load config, so it serves only this
                // ad object.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the existing interstitial to load again when it holds no ad. Nothing happens when no ad
     * was created or one is already loaded.
     */
    public void preloadInterstitial() {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {

                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a rewarded video for the rewarded_id string resource and loads it. Its events only
     * touch rewardedLoading and the click and impression hooks. None of them reaches callback.
     */
    public void loadRewardedVideo() {

        try {

            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {
                rewardedVideoAd = new RewardedVideoAd(context, context.getString(R.string.rewarded_id));

                RewardedVideoAdListener listener = new RewardedVideoAdListener() {
                    @Override
                    public void onError(@NotNull Ad ad, @NotNull AdError adError) {

                        rewardedLoading = false;

                    }

                    @Override
                    public void onAdLoaded(@NotNull Ad ad) {

                        rewardedLoading = false;

                    }

                    @Override
                    public void onAdClicked(@NotNull Ad ad) {

                        logAdClick(context, "rewarded_video");

                    }

                    @Override
                    public void onLoggingImpression(@NotNull Ad ad) {
                        logAdImpression(context, "rewarded_video");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoClosed() {

                        rewardedLoading = false;

                        // RewardedAdDestroyTask is posted with this manager 10000 ms after the
                        // video closes.
                        new Handler().postDelayed(new RewardedAdDestroyTask(InterstitialManager.this),10000);
                    }
                };


                rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(listener).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces any current native ad with a new one for the placement chosen by mode, then loads
     * it. reference is the container the ad is later drawn into, and companionView is an optional
     * view made visible with it. If reference is null, a successful load draws nothing.
     */
    public void loadNativeAd(@Nullable final View reference, @Nullable final View companionView, final int mode) {

        try {

            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {

                if (nativeAd != null) {
                    // Destroying first means only one native ad held by this field is live at a
                    // time.
                    nativeAd.destroy();
                    nativeAd = null;
                }
                // mode must be NATIVE_AD_HOME or NATIVE_AD_SAVED. Any other value leaves nativeAd null, and the
                // loadAd call below ends in the catch block.
                if (mode == AppConstants.NATIVE_AD_HOME) {
                    nativeAd = new NativeAd(context, context.getString(R.string.native_id_home));
                } else if (mode == AppConstants.NATIVE_AD_SAVED) {
                    nativeAd = new NativeAd(context, context.getString(R.string.native_id_saved));
                }
                final NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onError(@NotNull Ad ad, @NotNull AdError adError) {
                        // try ad again

                        try {
                            nativeAdLoaded = false;
                            // The AdManager fallback runs only when there is a container and
                            // KEY_AD_STATUS is 2. In that case reference must be a
                            // ConstraintLayout, or the cast throws and the inner catch also skips
                            // the retry below.
                            if (reference != null && adPreferences.getInt(AppConstants.KEY_AD_STATUS) == 2) {

                                MyApplication.getInstance().getAdmobUtils();
                                if (mode == AppConstants.NATIVE_AD_HOME) {
                                    AdManager admobUtils = MyApplication.getInstance().getAdmobUtils();
                                    admobUtils.loadNativeAd((ConstraintLayout) reference, companionView, context.getString(R.string.admob_native_id_home), mode);
                                } else if (mode == AppConstants.NATIVE_AD_SAVED) {
                                    AdManager admobUtils = MyApplication.getInstance().getAdmobUtils();
                                    admobUtils.loadNativeAd((ConstraintLayout) reference, companionView, context.getString(R.string.admob_native_id_saved), mode);
                                }
                            }

                            // Whether or not the fallback ran, NativeAdRetryTask is posted 40000
                            // ms later with the same reference, companionView and mode.
                            new Handler().postDelayed(new NativeAdRetryTask(InterstitialManager.this, reference, companionView, mode),40000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded(@NotNull Ad ad) {

                        nativeAdLoaded = true;
                        // Drawing starts directly from the load callback, using the views that
                        // were passed to loadNativeAd.
                        populateNativeAd(reference, companionView, mode);
                    }

                    @Override
                    public void onAdClicked(@NotNull Ad ad) {
                        logAdClick(context, "native");
                    }

                    @Override
                    public void onLoggingImpression(@NotNull Ad ad) {
                        logAdImpression(context, "native");
                    }

                    @Override
                    public void onMediaDownloaded(@NotNull Ad ad) {

                    }
                };


                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * companionView is not forwarded. populateNativeAd is always called with a null companionView
     * here, so only reference is made visible.
     */
    public void showNativeAdWhenReady(final View reference, final View companionView, final int mode) {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {
                // A ready ad is drawn now. Otherwise NativeAdShowTask is posted 1000 ms later with
                // the same reference and mode, so the check repeats each second through that task.
                if (nativeAd != null && nativeAdLoaded) {
                    populateNativeAd(reference, null, mode);
                } else {
                    // check again shortly until the native ad has loaded
                    (new Handler()).postDelayed(new NativeAdShowTask(InterstitialManager.this, reference, null, mode), 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loaded interstitial. If none is loaded, it falls back to AdManager when
     * KEY_AD_STATUS is 2 and otherwise reports onAdFailed. interstitialAd must already exist: with
     * a null field the exception is caught and callback hears nothing.
     */
    public void showInterstitial() {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {

                    int adStatus = this.adPreferences.getInt(AppConstants.KEY_AD_STATUS);
                    // Example: with status 2 and no Facebook ad loaded, the call goes to
                    // AdManager.showInterstitialIfLoaded and this path sends callback no failure.
                    // With any other status, such as 0, onAdFailed is called and callback is kept.
                    if (adStatus == 2) {
                        MyApplication.getInstance().getAdmobUtils();
                        MyApplication.getInstance().getAdmobUtils();
                        AdManager admobUtils = MyApplication.getInstance().getAdmobUtils();
                        admobUtils.showInterstitialIfLoaded();
                    } else {

                        if (this.callback != null) {
                            this.callback.onAdFailed();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the native ad into reference once it has loaded. If it has not loaded and
     * KEY_AD_STATUS is 2, it asks AdManager to load a replacement into reference instead. Does
     * nothing when nativeAd or reference is null.
     */
    public void populateNativeAd(final View reference, final View companionView, final int mode) {
        try {
            if (!MyApplication.getInstance().isStoredFlagD() && !MyApplication.getInstance().isStoredFlagC()) {
                if (nativeAd != null && reference != null) {
                    if (!nativeAdLoaded) {
                        nativeAdLoaded = false;
                        if (adPreferences.getInt(AppConstants.KEY_AD_STATUS) == 2) {
                            MyApplication.getInstance().getAdmobUtils();
                            if (mode == AppConstants.NATIVE_AD_HOME) {
                                AdManager admobUtils = MyApplication.getInstance().getAdmobUtils();
                                admobUtils.loadNativeAd((ConstraintLayout) reference, companionView, context.getString(R.string.admob_native_id_home), mode);
                            } else if (mode == AppConstants.NATIVE_AD_SAVED) {
                                AdManager admobUtils = MyApplication.getInstance().getAdmobUtils();
                                admobUtils.loadNativeAd((ConstraintLayout) reference, companionView, context.getString(R.string.admob_native_id_saved), mode);
                            }
                        }
                    } else {

                        // Both modes inflate the same layout. mode only changes which AdManager
                        // placement id the fallback branch uses.
                        View adView;
                        if (mode == AppConstants.NATIVE_AD_HOME) {
                            adView = LayoutInflater.from(this.context).inflate(R.layout.layout_persian_native_ad_one_linear, null);
                        } else {
                            adView = LayoutInflater.from(this.context).inflate(R.layout.layout_persian_native_ad_one_linear, null);
                        }

                        // Only ConstraintLayout and RelativeLayout containers receive the view.
                        // For any other container type, the ad is still filled and registered but
                        // never attached.
                        if (reference instanceof ConstraintLayout) {
                            ((ConstraintLayout) reference).addView(adView);
                        } else if (reference instanceof RelativeLayout) {
                            ((RelativeLayout) reference).addView(adView);
                        }

                        // Removes any earlier view registration before the new views are
                        // registered below, so the ad is bound to this inflated layout.
                        nativeAd.unregisterView();
                        // The title shows the advertiser name and the body shows the social
                        // context text. Each lookup is cast to AppCompatTextView, so the layout
                        // must use that class for these ids.
                        TextView nativeAdTitle = (AppCompatTextView) adView.findViewById(R.id.native_ad_title);
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        TextView nativeAdBody = (AppCompatTextView) adView.findViewById(R.id.native_ad_body);
                        nativeAdBody.setText(nativeAd.getAdSocialContext());
                        TextView nativeAdCallToAction = (AppCompatTextView) adView.findViewById(R.id.native_ad_call_to_action);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        // A missing call to action keeps its space in the layout rather than
                        // collapsing it.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        TextView sponsoredLabel = (AppCompatTextView) adView.findViewById(R.id.native_ad_sponsored_label);
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                        // The options view is tied to the NativeAdLayout inside the inflated view
                        // and placed in ad_choices_container.
                        AdOptionsView adChoicesView = new AdOptionsView(context, nativeAd, (NativeAdLayout) adView.findViewById(R.id.native_ad_container));
                        LinearLayout container = adView.findViewById(R.id.ad_choices_container);
                        container.addView(adChoicesView);
                        // Taps on the media view, title and call to action count as ad clicks. The
                        // content view and icon are also registered, but they are not in this
                        // list.
                        ArrayList<View> clickableViews = new ArrayList();
                        clickableViews.add((MediaView) adView.findViewById(R.id.native_ad_media));
                        clickableViews.add((AppCompatTextView) adView.findViewById(R.id.native_ad_title));
                        clickableViews.add((AppCompatTextView) adView.findViewById(R.id.native_ad_call_to_action));
                        nativeAd.registerViewForInteraction((RelativeLayout) adView.findViewById(R.id.native_content), (MediaView) adView.findViewById(R.id.native_icon_view), (MediaView) adView.findViewById(R.id.native_ad_media), clickableViews);
                        // The card and content views are shown only when the layout contains them.
                        // reference and companionView are made visible between those two steps.
                        if (adView.findViewById(R.id.native_ad ) != null) {
                            CardView cardView = adView.findViewById(R.id.native_ad);
                            cardView.setVisibility(View.VISIBLE);

                        }

                        reference.setVisibility(View.VISIBLE);
                        if (companionView != null) {
                            companionView.setVisibility(View.VISIBLE);
                        }

                        if (adView.findViewById(R.id.native_content) != null) {
                            RelativeLayout contentLayout = adView.findViewById(R.id.native_content);
                            contentLayout.setVisibility(View.VISIBLE);

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Called from every listener's onLoggingImpression with the same three labels that logAdClick
     * receives. The body is empty.
     */
    public void logAdImpression(@NotNull Context context, @NotNull String adType) {

    }

}

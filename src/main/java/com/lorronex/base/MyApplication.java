/*
 * Sets up process-wide state for the Android app. Before any component runs, it picks a UI
 * language and applies it. On creation it exposes itself through a static instance, starts the
 * push, ad and analytics libraries, and records a device identifier. The preference store in
 * storeUserData is shared by all helpers, and the remote module configuration is parsed from it
 * into a static cache that the update and share helpers read. Because attachBaseContext runs
 * before onCreate, getInstance and the ad getters only work after onCreate has assigned their
 * fields.
 */
package com.lorronex.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorronex.R;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.lorronex.model.LanguageItem;
import com.lorronex.model.ModuleContent;
import com.onesignal.OneSignal;

import ads.loader.AdManager;
import ads.loader.InterstitialManager;
import app.net.connectivity.ConnectivityMonitor;
import app.core.AppConstants;
import app.core.PrefStore;
import app.ui.AdInitializer;
import app.ui.RewardedAdLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;

public final class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * Parsed by getModuleContent and kept for the life of the process; because it is static, every
     * instance shares it.
     */
    public static ModuleContent cachedModuleContent;
    public Context baseContext;
    public InterstitialManager facebookAdUtils;
    public AdManager admobUtils;
    public FirebaseAnalytics firebaseAnalytics;
    public PrefStore storeUserData;


    /**
     * Implemented in the native-lib library; onCreate stores its result in
     * AppConstants.encodedValue.
     */
    public final native String show();

    {
        // Runs on every construction, before the constructor body, so the native method is bound
        // before onCreate calls show().
        System.loadLibrary("native-lib");
    }

    /**
     * instance is set at the start of onCreate, so a call before that, including one from
     * attachBaseContext, throws.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
        }
        return instance;
    }

    public MyApplication() {
    }


    @Override
    public void attachBaseContext(Context base) {
        // With a null context, the else branch only forwards to the superclass and skips language
        // setup, so storeUserData stays unset until onCreate.
        if (base != null) {
            ArrayList<LanguageItem> languages = new LanguageItem().getLanguages(base);
            storeUserData = new PrefStore(base);

            // A stored -1 is rewritten to 0, so later reads of the mirror setting get 0.
            if (getStoreUserData().getInt(AppConstants.KEY_MIRROR_DEGREE) == -1) {
                getStoreUserData().putInt(AppConstants.KEY_MIRROR_DEGREE, 0);
            }

            CharSequence defaultLanguage = getStoreUserData().getString("DEFAULT_LANGUAGE");
            // A language is chosen only while nothing is stored under DEFAULT_LANGUAGE; after
            // that, the saved code is reused on every start.
            if (defaultLanguage.length() == 0) {
                String language = Locale.getDefault().getLanguage();
                String deviceCurrentLanguage = StringsKt.trim(language.toLowerCase()).toString();
                boolean languageAvailable = false;
                // The loop does not stop at the first hit; it only records whether any item code
                // matches, ignoring case. For example, device language "fr" matches an item whose
                // code is "FR".
                for (LanguageItem languageItem : languages) {
                    if (StringsKt.equals(languageItem.getLanguageCode(), deviceCurrentLanguage, true)) {
                        languageAvailable = true;
                    }
                }
                if (languageAvailable) {
                    PrefStore prefStore = getStoreUserData();
                    String deviceLanguage = Locale.getDefault().getLanguage();
                    prefStore.putString("DEFAULT_LANGUAGE", StringsKt.trim(deviceLanguage.toLowerCase()).toString());

                    // Stores the display name of the matching item under KEY_DEFAULT_LANGUAGE; if
                    // several items share the code, the last one wins.
                    int i = 0;
                    int j = languages.size();
                    while (i < j) {
                        if (StringsKt.equals(getStoreUserData().getString("DEFAULT_LANGUAGE"), languages.get(i).getLanguageCode(), true)) {
                            getStoreUserData().putString(AppConstants.KEY_DEFAULT_LANGUAGE, languages.get(i).getLanguageName());
                        }
                        i++;
                    }
                } else {
                    // Falls back to the first item, so getLanguages must return at least one entry
                    // or get(0) throws.
                    getStoreUserData().putString("DEFAULT_LANGUAGE", languages.get(0).getLanguageCode());
                    getStoreUserData().putString(AppConstants.KEY_DEFAULT_LANGUAGE, languages.get(0).getLanguageName());
                }
            }
            String lang = getStoreUserData().getString("DEFAULT_LANGUAGE");


            SharedPreferences defSharedPref = PreferenceManager.getDefaultSharedPreferences(base);
            SharedPreferences.Editor preferencesEditor = defSharedPref.edit();
            // Copies the chosen code into the default shared preferences under a separate key, so
            // code reading that key sees the same language.
            preferencesEditor.putString("Locale.Helper.Selected.Language.NoCrop", lang);
            preferencesEditor.apply();

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            // The locale is applied to the base resources before super.attachBaseContext, so the
            // context the application wraps already carries the chosen language.
            base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
            super.attachBaseContext(base);
            MultiDex.install(base);


        } else {
            super.attachBaseContext(base);

        }

    }

    /**
     * Only force equal to 1 counts as forced. A null configuration, a missing updates block or any
     * exception, such as an unparsable version, yields false.
     */
    public final boolean isForcedUpdateAvailable() {
        try {
            if (getModuleContent() == null) {
                return false;
            }
            if (getModuleContent().getData().getUpdates() == null) {
                return false;
            }
            ModuleContent.Data.Updates updates = getModuleContent().getData().getUpdates();
            if (updates.getForce() == 1) {
                // Passing false leaves APP_UPDATE_COUNT untouched.
                return isUpdateAvailable(false);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same checks as isForcedUpdateAvailable but for force equal to 0; any force value other than
     * 0 or 1 makes both return false.
     */
    public final boolean isOptionalUpdateAvailable() {
        try {
            if (getModuleContent() == null) {
                return false;
            }
            if (getModuleContent().getData().getUpdates() == null) {
                return false;
            }
            ModuleContent.Data.Updates updates = getModuleContent().getData().getUpdates();
            if (updates.getForce() == 0) {
                return isUpdateAvailable(false);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when no configuration or updates block exists, or when reading them throws.
     */
    public final String getUpdateLink() {
        try {
            if (getModuleContent() == null) {
                return null;
            }
            if (getModuleContent().getData().getUpdates() == null) {
                return null;
            }
            ModuleContent.Data.Updates updates = getModuleContent().getData().getUpdates();
            return updates.getLink();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no null checks of its own; the public callers check the configuration first and catch a
     * NumberFormatException from a non-numeric app_ver.
     */
    public final boolean isUpdateAvailable(boolean updateCount) {
        ModuleContent.Data.Updates updates = getModuleContent().getData().getUpdates();
        String appVersion = updates.getApp_ver();
        // an update exists when the published version is newer than 42
        if (42 < Integer.parseInt(appVersion)) {
            // With updateCount true, a found update also resets APP_UPDATE_COUNT to 0. For
            // example, app_ver "43" returns true and "42" returns false.
            if (updateCount) {
                getStoreUserData().putInt("APP_UPDATE_COUNT", 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Asks the runtime to run pending finalizers and then to collect; both calls are only hints to
     * the VM, and failures are just logged.
     */
    public final void runGarbageCollection() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws if onCreate has not assigned admobUtils, including when the AdManager constructor
     * threw there.
     */
    public final AdManager getAdmobUtils() {
        AdManager adManager = this.admobUtils;
        if (adManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("admobUtils");
        }
        return adManager;
    }

    /**
     * Throws if facebookAdUtils is unset, for example when Audience Network setup or the
     * InterstitialManager constructor threw in onCreate.
     */
    public final InterstitialManager getFacebookAdUtils() {
        InterstitialManager interstitialManager = this.facebookAdUtils;
        if (interstitialManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("facebookAdUtils");
        }
        return interstitialManager;
    }

    public final ModuleContent getModuleContent() {
        if (cachedModuleContent == null) {
            // Lenient parsing accepts loosely formatted JSON; the other builder options only
            // change how JSON is written.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().generateNonExecutableJson().setLenient().disableHtmlEscaping().setPrettyPrinting().create();
            // Parses the JSON stored under responseExtraContents; while the result is null, each
            // call reads and parses again.
            cachedModuleContent = gson.fromJson(getStoreUserData().getString(AppConstants.responseExtraContents), ModuleContent.class);
        }
        return cachedModuleContent;
    }

    public final ModuleContent.Data.Appshare getAppshare() {
        try {
            // Each level is checked for null before the next getter; any exception while reading
            // is logged and yields null.
            if (!(getModuleContent() == null || getModuleContent().getData() == null || getModuleContent().getData().getAppshare() == null)) {
                return getModuleContent().getData().getAppshare();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set in attachBaseContext and set again in onCreate, so it is usable from language setup
     * onward.
     */
    public final PrefStore getStoreUserData() {
        PrefStore prefStore = this.storeUserData;
        if (prefStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeUserData");
        }
        return prefStore;
    }

    public final boolean isLifetimePremiumPurchased() {
        return getStoreUserData().getBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED);
    }

    public final boolean isPremiumPurchased() {
        return getStoreUserData().getBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED);
    }

    // Flag D (pro): the lifetime purchase or the monthly subscription.
    public final boolean isStoredFlagD() {
        // Reads only the KEY_IS_LIFETIME_PREMIUM_PURCHASED boolean.
        return isLifetimePremiumPurchased();
    }

    // Flag C (ad-free): the remove_ads purchase.
    public final boolean isStoredFlagC() {
        return isPremiumPurchased();
    }

    /**
     * Resolves through isStoredFlagD to the lifetime purchase flag, while isAdFree resolves
     * through isStoredFlagC to the premium purchase flag.
     */
    public final boolean isProUser() {
        return isStoredFlagD();
    }

    public final boolean isAdFree() {
        return isStoredFlagC();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the ad manager and device token steps below reach the application
        // through getInstance().
        instance = this;

        AppConstants appConstants = AppConstants.INSTANCE;
        String encrypt = show();
        AppConstants.encodedValue = encrypt;

        final ConnectivityMonitor adsConsentManager = ConnectivityMonitor.getInstance(this);

        storeUserData = new PrefStore(this);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Each library setup sits in its own try block, so a failure in one is logged and the rest
        // still run.
        try {
            OneSignal.startInit(this)
                    .autoPromptLocation(false)
                    .disableGmsMissingPrompt(true)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .filterOtherGCMReceivers(true)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .init();
            OneSignal.enableVibrate(false);
            OneSignal.setSubscription(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Nested try blocks: if Audience Network setup throws, the interstitial and rewarded
            // setup is skipped; if only the inner setup throws, its own catch handles it.
            AudienceNetworkAds.initialize(this);

            try {
                facebookAdUtils = new InterstitialManager(this);

                getFacebookAdUtils().setFullId(getString(R.string.facebook_full_id));
                // Loads the interstitial right away; the rewarded loader is posted to run 10000
                // ms, that is 10 seconds, later on the main thread's looper.
                getFacebookAdUtils().load();

                new Handler().postDelayed(new RewardedAdLoader(this), 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            admobUtils = new AdManager(getInstance());

            getAdmobUtils().loadInterstitialAd(getString(R.string.admob_full_id));
            getAdmobUtils().showInterstitialAd();
            // AdInitializer is likewise deferred by 10 seconds on the main looper.
            new Handler().postDelayed(new AdInitializer(this), 10000);


        } catch (Exception e) {
            e.printStackTrace();

        }

        // Writes the identifier under ANDROID_DEVICE_TOKEN on every start, overwriting any earlier
        // value; this call sits outside any try block, so an exception here ends onCreate.
        getStoreUserData().putString("ANDROID_DEVICE_TOKEN", BitmapExtensionsKt.getUniqueDeviceIdentifier(getInstance().getApplicationContext()));

        try {
            // Kept in a field so other code can log events through it; collection is switched on
            // explicitly.
            getInstance().firebaseAnalytics = FirebaseAnalytics.getInstance(getInstance().getApplicationContext());
            FirebaseAnalytics firebaseAnalytics = getInstance().firebaseAnalytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


    }
}

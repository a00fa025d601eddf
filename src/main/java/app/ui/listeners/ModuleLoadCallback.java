/*
 * Handles the raw module-content response at startup. The JSON string is saved under one key in
 * two preference stores, then parsed with Gson into a ModuleContent held statically on
 * MyApplication. Its extra settings are then written out as separate preferences, an ad status
 * integer is derived from the ads field, and the share link is stored and copied into
 * AppConstants. Any exception while reading or parsing is printed and stops processing at that
 * point, and the error callback changes nothing.
 */
package app.ui.listeners;

import com.google.gson.GsonBuilder;
import com.lorronex.activity.SplashActivity;
import com.lorronex.base.MyApplication;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.lorronex.model.ModuleContent;

import app.core.AppConstants;
import app.network.ApiClient;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import retrofit2.Response;

public final class ModuleLoadCallback implements ApiClient.ApiCallback {
    public final SplashActivity activity;

    public ModuleLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response<ResponseBody> body) {
        Intrinsics.checkNotNullParameter(body, "body");
        try {
            // The body stream is read once into a string. A missing body leaves responseJSON null,
            // which skips all storage and keeps the previously cached content.
            String responseJSON = body.body() != null ? body.body().string() : null;
            if (responseJSON != null) {
                activity.getPrefStore().putString(AppConstants.responseExtraContents, responseJSON);
                BitmapExtensionsKt.saveStringPreference(activity.getApplicationContext(), AppConstants.responseExtraContents, responseJSON);
                // setLenient lets Gson accept JSON that strict parsing rejects, such as unquoted
                // names. A parse error throws and is caught below.
                MyApplication.cachedModuleContent = new GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .serializeNulls()
                        .generateNonExecutableJson()
                        .disableHtmlEscaping()
                        .setLenient()
                        .setPrettyPrinting()
                        .create()
                        .fromJson(responseJSON, ModuleContent.class);

                // Each level is null-checked before use, so a response without data or extra still
                // stores the raw JSON but no separate settings.
                if (MyApplication.cachedModuleContent != null && MyApplication.cachedModuleContent.getData() != null) {
                    if (MyApplication.cachedModuleContent.getData().getExtra() != null) {
                        BitmapExtensionsKt.saveStringPreference(activity.getApplicationContext(), "feedback_mail", MyApplication.cachedModuleContent.getData().getExtra().getFeedback_mail());
                        BitmapExtensionsKt.saveStringPreference(activity.getApplicationContext(), "policy_url", MyApplication.cachedModuleContent.getData().getExtra().getPolicy_url());
                        BitmapExtensionsKt.saveStringPreference(activity.getApplicationContext(), "purchase_policy_url", MyApplication.cachedModuleContent.getData().getExtra().getPurchase_policy_url());

                        // Ads
                        if (MyApplication.cachedModuleContent.getData().getExtra() != null && MyApplication.cachedModuleContent.getData().getExtra().getAds() != null) {
                            // Matching ignores case, and the three recognised values give ad
                            // status 0, 1 and 2 in that order. An unrecognised value writes
                            // nothing and leaves any earlier status in place.
                            if (MyApplication.cachedModuleContent.getData().getExtra().getAds().toLowerCase().equals("facebook"))
                                activity.getPrefStore().putInt(AppConstants.KEY_AD_STATUS, 0);
                            else if (MyApplication.cachedModuleContent.getData().getExtra().getAds().toLowerCase().equals("admob"))
                                activity.getPrefStore().putInt(AppConstants.KEY_AD_STATUS, 1);
                            else if (MyApplication.cachedModuleContent.getData().getExtra().getAds().toLowerCase().equals("both"))
                                activity.getPrefStore().putInt(AppConstants.KEY_AD_STATUS, 2);
                        } else {
                            // A missing ads field defaults to status 2.
                            activity.getPrefStore().putInt(AppConstants.KEY_AD_STATUS, 2);
                        }
                    }
                    // The check reads the freshly parsed content, but the link comes from
                    // MyApplication.getInstance().getAppshare(), so both must be non-null. The
                    // link is written to the preference store and read back into
                    // AppConstants.SHORT_LINK_URL.
                    if (MyApplication.cachedModuleContent.getData().getAppshare() != null && MyApplication.getInstance().getAppshare() != null) {
                        ModuleContent.Data.Appshare appshareObject = MyApplication.getInstance().getAppshare();
                        activity.getPrefStore().putString("BITLY_URL", appshareObject.getLink());
                        AppConstants.SHORT_LINK_URL = activity.getPrefStore().getString("BITLY_URL");
                    }
                }
            }

        } catch (Exception ex) {
            // Because the raw JSON is saved before parsing, a parse failure caught here still
            // leaves the raw string stored.
            ex.printStackTrace();
        }
    }

    /**
     * Errors are only received here; no preference or cached content changes, so earlier values
     * stay in use.
     */
    @Override
    public void onError(int code, String message) {
        // Module load failed
    }
}

/*
 * Robolectric tests that reach Settings the way a user does, through the launcher and Main, then
 * follow what each of its rows and links opens or changes. Many cases edit stored preferences, the
 * stored server config or purchases, and then build a fresh SettingActivity from the same intent
 * to see the effect. After a config edit, MyApplication.cachedModuleContent is cleared so the
 * fresh screen reads the edited text. The language test keeps one screen resumed at a time by
 * pausing Settings before resuming Main, and the other way round.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConstants;
import app.core.PrefStore;
import app.core.billing.TestPurchases;
import com.lorronex.activity.FeedbackActivity;
import com.lorronex.activity.LanguagesActivity;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.PrivacyPolicyActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.base.MyApplication;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Main → Settings and the screens its rows open (Languages, Feedback, Privacy policy, Pro). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTest {
    @Test
    public void backClosesSettingsAndAnswersOkWhenAskedToRefresh() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_back));
        assertTrue(settings.isFinishing());

        // With isRefresh set, back must also return RESULT_OK.
        Intent refresh = new Intent(app, SettingActivity.class).putExtra("isRefresh", true);
        SettingActivity asked = Robolectric.buildActivity(SettingActivity.class, refresh).setup().get();
        tap(asked.findViewById(R.id.layout_back));
        assertTrue(asked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(asked).getResultCode());
    }

    /** Languages from Settings: the row at current is checked; picks the row at position; answers whether Settings restarted. */
    private boolean pickLanguage(ActivityController<SettingActivity> settings, int current, int position, String name) {
        tap(settings.get().findViewById(R.id.layout_language));
        Intent intent = started(LanguagesActivity.class);
        // Settings is paused while Languages is on top and resumed afterwards; the return value is
        // whether that resume finished Settings so it could restart.
        settings.pause();
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, intent).setup().get();
        RecyclerView list = languages.findViewById(R.id.language_recyclerView);
        // Seven rows: the check mark shows on the current one and not yet on the one to pick.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, current).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.INVISIBLE, row(list, position).findViewById(R.id.imageView).getVisibility());
        View picked = row(list, position);
        assertEquals(name, ((TextView) picked.findViewById(R.id.sirName)).getText().toString());
        tap(picked);
        assertTrue(languages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        // The check mark has already moved to the picked row as the screen finishes.
        assertEquals(View.VISIBLE, row(list, position).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.Native_ads).getVisibility()); // only row 2 shows it, also after its view is reused
        settings.resume();
        return settings.get().isFinishing();
    }

    @Test
    public void languagePickStoresItAndSettingsAndMainFollow() throws Exception {
        SettingActivity first = openSettings();
        PrefStore prefs = first.getPrefStore();
        assertEquals("English", textOf(first, R.id.tv_language));

        // The first pick finds no stored language resource yet: Settings restarts in the new language.
        ActivityController<SettingActivity> settings = settingsScreen;
        // The restarted Settings is built from the intent it started, and both its language label
        // and its title are in Spanish.
        assertTrue(pickLanguage(settings, 0, 1, "Español"));
        assertEquals("es", prefs.getString("DEFAULT_LANGUAGE"));
        settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup();
        assertEquals("Español", textOf(settings.get(), R.id.tv_language));
        assertEquals("Ajustes", textOf(settings.get(), R.id.tv_setting_title));

        // Same language resource (left to right): Settings stays and relabels itself.
        assertFalse(pickLanguage(settings, 1, 6, "Français"));
        // Relabelled in place: the label changes while this same instance stays open.
        assertEquals("Français", textOf(settings.get(), R.id.tv_language));
        assertEquals("fr", prefs.getString("DEFAULT_LANGUAGE"));

        // Arabic has another language resource (right to left): Settings restarts again.
        assertTrue(pickLanguage(settings, 6, 2, "العربية"));
        settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup();
        assertEquals("ar", prefs.getString("DEFAULT_LANGUAGE"));
        // The stored resource index becomes 1 with Arabic, unlike the Spanish and French picks.
        assertEquals(1, prefs.getInt(AppConstants.KEY_LANGUAGE_RESOURCE));
        assertEquals("الإعدادات", textOf(settings.get(), R.id.tv_setting_title));
        assertEquals(View.LAYOUT_DIRECTION_RTL, settings.get().getWindow().getDecorView().getLayoutDirection());

        // Back on Main, the screen is recreated in the new language: its feature tiles too.
        settings.pause();
        assertEquals("مرآة", mirrorTileOfResumedMain());
        // Main is paused again before Settings resumes, as when Settings returns to the front.
        main.pause();
        settings.resume();

        // English again: back to English, left to right.
        assertTrue(pickLanguage(settings, 2, 0, "English"));
        settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup();
        assertEquals("Settings", textOf(settings.get(), R.id.tv_setting_title));
        assertEquals(View.LAYOUT_DIRECTION_LTR, settings.get().getWindow().getDecorView().getLayoutDirection());

        assertEquals("Mirror", mirrorTileOfResumedMain());
    }

    /** Resumes Main as after Settings: it recreates itself in the picked language; answers its Mirror tile's text. */
    private String mirrorTileOfResumedMain() {
        // Main must come back as a new instance, proving that it recreated itself; row 1 of its
        // feature list is the Mirror tile.
        MainActivity old = main.get();
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(old, main.get());
        return ((TextView) row(main.get().findViewById(R.id.rcvFeatures), 1).findViewById(R.id.tvHomeTitle)).getText().toString();
    }

    @Test
    public void feedbackRowOpensFeedbackOnlyWithAServerMail() throws Exception {
        SettingActivity settings = openSettings();
        View feedback = settings.findViewById(R.id.layout_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        tap(feedback);
        started(FeedbackActivity.class);

        // With the feedback_mail preference removed, a fresh Settings hides the row.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().remove("feedback_mail").commit();
        SettingActivity noMail = Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
        assertEquals(View.GONE, shown(noMail, R.id.layout_feedback));
    }

    @Test
    public void rateAppOpensTheStorePageAndLogs() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_rate_app));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The event is checked through the analytics log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event rate_app")));

        // No store app on the device: the web page of the store opens instead.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws for intents that no activity resolves. Only
        // the http store page gets a resolver here, so the market intent fails and the app must
        // open the store web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.test";
        browser.activityInfo.name = "browser.test.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName())), browser);
        tap(settings.findViewById(R.id.layout_rate_app));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertTrue(web.getDataString(), web.getDataString().endsWith("play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void shareAppSendsTheServersTextAndImage() throws Exception {
        SettingActivity settings = openSettings();
        File image = new File(app.getFilesDir(), "media/" + AppConstants.SHARE_IMAGE_FILE_NAME);
        // The share image appears in files/media after startup, so the test waits up to waitFor's
        // 5_000 limit before tapping.
        assertTrue(waitFor(image::exists, 5_000));
        tap(settings.findViewById(R.id.layout_about_app));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        // Text and link come from the server config; the image goes out as a content URI under the
        // package's .provider authority.
        assertTrue(message, message.startsWith("Put your whole photo on a square background."));
        assertTrue(message, message.contains(server.baseUrl() + "/app"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event share_app")));

        // Without the server's share data the app's own text goes out.
        MyApplication.getInstance().getStoreUserData().putString(AppConstants.responseExtraContents, "");
        // Clearing the cache makes the next tap read the now-empty config.
        MyApplication.cachedModuleContent = null;
        tap(settings.findViewById(R.id.layout_about_app));
        Intent own = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(own.getStringExtra(Intent.EXTRA_TEXT).startsWith(text(R.string.share_app_message)));
    }

    @Test
    public void updateRowOpensTheStoreOnlyForANewerVersion() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, shown(settings, R.id.layout_update));

        // The server announces version 43 (this build is 42).
        PrefStore prefs = MyApplication.getInstance().getStoreUserData();
        String config = prefs.getString(AppConstants.responseExtraContents);
        // The regex allows any whitespace around the colon and replaces only the first app_ver
        // entry; the fresh screen sees the edit because the cache is cleared just after.
        prefs.putString(AppConstants.responseExtraContents, config.replaceFirst("\"app_ver\"\\s*:\\s*\"42\"", "\"app_ver\":\"43\""));
        MyApplication.cachedModuleContent = null;
        SettingActivity newer = Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
        View update = newer.findViewById(R.id.layout_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        tap(update);
        // The update row opens the market page of this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void proRowOpensTheProScreenForAFreeUser() throws Exception {
        SettingActivity settings = openSettings();
        View pro = settings.findViewById(R.id.sub_if_not_purchased);
        assertEquals(View.VISIBLE, pro.getVisibility());
        assertEquals(View.GONE, shown(settings, R.id.sub_if_purchased));
        tap(pro);
        // Screen type 3 is what the pro screen gets from Settings.
        assertEquals(3, started(ProScreenActivity.class).getIntExtra("SCREEN_TYPE", 0));
    }

    @Test
    public void restoreLinkLeavesAFreeUserFree() throws Exception {
        SettingActivity settings = openSettings();
        tapLink(settings.findViewById(R.id.txtMultipleClick_setting), R.string.restore_purchase);
        // With nothing to restore, the failure snackbar shows, and the user stays neither pro nor
        // ad-free with the pro block still offered.
        assertTrue(snackbar(settings, text(R.string.settings_restore_fail)));
        assertFalse(MyApplication.getInstance().isProUser());
        assertFalse(MyApplication.getInstance().isAdFree());
        assertEquals(View.VISIBLE, shown(settings, R.id.sub_if_not_purchased));
    }

    /** Opens the policy screen that a link of Settings starts; checks its title and page. */
    private PrivacyPolicyActivity policyLink(SettingActivity settings, int link, int title, String page) {
        tapLink(settings.findViewById(R.id.txtMultipleClick_setting), link);
        Intent intent = started(PrivacyPolicyActivity.class);
        // The title arrives as the activityTitle extra and must be shown; the WebView must load
        // the named page from the test server.
        assertEquals(text(title), intent.getStringExtra("activityTitle"));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(text(title), textOf(policy, R.id.txtPrivactTitle));
        assertEquals(serverFile(page), shadowOf((WebView) policy.findViewById(R.id.webPrivacy)).getLastLoadedUrl());
        return policy;
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        SettingActivity settings = openSettings();
        PrivacyPolicyActivity privacy = policyLink(settings, R.string.privacy_policy, R.string.settings_privacy_policy_title, "policy.html");
        WebView web = privacy.findViewById(R.id.webPrivacy);
        // Progress below 100 shows the bar; at 100 the bar hides and the page shows.
        web.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, shown(privacy, R.id.progressWebLoadBar));
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, shown(privacy, R.id.progressWebLoadBar));
        assertEquals(View.VISIBLE, web.getVisibility());
        up(privacy.findViewById(R.id.toolbarPrivacy));
        assertTrue(privacy.isFinishing());

        policyLink(settings, R.string.purchase_policy, R.string.settings_purchase_policy_title, "purchase_policy.html");
    }

    @Test
    public void privacyPolicyWithoutUrlShowsTheStoredPolicyAndNothingOffline() throws Exception {
        openSettings();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class)).setup().get();
        // Without extras the screen falls back to its own privacy_policy title and the stored
        // policy page.
        assertEquals(text(R.string.privacy_policy), textOf(policy, R.id.txtPrivactTitle));
        assertEquals(serverFile("policy.html"), shadowOf((WebView) policy.findViewById(R.id.webPrivacy)).getLastLoadedUrl());

        // With no active network nothing is loaded, even when urlPath is given.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity offline = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class).putExtra("urlPath", serverFile("policy.html"))).setup().get();
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webPrivacy)).getLastLoadedUrl());
    }

    @Test
    public void tenTapsOnTheVersionResetOwnedPurchases() throws Exception {
        // A recorded lifetime purchase makes the user pro before Settings opens, so the success
        // text replaces the offer.
        TestPurchases.record(AppConstants.SKU_LIFETIME, false);
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, shown(settings, R.id.sub_if_not_purchased));
        assertEquals(text(R.string.lifetime_premium_success), textOf(settings, R.id.tv_success));
        View version = settings.findViewById(R.id.tv_app_version_name);
        assertEquals("v3.0.5", ((TextView) version).getText().toString());
        // Each tap waits 700 ms, so all ten pass the guard. After nine the purchase still holds;
        // the tenth removes it from billing and ends pro status.
        for (int i = 0; i < 9; i++) tap(version);
        assertTrue(MyApplication.getInstance().isProUser());
        tap(version);
        assertFalse(settings.billing.isPurchased(AppConstants.SKU_LIFETIME));
        assertFalse(MyApplication.getInstance().isProUser());
        // The purchase broadcast refreshed the pro block.
        assertEquals(View.VISIBLE, shown(settings, R.id.sub_if_not_purchased));
        assertEquals(View.GONE, shown(settings, R.id.sub_if_purchased));
        assertTrue(snackbar(settings, text(R.string.purchase)));
    }
}

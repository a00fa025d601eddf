package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConstants;
import app.core.MediaUtils;
import app.core.PrefStore;
import app.core.billing.BillingManager;
import com.lorronex.activity.FeedbackActivity;
import com.lorronex.activity.LanguagesActivity;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.PrivacyPolicyActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.activity.SplashActivity;
import com.lorronex.base.MyApplication;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Main → Settings and the screens its rows open (Languages, Feedback, Privacy policy, Pro). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    private final Locale locale = Locale.getDefault();
    private Application app;
    private ActivityController<MainActivity> main;
    private ActivityController<SettingActivity> settingsScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MediaUtils.lastClickTime = 0;
        MediaUtils.lastActionTime = 0;
        MediaUtils.languageChanged = false;
        MyApplication.cachedModuleContent = null;
    }

    @After
    public void tearDown() {
        BillingManager billing = new BillingManager(app, "", null);
        billing.consumePurchase(AppConstants.SKU_LIFETIME);
        billing.consumePurchase(AppConstants.SKU_REMOVE_ADS);
        Locale.setDefault(locale);
    }

    /** Starts the app from its launcher as the user does and opens Settings from Main's settings icon. */
    private SettingActivity openSettings() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10_000));
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        main.get().findViewById(R.id.ivSetting).performClick();
        Intent settings = started(SettingActivity.class);
        main.pause();
        settingsScreen = Robolectric.buildActivity(SettingActivity.class, settings).setup();
        return settingsScreen.get();
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap a little after the last one (the screens ignore taps within 600 ms of each other). */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the n-th link of a text made of clickable spans, as LinkMovementMethod does. */
    private static void tapLink(TextView text, int n) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        links[n].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean snackbar(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return app.getString(id);
    }

    private String serverFile(String name) {
        return server.baseUrl() + "/files/" + name;
    }

    @Test
    public void backClosesSettingsAndAnswersOkWhenAskedToRefresh() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_back));
        assertTrue(settings.isFinishing());

        Intent refresh = new Intent(app, SettingActivity.class).putExtra("isRefresh", true);
        SettingActivity asked = Robolectric.buildActivity(SettingActivity.class, refresh).setup().get();
        tap(asked.findViewById(R.id.layout_back));
        assertTrue(asked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(asked).getResultCode());
    }

    /**
     * Opens Languages from the given Settings, checks that the row at current is the checked one, picks the row at
     * position; returns whether Settings restarted itself.
     */
    private boolean pickLanguage(ActivityController<SettingActivity> settings, int current, int position, String name) {
        tap(settings.get().findViewById(R.id.layout_language));
        Intent intent = started(LanguagesActivity.class);
        settings.pause();
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, intent).setup().get();
        RecyclerView list = languages.findViewById(R.id.language_recyclerView);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, current).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.INVISIBLE, row(list, position).findViewById(R.id.imageView).getVisibility());
        View picked = row(list, position);
        assertEquals(name, ((TextView) picked.findViewById(R.id.sirName)).getText().toString());
        tap(picked);
        assertTrue(languages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        assertEquals(View.VISIBLE, row(list, position).findViewById(R.id.imageView).getVisibility());
        settings.resume();
        return settings.get().isFinishing();
    }

    @Test
    public void languagePickStoresItAndSettingsAndMainFollow() throws Exception {
        SettingActivity first = openSettings();
        MainActivity oldMain = main.get();
        PrefStore prefs = first.getPrefStore();
        assertEquals("English", ((TextView) first.findViewById(R.id.tv_language)).getText().toString());

        // The first pick finds no stored language resource yet: Settings restarts in the new language.
        ActivityController<SettingActivity> settings = settingsScreen;
        assertTrue(pickLanguage(settings, 0, 1, "Español"));
        assertEquals("es", prefs.getString("DEFAULT_LANGUAGE"));
        settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup();
        assertEquals("Español", ((TextView) settings.get().findViewById(R.id.tv_language)).getText().toString());

        // Same language resource (left to right): Settings stays and relabels itself.
        assertFalse(pickLanguage(settings, 1, 2, "Français"));
        assertEquals("Français", ((TextView) settings.get().findViewById(R.id.tv_language)).getText().toString());
        assertEquals("fr", prefs.getString("DEFAULT_LANGUAGE"));

        // Arabic has another language resource (right to left): Settings restarts again.
        assertTrue(pickLanguage(settings, 2, 6, "العربية"));
        started(SettingActivity.class);
        assertEquals("ar", prefs.getString("DEFAULT_LANGUAGE"));
        assertEquals(1, prefs.getInt(AppConstants.KEY_LANGUAGE_RESOURCE));

        // Back on Main, the screen is recreated in the new language.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(oldMain, main.get());
    }

    @Test
    public void feedbackRowOpensFeedbackOnlyWithAServerMail() throws Exception {
        SettingActivity settings = openSettings();
        View feedback = settings.findViewById(R.id.layout_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        tap(feedback);
        started(FeedbackActivity.class);

        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().remove("feedback_mail").commit();
        SettingActivity noMail = Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
        assertEquals(View.GONE, noMail.findViewById(R.id.layout_feedback).getVisibility());
    }

    @Test
    public void rateAppOpensTheStorePageAndLogs() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_rate_app));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event rate_app")));

        // No store app on the device: the web page of the store opens instead.
        shadowOf(app).checkActivities(true);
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
        assertTrue(waitFor(image::exists, 5_000));
        tap(settings.findViewById(R.id.layout_about_app));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("Put your whole photo on a square background."));
        assertTrue(message, message.contains(server.baseUrl() + "/app"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event share_app")));

        // Without the server's share data the app's own text goes out.
        MyApplication.getInstance().getStoreUserData().putString(AppConstants.responseExtraContents, "");
        MyApplication.cachedModuleContent = null;
        tap(settings.findViewById(R.id.layout_about_app));
        Intent own = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(own.getStringExtra(Intent.EXTRA_TEXT).startsWith(text(R.string.share_app_message)));
    }

    @Test
    public void updateRowOpensTheStoreOnlyForANewerVersion() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.layout_update).getVisibility());

        // The server announces version 43 (this build is 42).
        PrefStore prefs = MyApplication.getInstance().getStoreUserData();
        String config = prefs.getString(AppConstants.responseExtraContents);
        prefs.putString(AppConstants.responseExtraContents, config.replaceFirst("\"app_ver\"\\s*:\\s*\"42\"", "\"app_ver\":\"43\""));
        MyApplication.cachedModuleContent = null;
        SettingActivity newer = Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
        View update = newer.findViewById(R.id.layout_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        tap(update);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void proRowOpensTheProScreenForAFreeUser() throws Exception {
        SettingActivity settings = openSettings();
        View pro = settings.findViewById(R.id.sub_if_not_purchased);
        assertEquals(View.VISIBLE, pro.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.sub_if_purchased).getVisibility());
        tap(pro);
        assertEquals(3, started(ProScreenActivity.class).getIntExtra("SCREEN_TYPE", 0));
    }

    @Test
    public void proUserSeesTheSuccessMessage() throws Exception {
        BillingManager.setOwnedForTesting(AppConstants.SKU_LIFETIME, false);
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.sub_if_not_purchased).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sub_if_purchased).getVisibility());
        assertEquals(text(R.string.lifetime_premium_success), ((TextView) settings.findViewById(R.id.tv_success)).getText().toString());
    }

    @Test
    public void restoreLinkLeavesAFreeUserFree() throws Exception {
        SettingActivity settings = openSettings();
        tapLink(settings.findViewById(R.id.txtMultipleClick_setting), 0);
        assertTrue(snackbar(settings, text(R.string.settings_restore_fail)));
        assertFalse(MyApplication.getInstance().isProUser());
        assertFalse(MyApplication.getInstance().isAdFree());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sub_if_not_purchased).getVisibility());
    }

    /** Opens the policy screen that the n-th link of Settings starts; checks its title and page. */
    private PrivacyPolicyActivity policyLink(SettingActivity settings, int n, int title, String page) {
        tapLink(settings.findViewById(R.id.txtMultipleClick_setting), n);
        Intent intent = started(PrivacyPolicyActivity.class);
        assertEquals(text(title), intent.getStringExtra("activityTitle"));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(text(title), ((TextView) policy.findViewById(R.id.txtPrivactTitle)).getText().toString());
        assertEquals(serverFile(page), shadowOf((WebView) policy.findViewById(R.id.webPrivacy)).getLastLoadedUrl());
        return policy;
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        SettingActivity settings = openSettings();
        PrivacyPolicyActivity privacy = policyLink(settings, 1, R.string.settings_privacy_policy_title, "policy.html");
        WebView web = privacy.findViewById(R.id.webPrivacy);
        web.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.progressWebLoadBar).getVisibility());
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, privacy.findViewById(R.id.progressWebLoadBar).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        Toolbar toolbar = privacy.findViewById(R.id.toolbarPrivacy);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(privacy.isFinishing());

        policyLink(settings, 2, R.string.settings_purchase_policy_title, "purchase_policy.html");
    }

    @Test
    public void privacyPolicyWithoutUrlShowsTheStoredPolicyAndNothingOffline() throws Exception {
        openSettings();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class)).setup().get();
        assertEquals(text(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.txtPrivactTitle)).getText().toString());
        assertEquals(serverFile("policy.html"), shadowOf((WebView) policy.findViewById(R.id.webPrivacy)).getLastLoadedUrl());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity offline = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class).putExtra("urlPath", serverFile("policy.html"))).setup().get();
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webPrivacy)).getLastLoadedUrl());
    }

    @Test
    public void tenTapsOnTheVersionResetOwnedPurchases() throws Exception {
        BillingManager.setOwnedForTesting(AppConstants.SKU_LIFETIME, false);
        SettingActivity settings = openSettings();
        assertTrue(MyApplication.getInstance().isProUser());
        View version = settings.findViewById(R.id.tv_app_version_name);
        assertEquals("v3.0.5", ((TextView) version).getText().toString());
        for (int i = 0; i < 9; i++) tap(version);
        assertTrue(MyApplication.getInstance().isProUser());
        tap(version);
        assertFalse(settings.billing.isPurchased(AppConstants.SKU_LIFETIME));
        assertFalse(MyApplication.getInstance().isProUser());
        // The purchase broadcast refreshed the pro block.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sub_if_not_purchased).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.sub_if_purchased).getVisibility());
        assertTrue(snackbar(settings, text(R.string.purchase)));
    }
}

/*
 * Base for tests that walk from the launcher through Main into Settings and onward. setUp clears
 * the static click-guard times, the language-changed flag and the cached module content so that
 * one test cannot carry state into the next, and tearDown restores the default locale that
 * language picks change. openSettings keeps main and settingsScreen as controllers, so subclasses
 * can pause and resume them in the order the system would. The tap helpers idle 700 ms before each
 * tap so that the guards accept it, then drain the looper so the tap's effects are visible.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.core.MediaUtils;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.activity.SplashActivity;
import com.lorronex.base.MyApplication;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The path a user takes to the secondary screens (launcher → Main → Settings) and the taps the tests make. */
public abstract class ScreenTest extends AppTest {
    /**
     * Captured when the test instance is built, before any test changes the locale.
     */
    protected final Locale locale = Locale.getDefault();
    protected Application app;
    protected ActivityController<MainActivity> main;
    protected ActivityController<SettingActivity> settingsScreen;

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
        Locale.setDefault(locale);
    }

    /** Starts the app from its launcher as the user does and opens Settings from Main's settings icon. */
    protected SettingActivity openSettings() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent[] next = new Intent[1];
        // The splash starts Main after its own work; waitFor polls up to its 10_000 limit for a
        // started intent, kept in a one-slot array because the lambda cannot assign a local.
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10_000));
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        main.get().findViewById(R.id.ivSetting).performClick();
        Intent settings = started(SettingActivity.class);
        // Main is paused, as when Settings covers it, so a later resume goes through its resume
        // path.
        main.pause();
        settingsScreen = Robolectric.buildActivity(SettingActivity.class, settings).setup();
        return settingsScreen.get();
    }

    protected Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap a little after the last one (the screens ignore taps within 600 ms of each other). */
    protected static void tap(View view) {
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the middle of a link's own text and clicks the first link there, as LinkMovementMethod does. */
    protected static void tapLink(TextView text, int link) {
        Spanned spanned = (Spanned) text.getText();
        String label = text.getContext().getString(link);
        // Example: a label at index 40 with length 10 gives offset 45. getSpans with equal start
        // and end returns the spans covering that point, and the first is clicked once the tap
        // guard has passed.
        int offset = spanned.toString().indexOf(label) + label.length() / 2;
        ClickableSpan[] links = spanned.getSpans(offset, offset, ClickableSpan.class);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        // Only shown views count, so hidden text never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static boolean snackbar(Activity activity, String text) {
        // Idles first so that a snackbar posted by the last action is already in the tree.
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080×5000 px makes the RecyclerView bind holders; a position
        // beyond the rows that fit has no holder, and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Taps the navigation (up) button of a toolbar. */
    protected static void up(Toolbar toolbar) {
        // Clicks every ImageButton child; the toolbar's navigation button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    protected String text(int id) {
        return app.getString(id);
    }

    /**
     * URL of a named file that the test server serves under /files/.
     */
    protected String serverFile(String name) {
        return server.baseUrl() + "/files/" + name;
    }

}

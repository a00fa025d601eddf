/*
 * Drives FeedbackActivity under Robolectric against a host faked through shadows. installMailApp
 * registers activities and intent filters in the shadow package manager, GalleryTest's hostMedia
 * and putImage supply one image, and setUp grants storage permission unless a test denies it
 * again. Each test opens the screen with open(), clicks its views and reads back what the screen
 * started. send fills the message box, drains earlier started intents and returns the one the send
 * click produced. pickerRequest skips queued requests until it finds the MediaActivity one, and
 * GalleryTest.pickFirst runs the real picker on that request's intent to produce the result.
 */
package com.lorronex;

import static com.lorronex.GalleryTest.pickFirst;
import static com.lorronex.GalleryTest.putImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.lorronex.activity.FeedbackActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;
import com.lorronex.gallerymodule.MediaActivity;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The feedback screen as Settings opens it; the mail apps and the permission answers come from the host. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {
    /**
     * Order matters: the grant-result arrays handed to onRequestPermissionsResult below, such as
     * {0, 0} or {-1, -1}, line up with these two entries by position; 0 is PERMISSION_GRANTED and
     * -1 is PERMISSION_DENIED.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    Application app;
    String picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GalleryTest.hostMedia();
        // This is the only image on the host, so the first image of the first folder that
        // pickFirst taps is this file; its path is kept to match the attachment URI later.
        picture = putImage("DCIM/Camera", "a.jpg", 40, 30, 1000);
        // Granted by default so the add buttons go straight to the picker; the permission tests
        // deny again before opening the screen.
        shadowOf(app).grantPermissions(STORAGE);
    }

    FeedbackActivity open() {
        // setup() runs the activity through create, start and resume, so its views exist and
        // respond to clicks.
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup().get();
    }

    /** A mail app on the host: an activity of pkg that takes action with text/plain. */
    void installMailApp(String pkg, String action) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName compose = new ComponentName(pkg, pkg + ".Compose");
        // The activity must be known to the package manager before a filter can be attached; the
        // filter adds CATEGORY_DEFAULT because implicit intents passed to startActivity only
        // resolve to activities in that category.
        pm.addActivityIfNotPresent(compose);
        IntentFilter filter = IntentFilter.create(action, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(compose, filter);
    }

    /** Sends the message and returns the intent the screen started. */
    Intent send(FeedbackActivity feedback, String message) {
        ((EditText) feedback.findViewById(R.id.txtFosFeedback)).setText(message);
        // After idling, the loop empties the queue of started intents, so the value returned below
        // can only come from the send click; null there means the click started nothing.
        idle(1000);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        feedback.findViewById(R.id.cdFosSendFeedback).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The picker request the screen sent (permission requests put aside). */
    static ShadowActivity.IntentForResult pickerRequest(Activity activity) {
        ShadowActivity.IntentForResult next;
        // Each call consumes one queued request; entries with no component or with another class
        // are skipped, and null comes back once the queue is empty, which the tests use to assert
        // that no picker was opened.
        do next = shadowOf(activity).getNextStartedActivityForResult();
        while (next != null && (next.intent.getComponent() == null || !MediaActivity.class.getName().equals(next.intent.getComponent().getClassName())));
        return next;
    }

    @Test
    public void theTypeGoesToBugAndBackToFeedback() {
        installMailApp("com.google.android.gm", Intent.ACTION_SEND_MULTIPLE);
        FeedbackActivity feedback = open();
        // The subject carries the chosen type in parentheses; the second send checks that
        // switching back to rb_feedback changes it again.
        feedback.findViewById(R.id.rb_bug).performClick();
        assertEquals("No Crop(Report a bug)", send(feedback, "it crashes").getStringExtra(Intent.EXTRA_SUBJECT));
        feedback.findViewById(R.id.rb_feedback).performClick();
        assertEquals("No Crop(Feedback)", send(feedback, "nice app").getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void eachSlotShowsThePicturePickedForItAlsoAfterThePermission() throws Exception {
        // With storage denied, the first add click asks for permission under request code 502
        // instead of opening the picker.
        shadowOf(app).denyPermissions(STORAGE);
        FeedbackActivity feedback = open();
        feedback.findViewById(R.id.cdFosAdd1).performClick();
        assertEquals(502, shadowOf(feedback).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // Grants first, then delivers {0, 0}; the screen must still know which slot asked across
        // that round trip, since the picker request that follows carries 101 for slot 1.
        feedback.onRequestPermissionsResult(502, STORAGE, new int[]{0, 0});
        ShadowActivity.IntentForResult request = pickerRequest(feedback);
        assertEquals(101, request.requestCode);
        // maxSize 1 means one picture per slot.
        assertEquals(1, request.intent.getIntExtra("maxSize", 0));
        shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, pickFirst(request.intent));
        ImageView slot1 = feedback.findViewById(R.id.imgAdd1);
        // The image appears later than the result, so the test polls up to five seconds for the
        // drawable.
        assertTrue(waitFor(() -> slot1.getDrawable() != null, 5_000));

        shadowOf(app).denyPermissions(STORAGE);
        feedback.findViewById(R.id.cdFosAdd2).performClick();
        shadowOf(app).grantPermissions(STORAGE);
        feedback.onRequestPermissionsResult(502, STORAGE, new int[]{0, 0});
        request = pickerRequest(feedback);
        // Slot 2 gets its own request code, and after its result only imgAdd2 gains an image while
        // imgAdd3 stays empty.
        assertEquals(102, request.requestCode);
        shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, pickFirst(request.intent));
        ImageView slot2 = feedback.findViewById(R.id.imgAdd2);
        assertTrue(waitFor(() -> slot2.getDrawable() != null, 5_000));
        assertNull(((ImageView) feedback.findViewById(R.id.imgAdd3)).getDrawable());

        // Empty arrays, which Android delivers when a permission request is interrupted, must
        // start no picker.
        feedback.onRequestPermissionsResult(502, new String[0], new int[0]);
        assertNull(pickerRequest(feedback));
    }

    @Test
    public void deniedStorageShowsTheSettingsAndAskAgainDialogs() {
        shadowOf(app).denyPermissions(STORAGE);
        FeedbackActivity feedback = open();
        feedback.findViewById(R.id.cdFosAdd1).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(feedback).getLastRequestedPermission();

        // The rationale flag for WRITE_EXTERNAL_STORAGE picks the dialog: true gives the ask-again
        // message, and its positive button issues a fresh request, a different PermissionsRequest
        // object from the first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        feedback.onRequestPermissionsResult(502, STORAGE, new int[]{-1, -1});
        AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.snack_bar_permission_error_message), shadowOf(askAgain).getMessage().toString());
        askAgain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNotSame(asked, shadowOf(feedback).getLastRequestedPermission());

        // With the flag false, the screen treats the denial as final and offers the settings
        // dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        feedback.onRequestPermissionsResult(502, STORAGE, new int[]{-1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.snack_bar_permission_denied), shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.IntentForResult open;
        // Skips other queued starts until the app-details settings intent; that intent must carry
        // this app's package: URI and request code 502, and no picker may have been started along
        // the way.
        do open = shadowOf(feedback).getNextStartedActivityForResult();
        while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(open.intent.getAction()));
        assertEquals("package:" + app.getPackageName(), open.intent.getDataString());
        assertEquals(502, open.requestCode);
        assertNull(pickerRequest(feedback));
    }

    @Test
    public void sendMailsTheTextReportAndPicturesToTheServersAddress() throws Exception {
        StartTest.launch();
        // Waits up to ten seconds after StartTest.launch for a non-empty stored feedback_mail
        // value before opening the screen, so the recipient asserted below is only checked once
        // that value exists.
        assertTrue(waitFor(() -> !BitmapExtensionsKt.getStoredString(app, "feedback_mail", "").isEmpty(), 10_000));
        installMailApp("com.google.android.gm", Intent.ACTION_SEND_MULTIPLE);
        // From here startActivity fails for any intent nothing resolves, so the mail intent must
        // match the filter that installMailApp registered.
        shadowOf(app).checkActivities(true);
        FeedbackActivity feedback = open();
        feedback.findViewById(R.id.cdFosAdd1).performClick();
        ShadowActivity.IntentForResult request = pickerRequest(feedback);
        // One picture in slot 1, so the mail must carry exactly one stream.
        shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, pickFirst(request.intent));

        // A whitespace-only message starts nothing and instead shows the edit_box_empty text
        // somewhere visible in the window.
        assertNull(send(feedback, "  "));
        String empty = app.getString(R.string.edit_box_empty);
        assertTrue(waitFor(() -> hasText(feedback.getWindow().getDecorView(), empty), 2_000));

        Intent mail = send(feedback, "Great app");
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("feedback@localhost.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("No Crop(Feedback)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the user's text and a blank line, followed by details such as the
        // package ID.
        assertTrue(text.startsWith("Great app\n\n"));
        assertTrue(text.contains("Package ID: com.no.crop.app.for.whatsapp.instagram"));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // Attachments go out as content URIs under the app's provider authority, and the URI's
        // last segment ends the picked file's path.
        assertEquals("com.no.crop.app.for.whatsapp.instagram.provider", streams.get(0).getAuthority());
        assertTrue(picture.endsWith(streams.get(0).getLastPathSegment()));
    }

    @Test
    public void withoutThatMailAppAChooserOfTheInstalledMailAppsOpens() {
        // This app only takes ACTION_SEND and is a different package from the one the previous
        // tests target; a system chooser activity is registered so that a chooser intent can
        // resolve under checkActivities.
        installMailApp("com.android.email", Intent.ACTION_SEND);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName chooserActivity = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        pm.addActivityIfNotPresent(chooserActivity);
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(chooserActivity, chooser);
        shadowOf(app).checkActivities(true);

        Intent started = send(open(), "Great app");
        // The chooser wraps a SEND_MULTIPLE intent addressed to the installed package.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("com.android.email", mail.getPackage());
    }

    @Test
    public void backClosesTheScreen() {
        FeedbackActivity feedback = open();
        Toolbar toolbar = feedback.findViewById(R.id.toolbarForFeedback);
        // The toolbar's navigation icon is an ImageButton child, so clicking every ImageButton
        // child presses it without needing a view id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(feedback.isFinishing());
    }

    /**
     * Depth-first search of the view tree: a TextView with exactly this text decides by whether it
     * is shown, and a hidden match does not stop the search of later siblings.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

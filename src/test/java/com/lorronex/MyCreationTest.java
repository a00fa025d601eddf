/*
 * Tests the creations list and the single-creation screen by starting each directly from its
 * intent. Pictures, installed packages and share intents are handled through helpers shared with
 * SavedImagesTest, and setUp resets that host state before each test. The list tests cover
 * newest-first ordering, selection mode, deletion through MediaStore delete requests and an
 * unlistable folder. The image screen tests cover loading the picture, share intents for each
 * target app, and whether a banner ad is requested, depending on the premium flag.
 */
package com.lorronex;

import static com.lorronex.SavedImagesTest.picture;
import static com.lorronex.SavedImagesTest.share;
import static com.lorronex.SavedImagesTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConstants;
import com.lorronex.activity.MyCreationActivity;
import com.lorronex.activity.MyCreationImageActivity;
import com.lorronex.base.MyApplication;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.host.MediaStoreProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The other version's creations screens, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest extends AppTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SavedImagesTest.resetHost();
    }

    /**
     * Finds the toolbar's navigation control by its saved_back content description, so it works
     * for both screens' toolbars. get(0) throws if no view carries that description.
     */
    static void back(Activity activity, Toolbar toolbar) {
        ArrayList<View> found = new ArrayList<>();
        toolbar.findViewsWithText(found, activity.getString(R.string.saved_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void creationsListSelectsAndDeletes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // An entry with the same name outside the creations folder, which the delete must leave
        // untouched.
        android.net.Uri elsewhere = SavedImagesTest.elsewhere("a.png");
        // The second argument dates each picture. The picture dated 2,000,000 sorts ahead of the
        // one dated 1,000,000, so position 0 is b.jpg.
        File older = picture("a.png", 1_000_000L);
        File newest = picture("b.jpg", 2_000_000L);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rvMyCreation);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCreationImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), open.getStringExtra("img_path"));

        TextView counter = activity.findViewById(R.id.tvSelectCounter);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewSelectionOptions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolBarMyCreation).getVisibility());
        // A long click enters selection mode with one item selected, replacing the toolbar with
        // the selection bar.
        assertEquals("1", counter.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the only selected item again deselects it and leaves selection mode.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolBarMyCreation).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        activity.findViewById(R.id.ivSelectAll).performClick();
        assertEquals("2", counter.getText().toString());
        // Clicks made while selecting must not open the image screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Advances the main looper clock by 1.1 seconds before the delete tap.
        ShadowLooper.idleMainLooper(1_100, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.ivDelete).performClick();
        assertEquals(2, MediaStoreProvider.deleteRequests.size());
        assertFalse(MediaStoreProvider.deleteRequests.contains(elsewhere));
        // Deletion asks the user through an intent sender with request code 124 and covers exactly
        // the two selected files.
        assertEquals(124, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertTrue(older.delete() && newest.delete()); // the system deletes them once the user allows it
        // The files are removed by the test, as the system would, before a successful result is
        // delivered; the list then reloads empty.
        shadowOf(activity).callOnActivityResult(124, Activity.RESULT_OK, null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoSaved).getVisibility());
        back(activity, activity.findViewById(R.id.toolBarMyCreation));
    }

    @Test
    public void aFolderThatCannotBeListedShowsNoCreations() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = SavedImagesTest.saved();
        folder.getParentFile().mkdirs();
        // A plain file sits where the creations folder should be, so the activity must show its
        // empty state instead of a list.
        assertTrue(folder.createNewFile()); // a file where the folder is: listFiles answers null
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoSaved).getVisibility());
    }

    /**
     * Builds MyCreationImageActivity with the file's absolute path under "img_path", the extra the
     * list sends.
     */
    MyCreationImageActivity open(File file) {
        Intent intent = new Intent(app, MyCreationImageActivity.class).putExtra("img_path", file.getAbsolutePath());
        return Robolectric.buildActivity(MyCreationImageActivity.class, intent).setup().get();
    }

    @Test
    public void creationImageSharesToEachAppAndRequestsTheBanner() throws Exception {
        SavedImagesTest.install("com.facebook.orca", "com.instagram.android");
        File file = picture("a.png", 1_000_000L);
        // Clearing nativeAd first lets the test see whether opening the screen requests a new
        // banner.
        MyApplication.getInstance().getFacebookAdUtils().nativeAd = null;
        MyCreationImageActivity activity = open(file);
        assertNotNull(((ImageView) activity.findViewById(R.id.creation_image)).getDrawable());
        assertNotNull(MyApplication.getInstance().getFacebookAdUtils().nativeAd);

        // Share intents must carry the file as a FileProvider URI under SavedImagesTest.AUTHORITY.
        android.net.Uri uri = FileProvider.getUriForFile(app, SavedImagesTest.AUTHORITY, file);
        // The general share button sets no target package.
        assertNull(share(activity, R.id.imgFilterPaid).getPackage());
        Intent messenger = share(activity, R.id.creation_share_messenger);
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals(uri, messenger.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent instagram = share(activity, R.id.creation_share_insta);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(uri, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(instagram.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.SHORT_LINK_URL));
        // The target app for this button is not installed, so no intent is sent and a message
        // asking the user to install it is shown instead.
        assertNull(share(activity, R.id.creation_share_whatsapp));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.need_wa_install)));
        back(activity, activity.findViewById(R.id.creation_toolbar));
    }

    @Test
    public void adFreeUserGetsNoBanner() throws Exception {
        // With the premium flag set, opening the screen leaves nativeAd null, meaning no banner
        // was requested.
        MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, true);
        MyApplication.getInstance().getFacebookAdUtils().nativeAd = null;
        open(picture("a.png", 1_000_000L));
        assertNull(MyApplication.getInstance().getFacebookAdUtils().nativeAd);
    }
}

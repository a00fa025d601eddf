/*
 * Robolectric tests for the saved-image screen, the collection list and the detail pager, opened
 * with the same intents, taps and media-store rows the app uses. Helpers write coloured PNGs into
 * Pictures/No Crop and register them through the app's media scan, or drop or add store rows, so
 * each test controls which files the store knows. The shared AppConstants.userDataList, the
 * MediaUtils click-guard times and the stub MediaStoreProvider's delete requests are static state,
 * so resetHost clears them before each test. share and the 700 ms idles let enough looper time
 * pass that the guards accept the next tap.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.core.AppConstants;
import app.core.MediaUtils;
import app.ui.listeners.ReviewRequestRunnable;
import com.lorronex.activity.EditActivity;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.MyCollectionActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SavedImageActivity;
import com.lorronex.activity.SavedImageDetailActivity;
import com.lorronex.base.MyApplication;
import com.lorronex.model.UserDataModel;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import stubs.host.MediaStoreProvider;

/** Saved image screen, My Collection and the saved-image detail, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest extends AppTest {
    /**
     * Authority for the expected stream URIs: each share assertion compares EXTRA_STREAM with
     * FileProvider.getUriForFile under it, so the app must share a content URI built the same way,
     * not a file URI.
     */
    static final String AUTHORITY = "com.no.crop.app.for.whatsapp.instagram.provider";
    Application app;

    /**
     * The collection lists files found in this folder even when the media store has no row for
     * them, as the unscanned-picture test shows.
     */
    static File saved() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/No Crop");
    }

    /**
     * A picture the app saved earlier, in a colour of its own (its hue from the time): the file in
     * Pictures/No Crop and the app's scan request, which lists it in the media store.
     */
    static File picture(String name, long modified) throws Exception {
        File file = new File(saved(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The hue is the time divided by 10_000, modulo 360: 1_000_000 gives hue 100, 2_000_000
        // gives 200 and 3_000_000 gives 300, so pictures made with the times used here each get a
        // distinct colour that the detail test can recognise.
        bitmap.eraseColor(Color.HSVToColor(new float[]{modified / 10_000 % 360, 1, 1}));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This time orders the collection, newest first; the collection tests rely on it.
        file.setLastModified(modified);
        // Idling after the scan lets any callback it posted run before the caller relies on the
        // store row.
        MediaUtils.MediaHelper.scanMediaFile(RuntimeEnvironment.getApplication(), file.getAbsolutePath());
        ShadowLooper.idleMainLooper();
        return file;
    }

    /** The same picture, but not (or no longer) in the media store: its row is dropped. */
    static File unscanned(String name, long modified) throws Exception {
        File file = picture(name, modified);
        // Matches the row by its DATA path, so the file stays on disk while the store loses it.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{file.getAbsolutePath()});
        return file;
    }

    /** The media store row of a picture of this name in another folder (DCIM). */
    static Uri elsewhere(String name) {
        ContentValues row = new ContentValues();
        // Same file name in another folder: the delete test checks that this row is never asked
        // about, so the app must match rows by full path and not by name.
        row.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), "DCIM/" + name).getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetHost();
    }

    /** Each test starts with empty shared lists, open click guards and the host's media store. */
    static void resetHost() throws Exception {
        // Zeroing the three guard times keeps the first tap of a test from being ignored;
        // registering the stub under MediaStore's authority sends this test's resolver calls to
        // it.
        AppConstants.userDataList.clear();
        MediaStoreProvider.deleteRequests.clear();
        MediaUtils.lastActionTime = 0;
        MediaUtils.lastClickTime = 0;
        MediaUtils.mLastClickTime = 0;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Each name becomes a bare PackageInfo in the shadow package manager, enough for the app's
     * installed-app checks to find it.
     */
    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Taps a view after the click guards (600 and 1000 ms) have passed and returns the share the app started. */
    static Intent share(Activity activity, int id) {
        // 1 100 ms clears both guards. Returns null when the tap started no activity, as when the
        // target app is not installed; otherwise it checks that the chooser wraps an ACTION_SEND
        // and returns that inner intent.
        ShadowLooper.idleMainLooper(1_100, TimeUnit.MILLISECONDS);
        activity.findViewById(id).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chooser == null) return null;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * Depth-first search for a TextView with exactly this text; unlike ScreenTest's version,
     * visibility is not checked.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    SavedImageActivity openSaved(File file) {
        // savedPath carries the file; the 300 ms idle after setup lets work the screen posts at
        // start run before the assertions.
        Intent intent = new Intent(app, SavedImageActivity.class).putExtra("savedPath", file.getAbsolutePath());
        SavedImageActivity activity = Robolectric.buildActivity(SavedImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void savedScreenShowsTheFileAndSharesItToEachApp() throws Exception {
        // A row for an earlier picture is already in the shared list; after opening, the new file
        // must be at index 0 with size 2, so the screen puts the new save in front.
        File old = picture("old.png", 1_000_000L);
        UserDataModel oldRow = new UserDataModel();
        oldRow.setImgPath(old.getAbsolutePath());
        AppConstants.userDataList.add(oldRow);
        // The review counter is preset here; the 3 s idle near the end lets any review request it
        // leads to finish before the back tap.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("inappreview_counter", 2).commit();
        install("com.whatsapp", "com.facebook.katana", "com.instagram.android");
        File file = picture("new.png", 2_000_000L);
        SavedImageActivity activity = openSaved(file);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_preview).getVisibility());
        assertEquals(file.getAbsolutePath(), AppConstants.userDataList.get(0).getImgPath());
        assertEquals(2, AppConstants.userDataList.size());
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);
        assertEquals("content", uri.getScheme());
        // Buttons and expected packages pair by index: the general share has no package, the other
        // three target the installed packages. Every share must carry the same content URI, and
        // only the last also adds a text ending in the short link.
        int[] buttons = {R.id.imageShare, R.id.imageWhatsapp, R.id.imageFb, R.id.imageInsta};
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(buttons[i]).getVisibility());
            Intent send = share(activity, buttons[i]);
            assertEquals(packages[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
            if (i == 3) assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.SHORT_LINK_URL));
        }

        // 700 ms passes the 600 ms guard left by the last share.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.saved_pro_btn).performClick();
        Intent pro = shadowOf(app).getNextStartedActivity();
        assertEquals(ProScreenActivity.class.getName(), pro.getComponent().getClassName());
        // Screen type 2 is what the pro screen gets from here; Settings opens it with 3.
        assertEquals(2, pro.getIntExtra("SCREEN_TYPE", 0));

        ShadowLooper.idleMainLooper(3_000, TimeUnit.MILLISECONDS); // the review request runs and completes silently
        activity.findViewById(R.id.savedImgBack).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Exact flags: Main starts as a fresh task, with nothing left on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }

    @Test
    public void whatsAppFallsBackToBusinessAndMissingAppsAreReported() throws Exception {
        // A lifetime purchase hides the pro button on this screen.
        MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, true);
        // Only the w4b package is installed, so the imageWhatsapp share must fall back to it.
        install("com.whatsapp.w4b");
        SavedImageActivity activity = openSaved(picture("a.png", 1_000_000L));
        assertEquals(View.GONE, activity.findViewById(R.id.saved_pro_btn).getVisibility());
        // With an empty shared list, opening the screen adds nothing to it.
        assertTrue(AppConstants.userDataList.isEmpty());

        assertEquals("com.whatsapp.w4b", share(activity, R.id.imageWhatsapp).getPackage());
        // The imageFb package is missing: no share starts, and once the looper runs, the
        // need_fb_message_install text appears in the window.
        assertNull(share(activity, R.id.imageFb));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.need_fb_message_install)));
    }

    /** Whether a review request waits on the main looper. */
    static boolean reviewWaiting() {
        // Walks the pending messages by reflection, from the queue's private mMessages head along
        // each message's next field, checking each callback's type.
        Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
            if (message.getCallback() instanceof ReviewRequestRunnable) return true;
        }
        return false;
    }

    @Test
    public void picturesSavedInTheEditorAreListedAndTheSecondSaveOffersTheReview() throws Exception {
        File[] files = new File[2];
        // Each pass saves from a fresh editor, reads the path from the SavedImageActivity intent
        // it started and opens that screen from the same intent.
        for (int i = 0; i < 2; i++) {
            EditActivity editor = EditTest.open();
            editor.findViewById(R.id.btnSave).performClick();
            idle(100);
            Intent saved = shadowOf(editor).getNextStartedActivity();
            files[i] = new File(saved.getStringExtra("savedPath"));
            Robolectric.buildActivity(SavedImageActivity.class, saved).setup();
            // A review request is queued only after the second save, and 3 s later none is left
            // waiting.
            assertEquals(i == 1, reviewWaiting());
            idle(3_000);
            assertFalse(reviewWaiting());
        }
        // Two saves, listed newest first.
        MyCollectionActivity collection = openCollection(2);
        assertEquals(files[1].getAbsolutePath(), collection.images.get(0).getImgPath());
        assertEquals(files[0].getAbsolutePath(), collection.images.get(1).getImgPath());
    }

    MyCollectionActivity openCollection(int expected) throws Exception {
        // Both storage permissions are granted, so the screen loads at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // Ready means the expected count is bound and the progress dialog exists and is no longer
        // showing; with 0 expected this still waits for the dialog, so an empty list seen before
        // loading is not taken as the result.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == expected && activity.progressDialog != null
                && !activity.progressDialog.isShowing(), 5_000));
        // 700 ms more, so the caller's first tap falls outside the click guard.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void collectionListsNewestFirstAndATapOpensTheDetail() throws Exception {
        // Made out of time order and with a .jpg among .pngs, so only modification times give the
        // asserted order, not creation order or names.
        File older = picture("b.png", 1_000_000L);
        File newest = picture("c.png", 3_000_000L);
        File middle = picture("a.jpg", 2_000_000L);
        MyCollectionActivity activity = openCollection(3);
        assertEquals(newest.getAbsolutePath(), activity.images.get(0).getImgPath());
        assertEquals(middle.getAbsolutePath(), activity.images.get(1).getImgPath());
        assertEquals(older.getAbsolutePath(), activity.images.get(2).getImgPath());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());

        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // Tapping position 1 must open the detail on that picture and pass its index.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SavedImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(middle.getAbsolutePath(), detail.getStringExtra("savedPath"));
        assertEquals(1, detail.getIntExtra("selectedPosition", -1));
    }

    @Test
    public void collectionShowsTheEmptyText() throws Exception {
        MyCollectionActivity activity = openCollection(0);
        TextView error = activity.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.no_saved_image_found), error.getText().toString());
    }

    @Test
    public void deniedStoragePermissionOffersTheAppSettings() {
        // No permissions are granted here, so the screen asks for them; Robolectric records that
        // request as a started activity with the REQUEST_PERMISSIONS action.
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // Answers request code 502 with both permissions denied (-1 is PERMISSION_DENIED); the
        // positive button of the dialog that follows must open this app's details page in system
        // settings.
        activity.onRequestPermissionsResult(502, asked, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void selectAllAndDeleteRemovesTheFiles() throws Exception {
        // Inserted before the two pictures, so a DCIM row named a.png exists when a.png is
        // deleted.
        Uri elsewhere = elsewhere("a.png");
        File first = picture("a.png", 1_000_000L);
        File second = picture("b.png", 2_000_000L);
        MyCollectionActivity activity = openCollection(2);
        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // A long press starts the action mode and select-all must mark both rows; the idle passes
        // the guard between the two menu actions.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertNotNull(activity.actionMode);
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.selectall_rl, 0));
        assertEquals(2, activity.adapterSaved.getSelectedCount());
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.delete_rl, 0));

        // The system asks the user about both rows; on "allow" it deletes them and answers RESULT_OK.
        assertEquals(2, MediaStoreProvider.deleteRequests.size());
        // Only the two rows in Pictures/No Crop are requested, not the DCIM row with the same
        // name.
        assertFalse(MediaStoreProvider.deleteRequests.contains(elsewhere));
        // The screen launched its delete request with request code 124. The files are removed
        // before the result is delivered, so the reload finds none.
        assertEquals(124, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertTrue(first.delete() && second.delete());
        shadowOf(activity).callOnActivityResult(124, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After RESULT_OK the list and the shared list are empty, the empty text shows and the
        // action mode has closed.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AppConstants.userDataList.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
        assertNull(activity.actionMode);
    }

    @Test
    public void aPictureTheMediaStoreLacksIsNotDeletedAndStaysListed() throws Exception {
        // b.png is newer, so it is row 0, and it has no store row.
        File listed = picture("a.png", 1_000_000L);
        File unlisted = unscanned("b.png", 2_000_000L);
        MyCollectionActivity activity = openCollection(2);
        RecyclerView list = activity.findViewById(R.id.rv_saved);
        // The long press selects only b.png; deleting it sends no request and ends the action mode
        // at once.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.delete_rl, 0));
        assertTrue(MediaStoreProvider.deleteRequests.isEmpty()); // nothing to ask the system about
        assertNull(activity.actionMode);

        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.selectall_rl, 0));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.delete_rl, 0));
        // Select-all then asks only about a.png. After the result, b.png is still listed because
        // the folder still holds it.
        assertEquals(1, MediaStoreProvider.deleteRequests.size());
        assertTrue(listed.delete());
        shadowOf(activity).callOnActivityResult(124, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(unlisted.getAbsolutePath(), activity.images.get(0).getImgPath());
    }

    @Test
    public void detailSharesThePictureOfThePageShown() throws Exception {
        install("com.whatsapp");
        // Three files with hues 300, 200 and 100 by the colour rule also fill the shared list,
        // which supplies the pager's pages.
        File[] files = {picture("c.png", 3_000_000L), picture("b.png", 2_000_000L), picture("a.png", 1_000_000L)};
        for (File file : files) {
            UserDataModel row = new UserDataModel();
            row.setImgPath(file.getAbsolutePath());
            row.setImgName(file.getName());
            AppConstants.userDataList.add(row);
        }
        // Opens on position 0 and then moves to 2, so the shares must follow the page shown rather
        // than the start extras.
        Intent intent = new Intent(app, SavedImageDetailActivity.class)
                .putExtra("savedPath", files[0].getAbsolutePath()).putExtra("selectedPosition", 0);
        SavedImageDetailActivity activity = Robolectric.buildActivity(SavedImageDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewPager2 pager = activity.findViewById(R.id.photo_viewpager_detail);
        assertEquals(3, pager.getAdapter().getItemCount());

        pager.setCurrentItem(2, true);
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        // FragmentStateAdapter tags each page fragment "f" plus its item id, here the position, so
        // "f2" is the third page.
        View page = activity.getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.mImgView);
        // (20, 30) is the middle of the 40×60 bitmap, which is all one colour; the page centre
        // must reach it within waitFor's 10_000 limit, proving page 2 shows a.png.
        int own = BitmapFactory.decodeFile(files[2].getPath()).getPixel(20, 30);
        assertTrue(waitFor(() -> draw(page).getPixel(page.getWidth() / 2, page.getHeight() / 2) == own, 10_000));
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, files[2]);
        // The ig button shares the shown file's URI, wp targets the installed package, and insta
        // returns null because its package is not installed.
        assertEquals(uri, share(activity, R.id.share_detail_ig).getParcelableExtra(Intent.EXTRA_STREAM));
        Intent whatsApp = share(activity, R.id.share_detail_wp);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(uri, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(share(activity, R.id.share_detail_insta));

        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // Back only finishes the screen; no other activity is started.
        activity.findViewById(R.id.btn_back_saved_img_detail).performClick();
        assertTrue(activity.isFinishing());
    }
}

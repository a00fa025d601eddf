/*
 * Exercises the MediaActivity picker, and MainActivity's use of it, against a stub MediaStore
 * provider and Robolectric's external storage. hostMedia registers the provider and resets
 * MediaUtils' static fields, and putImage writes an image file together with its MediaStore row.
 * row, openFolder and pickFirst wait for RecyclerView holders to appear before clicking them, so
 * tests act on what the asynchronous loading has put on screen. FeedbackTest reuses hostMedia,
 * putImage and pickFirst. tapFeature checks the request Main sends, and receiveResult hands
 * results back as the system would.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.core.MediaUtils;
import com.lorronex.activity.EditActivity;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.gallerymodule.MediaActivity;
import com.lorronex.gallerymodule.R;
import com.lorronex.gallerymodule.model.ImageItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.host.MediaStoreProvider;

/** The gallery picker as Main (and Feedback) reach it; MediaStore rows and the camera's answer come from the host. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {
    /**
     * The denial test passes three results that match these entries by position, and CAMERA's
     * rationale flag decides which dialog follows.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        hostMedia();
        shadowOf(app).grantPermissions(PERMS);
    }

    /**
     * The host's media provider, empty; the click throttle shared through MediaUtils starts open.
     */
    static void hostMedia() throws Exception {
        // Registers the stub under MediaStore's authority, so the app's queries and inserts
        // through the content resolver reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // These statics can carry over from one test to the next, so each setup clears them; the
        // camera test later reads lastMessage.
        MediaUtils.lastActionTime = 0;
        MediaUtils.lastMessage = "";
        idle(1000);
    }

    /** Puts an image file on the host's external storage and its row in MediaStore. */
    static String putImage(String folder, String name, int w, int h, long dateAdded) throws Exception {
        // The picker names a folder by its last path segment: DCIM/Camera shows as Camera and
        // Pictures/Holiday as Holiday.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only .jpg names get JPEG bytes; every other name, including d.gif below, is written
            // as PNG.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // DATE_ADDED orders the images: an opened folder lists larger values first.
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** The row at position once the list shows it. */
    static View row(RecyclerView list, int position) throws Exception {
        // A one-element array carries the holder out of the lambda, which can only capture
        // effectively final locals; the wait fails the test after five seconds if the adapter or
        // the holder at that position never appears.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        assertTrue(waitFor(() -> list.getAdapter() != null && (holder[0] = list.findViewHolderForAdapterPosition(position)) != null, 5_000));
        return holder[0].itemView;
    }

    static RecyclerView folders(Activity picker) {
        return picker.findViewById(R.id.folders_recycler_view);
    }

    /** Opens the folder at position and returns the image grid once it is filled. */
    static RecyclerView openFolder(Activity picker, int position) throws Exception {
        // The image grid is looked up again on each poll because it may not exist right after the
        // click, and it is accepted only once its adapter has at least one item.
        row(folders(picker), position).performClick();
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(waitFor(() -> (grid[0] = picker.findViewById(R.id.rv_images)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() > 0, 5_000));
        return grid[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the picker from the intent its caller sent, taps the first image of the first folder, returns its result. */
    static Intent pickFirst(Intent pickerIntent) throws Exception {
        // The picker is built from the caller's intent, so extras such as maxSize and
        // isMultipleMode govern it.
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, pickerIntent).setup().get();
        // Images are listed newest first, so this taps the most recently added image of the first
        // folder; with maxSize 1 that tap alone finishes the picker with RESULT_OK.
        row(openFolder(picker, 0), 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @SuppressWarnings("unchecked")
    static List<String> paths(Intent result) {
        List<String> paths = new ArrayList<>();
        // The result holds a serialized ArrayList of ImageItem under the key paths, and the cast
        // depends on that type.
        for (ImageItem item : (ArrayList<ImageItem>) result.getSerializableExtra("paths")) paths.add(item.getPath());
        return paths;
    }

    /** Main's home grid: taps feature position and returns the picker request Main sent. */
    static ShadowActivity.IntentForResult tapFeature(MainActivity main, int position) throws Exception {
        // Each feature must open the picker for a single image: request code 100, maxSize 1, and
        // isMultipleMode false, which is read with a default of true so that a missing extra
        // fails.
        row(main.findViewById(R.id.rcvFeatures), position).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        assertEquals(1, request.intent.getIntExtra("maxSize", 0));
        assertFalse(request.intent.getBooleanExtra("isMultipleMode", true));
        return request;
    }

    @Test
    public void foldersAreListedWithTheirCounts() throws Exception {
        putImage("DCIM/Camera", "a.jpg", 40, 30, 1000);
        putImage("DCIM/Camera", "b.jpg", 40, 30, 3000);
        putImage("Pictures/Holiday", "c.png", 40, 30, 2000);
        putImage("Download", "d.gif", 40, 30, 4000);
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, new Intent(app, MediaActivity.class)
                .putExtra("maxSize", 1).putExtra("requestCode", 100).putExtra("isMultipleMode", false)).setup().get();
        View camera = row(folders(picker), 0);
        // Four images give only two folders: Camera holds a.jpg and b.jpg and Holiday holds c.png,
        // while Download's d.gif adds no row.
        assertEquals(2, folders(picker).getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("2", ((TextView) camera.findViewById(R.id.textViewImageCount)).getText().toString());
        // Nothing is selected yet, so the selected-count badge is hidden.
        assertEquals(View.GONE, camera.findViewById(R.id.textViewSelectedCount).getVisibility());
        View holiday = row(folders(picker), 1);
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("1", ((TextView) holiday.findViewById(R.id.textViewImageCount)).getText().toString());
        // The loading indicator is gone once folders exist; the empty-store test below expects it
        // to stay visible beside the no-media hint.
        assertEquals(View.GONE, picker.findViewById(R.id.loading_folders).getVisibility());
    }

    @Test
    public void anEmptyMediaStoreShowsTheNoMediaHint() throws Exception {
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, new Intent(app, MediaActivity.class).putExtra("maxSize", 1)).setup().get();
        String noMedia = app.getString(R.string.no_media);
        // With no rows, the hint text must appear in tv_empty_folder_t within five seconds.
        assertTrue(waitFor(() -> noMedia.equals(text(picker, R.id.tv_empty_folder_t)), 5_000));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.loading_folders).getVisibility());
    }

    @Test
    public void anOpenedFolderShowsItsImagesNewestFirstAndBackReturns() throws Exception {
        String older = putImage("DCIM/Camera", "a.jpg", 40, 30, 1000);
        String newer = putImage("DCIM/Camera", "b.png", 40, 30, 3000);
        putImage("Pictures/Holiday", "c.png", 40, 30, 2000);
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, new Intent(app, MediaActivity.class).putExtra("maxSize", 1)).setup().get();
        RecyclerView grid = openFolder(picker, 0);
        assertEquals("Camera", text(picker, R.id.title_folder));
        // The grid has three columns and holds only the two Camera images, not Holiday's c.png.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        ArrayList<ImageItem> images = ((app.gallery.adapter.ImageAdapter) grid.getAdapter()).images;
        // b.png (DATE_ADDED 3000) comes before a.jpg (1000); the paths are read straight from the
        // adapter's images list.
        assertEquals(newer, images.get(0).getPath());
        assertEquals(older, images.get(1).getPath());
        // Back leaves the folder: the title is cleared, the folder list shows again and no
        // fragment is left on the back stack.
        picker.onBackPressed();
        idle(100);
        assertEquals("", text(picker, R.id.title_folder));
        assertTrue(folders(picker).isShown());
        assertEquals(0, picker.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aSinglePickReturnsThePathAndMainOpensTheEditor() throws Exception {
        putImage("DCIM/Camera", "a.jpg", 40, 30, 1000);
        String newest = putImage("DCIM/Camera", "b.jpg", 40, 30, 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Feature 1 leads to MirrorEditActivity and feature 3 to EditActivity; both editors get
        // the picked path as img_url, here b.jpg, the newer of the two images.
        ShadowActivity.IntentForResult request = tapFeature(main, 1);
        Intent result = pickFirst(request.intent);
        assertEquals(List.of(newest), paths(result));
        // Delivering the picker's result to Main is what makes Main start the editor.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(MirrorEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(newest, editor.getStringExtra("img_url"));

        request = tapFeature(main, 3);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, pickFirst(request.intent));
        editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(newest, editor.getStringExtra("img_url"));
    }

    @Test
    public void severalArePickedInOrderUpToTheLimitAndDoneReturnsThem() throws Exception {
        String a = putImage("DCIM/Camera", "a.jpg", 40, 30, 1000);
        String b = putImage("DCIM/Camera", "b.jpg", 40, 30, 2000);
        putImage("DCIM/Camera", "c.jpg", 40, 30, 3000);
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, new Intent(app, MediaActivity.class)
                .putExtra("maxSize", 2).putExtra("isMultipleMode", true)).setup().get();
        // Grid positions run newest first: 0 is c (3000), 1 is b (2000) and 2 is a (1000).
        RecyclerView grid = openFolder(picker, 0);
        int order = R.id.textViewOrderNumber;
        for (int position : new int[]{0, 2, 1, 0, 1}) {   // c, a, (b refused: limit 2), c off, b
            row(grid, position).performClick();
            idle(100);
        }
        // Once c is unselected, a moves up to order 1 and b takes 2, so picker.items holds a then
        // b; the list is wrapped in an intent so that paths can read it.
        assertEquals(List.of(a, b), paths(new Intent().putExtra("paths", picker.items)));
        // c is now unselected, so its row shows no order number.
        assertEquals(View.GONE, row(grid, 0).findViewById(order).getVisibility());
        assertEquals("2", ((TextView) row(grid, 1).findViewById(order)).getText().toString());
        assertEquals("1", ((TextView) row(grid, 2).findViewById(order)).getText().toString());
        // A selected thumbnail carries a foreground overlay.
        assertNotNull(row(grid, 2).findViewById(R.id.imageViewImageItem).getForeground());
        // The counter reads the selected count over maxSize.
        assertEquals(" (2/2)", text(picker, R.id.tvSelected));
        View done = picker.findViewById(R.id.doneButton);
        assertEquals(View.VISIBLE, done.getVisibility());

        // The selection survives going back: the Camera folder row shows a badge of 2.
        picker.onBackPressed();
        idle(100);
        View badge = row(folders(picker), 0).findViewById(R.id.textViewSelectedCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", ((TextView) badge).getText().toString());

        // Done returns the same ordered selection as the activity result.
        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(List.of(a, b), paths(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void aCameraPhotoIsTurnedUprightSavedAndOpensTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ShadowActivity.IntentForResult request = tapFeature(main, 0);
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.btnCamera).performClick();
        // The capture intent asks the camera, under request code 1090, to write into a content URI
        // that the picker created.
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1090, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // The camera app: a landscape 40x20 shot held sideways (EXIF orientation 6), written to the uri it was given.
        File shot = File.createTempFile("shot", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(shot.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Written through the content resolver to the picker's own URI, as a camera app would;
        // receiveResult then passes null data, so the picker has to read the shot from that URI
        // rather than from the result intent.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Files.copy(shot.toPath(), out);
        }
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The picker finishes with the saved path under mCurrentPhotoPath, and leaves the same
        // path in MediaUtils.lastMessage.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        String saved = result.getStringExtra("mCurrentPhotoPath");
        assertEquals(saved, MediaUtils.lastMessage);
        assertTrue(saved.contains("/Pictures/.NoCropTemp/"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        // Bounds only: the 40x20 shot turned a quarter turn decodes as 20 wide and 40 high, and
        // because BitmapFactory ignores EXIF this shows the pixels themselves were rotated.
        assertEquals(20, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
        // Exactly one MediaStore row has the saved file's path, so the photo is registered once.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{saved}, null)) {
            assertEquals(1, row.getCount());
        }

        // Main treats the camera result like a picked image and opens EditActivity on the saved
        // path.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(saved, editor.getStringExtra("img_url"));
    }

    @Test
    public void deniedPermissionsShowTheAskAgainAndSettingsDialogs() throws Exception {
        // With all three denied, the camera button asks for them under code 501 and must not start
        // a capture intent; the loop drains every queued start to check that.
        shadowOf(app).denyPermissions(PERMS);
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, new Intent(app, MediaActivity.class).putExtra("maxSize", 1)).setup().get();
        picker.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(501, asked.requestCode);
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(picker).getNextStartedActivityForResult()) != null) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        // -1 is PERMISSION_DENIED, one for each PERMS entry.
        int[] denied = {-1, -1, -1};

        // With CAMERA's rationale flag true, the ask-again dialog appears. Its negative button
        // only dismisses it; after a second denial, its positive button issues a new request,
        // still under code 501.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        picker.onRequestPermissionsResult(501, PERMS, denied);
        AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_required_ask_again_explain), shadowOf(askAgain).getMessage().toString());
        askAgain.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(askAgain.isShowing());
        picker.onRequestPermissionsResult(501, PERMS, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNotSame(asked, shadowOf(picker).getLastRequestedPermission());
        assertEquals(501, shadowOf(picker).getLastRequestedPermission().requestCode);

        // With the flag false, the settings dialog is shown instead; its positive button opens
        // this app's details screen under code 501 and closes the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        picker.onRequestPermissionsResult(501, PERMS, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_required_explain), shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.IntentForResult open;
        // Skips other queued starts until the settings intent.
        do open = shadowOf(picker).getNextStartedActivityForResult();
        while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(open.intent.getAction()));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", open.intent.getAction());
        assertEquals("package:" + app.getPackageName(), open.intent.getDataString());
        assertEquals(501, open.requestCode);
        assertFalse(settings.isShowing());
    }
}

/*
 * Drives the mirror editor as a user would, under Robolectric with native graphics. open() writes
 * a 600x400 JPEG into external storage, red on its left half and blue on its right. It then taps
 * home feature 1 in MainActivity, answers the picker with that file and builds MirrorEditActivity
 * from the intent Main starts. Each test starts from open() and then reads pixels from drawn
 * views, the activity's public fields, or the intents and dialogs it produces. reset() clears
 * static state before each test, so one test's taps and server answers do not carry over.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.core.MediaUtils;
import com.iambedant.text.OutlineTextView;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.model.ImageItem;
import com.lorronex.mirrorview.SubsamplingScaleImageView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.MediaStoreProvider;

/** The mirror editor, reached as a user reaches it: Main, home feature 1, a picture picked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEditTest extends AppTest {

    @Before
    public void reset() {
        // Static fields outlive a single test, so both timestamps are zeroed here; otherwise
        // values left by an earlier test could still be set when this test starts tapping.
        MediaUtils.lastActionTime = 0;
        MediaUtils.mLastClickTime = 0;
        // The sticker tests wait for this static list to fill to three categories, so it has to
        // start empty each time.
        AppConstants.premiumCategories.clear();
    }

    /** Main, home feature 1 and the picker's answer (a picture red on the left, blue on the right). */
    static MirrorEditActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the picture is written and before the editor
        // reads it back.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
        picture.getParentFile().mkdirs();
        // The bitmap is filled blue and then its left 300 columns are painted red, so an
        // unmirrored pane reads red|blue and its mirror reads blue|red.
        Bitmap halves = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        new Canvas(halves).drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(halves).drawRect(0, 0, 300, 400, red);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Quality 100 keeps the colours close enough to pure that the thresholds in red() and
            // blue() still hold after JPEG compression.
            halves.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 in the home feature list is the entry that leads to the mirror editor,
        // through the picker.
        tap(main.findViewById(R.id.rcvFeatures), 1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Main must ask for a picture with request code 100; the result below is delivered to that
        // same request.
        assertEquals(100, pick.requestCode);
        ArrayList<ImageItem> paths = new ArrayList<>();
        // The picked file goes under the "paths" extra as an ArrayList of ImageItem, the shape
        // Main reads from the picker's result.
        paths.add(new ImageItem(1, 1, picture.getName(), picture.getPath()));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
        Intent editor = shadowOf(main).getNextStartedActivity();
        // Main has to answer the pick by starting the editor, and that intent carries the picked
        // path on to it.
        assertEquals(MirrorEditActivity.class.getName(), editor.getComponent().getClassName());
        MirrorEditActivity activity = Robolectric.buildActivity(MirrorEditActivity.class, editor).setup().get();
        // Gives the editor time to decode the picture and hide its loader before the tests look at
        // the panes.
        idle(300);
        return activity;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position that is
     * not laid out. The idle after the click lets work the click posts run before the caller
     * asserts.
     */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    static boolean red(int color) {
        // Red channel above 200 and blue below 60, ignoring green. For example, 0xFFFF0000 passes
        // with 255 and 0, while pure blue fails.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    static boolean blue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    static void selectTool(MirrorEditActivity activity, int tool) {
        // Taps the tool at that index in the main tool strip, then waits one second so the tool's
        // panel is shown before the test uses it.
        tap(activity.findViewById(R.id.rvMainTools_Editscreen), tool);
        idle(1000);
    }

    @Test
    public void openShowsThePictureMirroredAndThePanesZoomTogether() throws Exception {
        MirrorEditActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
        SubsamplingScaleImageView left = activity.findViewById(R.id.imgMiddleBg);
        SubsamplingScaleImageView right = activity.findViewById(R.id.imgMiddleBg1);
        // Only two panes are shown in the default layout; the third stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imgMiddleBg2).getVisibility());
        View frame = activity.findViewById(R.id.mirrorFrame);
        Bitmap shown = draw(frame);
        int w = shown.getWidth();
        int y = shown.getHeight() / 2;
        // red|blue on the left pane, blue|red on its mirror image
        assertTrue(red(shown.getPixel(w / 10, y)) && blue(shown.getPixel(w * 4 / 10, y)));
        assertTrue(blue(shown.getPixel(w * 6 / 10, y)) && red(shown.getPixel(w * 9 / 10, y)));

        // Records the right pane's centre before dragging the left one, to prove the right pane
        // follows the drag rather than merely matching by chance.
        float before = right.getCenter().x;
        touch(left, MotionEvent.ACTION_DOWN, left.getWidth() / 2f, left.getHeight() / 2f);
        touch(left, MotionEvent.ACTION_MOVE, left.getWidth() / 2f - 30, left.getHeight() / 2f);
        touch(left, MotionEvent.ACTION_UP, left.getWidth() / 2f - 30, left.getHeight() / 2f);
        idle(50);
        // The frame is drawn again before the right pane's centre and scale are read.
        draw(frame);
        assertNotEquals(before, right.getCenter().x, 0.5f);
        // After a 30 px drag on the left pane, both panes must share the same centre and scale.
        assertEquals(left.getCenter().x, right.getCenter().x, 0.5f);
        assertEquals(left.getScale(), right.getScale(), 0.001f);
    }

    @Test
    public void freeMirrorModesApplyAndPaidOnesOnlyForAProUser() throws Exception {
        MirrorEditActivity activity = open();
        RecyclerView modes = activity.findViewById(R.id.rvMirror);
        // The mirror mode list has exactly six entries.
        assertEquals(6, modes.getAdapter().getItemCount());
        tap(modes, 2);
        View corner = activity.findViewById(R.id.imgMiddleBg3);
        assertEquals(View.VISIBLE, corner.getVisibility());
        // The assertion holds when scaleX times scaleY is 1. For example, -1 times -1 gives 1, and
        // times -1 gives -1. So both axes are flipped together, or neither is.
        assertEquals(-1f, corner.getScaleX() * corner.getScaleY() * -1f, 0f);
        assertEquals(View.GONE, activity.findViewById(R.id.imgMiddleBg4).getVisibility());

        modes.scrollToPosition(5);
        idle(50);
        // The last mode carries the ad badge that marks a paid entry for a free user.
        assertEquals(View.VISIBLE, modes.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.img_ads).getVisibility());
        idle(300);
        tap(modes, 5);
        // As a free user, the paid mode keeps its pane hidden and shows the paid prompt instead.
        assertEquals(View.GONE, activity.findViewById(R.id.imgMiddleBg5).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paidlayout).getVisibility());

        // Setting the lifetime flag in stored user data is enough to make the same tap apply the
        // paid mode.
        MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, true);
        idle(300);
        tap(modes, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgMiddleBg5).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.paidlayout).getVisibility());
    }

    @Test
    public void aFreeFilterRendersOnThePanesAndAPaidOneOpensTheProScreen() throws Exception {
        MirrorEditActivity activity = open();
        selectTool(activity, MirrorEditActivity.TOOL_FILTER);
        RecyclerView filters = activity.findViewById(R.id.recyclerViewPics);
        assertEquals(View.VISIBLE, filters.getVisibility());
        // Filters replace displayBitmap with a new instance, so the test waits on a reference
        // change rather than on pixel values.
        Bitmap before = activity.displayBitmap;
        tap(filters, 1);
        assertTrue(waitFor(() -> activity.displayBitmap != before, 20_000));
        Bitmap first = activity.displayBitmap;
        int y = first.getHeight() / 2, left = first.getPixel(first.getWidth() / 4, y);
        // The filtered left-quarter pixel must differ from the unfiltered pixel at the same point.
        // It must also differ from the filtered right-quarter pixel, so the red and blue halves
        // remain distinguishable after filtering.
        assertFalse(left == before.getPixel(before.getWidth() / 4, y) || left == first.getPixel(first.getWidth() * 3 / 4, y));
        tap(filters, 2);
        assertTrue(waitFor(() -> activity.displayBitmap != first, 20_000));
        assertFalse(left == activity.displayBitmap.getPixel(first.getWidth() / 4, y)); // another filter, another result

        int paid = 0;
        while (activity.filterItems.get(paid).isPaid() != 1) paid++;
        // A pause before tapping the paid filter, which is expected to open the Pro screen rather
        // than render.
        idle(700);
        tap(filters, paid);
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProScreenActivity.class.getName(), pro.getComponent().getClassName());
        // SCREEN_TYPE 1 is the value the filter path passes to the Pro screen.
        assertEquals(1, pro.getIntExtra("SCREEN_TYPE", 0));
    }

    @Test
    public void textLayersAreAddedStyledEditedMovedAndClosed() throws Exception {
        MirrorEditActivity activity = open();
        selectTool(activity, MirrorEditActivity.TOOL_TEXT);
        // Opening the text tool prepares one entry in textStickers before any text is typed.
        assertEquals(1, activity.textStickers.size());

        activity.findViewById(R.id.add_image_raw).performClick();
        AppCompatEditText field = activity.findViewById(R.id.edtText);
        field.setText("Hello");
        // The IME Done action on the field is what turns the typed text into a layer.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
        assertEquals(1, activity.textViews.size());
        OutlineTextView layer = activity.textViews.get(0);
        assertEquals("Hello", layer.getText().toString());
        // Adding the first text layer also reveals the layer panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snapLayerOneLayout_Editscreen).getVisibility());

        tap(activity.findViewById(R.id.rvColors), 2);
        // Colour position 2 maps to #E53935 on the layer's text.
        assertEquals(Color.parseColor("#E53935"), layer.getCurrentTextColor());
        Typeface before = layer.getTypeface();
        tap(activity.findViewById(R.id.rvFonts), 0);
        assertNotEquals(before, layer.getTypeface());

        layer.performClick();
        // Two clicks on a layer bring it back into editing, with its current text loaded into the
        // field.
        layer.performClick();
        assertEquals("Hello", field.getText().toString());
        field.setText("World");
        activity.findViewById(R.id.imgTextDone).performClick();
        assertEquals("World", layer.getText().toString());
        // Confirming an edit replaces the layer's text in place; no second layer is added.
        assertEquals(1, activity.textViews.size());

        int top = ((RelativeLayout.LayoutParams) layer.getLayoutParams()).topMargin;
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_MOVE, 10, 40);
        touch(layer, MotionEvent.ACTION_UP, 10, 40);
        // Dragging from y = 10 to y = 40 moves the layer's top margin by exactly 30.
        assertEquals(top + 30, ((RelativeLayout.LayoutParams) layer.getLayoutParams()).topMargin);

        activity.findViewById(R.id.btn_sticker_shape_one).performClick();
        // The close button hides the whole text panel.
        assertEquals(View.GONE, activity.findViewById(R.id.templateTextPanelAMET).getVisibility());
    }

    @Test
    public void stickersComeFromTheServerAndAreAddedCopiedAndDeselected() throws Exception {
        MirrorEditActivity activity = open();
        selectTool(activity, MirrorEditActivity.TOOL_STICKER);
        RecyclerView categories = activity.findViewById(R.id.rvStickerCategory);
        RecyclerView grid = activity.findViewById(R.id.rclContent);
        // Waits until three categories are listed, the grid has an adapter and the third premium
        // category holds four stickers, all loaded from the server's responses.
        assertTrue(waitFor(() -> categories.getAdapter().getItemCount() == 3 && grid.getAdapter() != null
                && AppConstants.premiumCategories.get(2).getContentList().size() == 4, 10_000));
        tap(categories, 1);
        // Category 1 holds 23 stickers.
        assertEquals(23, grid.getAdapter().getItemCount());

        StickerView stickerView = activity.findViewById(R.id.stickerView_Editscreen);
        tap(grid, 0);
        // Adding a sticker completes asynchronously, so the test polls for it.
        assertTrue(waitFor(() -> stickerView.getStickers().size() == 1, 10_000));

        // Drawing the sticker view gives its control icons positions; icon index 1 is then tapped
        // at those coordinates.
        draw(stickerView);
        touch(stickerView, MotionEvent.ACTION_DOWN, stickerView.getIcons().get(1).getX(), stickerView.getIcons().get(1).getY());
        touch(stickerView, MotionEvent.ACTION_UP, stickerView.getIcons().get(1).getX(), stickerView.getIcons().get(1).getY());
        idle(1000);
        // Tapping icon 1 duplicates the selected sticker, and both copies stay visible.
        assertEquals(2, stickerView.getStickers().size());
        for (Sticker sticker : stickerView.getStickers()) assertTrue(sticker.isVisible());

        PointF empty = emptyCorner(stickerView);
        // A touch on the frame away from every sticker clears the selection, hides the icons and
        // brings back the bottom sticker strip.
        touch(activity.findViewById(R.id.mirrorFrame), MotionEvent.ACTION_DOWN, empty.x, empty.y);
        assertFalse(stickerView.showIcons);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomStrickerItemsLayout_Editscreen).getVisibility());
    }

    @Test
    public void stickerCategoriesStayWhenTheServerFailsTheirStickers() throws Exception {
        java.util.concurrent.atomic.AtomicInteger failed = new java.util.concurrent.atomic.AtomicInteger();
        // Every request for a category's contents fails on the server, and each failure increments
        // the counter.
        front(r -> failCategoryContents(r, failed));
        MirrorEditActivity activity = open();
        selectTool(activity, MirrorEditActivity.TOOL_STICKER);
        RecyclerView categories = activity.findViewById(R.id.rvStickerCategory);
        assertTrue(waitFor(() -> categories.getAdapter().getItemCount() == 3 && failed.get() > 0, 10_000));
        RecyclerView grid = activity.findViewById(R.id.rclContent);
        // The categories still load, but the grid never gets any items; waitFor staying false for
        // a full second is the proof.
        assertFalse(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 1_000));
    }

    @Test
    public void saveWritesTheMirrorIntoPicturesAndOpensTheSavedImage() throws Exception {
        // Registers the MediaStore provider for the media authority so the save can insert its
        // image record.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MirrorEditActivity activity = open();
        activity.findViewById(R.id.tvSave).performClick();
        idle(100);
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorronex.activity.SavedImageActivity", saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("savedPath"));
        // The saved file must go into Pictures/No Crop, and its path is passed to the next screen
        // as the "savedPath" extra.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/No Crop"), file.getParentFile());
        Bitmap image = android.graphics.BitmapFactory.decodeFile(file.getPath());
        int y = image.getHeight() / 2;
        // The saved image is mirrored, so both outer edges are red: at width / 10 and at 9 * width
        // / 10 on the middle row.
        assertTrue(red(image.getPixel(image.getWidth() / 10, y)) && red(image.getPixel(image.getWidth() * 9 / 10, y)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksAndYesClearsTheTempFolderAndCloses() throws Exception {
        MirrorEditActivity activity = open();
        // A file planted in the temp folder, to check that confirming leaving the editor clears
        // that folder.
        File temp = new File(Environment.getExternalStorageDirectory(), "Pictures/.NoCropTemp/x.jpg");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        // The negative button dismisses the dialog and keeps the editor open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The positive button deletes the temp file and finishes the activity.
        assertFalse(temp.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheSnackbarWhoseCheckAgainReloadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is saved before going offline, so it can be restored later in
        // the same test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MirrorEditActivity activity = open();
        idle(1000);
        assertNotNull(activity.snackBar);
        assertTrue(activity.snackBar.isShown());
        assertEquals(activity.getString(R.string.message_text),
                ((TextView) activity.snackBar.getView().findViewById(R.id.snackbar_text)).getText().toString());

        View action = activity.snackBar.getView().findViewById(R.id.snackbar_action);
        action.performClick();
        // Tapping Check Again disables the action and broadcasts ACTION_CHECK_INTERNET.
        assertFalse(action.isEnabled());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_CHECK_INTERNET.equals(i.getAction())));
        idle(3000);
        // About three seconds later the action is enabled again, and the snackbar stays up because
        // the device is still offline.
        assertTrue(action.isEnabled());
        assertTrue(activity.snackBar.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.snackBar.getView().findViewById(R.id.snackbar_action).performClick();
        RecyclerView categories = activity.findViewById(R.id.rvStickerCategory);
        // Once a network is back, the same action reloads the editor's data, and the three sticker
        // categories appear.
        assertTrue(waitFor(() -> categories.getAdapter().getItemCount() == 3, 10_000));
    }
}

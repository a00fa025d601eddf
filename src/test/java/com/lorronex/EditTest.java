/*
 * Robolectric tests that drive the general editor the way a user reaches it and then check its
 * panels, bitmaps, layers, saving and leaving. `open()` writes a 60x40 JPEG that is red on the
 * left and blue on the right, taps home feature 2 in Main, answers the picker with that file and
 * builds `EditActivity` from the intent Main starts. The other helpers (`tap`, `selectTool`,
 * `near`, `middle`) work on that activity and its two-colour picture. `reset()` runs before every
 * test and resets the shared static state in `MediaUtils` and `AppConstants`, so each test begins
 * with the same click times and category lists.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.core.MediaUtils;
import app.ui.listeners.EditRatioTwentyRunnable;
import com.iambedant.text.OutlineTextView;
import com.lorronex.activity.EditActivity;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.base.MyApplication;
import com.lorronex.gallerymodule.model.ImageItem;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The general editor as a user reaches it: Main, home feature 2 (blur), a picture picked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest extends AppTest {
    /**
     * Adapter positions in the main tool strip `rvMainTools_Editscreen`, passed to `selectTool`.
     */
    private static final int RATIO = 0, BLUR = 1, FILTER = 2, TEXT = 3, STICKER = 4;

    @Before
    public void reset() throws Exception {
        // Both click timestamps start at zero in every test, so times left by an earlier test play
        // no part in the first taps.
        MediaUtils.lastClickTime = 0;
        MediaUtils.mLastClickTime = 0;
        AppConstants.premiumCategories.clear();
        AppConstants.favoriteCategories.clear();
        // what the splash leaves: the top categories (the second one holds the sticker categories)
        AppConstants.categoryItems.clear();
        // `execute()` waits for the answer, so `categoryItems` is filled before the test body
        // runs; an answer without a body fails here, in setup.
        AppConstants.categoryItems.addAll(MediaUtils.MediaHelper.createWebApi()
                .fetchCategories(AppConstants.encodedValue, "0").execute().body().getData());
    }

    /** Main, home feature 2 and the picker's answer: a picture red on the left, blue on the right. */
    static EditActivity open() throws Exception {
        // Storage permissions are granted before anything starts, so the picker flow and the later
        // file reads and writes go ahead without a permission prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
        picture.getParentFile().mkdirs();
        // The bitmap is filled blue and then red over x 0 to 30, so the colour boundary is at
        // column 30 of 60.
        Bitmap halves = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        new Canvas(halves).drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(halves).drawRect(0, 0, 30, 40, red);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Quality 100 keeps the colours close, but JPEG still shifts them slightly, which is
            // why comparisons go through `near`.
            halves.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 2 of the home features opens the picker for a result, which is answered below.
        tap(main.findViewById(R.id.rcvFeatures), 2);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ArrayList<ImageItem> paths = new ArrayList<>();
        paths.add(new ImageItem(1, 1, picture.getName(), picture.getPath()));
        // The picker's answer carries the chosen pictures as an `ImageItem` list under the extra
        // "paths".
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is built from the exact intent Main started, so it receives the same extras
        // Main put in it.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, editor).setup().get();
        idle(300);
        // The editor counts as ready once its progress bar is GONE, with up to 10 seconds allowed.
        assertTrue(waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE, 10_000));
        return activity;
    }

    /**
     * Taps an adapter position as a user would: scroll there, let layout run, then click the row.
     */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        // `findViewHolderForAdapterPosition` returns null for a row that is not laid out, which is
        // why the scroll and the idle come first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    /**
     * Waits 700 ms before the tap and 1000 ms after it, so earlier taps are kept apart from this
     * one and the new panel is shown before the test reads it.
     */
    static void selectTool(EditActivity activity, int tool) {
        idle(700);
        tap(activity.findViewById(R.id.rvMainTools_Editscreen), tool);
        idle(1000);
    }

    /**
     * Each channel must differ by less than 24. For example, a decoded (250, 3, 0) is near
     * `Color.RED` (255, 0, 0), since the differences are 5, 3 and 0.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 24 && Math.abs(Color.green(color) - Color.green(expected)) < 24
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 24;
    }

    /**
     * For a 60x40 bitmap this reads pixel (30, 20), which is the first blue column, right next to
     * the red half.
     */
    static int middle(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void openShowsThePictureOnItsBlurredCopy() throws Exception {
        EditActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgRoundedBg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.canvasbitmap).getVisibility());
        // The blur seek bar starts at 50.
        assertEquals(50, ((android.widget.SeekBar) activity.findViewById(R.id.seekbarBlur)).getProgress());
        int edge = middle(activity.filteredBitmap);
        // Both red and blue above 40 at the boundary show that the background copy is blurred,
        // because its halves have mixed.
        assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40); // red and blue run into each other
        // A pixel near the corner of `displayBitmap` is still plain red, so the picture shown on
        // top stays sharp.
        assertTrue(near(activity.displayBitmap.getPixel(2, 2), Color.RED));
    }

    @Test
    public void theToolStripSwitchesPanelsAndTheRatiosResizeFrameAndCanvas() throws Exception {
        EditActivity activity = open();
        selectTool(activity, RATIO);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomRatioLayout_Editscreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvMainTools_Editscreen).getVisibility());
        // Ratio position 4 gives the canvas a 16:9 shape, checked to within 0.05.
        tap(activity.findViewById(R.id.recycler_Categories), 4);
        idle(100);
        StickerView canvas = activity.findViewById(R.id.stickerView_Editscreen);
        assertEquals(16 / 9f, canvas.getWidth() / (float) canvas.getHeight(), 0.05f);

        // A touch on the canvas closes the ratio panel and brings back the tool strip.
        touch(canvas, MotionEvent.ACTION_DOWN, 1, 1);
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvMainTools_Editscreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomRatioLayout_Editscreen).getVisibility());

        // The runnable sets the first layer's height to a fifth of the parent's height, truncated
        // to int. For example, a parent of 803 px gives 160.
        new EditRatioTwentyRunnable(activity).run();
        assertEquals((int) (0.2 * activity.findViewById(R.id.parent).getHeight()),
                activity.findViewById(R.id.snapLayerOneLayout_Editscreen).getLayoutParams().height);
    }

    @Test
    public void aFreeFilterReblursTheBackgroundAndAPaidOneNeedsPro() throws Exception {
        EditActivity activity = open();
        selectTool(activity, BLUR);
        RecyclerView filters = activity.findViewById(R.id.rclBlurBg);
        // The old reference is kept, because the wait below detects the filter through a new
        // bitmap object, not through changed pixels.
        Bitmap before = activity.filteredBitmap;
        assertTrue(filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFilterNone).isSelected());
        tap(filters, 1);
        assertTrue(waitFor(() -> activity.filteredBitmap != before, 20_000));
        assertFalse(filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFilterNone).isSelected());
        Bitmap first = activity.filteredBitmap;
        int y = first.getHeight() / 2, left = first.getPixel(2, y);
        // Even after filtering, the left and right pixels are not near each other, so the filter
        // did not wash the two halves together.
        assertFalse(near(left, first.getPixel(first.getWidth() - 3, y))); // the red and blue sides stay apart

        // Finds the first paid filter; the loop assumes at least one filter has `isPaid() == 1`.
        int paid = 0;
        while (activity.filterItems.get(paid).isPaid() != 1) paid++;
        idle(700);
        tap(filters, paid);
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProScreenActivity.class.getName(), pro.getComponent().getClassName());
        // The pro screen is opened with `SCREEN_TYPE` 1 for a paid filter.
        assertEquals(1, pro.getIntExtra("SCREEN_TYPE", 0));

        // a pro user gets it, and in the filter tool the picture takes the filter too
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, true);
        // A touch on the canvas closes the blur panel before the filter tool is chosen.
        activity.findViewById(R.id.stickerView_Editscreen).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        selectTool(activity, FILTER);
        int chosen = paid;
        // The filter tool is expected to fill the same `rclBlurBg` list, so `filters` is reused.
        tap(filters, chosen);
        Bitmap shown = activity.displayBitmap;
        // Both bitmaps must be replaced: the picture shown takes the filter, and so does the
        // background copy.
        assertTrue(waitFor(() -> activity.displayBitmap != shown && activity.filteredBitmap != first, 20_000));
        Bitmap paidShown = activity.displayBitmap;
        int midY = paidShown.getHeight() / 2;
        assertFalse(near(paidShown.getPixel(2, midY), paidShown.getPixel(paidShown.getWidth() - 3, midY))); // the sides stay apart
        // Compared with the free filter's left pixel at the same row, the paid filter gives a
        // different colour.
        assertFalse(near(activity.filteredBitmap.getPixel(2, y), left)); // another filter, another result
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: room for the picture and the text panels
    public void aTextLayerIsAddedStyledEditedMovedAndABlankTextClosesThePanels() throws Exception {
        EditActivity activity = open();
        View canvas = activity.findViewById(R.id.stickerView_Editscreen);
        int width = canvas.getWidth(), height = canvas.getHeight();
        selectTool(activity, TEXT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snapLayerTwoLayout_Editscreen).getVisibility());
        AppCompatEditText field = activity.findViewById(R.id.edtText);
        assertTrue(field.hasFocus());
        field.setText("Hello");
        // The Done action on the keyboard commits the text as a new layer.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
        assertEquals(1, activity.textViews.size());
        OutlineTextView layer = activity.textViews.get(0);
        assertEquals("Hello", layer.getText().toString());
        assertEquals(activity.findViewById(R.id.snapContainer), layer.getParent());
        assertTrue(height > 0 && width == canvas.getWidth() && height == canvas.getHeight()); // the picture keeps its size
        // The new layer is placed with its top margin at half the canvas height.
        assertEquals(height / 2, ((RelativeLayout.LayoutParams) layer.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snapLayerOneLayout_Editscreen).getVisibility());

        // Colour position 2 is #F44336.
        tap(activity.findViewById(R.id.rvTextColors), 2);
        assertEquals(Color.parseColor("#F44336"), layer.getCurrentTextColor());
        Typeface before = layer.getTypeface();
        tap(activity.findViewById(R.id.rvTextFonts), 4);
        assertNotEquals(before, layer.getTypeface());

        // Two clicks on the layer load its text back into the field for editing.
        layer.performClick();
        layer.performClick();
        assertEquals("Hello", field.getText().toString());
        field.setText("World");
        // Apply on an existing layer replaces its text instead of adding a layer, so the count
        // stays at 1.
        activity.findViewById(R.id.btnTextApply).performClick();
        assertEquals("World", layer.getText().toString());
        assertEquals(1, activity.textViews.size());

        int top = ((RelativeLayout.LayoutParams) layer.getLayoutParams()).topMargin;
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_MOVE, 10, 40);
        touch(layer, MotionEvent.ACTION_UP, 10, 40);
        // A drag of 30 px down (from y 10 to 40) moves the top margin by exactly 30.
        assertEquals(top + 30, ((RelativeLayout.LayoutParams) layer.getLayoutParams()).topMargin);

        selectTool(activity, TEXT);
        // Applying whitespace-only text closes both layer panels and the veil, and adds no layer.
        field.setText("   ");
        activity.findViewById(R.id.btnTextApply).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.snapLayerOneLayout_Editscreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.snapLayerTwoLayout_Editscreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layerOneVeil).getVisibility());
        assertEquals(1, activity.textViews.size());
    }

    @Test
    @Config(qualifiers = "xhdpi") // a display of density 2
    public void stickersFromTheServersCategoriesAreAddedCopiedAndDeselected() throws Exception {
        EditActivity activity = open();
        selectTool(activity, STICKER);
        RecyclerView categories = activity.findViewById(R.id.rvStickerCategory);
        RecyclerView stickers = activity.findViewById(R.id.categoriesList);
        // The server is expected to give two categories, with two stickers in the first one.
        assertTrue(waitFor(() -> categories.getAdapter().getItemCount() == 2 && stickers.getAdapter().getItemCount() == 2, 10_000));
        // The minimum width is the screen width in pixels divided by 5.8, truncated. For example,
        // 1080 / 5.8 = 186.2, giving 186.
        int minWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / 5.8f); // the screen's width in pixels / 5.8
        assertEquals(minWidth, ((ConstraintLayout) categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constParent)).getMinWidth());
        tap(categories, 1);
        // The second category holds one sticker.
        assertEquals(1, stickers.getAdapter().getItemCount());
        idle(700);
        tap(categories, 0);

        StickerView stickerView = activity.findViewById(R.id.stickerView_Editscreen);
        tap(stickers, 0);
        assertTrue(waitFor(() -> stickerView.getStickers().size() == 1, 10_000));
        // The view is drawn first, so the icons have the positions used for the touch below.
        draw(stickerView);
        BitmapStickerIcon copy = stickerView.getIcons().get(2);
        // A down and up on icon 2 duplicates the selected sticker, and both copies stay visible.
        touch(stickerView, MotionEvent.ACTION_DOWN, copy.getX(), copy.getY());
        touch(stickerView, MotionEvent.ACTION_UP, copy.getX(), copy.getY());
        idle(1000);
        assertEquals(2, stickerView.getStickers().size());
        for (Sticker sticker : stickerView.getStickers()) assertTrue(sticker.isVisible());

        PointF empty = emptyCorner(stickerView);
        // A touch on an empty corner clears the selection, so the icons hide and the sticker item
        // panel stays open.
        touch(stickerView, MotionEvent.ACTION_DOWN, empty.x, empty.y);
        assertFalse(stickerView.showIcons);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomStrickerItemsLayout_Editscreen).getVisibility());
    }

    @Test
    public void stickerCategoriesStayWhenTheServerFailsTheirStickers() throws Exception {
        java.util.concurrent.atomic.AtomicInteger failed = new java.util.concurrent.atomic.AtomicInteger();
        // `failed` counts what `failCategoryContents` records, and the wait below needs at least
        // one such failure.
        front(r -> failCategoryContents(r, failed));
        EditActivity activity = open();
        selectTool(activity, STICKER);
        RecyclerView categories = activity.findViewById(R.id.rvStickerCategory);
        assertTrue(waitFor(() -> categories.getAdapter().getItemCount() == 2 && failed.get() > 0, 10_000));
        // The sticker adapter stays empty for a whole second, while the two categories remain
        // listed.
        assertFalse(waitFor(() -> activity.stickerAdapter.getItemCount() > 0, 1_000));
    }

    @Test
    public void saveWritesTheCanvasIntoPicturesAndOpensTheSavedImage() throws Exception {
        EditActivity activity = open();
        // Saving renders the canvas to a file and opens the saved-image screen with its path in
        // `savedPath`.
        activity.findViewById(R.id.btnSave).performClick();
        idle(100);
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorronex.activity.SavedImageActivity", saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("savedPath"));
        // The file lands in `Pictures/No Crop` on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/No Crop"), file.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        int y = image.getHeight() / 2;
        // At a third and two thirds of the width, the saved image is still red and blue, so the
        // picture survives the save in its orientation.
        assertTrue(near(image.getPixel(image.getWidth() / 3, y), Color.RED) && near(image.getPixel(image.getWidth() * 2 / 3, y), Color.BLUE));
        // A media scanner broadcast names the saved file's path.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && file.getPath().equals(i.getData().getPath())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksAndYesClearsTheTempFolderAndCloses() throws Exception {
        EditActivity activity = open();
        // A file placed in the temp folder lets the test see whether Yes empties that folder.
        File temp = new File(Environment.getExternalStorageDirectory(), "Pictures/.NoCropTemp/x.jpg");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(temp.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheSnackbarWhoseCheckAgainLoadsTheStickersOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored later; setting null makes the
        // device look offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EditActivity activity = open();
        idle(1000);
        assertNotNull(activity.snackBar);
        assertTrue(activity.snackBar.isShown());
        assertEquals(activity.getString(R.string.message_text),
                ((TextView) activity.snackBar.getView().findViewById(R.id.snackbar_text)).getText().toString());

        View action = activity.snackBar.getView().findViewById(R.id.snackbar_action);
        // Check Again disables its button and broadcasts `ACTION_CHECK_INTERNET`.
        action.performClick();
        assertFalse(action.isEnabled());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_CHECK_INTERNET.equals(i.getAction())));
        // After 3 s the button is enabled again. While still offline, the snackbar stays and no
        // sticker categories load.
        idle(3000);
        assertTrue(action.isEnabled());
        assertTrue(activity.snackBar.isShown());
        assertEquals(0, activity.stickerCategoryAdapter.getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once online, a second Check Again loads the two sticker categories.
        activity.snackBar.getView().findViewById(R.id.snackbar_action).performClick();
        assertTrue(waitFor(() -> activity.stickerCategoryAdapter.getItemCount() == 2, 10_000));
    }
}

/*
 * Robolectric tests that drive EditImageActivity as a user would. open writes a 60x40 JPEG into
 * external storage, starts the screen with its path and waits until the server's categories, fonts
 * and paging content have arrived. Each helper that taps list items, switches bottom-navigation
 * tabs or sends touches then idles the main looper, so that work posted by the click runs before
 * the asserts. Asserts read pixels, drawables and activity fields, and colours are compared
 * through near because JPEG coding and filters move channel values slightly.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.sticker.TextStickerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorronex.activity.AddTextStickerActivity;
import com.lorronex.activity.EditImageActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SavedImageActivity;
import com.lorronex.base.MyApplication;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.MediaStoreProvider;

/** EditImageActivity, started as its code expects: an intent with img_url. */
@RunWith(RobolectricTestRunner.class)
public class EditImageTest extends AppTest {

    /**
     * Runs before each test. These lists are static, so entries left from an earlier test would
     * satisfy open's wait at once and hide a failed fetch.
     */
    @Before
    public void reset() {
        // nothing loaded yet: the screen fetches the categories, backgrounds and stickers itself
        AppConstants.categoryItems.clear();
        AppConstants.favoriteCategories.clear();
        AppConstants.contentItems.clear();
    }

    /** A 60x40 picture, red left and blue right, with a green top-left quadrant. */
    static EditImageActivity open() throws Exception {
        // Goes under this test's external storage folder, because AppTest clears FileProvider's
        // cached roots after each test.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
        picture.getParentFile().mkdirs();
        // Drawing order matters: blue fills everything, red covers x 0-30, then green covers x
        // 0-20 of that red in height (y 0-20). So (10,10) is green, (10,30) is red and any x from
        // 30 to 60 is blue.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 30, 40, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, 30, 20, paint);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Even at quality 100, JPEG smears the colour edges, which is why the samples sit away
            // from the borders and are compared with near.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class).putExtra("img_url", picture.getPath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Waits up to 10 s for three favourite categories with two items in the third, a loaded
        // font list and more than ten paging items, which are the server data the later taps
        // depend on.
        assertTrue(waitFor(() -> AppConstants.favoriteCategories.size() == 3 && AppConstants.favoriteCategories.get(2).getContentList().size() == 2
                && !activity.getFontNameList().isEmpty() && activity.getPagingAdapter().getItemCount() > 10, 10_000));
        // Lets layout and adapter binding that is posted after the data arrives finish.
        idle(500);
        return activity;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position that is
     * not bound. The 50 ms idle lets layout bind it, and the 600 ms after the click lets the
     * click's posted work run.
     */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(600);
    }

    /**
     * Setting the selected id runs the bar's selection listener, the same as tapping that item.
     */
    static void tab(EditImageActivity activity, int bar, int item) {
        ((BottomNavigationView) activity.findViewById(bar)).setSelectedItemId(item);
        idle(600);
    }

    /**
     * A down and an up at the same point 10 ms apart form a tap for the view's touch handling; the
     * 100 ms idle runs whatever it posts.
     */
    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /**
     * Each of red, green and blue must be within 39 and alpha is ignored; for example a decoded
     * red of (230,20,15) passes against RED, but (180,0,0) does not.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    /**
     * Throws ClassCastException unless the view holds a BitmapDrawable, so it is only called where
     * a bitmap is expected.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensThePhotoFittedOverItsBlurAndAsksBeforeClosing() throws Exception {
        EditImageActivity activity = open();
        // Renders the sticker view, which holds the fitted photo over its background, into a
        // bitmap of the view's size.
        Bitmap canvas = draw(activity.findViewById(R.id.stickerView));
        int w = canvas.getWidth(), h = canvas.getHeight();
        // Width/6 at two-thirds height lies in the photo's red lower-left part, and 5/6 of the
        // width at mid height lies in its blue half.
        assertTrue(near(canvas.getPixel(w / 6, h * 2 / 3), Color.RED) && near(canvas.getPixel(w * 5 / 6, h / 2), Color.BLUE));
        // above the fitted photo: its blurred copy, green and blue mixed at the middle
        int top = canvas.getPixel(w / 2, 2);
        // Both channels above 40 show a mix, which neither the plain green nor the plain blue part
        // alone would give.
        assertTrue(Color.green(top) > 40 && Color.blue(top) > 40);

        // The close button asks first, and the negative button keeps the screen open.
        activity.findViewById(R.id.ivCloseActivity).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(activity.isFinishing());
        // Back asks the same question, and the positive button finishes the screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundPanelOffersNoneBlurAndTheServersColoursGradientsAndImages() throws Exception {
        EditImageActivity activity = open();
        RecyclerView backgrounds = activity.findViewById(R.id.rvBackground);
        ImageView background = activity.findViewById(R.id.ivImageCopy);
        // Five entries, in the order the taps below use: none, blur, colours, gradients, textures.
        assertEquals(5, backgrounds.getAdapter().getItemCount());

        tap(backgrounds, 0);
        // None leaves a transparent colour behind the photo.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) background.getDrawable()).getColor());

        tap(backgrounds, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarImgBlur).getVisibility());
        Bitmap blur = shown(background);
        // Blur shows its seekbar and uses activity.blurBitmapTemp as the background.
        assertEquals(activity.blurBitmapTemp, blur);
        ((SeekBar) activity.findViewById(R.id.seekbarImgBlur)).setProgress(80);
        // Progress 80 gives a blur value of 20 and replaces the shown bitmap with a new object
        // whose pixels differ.
        assertEquals(20f, activity.getBlurValue(), 0f);
        assertNotSame(blur, shown(background));
        assertFalse(blur.sameAs(shown(background)));

        tap(backgrounds, 2); // Colours: flat colours
        RecyclerView colours = activity.findViewById(R.id.rvBgSubColors);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // The colours entry fills the shared sub-list with the server's six colours; the second
        // one is 0xFF43A047.
        assertEquals(6, colours.getAdapter().getItemCount());
        tap(colours, 1);
        assertEquals(0xFF43A047, ((ColorDrawable) background.getDrawable()).getColor());

        tap(backgrounds, 3); // Gradients
        // Gradients reuse the same list, now with three entries; the second is a two-stop drawable
        // going from 0xFFE53935 to 0xFF1E88E5.
        assertEquals(3, colours.getAdapter().getItemCount());
        tap(colours, 1);
        GradientDrawable gradient = (GradientDrawable) background.getDrawable();
        assertEquals(0xFFE53935, gradient.getColors()[0]);
        assertEquals(0xFF1E88E5, gradient.getColors()[1]);

        tap(backgrounds, 4); // Textures: images, downloaded on pick
        RecyclerView images = activity.findViewById(R.id.rvBgSubImage);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.getAdapter().getItemCount());
        tap(images, 0);
        // Textures download when picked, so the test polls up to 5 s for a bitmap whose corner
        // pixel is near that green.
        assertTrue(waitFor(() -> background.getDrawable() instanceof BitmapDrawable
                && near(shown(background).getPixel(2, 2), 0xFF43A047), 5_000)); // the server's green.png
    }

    @Test
    public void cornerRadiusAndInsetSeekbarsShapeThePhoto() throws Exception {
        EditImageActivity activity = open();
        RoundedImageView photo = activity.findViewById(R.id.ivMainImage);
        // The tab ids don't match what they open: tab_full_effect shows the image options bar,
        // tab_blur the corner-radius seekbar and tab_brightness the inset seekbar.
        tab(activity, R.id.navViewMain, R.id.tab_full_effect);
        tab(activity, R.id.navViewImageOptions, R.id.tab_blur);
        SeekBar radius = activity.findViewById(R.id.seekbarImgRadius);
        assertEquals(View.VISIBLE, radius.getVisibility());
        radius.setProgress(30);
        // Radius progress maps 1:1 to the corner radius: progress 30 gives 30.
        assertEquals(30f, photo.getCornerRadius(), 0f);

        tab(activity, R.id.navViewImageOptions, R.id.tab_brightness);
        SeekBar inset = activity.findViewById(R.id.seekbarImgSize);
        assertEquals(View.VISIBLE, inset.getVisibility());
        inset.setProgress(10);
        // Inset padding is twice the progress: progress 10 gives 20 on the left and the bottom.
        assertEquals(20, photo.getPaddingLeft());
        assertEquals(20, photo.getPaddingBottom());
    }

    @Test
    public void aFreeFilterOverlaysItsLutAndAPaidOneNeedsPro() throws Exception {
        EditImageActivity activity = open();
        RoundedImageView photo = activity.findViewById(R.id.ivMainImage);
        // The filter list sits under tab_background_image, and filters are not applied until the
        // image processor exists.
        tab(activity, R.id.navViewMain, R.id.tab_background_image);
        RecyclerView filters = activity.findViewById(R.id.rvFilter);
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertTrue(waitFor(() -> activity.getImageProcessor() != null, 5_000));

        tap(filters, 1);
        // Filtering runs off the main thread, so the test waits up to 10 s for FA1 to become the
        // current filter.
        assertTrue(waitFor(() -> "FA1".equals(activity.getCurrentFilterName()), 10_000));
        Bitmap filtered = activity.originalBitmap;
        // The filtered result becomes originalBitmap, and the photo view's drawable shows that
        // very bitmap.
        assertEquals(filtered, ((com.makeramen.roundedimageview.RoundedDrawable) photo.getDrawable()).getSourceBitmap());
        int w = filtered.getWidth(), h = filtered.getHeight();
        int green = filtered.getPixel(w / 4, h / 4), red = filtered.getPixel(w / 4, h * 3 / 4), blue = filtered.getPixel(w * 3 / 4, h / 2);
        // Samples from the green, red and blue parts must still be far apart after filtering.
        assertFalse(near(green, red) || near(red, blue) || near(green, blue)); // the picture's parts stay apart

        // Position 17 is FC1, which isPaid marks with 1.
        int paid = 17; // FC1
        assertEquals(1, activity.getFilterItems().get(paid).isPaid());
        // Without a purchase the tap opens ProScreenActivity with SCREEN_TYPE 1, and one second
        // later FA1 is still the current filter.
        tap(filters, paid);
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProScreenActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals(1, pro.getIntExtra("SCREEN_TYPE", 0));
        idle(1000);
        assertEquals("FA1", activity.getCurrentFilterName());

        // Sets the lifetime flag straight in the store's user data; the same tap then applies FC1
        // without starting any screen.
        MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, true);
        tap(filters, paid);
        assertTrue(waitFor(() -> "FC1".equals(activity.getCurrentFilterName()), 10_000));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The red sample now differs from the FA1 red, so a second filter has really run.
        assertFalse(near(activity.originalBitmap.getPixel(w / 4, h * 3 / 4), red)); // another filter, another result
    }

    @Test
    public void aContentPageThatFailsIsAskedAgainLaterAndTheListGetsEachItemOnce() throws Exception {
        // One request counter for each content page, 0 to 4.
        AtomicIntegerArray asked = new AtomicIntegerArray(5);
        // The front breaks off the first request for page 3 after one byte and passes every other
        // request through.
        front(r -> breakPageThreeOnce(r, asked));
        EditImageActivity activity = open();
        assertTrue(waitFor(() -> asked.get(3) > 0, 10_000));
        // For 1 s neither page 3 nor page 2 is asked again, so a failed page is not retried at
        // once; waitFor is expected to return false here.
        assertFalse(waitFor(() -> asked.get(3) > 1 || asked.get(2) > 1, 1_000));
        // Ten seconds of looper time let the delayed retry run.
        idle(10_000);
        // Page 3 is asked exactly twice, and the adapter ends with getTotalCount items, with each
        // item added once.
        assertTrue(waitFor(() -> asked.get(3) == 2 && activity.getPagingAdapter().getItemCount() == activity.getTotalCount(), 10_000));
        // Page 2, which loaded fine, was never asked again.
        assertEquals(1, asked.get(2));
    }

    @Test
    public void imageToolsFlipAndRotateThePhoto() throws Exception {
        EditImageActivity activity = open();
        tab(activity, R.id.navViewMain, R.id.tab_full_effect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navViewImageOptions).getVisibility());

        tab(activity, R.id.navViewImageOptions, R.id.tab_image_flip_horizontal);
        // A horizontal flip moves green to the top right, so (50,10) is green, and blue to the
        // left, so (10,30) is blue.
        assertTrue(near(activity.editedBitmap.getPixel(50, 10), Color.GREEN) && near(activity.editedBitmap.getPixel(10, 30), Color.BLUE));
        tab(activity, R.id.navViewImageOptions, R.id.tab_image_flip_vertical);
        // A vertical flip on top of that puts green at the bottom right (50,30) and red at the top
        // right (50,10).
        assertTrue(near(activity.editedBitmap.getPixel(50, 30), Color.GREEN) && near(activity.editedBitmap.getPixel(50, 10), Color.RED));
        tab(activity, R.id.navViewImageOptions, R.id.tab_rotate_image);
        // A quarter turn swaps the sides, 60x40 to 40x60.
        assertEquals(40, activity.editedBitmap.getWidth());
        assertEquals(60, activity.editedBitmap.getHeight());
        // Turning clockwise sends the green block at x 30-60, y 20-40 to x 0-20, y 30-60, so
        // (10,50) is green; turning the other way would not.
        assertTrue(near(activity.editedBitmap.getPixel(10, 50), Color.GREEN));
        RoundedImageView photo = activity.findViewById(R.id.ivMainImage);
        // The photo view shows originalBitmap; editedBitmap is only what the tool steps work on.
        assertEquals(activity.originalBitmap, ((com.makeramen.roundedimageview.RoundedDrawable) photo.getDrawable()).getSourceBitmap());
    }

    @Test
    public void stickersFromTheServerHaveWorkingIconsAndAPhotoBecomesASticker() throws Exception {
        EditImageActivity activity = open();
        StickerView stickers = activity.findViewById(R.id.stickerView);
        // The sticker view has four icons in place before any sticker is added.
        assertEquals(4, stickers.getIcons().size());
        tab(activity, R.id.navViewMain, R.id.tab_image_sticker);
        RecyclerView list = activity.findViewById(R.id.rvStickers);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The sticker list shows every entry of AppConstants.contentItems.
        assertEquals(AppConstants.contentItems.size(), list.getAdapter().getItemCount());
        tap(list, 0);
        // Tapping the first sticker adds it to the view once its image has loaded, which can take
        // up to 5 s.
        assertTrue(waitFor(() -> stickers.getStickers().size() == 1, 5_000));

        Sticker sticker = stickers.getStickers().get(0);
        // Corners come as x,y pairs: indices 0-1 are the left top, 4-5 the left bottom and 6-7 the
        // opposite corner of the first.
        float[] c = sticker.getCorners();
        // The midpoint of corners 0 and 3 is the sticker's centre.
        touch(stickers, (c[0] + c[6]) / 2, (c[1] + c[7]) / 2); // selects it: border and icons show
        assertTrue(stickers.showIcons);
        touch(stickers, c[4], c[5]); // copy icon (left bottom)
        idle(500);
        // The copy icon adds a second, visible sticker, and the copy becomes the current one.
        assertEquals(2, stickers.getStickers().size());
        Sticker copy = stickers.getStickers().get(1);
        assertTrue(copy.isVisible());
        float[] d = copy.getCorners();
        // Deleting with the copy's own icon removes only the copy.
        touch(stickers, d[0], d[1]); // delete icon (left top) of the copy, the current sticker
        assertEquals(1, stickers.getStickers().size());

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/sticker.png");
        Bitmap yellow = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        yellow.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            yellow.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Change image starts an ACTION_PICK; returning the PNG's file Uri adds that photo as a
        // second sticker.
        activity.findViewById(R.id.btnChangeImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, stickers.getStickers().size());
    }

    @Test
    public void textIsAddedEditedColouredFontedAlignedFadedAndDeselected() throws Exception {
        EditImageActivity activity = open();
        tab(activity, R.id.navViewMain, R.id.tab_text_options);
        ViewGroup container = activity.findViewById(R.id.containerLayout);
        // Only one child sits in the container before tab_text adds a text view.
        assertEquals(1, container.getChildCount());
        tab(activity, R.id.navViewTextOptions, R.id.tab_text);
        // tab_text adds a second text view at index 1, showing text_tap_to_edit.
        assertEquals(2, activity.getTextArtViewList().size());
        TextStickerView text = activity.getTextArtViewList().get(1);
        assertEquals(activity.getString(R.string.text_tap_to_edit), text.getText());

        text.editButton.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTextStickerActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The edit intent carries index 1, the view's place in getTextArtViewList.
        assertEquals(1, edit.intent.getIntExtra("textIndex", -1));
        // The result names index 1, so "Hello" goes to that view and no other.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("textIndex", 1).putExtra("sticker_txt", "Hello"));
        assertEquals("Hello", text.getText());

        tab(activity, R.id.navViewTextOptions, R.id.tab_text_color);
        tap(activity.findViewById(R.id.rvTxtSubColors), 1);
        // The text colour list's second entry is the same 0xFF43A047 as the background colours.
        assertEquals(0xFF43A047, text.getTextColor());

        tab(activity, R.id.navViewTextOptions, R.id.tab_font);
        tap(activity.findViewById(R.id.rvFontType), 2);
        // Font position 2 uses the asset fonts/3_GoogleSans-Medium.ttf.
        assertEquals("fonts/3_GoogleSans-Medium.ttf", text.getFontName());

        tab(activity, R.id.navViewTextOptions, R.id.tab_text_gravity);
        // One press of the gravity tab leaves the gravity index at 2.
        assertEquals(2, text.getTextGravityIndex());

        tab(activity, R.id.navViewTextOptions, R.id.tab_text_opacity);
        SeekBar opacity = activity.findViewById(R.id.seekbarTxtOpacity);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // A DPAD_LEFT key lowers the progress by one key step; alpha is progress/100, and the
        // first text view keeps alpha 1.
        opacity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(opacity.getProgress() < 100);
        assertEquals(opacity.getProgress() / 100f, text.getTextAlpha(), 0.001f);
        assertEquals(1f, activity.getTextArtViewList().get(0).getTextAlpha(), 0f);

        // a touch that no view on the screen takes reaches the screen's own listener
        text.showControls();
        View screen = activity.findViewById(R.id.constraintRoot);
        long t = SystemClock.uptimeMillis();
        // A down at (2,2) handed straight to the root's touch listener hides the controls that
        // showControls put up.
        shadowOf(screen).getOnTouchListener().onTouch(screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertEquals(View.GONE, text.editButton.getVisibility());
    }

    @Test
    public void saveWritesTheCanvasIntoPicturesAndOpensItAfterTheAdGate() throws Exception {
        // Registers the MediaStore stub so that the save's insert has a provider to go to.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        EditImageActivity activity = open();
        activity.findViewById(R.id.btnSave).performClick();
        idle(100);
        // Save first shows the progress dialog and starts nothing.
        assertTrue(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(3000); // no ad is loaded: the gate gives up after 3 s
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedImageActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("savedPath"));
        // The file lands in Pictures/No Crop under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/No Crop"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg")); // written as JPEG, so named .jpg
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        // The output is 1080 wide; 180 and 900 are 1/6 and 5/6 of that width, on the red and the
        // blue side.
        assertEquals(1080, image.getWidth());
        assertTrue(near(image.getPixel(180, 720), Color.RED) && near(image.getPixel(900, 540), Color.BLUE));
        // The inappreview_counter preference goes from 0 to 1 on this save.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("inappreview_counter", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveSkipsTheAdGateForAProOrAdFreeUser() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Each pass clears both flags and sets one, so each flag is tested alone.
        for (String flag : new String[]{AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, AppConstants.KEY_IS_PREMIUM_PURCHASED}) {
            MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_LIFETIME_PREMIUM_PURCHASED, false);
            MyApplication.getInstance().getStoreUserData().putBoolean(AppConstants.KEY_IS_PREMIUM_PURCHASED, false);
            MyApplication.getInstance().getStoreUserData().putBoolean(flag, true);
            EditImageActivity activity = open();
            activity.findViewById(R.id.btnSave).performClick();
            // The saved screen starts right after the click with no idle, so the 3 s gate never
            // runs.
            Intent saved = shadowOf(activity).getNextStartedActivity();
            assertEquals(SavedImageActivity.class.getName(), saved.getComponent().getClassName());
            assertTrue(new File(saved.getStringExtra("savedPath")).isFile());
        }
    }

    @Test
    public void noInternetOverlayFollowsTheConnection() throws Exception {
        EditImageActivity activity = open();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be put back after being dropped.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        View overlay = activity.findViewById(R.id.viewNoInternet);
        assertEquals(View.GONE, overlay.getVisibility());
        // With no active network, the connectivity broadcast shows the overlay within 100 ms;
        // restoring the network hides it again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}

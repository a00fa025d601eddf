/*
 * Exercises the sticker library's StickerView and the app's TextStickerView through synthetic
 * touch gestures on views measured to 1080 by 1080 without a real window. Each test gets a fresh
 * activity and event list, as JUnit makes one instance per test. Listeners append short strings to
 * events, so the order of callbacks can be asserted. Positions in the assertions follow from the
 * view centring each new sticker, and the copy test runs the main looper so the posted placement
 * step happens.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import app.core.AppConstants;
import app.core.PrefStore;
import app.sticker.StickerOpListener;
import app.sticker.TextStickerView;
import app.ui.listeners.StickerPositionRunnable;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The sticker view as the editors use it, the copy placement chain, and the text sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring for the fitting text
// a plain Application: this sandbox (native graphics) must not load the app's native library again
@Config(application = android.app.Application.class)
public class StickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * The icon under test sits at position with event as its action, beside a zoom icon at the
     * right-bottom corner.
     */
    private StickerView stickerView(StickerIconEvent event, int position) {
        StickerView view = new StickerView(activity);
        activity.setContentView(view);
        layout(view, 1080, 1080);
        BitmapStickerIcon icon = new BitmapStickerIcon(null, position);
        icon.setIconEvent(event);
        BitmapStickerIcon zoom = new BitmapStickerIcon(null, BitmapStickerIcon.RIGHT_BOTTOM);
        zoom.setIconEvent(new ZoomIconEvent());
        view.setIcons(Arrays.asList(icon, zoom));
        return view;
    }

    /**
     * Exact measure specs and a layout at the origin give the view its size without a window pass,
     * which the touch maths needs.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * The sticker's size is the blank bitmap's size.
     */
    private DrawableSticker sticker(int width, int height) {
        return new DrawableSticker(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    /** A finger down at (x0, y0), moved to (x1, y1) and lifted there. */
    private static void gesture(View view, float x0, float y0, float x1, float y1) {
        // All three events share down time t and are 10 ms apart, so the view sees one gesture.
        long t = SystemClock.uptimeMillis();
        for (MotionEvent e : new MotionEvent[] {
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0)}) {
            view.dispatchTouchEvent(e);
        }
    }

    /**
     * Each callback records its name in events, so tests can assert both which operations fired
     * and their order.
     */
    private StickerView.OnStickerOperationListener recorder(StickerView view) {
        return new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(Sticker s) { events.add("added"); }
            public void onStickerDeleted(Sticker s) { events.add("deleted"); }
            public void onStickerZoomFinished(Sticker s) { events.add("zoomed"); }
            public void onStickerFlipped(Sticker s) { events.add("flipped"); }
            public void onStickerTouchedDown(Sticker s) { events.add("down"); }
            public void onStickerClicked(Sticker s) { events.add("clicked"); }
            public void onStickerDragFinished(Sticker s) { events.add("dragged"); }

            /** As the editors' handlers do: a hidden copy, placed by the chain at a given spot. */
            public void onStickerCopyRequested(Sticker s) {
                events.add("copy");
                DrawableSticker original = (DrawableSticker) s;
                DrawableSticker copy = new DrawableSticker(original.getDrawable());
                copy.setVisible(false);
                view.addSticker(copy);
                // Posted rather than run, so the copy stays hidden until the looper runs. The
                // ratios of the original's scaled size to the default size, the 0.3 and 0.4
                // fractions, the copy's index and the original's angle are what the chain places
                // it by.
                view.post(new StickerPositionRunnable(original.getScaledWidth() / AppConstants.DEFAULT_WIDTH,
                        original.getScaledHeight() / AppConstants.DEFAULT_HEIGHT, 0.3, 0.4, view,
                        view.getStickers().indexOf(copy), original.getAngle()));
            }
        };
    }

    @Test
    public void touchSelectsAndDragsAStickerAndTheDeleteIconRemovesIt() {
        StickerView view = stickerView(new DeleteIconEvent(), BitmapStickerIcon.LEFT_TOP);
        view.setOnStickerOperationListener(recorder(view));
        DrawableSticker a = sticker(200, 100);
        view.addSticker(a);
        DrawableSticker b = sticker(100, 100);
        view.addSticker(b);
        // The sticker added last becomes current.
        assertSame(b, view.getCurrentSticker());

        // a spans x 440..640 under b (490..590): a touch at x 460 is on a only
        gesture(view, 460, 540, 160, 240);
        // The drag moved a by (-300, -300), taking its centre from 540, 540 to 240, 240; no click
        // is recorded because the finger moved.
        assertSame(a, view.getCurrentSticker());
        PointF centre = a.getCenterPoint();
        assertEquals(240f, centre.x, 0.01f);
        assertEquals(240f, centre.y, 0.01f);
        assertEquals(Arrays.asList("added", "added", "down", "dragged"), events);

        float[] corners = a.getCorners();
        // corners[0] and corners[1] are a's left-top corner, where the delete icon sits; a tap
        // there removes a and leaves b.
        gesture(view, corners[0], corners[1], corners[0], corners[1]);
        assertEquals(Arrays.asList(b), view.getStickers());
        assertEquals("deleted", events.get(events.size() - 1));
    }

    @Test
    public void copyIconReachesTheListenerAndTheChainPlacesAVisibleCopy() {
        StickerView view = stickerView(new StickerOpListener(), BitmapStickerIcon.RIGHT_TOP);
        view.setOnStickerOperationListener(recorder(view));
        DrawableSticker original = sticker(200, 100);
        view.addSticker(original);
        // the zoom icon (right-bottom corner 640,590) dragged to twice the distance, turned 90 degrees
        gesture(view, 640, 590, 440, 740);
        // From the centre 540, 540 the finger goes from (100, 50) to (-100, 200): length 111.8 to
        // 223.6 gives scale 2, and direction 26.6 to 116.6 degrees gives 90.
        assertEquals(2f, original.getMatrixScale(original.getMatrix()), 0.01f);
        assertEquals(90f, original.getAngle(), 0.01f);

        float[] corners = original.getCorners();
        // corners[2] and corners[3] are the turned right-top corner, where the copy icon sits.
        gesture(view, corners[2], corners[3], corners[2], corners[3]);
        assertTrue(events.contains("copy"));
        // The copy is appended after the original and is still hidden, as the placement step has
        // not run.
        Sticker copy = view.getStickers().get(1);
        assertNotSame(original, copy);
        assertFalse(copy.isVisible());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(copy.isVisible());
        // The original's 200 wide bitmap scaled by 2.
        assertEquals(400f, copy.getScaledWidth(), 0.5f);
        assertEquals(90f, copy.getAngle(), 0.01f);
        // With the copy 400 by 200, its centre lands at 324 + 200 across and 432 + 100 down, the
        // fractions of 1080 plus half its size.
        assertEquals(1080 * 0.3f + 200f, copy.getCenterPoint().x, 0.5f);
        assertEquals(1080 * 0.4f + 100f, copy.getCenterPoint().y, 0.5f);
    }

    /** A text sticker laid out in parent; its listeners record its edit, selection and removal in events. */
    private TextStickerView textSticker(RelativeLayout parent) {
        activity.setContentView(parent);
        layout(parent, 1080, 1080);
        TextStickerView sticker = new TextStickerView(activity, parent, 0, null, null, 600, 300, 120f, 0xFF000000, true);
        sticker.setTag("0");
        sticker.setEditListener(new TextStickerView.EditListener() {
            public void onEditRequested(View v, String tag) { events.add("edit " + tag); }
            public void onStickerDoubleTapped(View v, String tag) { }
            public void onStickerSelected(View v, String tag) { events.add("selected " + tag); }
        });
        sticker.setViewChangeListener(new TextStickerView.ViewChangeListener() {
            public void onStickerRemoved(View v, String tag) { events.add("removed " + tag); }
            public void onStickerTouched(View v, String tag, float x, float y, boolean single) { }
        });
        parent.addView(sticker);
        // A second layout gives the new child its frame and margins before any gesture.
        layout(parent, 1080, 1080);
        return sticker;
    }

    @Test
    public void textStickerShrinksALongTextToFit() {
        TextStickerView sticker = textSticker(new RelativeLayout(activity));
        float shortSize = sticker.textView.getTextSize();
        sticker.setText("A long line of words that cannot stay this large inside the sticker box");
        float longSize = sticker.textView.getTextSize();
        assertTrue(shortSize + " -> " + longSize, longSize < shortSize);
        // The text shrinks, but no further than 12.
        assertTrue(longSize >= 12);
    }

    @Test
    public void textStickerResizesDragsAsksForEditAndDeletes() {
        new PrefStore(activity).putString("DEFAULT_LANGUAGE", "fr"); // a left-to-right language: the sticker grows to the right
        RelativeLayout parent = new RelativeLayout(activity);
        TextStickerView sticker = textSticker(parent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();

        // A drag of 50 to the right widens it by twice that, from 600 to 700.
        gesture(sticker.resizeButton, 100, 100, 150, 100);
        assertEquals(700, params.width);
        int left = params.leftMargin;
        // A move drag of (100, 50) shifts the left margin by 100.
        gesture(sticker.moveIcon, 300, 300, 400, 350);
        assertEquals(left + 100, params.leftMargin);

        // turned 88 degrees by its handle, a drag of (30, 40) on the resize handle is (41.0, -28.6) in the sticker's own frame
        layout(parent, 1080, 1080);
        int[] at = new int[2];
        parent.getLocationOnScreen(at);
        // The sticker's centre on screen: half of the 700 width and of the 300 height past its
        // margins.
        int x = at[0] + params.leftMargin + 350, y = at[1] + params.topMargin + 150;
        // From straight right of the centre to (10, 300) from it is about 88.09 degrees; the
        // asserted 88 shows the angle is kept whole.
        gesture(sticker.rotateButton, x + 300, y, x + 10, y + 300);
        assertEquals(88f, sticker.getRotation(), 0.01f);
        gesture(sticker.resizeButton, 100, 100, 130, 140);
        // Each turned component is cut toward zero before doubling: 41.0 gives +82 width, -28.6
        // gives -56 height.
        assertEquals(700 + 2 * 41, params.width);
        assertEquals(300 - 2 * 28, params.height);
        sticker.editButton.performClick();
        sticker.deleteButton.performClick();
        // Selection was recorded by the earlier touches, then edit and removal by the two clicks.
        assertEquals(Arrays.asList("selected 0", "edit 0", "removed 0"), events);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void anArabicTextStickerMovesAndTurnsFromTheRightInARightToLeftLayout() {
        new PrefStore(activity).putString("DEFAULT_LANGUAGE", "ar");
        RelativeLayout parent = new RelativeLayout(activity);
        parent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextStickerView sticker = textSticker(parent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();

        // laid out from the right edge, the sticker stays on screen when dragged
        float x0 = sticker.getX();
        // Dragging 100 to the left lowers getX by 100 after relayout.
        gesture(sticker.moveIcon, 300, 300, 200, 350);
        layout(parent, 1080, 1080);
        assertEquals(x0 - 100, sticker.getX(), 0.5f);

        // turned by its handle around its centre, counted from the right margin
        sticker.setX(x0);
        layout(parent, 1080, 1080);
        int[] at = new int[2];
        parent.getLocationOnScreen(at);
        // Half the 600 width in from the right edge and half the 300 height below the top margin.
        int x = at[0] + 1080 - params.rightMargin - 300, y = at[1] + params.topMargin + 150;
        gesture(sticker.rotateButton, x + 300, y, x + 10, y + 300);
        assertEquals(88f, sticker.getRotation(), 0.01f);
    }
}

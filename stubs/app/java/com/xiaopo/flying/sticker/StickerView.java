/*
 * Stand-in for the sticker view library (replaces com.xiaopo.flying.sticker.StickerView), written
 * from the app's calls. A FrameLayout that draws its stickers over its children; for the current
 * sticker it draws a border and the corner icons. A touch selects the sticker under the finger
 * and drags it; a touch on an icon runs the icon's event (delete, zoom/rotate, flip, the app's
 * copy). Each operation is reported to the OnStickerOperationListener.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * On each press the view records the press point, the current sticker's matrix (downMatrix) and
 * its centre (pivot), then rebuilds the matrix from that saved copy on every move, so a drag or
 * icon zoom never builds on the last frame. Only one pointer is tracked, so there is no two-finger
 * pinch-zoom or rotation as in the library's view.
 */
public class StickerView extends FrameLayout {

    /** What the view reports; the app decides what each operation does. */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        /** A finger went down on the sticker (it is now the current one). */
        void onStickerTouchedDown(Sticker sticker);

        /** The copy icon was touched: the app adds the copy. */
        void onStickerCopyRequested(Sticker sticker);

        /** A tap on the sticker without dragging it. */
        void onStickerClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        /** A second tap on the same sticker within the double-tap time (after onStickerClicked). */
        default void onStickerDoubleTapped(Sticker sticker) {
        }
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /** Draw the corner icons of the current sticker. */
    public boolean showIcons = true;
    /** Draw the border of the current sticker. */
    public boolean showBorder = true;
    /** While true (drawing the picture for saving) neither border nor icons are drawn. */
    public boolean exporting;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();

    private Sticker currentSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;

    private int mode = MODE_NONE;
    private BitmapStickerIcon touchedIcon;
    private float downX;
    private float downY;
    private PointF pivot = new PointF();
    private boolean moved;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(0xCC333333);
    }

    /** The stickers in drawing order (the live list). */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public List<BitmapStickerIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<BitmapStickerIcon> newIcons) {
        icons.clear();
        icons.addAll(newIcons);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** A locked view ignores touches on its stickers. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isConstrained() {
        return constrained;
    }

    /** A constrained view keeps a dragged sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Adds the sticker centred on the view, shrunk to half the view's shorter side if larger,
     * and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        float w = getWidth();
        float h = getHeight();
        float room = Math.min(w, h) / 2f;
        float larger = Math.max(sticker.getWidth(), sticker.getHeight());
        float scale = room > 0 && larger > room ? room / larger : 1f;
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - sticker.getWidth() * scale) / 2f, (h - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        stickers.remove(sticker);
        currentSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
    }

    public void flipCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker == null) {
            return;
        }
        sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    /**
     * Scales and turns the current sticker about its centre by how far the finger has moved from
     * where it went down: distance to the centre gives the scale, direction gives the angle.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        float startDistance = (float) Math.hypot(downX - pivot.x, downY - pivot.y);
        float distance = (float) Math.hypot(event.getX() - pivot.x, event.getY() - pivot.y);
        double startAngle = Math.atan2(downY - pivot.y, downX - pivot.x);
        double angle = Math.atan2(event.getY() - pivot.y, event.getX() - pivot.x);
        Matrix matrix = new Matrix(downMatrix);
        if (startDistance > 0) {
            matrix.postScale(distance / startDistance, distance / startDistance, pivot.x, pivot.y);
        }
        matrix.postRotate((float) Math.toDegrees(angle - startAngle), pivot.x, pivot.y);
        currentSticker.getMatrix().set(matrix);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!controlsShown()) {
            return;
        }
        float[] c = currentSticker.getCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        }
        if (showIcons) {
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, iconRadius, iconPaint);
            }
        }
    }

    private boolean controlsShown() {
        return !exporting && currentSticker != null && currentSticker.isVisible() && stickers.contains(currentSticker);
    }

    private void placeIcons() {
        float[] c = currentSticker.getCorners();
        for (BitmapStickerIcon icon : icons) {
            int corner = Math.max(0, Math.min(3, icon.getPosition()));
            icon.moveTo(c[corner * 2], c[corner * 2 + 1]);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (!controlsShown() || !showIcons) {
            return null;
        }
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - icon.getX(), y - icon.getY()) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost visible sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.isVisible() && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                touchedIcon = null;
                return true;
            // Extra fingers (pointer down and up) land here and are swallowed without effect,
            // whereas the library's view zooms and rotates the current sticker with a second
            // finger.
            default:
                return true;
        }
    }

    private boolean onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        touchedIcon = findIcon(downX, downY);
        if (touchedIcon != null) {
            mode = MODE_ICON;
            downMatrix.set(currentSticker.getMatrix());
            pivot = currentSticker.getCenterPoint();
            if (touchedIcon.getIconEvent() != null) {
                touchedIcon.getIconEvent().onActionDown(this, event);
            }
            return true;
        }
        Sticker sticker = findSticker(downX, downY);
        if (sticker == null) {
            mode = MODE_NONE;
            return false;
        }
        mode = MODE_DRAG;
        currentSticker = sticker;
        downMatrix.set(sticker.getMatrix());
        pivot = sticker.getCenterPoint();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedDown(sticker);
        }
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event) {
        if (mode == MODE_ICON) {
            if (touchedIcon.getIconEvent() != null) {
                touchedIcon.getIconEvent().onActionMove(this, event);
            }
        } else if (mode == MODE_DRAG && currentSticker != null) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (!moved && Math.hypot(dx, dy) < touchSlop) {
                return;
            }
            moved = true;
            Matrix matrix = currentSticker.getMatrix();
            matrix.set(downMatrix);
            matrix.postTranslate(dx, dy);
            if (constrained) {
                PointF centre = currentSticker.getCenterPoint();
                float x = Math.max(0, Math.min(getWidth(), centre.x));
                float y = Math.max(0, Math.min(getHeight(), centre.y));
                matrix.postTranslate(x - centre.x, y - centre.y);
            }
            invalidate();
        }
    }

    private void onUp(MotionEvent event) {
        if (mode == MODE_ICON) {
            if (touchedIcon.getIconEvent() != null) {
                touchedIcon.getIconEvent().onActionUp(this, event);
            }
        } else if (mode == MODE_DRAG && currentSticker != null) {
            Sticker sticker = currentSticker;
            if (moved) {
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerDragFinished(sticker);
                }
            } else {
                boolean doubleTap = sticker == lastClicked
                        && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
                lastClicked = doubleTap ? null : sticker;
                lastClickTime = event.getEventTime();
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerClicked(sticker);
                    if (doubleTap) {
                        onStickerOperationListener.onStickerDoubleTapped(sticker);
                    }
                }
            }
        }
        mode = MODE_NONE;
        touchedIcon = null;
        invalidate();
    }
}

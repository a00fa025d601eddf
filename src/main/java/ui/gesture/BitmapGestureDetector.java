/*
 * Turns touch events into pan, pinch-zoom and double-tap callbacks on a BitmapGestureListener,
 * using one platform detector per gesture. Events reach the listener only when the owner passes
 * each MotionEvent to scaleDetector, scrollDetector and doubleTapDetector.
 */
package ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class BitmapGestureDetector  {
    public final Context context;
    public final BitmapGestureListener listener;
    /**
     * Set true by every scroll callback; this class never clears it.
     */
    public boolean scrolled;


    public BitmapGestureDetector(Context context, BitmapGestureListener bitmapGestureListener) {
        this.context = context;
        this.listener = bitmapGestureListener;
        // Field initializers run before the constructor body, so the three listener fields
        // declared below are already set when the detectors are built.
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        scrollDetector = new GestureDetector(context, scrollListener);
        doubleTapDetector = new GestureDetector(context, doubleTapListener);
    }

    public final GestureDetector.SimpleOnGestureListener scrollListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrolled = true;
            // distanceX and distanceY are the movement since the previous scroll callback, not
            // since the gesture began.
            listener.onScroll2(distanceX, distanceY);
            return true;
        }
    };

    public final GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (e != null) {
                listener.onDoubleTap(e);
            }
            return true;
        }
    };

    public final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the span ratio since the previous scale event; a span growing from
            // 100 to 110 px gives 1.1.
            listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            listener.onScaleEnd2();
        }
    };

    public final ScaleGestureDetector scaleDetector;

    public final GestureDetector scrollDetector;

    public final GestureDetector doubleTapDetector;

    public interface BitmapGestureListener  {
        void onScroll2(float distanceX, float distanceY);
        void onScaleEnd2();
        void onDoubleTap(MotionEvent e);
        void onScale2(float scaleFactor, float focusX, float focusY);
    }

}

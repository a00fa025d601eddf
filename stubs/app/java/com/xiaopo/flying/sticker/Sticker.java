/*
 * Stand-in for the sticker view library (replaces com.xiaopo.flying.sticker.Sticker), written
 * from the app's calls. A sticker is a picture placed on a StickerView by its matrix; it can be
 * hidden (a copy stays hidden until it is placed) and flipped.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private boolean visible = true;
    private boolean flippedHorizontally;

    /** Unscaled width of the picture. */
    public abstract int getWidth();

    /** Unscaled height of the picture. */
    public abstract int getHeight();

    /** Draws the picture at (0, 0, width, height); the matrix is already applied. */
    protected abstract void drawContent(Canvas canvas);

    /** Placement on the view: picture coordinates to view coordinates. */
    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    /** Scale factor of the given matrix (the length of its x axis). */
    public float getMatrixScale(Matrix m) {
        m.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Rotation of the sticker on the view, in degrees. */
    public float getAngle() {
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Width as drawn on the view. */
    public float getScaledWidth() {
        return getMatrixScale(matrix) * getWidth();
    }

    /** Height as drawn on the view. */
    public float getScaledHeight() {
        return getMatrixScale(matrix) * getHeight();
    }

    /** Centre of the sticker in view coordinates. */
    public PointF getCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** The four corners in view coordinates: left-top, right-top, left-bottom, right-bottom. */
    public float[] getCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(p);
        return p;
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) {
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }
}

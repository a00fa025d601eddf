/*
 * Stand-in for the sticker view library (replaces com.xiaopo.flying.sticker.BitmapStickerIcon),
 * written from the app's calls: an icon drawn at one corner of the current sticker, with the
 * event its touches run.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void draw(Canvas canvas, float radius, Paint background) {
        canvas.drawCircle(x, y, radius, background);
        if (drawable != null) {
            drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            drawable.draw(canvas);
        }
    }
}

/*
 * Stand-in for the sticker view library (replaces com.xiaopo.flying.sticker.StickerIconEvent),
 * written from the app's calls: what a sticker's corner icon does while a finger is on it.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}

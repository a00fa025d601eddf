/*
 * Icon handler for a sticker view that asks for a copy of the current sticker when the icon is
 * pressed; moving or lifting the touch does nothing.
 */
package app.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

public class StickerOpListener implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent motionEvent) {
        // Without a registered listener, the press is ignored.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerCopyRequested(stickerView.getCurrentSticker());
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent motionEvent) {
    }
}

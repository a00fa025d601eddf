package app.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

import e.j.a.a.g_2;

/**
 * Only the first callback acts: it reports the current sticker to the view's operation listener,
 * if one is set.
 */
public class StickerOpListener implements g_2 {
    @Override
    public void a(StickerView stickerView, MotionEvent motionEvent) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().f(stickerView.getCurrentSticker());
        }
    }

    @Override
    public void b(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void c(StickerView stickerView, MotionEvent motionEvent) {
    }
}

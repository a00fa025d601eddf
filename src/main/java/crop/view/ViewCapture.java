/*
 * Renders a view into a new ARGB_8888 bitmap DEFAULT_WIDTH pixels wide, with the height set by the
 * given ratio and the view scaled to fill it. Both SDK branches perform the same steps.
 */
package crop.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import app.core.AppConstants;

import kotlin.jvm.internal.Intrinsics;

public final class ViewCapture {

    // 按默认宽度和给定的宽高比把视图绘制到新的位图上
    public static final Bitmap captureView(View view, int ratioWidth, int ratioHeight) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Re-applies the view's current bounds so that drawing uses its laid-out size.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int targetWidth = AppConstants.DEFAULT_WIDTH;
            // Integer math truncates, so ratio 4:5 gives 1080*5/4 = 1350 and ratio 16:9 gives 607.
            // A ratioWidth of 0 throws ArithmeticException.
            int targetHeight = ratioHeight * targetWidth / ratioWidth;
            // A 540-pixel-wide view gets scaleX 2.0, while a view with zero width or height gives
            // an infinite scale.
            float scaleX = (float) targetWidth / view.getWidth();
            float scaleY = (float) targetHeight / view.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(0.0F, 0.0F);
            // CLEAR mode ignores the colour and makes every pixel transparent, so areas the view
            // leaves undrawn stay transparent.
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvas.scale(scaleX, scaleY);
            view.draw(canvas);
            return bitmap;
        }
        int targetWidth = AppConstants.DEFAULT_WIDTH;
        int targetHeight = ratioHeight * targetWidth / ratioWidth;
        float scaleX = (float) targetWidth / view.getWidth();
        float scaleY = (float) targetHeight / view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(0.0F, 0.0F);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvas.scale(scaleX, scaleY);
            view.draw(canvas);
            return bitmap;
        }

        return null;
    }
}

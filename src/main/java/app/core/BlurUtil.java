/*
 * Produces a blurred, reduced-size bitmap with the RenderScript blur intrinsic, creating and
 * destroying every RenderScript object within one call.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {

    public static float blurRadius = 10.0F;

    // 先把图片缩小到40%再做模糊处理
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, Float radius) {
        // The radius is stored in the shared static, so that field holds the last value used.
        // radius must be non-null to unbox, and the blur intrinsic accepts only values above 0 and
        // up to 25.
        blurRadius = radius;
        // For a 1000x500 input the blur runs on 400x200, and the result keeps that smaller size,
        // so callers must scale it up themselves.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float) bitmap.getWidth() * 0.4F), Math.round((float) bitmap.getHeight() * 0.4F), false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        blurScript.setRadius(blurRadius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return outputBitmap;
    }
}

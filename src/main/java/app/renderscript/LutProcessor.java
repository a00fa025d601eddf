/*
 * Builds a RenderScript 3D table from a LUT image and runs it over a source bitmap. applyLut gets
 * the intrinsic from createLut, wraps the source and a new bitmap of the same size and config in
 * Allocations, and runs the intrinsic from one to the other. It then frees both allocations and
 * the script. createLut reads the LUT image as 64 tiles of 64x64 pixels, 8 tiles per row. It
 * repacks each pixel with red in the low byte and blue in bits 16 to 23 and loads the result into
 * a U8_4 allocation.
 */
package app.renderscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.Type;
import android.util.Log;

/**
 * Applies a 64x64x64 colour lookup table to a bitmap with the RenderScript 3D LUT intrinsic. The
 * RenderScript context is static: the first instance creates it and all instances use it.
 */
public class LutProcessor {
    /**
     * Created by the first constructor call and reused by every later instance; nothing here
     * destroys it.
     */
    public static RenderScript renderScript;
    public LutProcessor(Context context) {
        if (renderScript == null) {
            renderScript= RenderScript.create(context);
        }
    }

    /**
     * Returns null on any exception, so callers must check the result. The LUT is rebuilt from the
     * image on every call, and the input bitmap is only read.
     */
    public Bitmap applyLut(Bitmap bitmap,Bitmap lut)
{
    try {
        Bitmap returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        ScriptIntrinsic3DLUT scriptIntrinsic3DLUT = createLut(lut);

        Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation out = Allocation.createFromBitmap(renderScript, returnedBitmap);

        scriptIntrinsic3DLUT.forEach(in, out);
        out.copyTo(returnedBitmap);
        in.destroy();
        out.destroy();
        scriptIntrinsic3DLUT.destroy();
        return returnedBitmap;
    }
    catch (Exception e){
    return null;
    }
}

    /**
     * Expects an image at least 512x512, eight 64-pixel tiles across and down. With a smaller one,
     * each pixel whose index falls outside the array throws, is caught and logged, and leaves its
     * table entry at 0.
     */
    public final ScriptIntrinsic3DLUT createLut(Bitmap bitmap) {


        ScriptIntrinsic3DLUT scriptIntrinsic3DLUT = ScriptIntrinsic3DLUT.create(renderScript, Element.RGBA_8888(renderScript));

        Allocation allocation3D;

        synchronized (this) {
            Type.Builder type3D = new Type.Builder(renderScript, Element.U8_4(renderScript));

            // 64 entries per axis gives 64 * 64 * 64 = 262144 cells.
            type3D.setX(64);
            type3D.setY(64);
            type3D.setZ(64);

            allocation3D = Allocation.createTyped(renderScript, type3D.create());

            int w = bitmap.getWidth(), h = bitmap.getHeight();

            int[] lutData = new int[w * h];
            // Sized from the image, so it holds all 262144 table entries only when the image has
            // at least that many pixels, as 512x512 does.
            int[] lut = new int[w * h];

            bitmap.getPixels(lutData, 0, w, 0, 0, w, h);

            // Each of the 64 slices is a 64x64 tile; the image holds 8 tiles per row.
            for (int slice = 0; slice < 64; slice++) {
                for (int row = 0; row < 64; row++) {
                    for (int col = 0; col < 64; col++) {
                        try {

                            // Example with w = 512: slice 10 is tile row 10 / 8 = 1 and tile
                            // column 10 % 8 = 2. Its top-left pixel is at 1 * 512 * 64 + 2 * 64 =
                            // 32896, and the pixel at row 3, column 5 is at 32896 + 3 * 512 + 5 =
                            // 34437.
                            int startRow = (slice / 8) * w * 64;
                            int startIndex = (slice % 8) * 64;

                            int index = startIndex + startRow + row * w + col;

                            int red = (lutData[index] >> 16) & 0xFF;
                            int green = (lutData[index] >> 8) & 0xFF;
                            int blue = lutData[index] & 0xFF;

                            // The destination index is slice * 4096 + row * 64 + col, so col runs
                            // fastest and slice slowest, filling x, then y, then z of the 64x64x64
                            // allocation.
                            lut[row * 64 + slice * 64 * 64 + col] = 0xff000000 | blue << 16 | green << 8 | red;
                        } catch (Exception e) {
                            Log.e("Exception", "" + e);
                        }
                    }
                }
            }
            try {
                // Copies the int array into the allocation without checking it against the U8_4
                // element type.
                allocation3D.copyFromUnchecked(lut);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        scriptIntrinsic3DLUT.setLUT(allocation3D);
        return scriptIntrinsic3DLUT;
    }


}

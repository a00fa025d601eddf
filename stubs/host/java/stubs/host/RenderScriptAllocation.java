/*
 * Host stand-in for RenderScript (Robolectric shadow of android.renderscript.Allocation): the host
 * has no RenderScript runtime, so an allocation's cells are kept here in Java. An allocation made
 * from a bitmap shares that bitmap's pixels, as on a device; a typed allocation keeps the values
 * copied into it. Robolectric's own RenderScript shadow gives the context, elements and types; the
 * device's checks run as they are. The blur and 3D LUT stand-ins read and write these cells.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(Allocation.class)
public class RenderScriptAllocation {

    @RealObject
    private Allocation real;

    /** The bitmap whose pixels this allocation shares (createFromBitmap). */
    private Bitmap bitmap;

    /** The values copied into a typed allocation, one int per U8_4 cell (red in the low byte). */
    int[] cells;

    static RenderScriptAllocation of(Allocation allocation) {
        return Shadow.extract(allocation);
    }

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b);
        of(allocation).bitmap = b;
        return allocation;
    }

    @Implementation
    protected void copyFromUnchecked(int[] d) {
        reflector(AllocationReflector.class, real).copyFromUnchecked(d);
        cells = d.clone();
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        reflector(AllocationReflector.class, real).copyTo(b);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        if (b != bitmap) {
            b.setPixels(argb, 0, w, 0, 0, w, h);
        }
    }

    /** The shared bitmap's pixels as a device's RGBA_8888 cells hold them: premultiplied, as ARGB ints. */
    int[] pixels() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int a = p[i] >>> 24;
            p[i] = a << 24 | ((p[i] >> 16 & 0xFF) * a + 127) / 255 << 16
                    | ((p[i] >> 8 & 0xFF) * a + 127) / 255 << 8 | ((p[i] & 0xFF) * a + 127) / 255;
        }
        return p;
    }

    /** Writes premultiplied ARGB cells into the shared bitmap. */
    void setPixels(int[] p) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int a = p[i] >>> 24;
            if (a != 0) {
                argb[i] = a << 24 | Math.min(255, ((p[i] >> 16 & 0xFF) * 255 + a / 2) / a) << 16
                        | Math.min(255, ((p[i] >> 8 & 0xFF) * 255 + a / 2) / a) << 8
                        | Math.min(255, ((p[i] & 0xFF) * 255 + a / 2) / a);
            }
        }
        bitmap.setPixels(argb, 0, w, 0, 0, w, h);
    }

    int width() {
        return bitmap.getWidth();
    }

    int height() {
        return bitmap.getHeight();
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b);

        @Direct
        void copyFromUnchecked(int[] d);

        @Direct
        void copyTo(Bitmap b);
    }
}

/*
 * Host stand-in for RenderScript (Robolectric shadow of android.renderscript.ScriptIntrinsic3DLUT):
 * the host has no RenderScript runtime, so the lookup is done here in Java. Each input pixel's red,
 * green and blue, scaled to the table's X, Y and Z sizes, address the LUT allocation's cells (index
 * x + y*X + z*X*Y, a U8_4 cell with red in the low byte); the eight cells around the point are
 * blended (trilinear) and the blended RGBA is the output pixel. The device's checks run as they are.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.Type;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(ScriptIntrinsic3DLUT.class)
public class RenderScript3DLut {

    @RealObject
    private ScriptIntrinsic3DLUT real;

    private Allocation lut;

    @Implementation
    protected void setLUT(Allocation lut) {
        reflector(LutReflector.class, real).setLUT(lut);
        this.lut = lut;
    }

    @Implementation
    protected void forEach(Allocation ain, Allocation aout) {
        reflector(LutReflector.class, real).forEach(ain, aout);
        Type type = lut.getType();
        int sx = type.getX(), sy = type.getY(), sz = type.getZ();
        int[] cells = RenderScriptAllocation.of(lut).cells;
        if (cells == null) cells = new int[sx * sy * sz];
        int[] src = RenderScriptAllocation.of(ain).pixels();
        int[] dst = new int[src.length];
        // Cell bytes: 0 red, 1 green, 2 blue, 3 alpha; in an ARGB int they sit at shifts 16, 8, 0, 24.
        int[] shifts = {16, 8, 0, 24};
        for (int n = 0; n < src.length; n++) {
            float fx = (src[n] >> 16 & 0xFF) * (sx - 1) / 255f;
            float fy = (src[n] >> 8 & 0xFF) * (sy - 1) / 255f;
            float fz = (src[n] & 0xFF) * (sz - 1) / 255f;
            int x0 = (int) fx, y0 = (int) fy, z0 = (int) fz;
            int x1 = Math.min(x0 + 1, sx - 1), y1 = Math.min(y0 + 1, sy - 1), z1 = Math.min(z0 + 1, sz - 1);
            float tx = fx - x0, ty = fy - y0, tz = fz - z0;
            int p = 0;
            for (int c = 0; c < 4; c++) {
                int s = 8 * c;
                float v00 = lerp(cells[x0 + y0 * sx + z0 * sx * sy] >>> s & 0xFF, cells[x1 + y0 * sx + z0 * sx * sy] >>> s & 0xFF, tx);
                float v10 = lerp(cells[x0 + y1 * sx + z0 * sx * sy] >>> s & 0xFF, cells[x1 + y1 * sx + z0 * sx * sy] >>> s & 0xFF, tx);
                float v01 = lerp(cells[x0 + y0 * sx + z1 * sx * sy] >>> s & 0xFF, cells[x1 + y0 * sx + z1 * sx * sy] >>> s & 0xFF, tx);
                float v11 = lerp(cells[x0 + y1 * sx + z1 * sx * sy] >>> s & 0xFF, cells[x1 + y1 * sx + z1 * sx * sy] >>> s & 0xFF, tx);
                int v = Math.round(lerp(lerp(v00, v10, ty), lerp(v01, v11, ty), tz));
                p |= v << shifts[c];
            }
            dst[n] = p;
        }
        RenderScriptAllocation.of(aout).setPixels(dst);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @ForType(ScriptIntrinsic3DLUT.class)
    interface LutReflector {
        @Direct
        void setLUT(Allocation lut);

        @Direct
        void forEach(Allocation ain, Allocation aout);
    }
}

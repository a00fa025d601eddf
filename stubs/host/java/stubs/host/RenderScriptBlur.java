/*
 * Host stand-in for RenderScript (Robolectric shadow of android.renderscript.ScriptIntrinsicBlur):
 * the host has no RenderScript runtime, so the blur is done here in Java: a separable Gaussian of
 * the set radius (sigma = radius / 3, taps out to the radius rounded up, edges clamped) over the
 * four channels of the input allocation's premultiplied pixels, written into the output allocation.
 * The device's checks (radius range, element types) run as they are.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(ScriptIntrinsicBlur.class)
public class RenderScriptBlur {

    @RealObject
    private ScriptIntrinsicBlur real;

    private float radius;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        reflector(BlurReflector.class, real).setRadius(radius);
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        reflector(BlurReflector.class, real).setInput(ain);
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        reflector(BlurReflector.class, real).forEach(aout);
        RenderScriptAllocation in = RenderScriptAllocation.of(input);
        int w = in.width(), h = in.height();
        int[] src = in.pixels();

        int r = (int) Math.ceil(radius);
        double sigma = radius / 3.0;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;

        // Horizontal pass into four float channels (A, R, G, B), then the vertical pass.
        float[] rows = new float[w * h * 4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int i = -r; i <= r; i++) {
                    int p = src[y * w + Math.min(w - 1, Math.max(0, x + i))];
                    for (int c = 0; c < 4; c++) {
                        rows[(y * w + x) * 4 + c] += kernel[i + r] * (p >>> (24 - 8 * c) & 0xFF);
                    }
                }
            }
        }
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = 0;
                for (int c = 0; c < 4; c++) {
                    float v = 0;
                    for (int i = -r; i <= r; i++) {
                        v += kernel[i + r] * rows[(Math.min(h - 1, Math.max(0, y + i)) * w + x) * 4 + c];
                    }
                    p |= Math.min(255, Math.round(v)) << (24 - 8 * c);
                }
                dst[y * w + x] = p;
            }
        }
        RenderScriptAllocation.of(aout).setPixels(dst);
    }

    @ForType(ScriptIntrinsicBlur.class)
    interface BlurReflector {
        @Direct
        void setRadius(float radius);

        @Direct
        void setInput(Allocation ain);

        @Direct
        void forEach(Allocation aout);
    }
}

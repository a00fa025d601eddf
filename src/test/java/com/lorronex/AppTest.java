package com.lorronex;

import stubs.server.ContentServer;

/** Base of the app's tests: the local content server runs for them and the app is pointed at it. */
public abstract class AppTest {
    protected static final ContentServer server = ContentServer.start();

    static {
        System.setProperty("nocrop.server", server.baseUrl());
    }

    /**
     * What a new process starts without: the connectivity monitor's singleton, the store's recorded
     * purchases and FileProvider's cached roots (each test has its own external storage folder).
     */
    @org.junit.After
    public void endProcess() throws Exception {
        app.net.connectivity.AdsConsentManager.instance = null;
        app.core.billing.TestPurchases.forgetAll();
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper in steps until the condition holds or the time is up (network answers arrive on other threads). */
    protected static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return true;
    }

    /** Runs the main looper for this long (host time). */
    protected static void idle(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** A touch event of this action at (x, y) on the view. */
    protected static void touch(android.view.View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The corner of the sticker view that no sticker covers and that lies farthest from every
     * sticker's corners (where the selected sticker's icons sit): a touch there hits nothing.
     */
    protected static android.graphics.PointF emptyCorner(com.xiaopo.flying.sticker.StickerView view) {
        android.graphics.PointF best = null;
        double bestGap = -1;
        for (float x : new float[] {1, view.getWidth() - 2}) {
            for (float y : new float[] {1, view.getHeight() - 2}) {
                double gap = Double.MAX_VALUE;
                for (com.xiaopo.flying.sticker.Sticker sticker : view.getStickers()) {
                    float[] c = sticker.getCorners();
                    for (int i = 0; i < c.length; i += 2) gap = Math.min(gap, Math.hypot(x - c[i], y - c[i + 1]));
                    if (sticker.contains(x, y)) gap = -1;
                }
                if (gap > bestGap) {
                    bestGap = gap;
                    best = new android.graphics.PointF(x, y);
                }
            }
        }
        return best;
    }

    /** What the view draws, as a bitmap of its size. */
    protected static android.graphics.Bitmap draw(android.view.View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}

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
        app.net.connectivity.ConnectivityMonitor.instance = null;
        app.core.billing.TestPurchases.forgetAll();
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        if (front != null) front.stop(0);
        front = null;
        System.setProperty("nocrop.server", server.baseUrl());
    }

    private static com.sun.net.httpserver.HttpServer front;

    /**
     * Points the app, until the test ends, at a front of the content server that gives each request
     * to the rule as "path?form": 0 passes it on, an HTTP status is answered with no body, and -1
     * breaks the reply off after its first byte (a connection lost mid-reply).
     */
    protected static void front(java.util.function.ToIntFunction<String> rule) throws Exception {
        front = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", ex -> {
            byte[] form = ex.getRequestBody().readAllBytes();
            int status = rule.applyAsInt(ex.getRequestURI().getPath() + "?" + new String(form, java.nio.charset.StandardCharsets.UTF_8));
            if (status == 0) {
                java.net.HttpURLConnection on = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + ex.getRequestURI()).openConnection();
                on.setRequestMethod(ex.getRequestMethod());
                if (form.length > 0) {
                    on.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                    on.setDoOutput(true);
                    on.getOutputStream().write(form);
                }
                status = on.getResponseCode();
                java.io.InputStream in = status < 400 ? on.getInputStream() : on.getErrorStream();
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                if (on.getContentType() != null) ex.getResponseHeaders().set("Content-Type", on.getContentType());
                if (status == 204) ex.getResponseHeaders().set("Content-Length", "0");
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
            } else if (status < 0) {
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write('{');
            } else {
                ex.sendResponseHeaders(status, -1);
            }
            ex.close();
        });
        Thread starter = new Thread(front::start); // a daemon starter gives a daemon dispatcher
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty("nocrop.server", "http://127.0.0.1:" + front.getAddress().getPort());
    }

    /** A front rule that answers 500 to each request for a category's contents (subcategories/{id}) and counts them. */
    protected static int failCategoryContents(String request, java.util.concurrent.atomic.AtomicInteger failed) {
        if (!request.matches("/api/applications/subcategories/\\d+\\?.*")) return 0;
        failed.incrementAndGet();
        return 500;
    }

    /** A front rule that breaks off the first request for content page 3 and counts the requests per page. */
    protected static int breakPageThreeOnce(String request, java.util.concurrent.atomic.AtomicIntegerArray asked) {
        java.util.regex.Matcher page = java.util.regex.Pattern.compile("/contents\\?.*\\bpage=(\\d+)").matcher(request);
        if (!page.find()) return 0;
        int n = Integer.parseInt(page.group(1));
        return asked.getAndIncrement(n) == 0 && n == 3 ? -1 : 0;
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

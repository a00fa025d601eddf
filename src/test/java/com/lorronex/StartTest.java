/*
 * Robolectric tests of the app's start: each launch fires the package's launcher intent, waits for
 * the splash to start MainActivity, then builds that activity, so content, counts and server
 * traffic are checked after a real handover. The server, its request hooks and the waiting helpers
 * come from AppTest. The static AppConstants lists are shared state, so tests empty them before
 * counting.
 */
package com.lorronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import app.core.AppConstants;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.SplashActivity;
import com.lorronex.base.MyApplication;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicIntegerArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** Starts the launcher activity as the host does and returns the activity the splash hands over to. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved from the intent's component name, so the test follows
        // whatever the manifest declares as launcher.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // A one-slot array lets the lambda below store the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the result is kept inside the
        // condition rather than fetched again afterwards.
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10_000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // MainActivity is built with the splash's intent, so any extras it carries reach it.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void startReachesMainWithTheServersContent() throws Exception {
        AppConstants.categoryItems.clear();
        AppConstants.contentItems.clear();
        // Counted before launch so the last check expects exactly one more install report than
        // before.
        int installs = server.installs().size();
        Activity main = launch();
        RecyclerView features = main.findViewById(R.id.rcvFeatures);
        // The six features are there right after setup, unlike the server content waited for
        // below.
        assertEquals(6, features.getAdapter().getItemCount());
        assertTrue(waitFor(() -> AppConstants.categoryItems.size() == 3 && AppConstants.contentItems.size() == 23, 10_000));
        assertTrue(waitFor(() -> server.installs().size() == installs + 1, 5_000));
    }

    @Test
    public void aSplashDestroyedBeforeItsTimeStartsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Destroyed straight after setup; the idle then lets the splash's wait run out with no
        // activity left to hand over from.
        Robolectric.buildActivity(SplashActivity.class, launch).setup().pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startGetsPastServerErrorsAndAsksAFailedContentPageAgainLater() throws Exception {
        AppConstants.contentItems.clear();
        AtomicIntegerArray asked = new AtomicIntegerArray(5);
        // Every subcategories request fails with 500; the rest go through breakPageThreeOnce,
        // which counts requests per page in asked.
        front(r -> r.startsWith("/api/applications/subcategories?") ? 500 : breakPageThreeOnce(r, asked));
        assertNotNull(launch());
        assertTrue(waitFor(() -> asked.get(3) > 0, 10_000));
        // For a second no page is asked again, so the failed page is not retried at once.
        assertFalse(waitFor(() -> asked.get(3) > 1 || asked.get(2) > 1, 1_000));
        // Passing ten seconds lets the later retry of page three come due.
        idle(10_000);
        assertTrue(waitFor(() -> asked.get(3) == 2 && AppConstants.contentItems.size() == 23, 10_000));
        // Only the failed page is refetched, not page two.
        assertEquals(1, asked.get(2));
    }

    @Test
    public void startReachesMainWhenTheServerIsDown() throws Exception {
        String up = System.getProperty("nocrop.server");
        // Port 0 gets a free port; closing the socket at once leaves nothing listening there, so
        // the app's connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("nocrop.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            assertNotNull(launch());
        } finally {
            System.setProperty("nocrop.server", up);
        }
    }
}

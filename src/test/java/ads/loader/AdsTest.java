/*
 * Robolectric tests for the app's ad loaders, the way recorded purchases switch ads off, the
 * connectivity monitor's server check and the push service declaration. Timing is measured in
 * main-looper time through ShadowLooper.idleMainLooper, so delays such as the 40 s retry and the
 * 10 s rewarded start are reached without real waiting. A purchase is recorded through
 * TestPurchases, then SplashActivity is started and waitFor polls until the application reports
 * the new state. AppTest's @After clears the monitor singleton and the recorded purchases, so no
 * test sees another's state.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import app.core.billing.TestPurchases;
import app.net.connectivity.ConnectionListener;
import app.net.connectivity.ConnectivityMonitor;
import com.facebook.ads.InterstitialAd;
import com.lorronex.AppTest;
import com.lorronex.R;
import com.lorronex.activity.MainActivity;
import com.lorronex.activity.SplashActivity;
import com.lorronex.base.MyApplication;
import com.lorronex.utils.MyNewFirebaseManager;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    @Test
    public void interstitialIsRequestedAtStartAndRetried40sAfterNoFill() {
        InterstitialManager ads = MyApplication.getInstance().getFacebookAdUtils();
        // The ad object created at application start; a retry shows up as a different object in
        // this field, so object identity is what the asserts compare.
        InterstitialAd first = ads.interstitialAd;
        assertNotNull(first);
        // At 39 s of looper time the same object is still there, so nothing is requested again
        // before the 40 s mark.
        ShadowLooper.idleMainLooper(39, TimeUnit.SECONDS);
        assertSame(first, ads.interstitialAd);
        // Two more seconds (41 s in all) pass the 40 s retry, and a new object has replaced the
        // first.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotSame(first, ads.interstitialAd);
    }

    @Test
    public void nothingIsRequestedForAProUser() throws Exception {
        // Records the product id "lifetime" as a one-time purchase (false means not a
        // subscription).
        TestPurchases.record("lifetime", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The recording is followed by a SplashActivity start, and the test waits up to 2 s of
        // host time for isProUser to turn true.
        assertTrue(waitFor(() -> MyApplication.getInstance().isProUser(), 2_000));
        InterstitialManager ads = MyApplication.getInstance().getFacebookAdUtils();
        InterstitialAd atStart = ads.interstitialAd;
        // An explicit load followed by 41 s of looper time passes both the 40 s retry and the 10 s
        // rewarded start, yet the start object stays and neither rewarded ad is created.
        ads.load();
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        assertSame(atStart, ads.interstitialAd);
        assertEquals(null, ads.rewardedVideoAd);
        assertEquals(null, MyApplication.getInstance().getAdmobUtils().getRewardedAd());
    }

    @Test
    public void rewardedLoadersRun10sAfterStart() {
        MyApplication app = MyApplication.getInstance();
        // Right after start neither rewarded ad exists; 10 s of looper time later both loaders
        // have created one.
        assertEquals(null, app.getFacebookAdUtils().rewardedVideoAd);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNotNull(app.getFacebookAdUtils().rewardedVideoAd);
        assertNotNull(app.getAdmobUtils().getRewardedAd());
    }

    @Test
    public void bannerSlotKeepsItsTextWithNoFillAndHidesForAnAdFreeUser() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After 2 s, with no fill (going by the test's name), the banner slot stays visible and
        // keeps its nocrop_ad_desc text.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llup_itemBanner).getVisibility());
        assertEquals(main.getString(R.string.nocrop_ad_desc), ((TextView) main.findViewById(R.id.tv_ad_desc)).getText().toString());

        // "remove_ads" as a one-time purchase makes isAdFree true once SplashActivity has run; the
        // slot then becomes INVISIBLE, keeping its space, and shows the success text.
        TestPurchases.record("remove_ads", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> MyApplication.getInstance().isAdFree(), 2_000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llup_itemBanner).getVisibility());
        assertEquals(main.getString(R.string.nocrop_pop_up_success), ((TextView) main.findViewById(R.id.tv_ad_desc)).getText().toString());
    }

    @Test
    public void connectivityChangeIsCheckedAgainstTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityMonitor monitor = ConnectivityMonitor.getInstance();
        // A listener that leaves on the first connection; the one after it is still told.
        ConnectionListener once = new ConnectionListener() {
            public void onConnectionChanged(boolean up) {
                if (up) monitor.removeListener(this);
            }
        };
        List<Boolean> heard = new ArrayList<>();
        // Records every value the monitor passes to the second listener.
        ConnectionListener after = heard::add;
        monitor.addListener(once);
        monitor.addListener(after);
        // Drops anything heard before the broadcast, so only the broadcast's outcome is counted.
        heard.clear();
        // Starting from false makes a successful server check show up as a change to true.
        monitor.connected = false;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(waitFor(() -> monitor.connected, 5_000));
        // Exactly one true reaches the second listener, even though the first listener removed
        // itself during that same dispatch.
        assertEquals(Arrays.asList(true), heard);

        // Kept so the server address can be put back after this test points it elsewhere.
        String up = System.getProperty("nocrop.server");
        // A ServerSocket on port 0 gets a free port and is closed right away, so connections to
        // that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("nocrop.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            // Against that unreachable address the check turns connected false within 5 s.
            assertTrue(waitFor(() -> !monitor.connected, 5_000));
        } finally {
            // Restored even when the assert fails; AppTest's @After also resets this property.
            System.setProperty("nocrop.server", up);
        }
    }

    @Test
    public void pushServiceIsDeclaredAndTakesANewToken() {
        // The messaging event intent, limited to this package, asks the package manager which
        // service the manifest declares for it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertEquals(MyNewFirebaseManager.class.getName(), services.get(0).serviceInfo.name);
        // The service is created and given a new token; afterwards isProUser is still false.
        Robolectric.buildService(MyNewFirebaseManager.class).create().get().onNewToken("token");
        assertFalse(MyApplication.getInstance().isProUser());
    }
}

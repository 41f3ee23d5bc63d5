package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import raltenia.chinaamuse.com.raltenia.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Rule
    public final AppFlow.Service service = new AppFlow.Service();
    private LocationManager lm;

    @Before
    public void locationManager() {
        lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix() {
        // The app is expected to save this fix as "31.23:121.47", latitude before longitude.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        return fix;
    }

    /**
     * The app's start with the network provider on, the main screen under the test's control.
     */
    private ActivityController<RalteniaMain> startMain() {
        // The provider is enabled before start, so the main screen does not open location settings
        // the way the first test expects when it is off.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return AppFlow.followController(Robolectric.buildActivity(Welcome.class).setup().get(), RalteniaMain.class);
    }

    @Test
    public void providerOffOpensSettingsAndAFixAfterwardsIsSavedAndReported() {
        // The network provider is still off here, which is why the main screen asks for the
        // location settings.
        RalteniaMain main = AppFlow.startMain();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The result code is RESULT_CANCELED. The test still expects the later fix to be taken,
        // because the provider is now on.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(lm).simulateLocation(fix());
        AppFlow.await("the report", new Callable<Boolean>() {
            public Boolean call() {
                return !service.stub.locatedAreas.isEmpty();
            }
        });
        assertEquals("31.23:121.47", SpUtils.getInstance().getLocation());
        // Exactly one report is expected for one fix.
        assertEquals(1, service.stub.locatedAreas.size());
        Map<String, String> sent = service.stub.locatedAreas.get(0);
        assertEquals("31.23", sent.get("latitude"));
        assertEquals("121.47", sent.get("longitude"));
    }

    @Test
    public void aFixIsReportedOffTheMainThread() throws Exception {
        startMain();
        AppFlow.SilentServer slow = new AppFlow.SilentServer();
        // The app is redirected only after start, so only the location report reaches the silent
        // server.
        ConstantValue.URL = slow.url();
        try {
            long start = System.currentTimeMillis();
            shadowOf(lm).simulateLocation(fix());
            // Idling delivers the fix on the main thread; a report sent there would block this
            // call.
            shadowOf(Looper.getMainLooper()).idle();
            // the report waits up to 20000 ms for the silent service
            assertTrue(System.currentTimeMillis() - start < 10000);
            // The fix must be saved even while its report is still waiting.
            AppFlow.await("the saved fix", new Callable<Boolean>() {
                public Boolean call() {
                    return "31.23:121.47".equals(SpUtils.getInstance().getLocation());
                }
            });
        } finally {
            // Closing in finally releases the held sockets, so the pending report fails and its
            // thread ends.
            slow.close();
        }
    }

    @Test
    public void thePendingRetryWaitsWhileTheScreenIsPausedAndGoesOnWhenItResumes() {
        ActivityController<RalteniaMain> main = startMain();
        // After start, exactly one location listener is registered.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        main.pause();
        // This advances 4 s of main-looper time while paused. A retry due in that window must not
        // register a listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        main.resume();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }
}

package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import raltenia.chinaamuse.com.raltenia.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Rule
    public final AppFlow.Service service = new AppFlow.Service();

    @Test
    public void providerOffOpensSettingsAndAFixAfterwardsIsSavedAndReported() {
        RalteniaMain main = AppFlow.startMain();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("31.23:121.47", SpUtils.getInstance().getLocation());
        assertEquals(1, service.stub.locatedAreas.size());
        Map<String, String> sent = service.stub.locatedAreas.get(0);
        assertEquals("31.23", sent.get("latitude"));
        assertEquals("121.47", sent.get("longitude"));
    }
}

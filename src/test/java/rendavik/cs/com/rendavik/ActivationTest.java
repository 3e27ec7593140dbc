/*
 * Checks the activation report sent at launch. With phone permission already held, the device id
 * is reported; when permission is granted only at the request, a random id is made, kept in the
 * config preferences and reported again on the next launch.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import rendavik.cs.com.rendavik.common.Constants;
import sdk.oaid.OaidService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rendavik.cs.com.rendavik.TestApp.launch;
import static rendavik.cs.com.rendavik.TestApp.requests;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reports from earlier tests would otherwise be read as this test's; the report address is
        // pointed at a local server answering ok.
        requests.clear();
        Constants.ACTIVE_URL = TestApp.serve("ok".getBytes()) + "/active";
    }

    private String report() throws InterruptedException {
        // The report is sent from a background thread, so the test waits up to ten seconds for it.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void grantedPhoneReportsDeviceIdChannelAndOaid() throws Exception {
        TestApp.grantPhone();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        launch();
        assertEquals("POST /active gameid=0&imei=860000000000001&referer=wmwx_xz&oaid=" + OaidService.getOaid(app), report());
    }

    @Test
    public void phoneGrantedAtRequestReportsAKeptRandomId() throws Exception {
        MainActivity activity = launch().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Before the permission answer, no report is sent within one second.
        assertNull(requests.poll(1, TimeUnit.SECONDS));

        TestApp.grantPhone();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String first = report();
        assertTrue(first, first.matches("POST /active gameid=0&imei=9377-[0-9a-f-]{36}&referer=wmwx_xz&oaid=.+"));
        // Splitting on = and & gives "POST /active gameid", "0", "imei", then the id at index 3.
        String randomImei = first.split("[=&]")[3];
        assertEquals(randomImei, app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("randomIMEI", null));

        // the next launch, asking again, reports the kept id
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is denied again so the new launch asks; granting then reuses the earlier
        // request code.
        MainActivity next = launch().get();
        TestApp.grantPhone();
        next.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(report().contains("imei=" + randomImei + "&"));
    }
}

/*
 * Returns the phone's device id, or null without a telephony service; getDeviceId throws
 * SecurityException unless the phone-state permission is held.
 */
package rendavik.cs.com.rendavik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DevicesUtil {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }
}

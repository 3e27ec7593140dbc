/*
 * Starts the login SDK with the application context, not the activity.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import sdk.login.LoginSdk;

public class ThirdPartyLoginUtils {
    public static void initSDK(Activity activity) {
        LoginSdk.init(activity.getApplicationContext());
    }
}

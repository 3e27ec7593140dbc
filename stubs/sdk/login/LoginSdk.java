// Stand-in for the one-key phone sign-in SDK, a service that can't be had here.
// It records and logs the context that it is started with; it signs nobody in.
package sdk.login;

import android.content.Context;
import android.util.Log;

public class LoginSdk {
    public static Context context;

    public static void init(Context context) {
        LoginSdk.context = context;
        Log.i("LoginSdk", "init " + context.getPackageName());
    }
}

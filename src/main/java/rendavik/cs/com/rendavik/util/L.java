/*
 * Error logging that prints only in debug builds; release builds drop every message.
 */
package rendavik.cs.com.rendavik.util;

import android.util.Log;

import rendavik.cs.com.rendavik.BuildConfig;

public class L {
    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}

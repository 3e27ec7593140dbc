// Stand-in for the analytics / ad-conversion SDK, a service that can't be had here.
// It records and logs the channel that it is started with and the activity whose session is open; it sends nothing.
package sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AnalyticsSdk {
    public static String channel;
    public static Activity session;

    public static void init(Context context, String channel) {
        AnalyticsSdk.channel = channel;
        Log.i("AnalyticsSdk", "init " + context.getPackageName() + " channel " + channel);
    }

    public static void onResume(Activity activity) {
        session = activity;
        Log.i("AnalyticsSdk", "session start " + activity);
    }

    public static void onPause(Activity activity) {
        session = null;
        Log.i("AnalyticsSdk", "session end " + activity);
    }
}

/*
 * Starts the analytics SDK with the application context and a channel, then reports each activity
 * resume and pause so it can follow the session.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import sdk.analytics.AnalyticsSdk;

public class ToutiaoSDKUtils {
    public static void initToutiao(Activity activity, String channel) {
        AnalyticsSdk.init(activity.getApplicationContext(), channel);
    }

    public static void toutiaoResume(Activity activity) {
        AnalyticsSdk.onResume(activity);
    }

    public static void toutiaoPause(Activity activity) {
        AnalyticsSdk.onPause(activity);
    }
}

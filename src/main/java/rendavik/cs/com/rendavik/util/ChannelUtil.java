/*
 * Reads game and channel ids from the application's manifest meta-data, returning an empty string
 * when the key, the meta-data or the package is missing.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

// 游戏id和渠道id写在AndroidManifest.xml的meta-data里
public class ChannelUtil {
    public static String loadConfig(Context context) {
        return getMetaData(context, "GAME_ID");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt把数字存成int,用get取出再转成字符串
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf makes a value stored as 0 read as "0", and a string value passes
            // through unchanged.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

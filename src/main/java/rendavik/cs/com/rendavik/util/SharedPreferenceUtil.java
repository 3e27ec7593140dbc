/*
 * Stores values in the private config preferences file. Saving always writes a string, so 5 saved
 * comes back as "5"; the default is returned only when the key is absent.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        Object value = getSp(context).getAll().get(key);
        return value == null ? defValue : value;
    }

    public static void savePreference(Context context, String key, Object value) {
        getSp(context).edit().putString(key, String.valueOf(value)).apply();
    }
}

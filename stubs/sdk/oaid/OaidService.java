// Stand-in for the phone makers' OAID identifier service, which belongs to the device and can't be had here.
// It answers an anonymous id that it makes once and keeps in its own preferences.
package sdk.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidService {
    public static String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_service", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}

/*
 * Reads the oaid and passes it to the callback synchronously, before returning.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import sdk.oaid.OaidService;

public class OaIdUtils {
    public static void initOAID(Activity activity, CSOAIDCallBack callBack) {
        callBack.getOAIDSuccess(OaidService.getOaid(activity));
    }
}

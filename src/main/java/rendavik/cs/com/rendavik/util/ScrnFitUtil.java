/*
 * Screen helpers: the device model, whether the screen has a notch by a vendor class or a vendor
 * system feature, and the status bar height used as notch height.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.os.Build;

public class ScrnFitUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }

    // 华为和oppo的刘海屏判断
    public static boolean isExistBang(Activity activity) {
        return hasHuaweiNotch(activity)
                || activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasHuaweiNotch(Activity activity) {
        try {
            Class<?> hwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // Any failure, including a missing class or a null result on unboxing, counts as no
            // notch.
            return (Boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    // 刘海高度取状态栏高度
    public static int gainBangHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is unknown, giving a height of 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

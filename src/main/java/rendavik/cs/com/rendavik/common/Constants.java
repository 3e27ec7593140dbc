/*
 * Mutable static values shared across the app; tests overwrite them, so each test resets the
 * values it relies on.
 */
package rendavik.cs.com.rendavik.common;

public class Constants {
    // 渠道id
    public static String CHANNID = "";
    // 页面自带关闭弹窗时为true,返回键交给页面处理
    public static boolean ISH5PAGESDK = false;
    // 存储权限请求后为1
    public static int WRITE_PERMISSION = 0;
    // 激活数据上报地址
    public static String ACTIVE_URL = "https://portal.example/active";
}

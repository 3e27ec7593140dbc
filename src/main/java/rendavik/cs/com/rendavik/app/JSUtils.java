/*
 * Exposes two calls to page script: one sets the shared flag that decides whether the back key
 * goes to the page, the other reloads the login address given at construction.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.common.Constants;

// 页面调用的AndroidUtils
public class JSUtils {
    private final Activity activity;
    private final WebView webView;
    private final String loginUrl;

    public JSUtils(Activity activity, WebView webView, String loginUrl) {
        this.activity = activity;
        this.webView = webView;
        this.loginUrl = loginUrl;
    }

    // 页面有自己的关闭弹窗时,返回键调用Package.openClostDialog()
    @JavascriptInterface
    public void setH5PageSdk(boolean isH5PageSdk) {
        Constants.ISH5PAGESDK = isH5PageSdk;
    }

    // 回到登录页
    @JavascriptInterface
    public void backToLogin() {
        // The web view may only be driven from the UI thread, and bridge calls arrive on another
        // one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(loginUrl);
            }
        });
    }
}

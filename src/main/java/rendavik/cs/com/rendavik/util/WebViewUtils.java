/*
 * Shared settings applied to a web view: script is enabled so pages run and the bridges can be
 * called, and DOM storage gives pages local storage.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {
    private static final WebViewUtils instance = new WebViewUtils();

    public static WebViewUtils getIntance() {
        return instance;
    }

    public void webviewSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}

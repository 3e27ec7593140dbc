/*
 * Chrome client holding the activity; every chrome callback keeps the library's default behavior.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

public class WebViewUpload extends WebChromeClient {
    private final Activity activity;

    public WebViewUpload(Activity activity) {
        this.activity = activity;
    }
}

package rendavik.cs.com.rendavik;

import android.Manifest;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

// The app's start: MainActivity launched as the home screen would, by a user who has granted the phone permission.
// Run it with `mvn -q test -Dtest=Launch`; the plain test command leaves it out.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf((android.webkit.WebView) webView.getChildAt(0));
        System.out.println("loaded: " + page.getLastLoadedUrl());
        for (String name : new String[]{"PrtScFun", "QQPay", "AndroidUtils", "DownloadGame"}) {
            System.out.println("bridge " + name + ": " + page.getJavascriptInterface(name));
        }
        for (int id : new int[]{R.id.iv_welcome, R.id.webview, R.id.tv_fit}) {
            View view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + " visible: " + (view.getVisibility() == View.VISIBLE));
        }
    }
}

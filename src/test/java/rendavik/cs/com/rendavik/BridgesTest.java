/*
 * Checks the visible effect of each of the four bridges: a saved screenshot with its toast, a
 * payment link started or refused, the back key handed to the page and the return to login, and a
 * queued system download.
 */
package rendavik.cs.com.rendavik;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.common.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rendavik.cs.com.rendavik.TestApp.page;

// Each bridge called as the page calls it: through the object registered on the web view under its name.
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Phone permission is granted and the static back-key flag is reset before launch, since
        // Constants fields outlive each test.
        TestApp.grantPhone();
        Constants.ISH5PAGESDK = false;
        activity = TestApp.launch().get();
    }

    @Test
    public void screenshotIsSavedToPictures() {
        ((CopyCard) page(activity).getJavascriptInterface("PrtScFun")).screenshot();
        // The capture is posted to the main looper, so it runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("screenshot_") && name.endsWith(".png"));
        assertEquals("截图已保存到" + shots[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void qqPayHandsTheLinkToQqOrToasts() {
        CSQQPay pay = (CSQQPay) page(activity).getJavascriptInterface("QQPay");
        String link = "mqqapi://forward/url?src_type=web&url_prefix=cGF5";
        pay.pay(link);
        // No activity is registered for the link yet, so the bridge toasts instead of starting
        // one.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "JumpActivity";
        // Registering a resolver entry for the exact view intent makes resolveActivity succeed on
        // the second call.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), qq);
        pay.pay(link);
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageWithItsOwnCloseDialogGetsTheBackKeyAndCanGoBackToLogin() {
        JSUtils utils = (JSUtils) page(activity).getJavascriptInterface("AndroidUtils");
        // The launch URL is recorded first, since backToLogin must return to it.
        String loginUrl = page(activity).getLastLoadedUrl();
        utils.setH5PageSdk(true);
        // With the flag set, the back key calls the page's own close dialog instead of the native
        // one.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:Package.openClostDialog()", page(activity).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        utils.backToLogin();
        // backToLogin posts its load to the UI thread, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginUrl, page(activity).getLastLoadedUrl());
    }

    @Test
    public void downloadGameQueuesTheSystemDownload() {
        String url = "https://portal.example/games/xianxia.apk";
        ((CSDownloadGame) page(activity).getJavascriptInterface("DownloadGame")).download(url);
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        assertEquals(url, shadowOf(manager.getRequest(0)).getUri().toString());
        // The download destination keeps the URL's last path segment as its file name.
        assertEquals("xianxia.apk", shadowOf(manager.getRequest(0)).getDestination().getLastPathSegment());
        assertEquals("开始下载游戏", ShadowToast.getTextOfLatestToast());
    }
}

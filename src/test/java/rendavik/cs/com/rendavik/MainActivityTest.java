/*
 * Checks MainActivity's start and screen behavior through the launch helper: the portal URL with
 * its query values and the four bridges, an empty game id stopping the start, SDK start and
 * session tracking, the exit dialog on back, the notch spacer, and the page height following the
 * keyboard.
 */
package rendavik.cs.com.rendavik;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import rendavik.cs.com.rendavik.common.Constants;
import sdk.analytics.AnalyticsSdk;
import sdk.login.LoginSdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rendavik.cs.com.rendavik.TestApp.launch;
import static rendavik.cs.com.rendavik.TestApp.page;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The shadow package manager lets tests edit the app's manifest meta-data between launches.
     */
    private final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    @Before
    public void setUp() {
        TestApp.grantPhone();
        // The static back-key flag is reset because other tests may leave it set.
        Constants.ISH5PAGESDK = false;
    }

    @Test
    public void startLoadsPortalWithBridges() {
        MainActivity activity = launch().get();
        // The timestamp varies, so it is matched as digits; gameid 0 and the channel come from the
        // default manifest meta-data.
        assertTrue(page(activity).getLastLoadedUrl().matches("https://portal\\.example/\\?timestamp=\\d+&gameid=0&channel=wmwx_xz&versionCode=v1\\.0\\.1"));
        for (String name : new String[]{"PrtScFun", "QQPay", "AndroidUtils", "DownloadGame"}) {
            assertNotNull(name, page(activity).getJavascriptInterface(name));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
        // A nonzero masked value means the keep-screen-on flag is set on the window.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        android.os.Bundle config = packageManager.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        // Meta-data set as strings reads the same as numbers, since ChannelUtil converts with
        // String.valueOf.
        config.putString("GAME_ID", "1234");
        config.putString("CHANNEL", "other_ch");
        assertTrue(page(launch().get()).getLastLoadedUrl().contains("&gameid=1234&channel=other_ch&"));
    }

    @Test
    public void emptyGameIdToastsAndLoadsNothing() {
        packageManager.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("GAME_ID", "");
        MainActivity activity = launch().get();
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        // With an empty game id, the web view is never found in the activity.
        assertNull(activity.findViewById(R.id.webview));
    }

    @Test
    public void sdksStartAndFollowTheActivity() {
        // The static context is cleared first, so the assertion proves this launch set it.
        LoginSdk.context = null;
        ActivityController<MainActivity> controller = launch();
        assertNotNull(LoginSdk.context);
        assertEquals("wmwx_xz", AnalyticsSdk.channel);
        assertEquals(controller.get(), AnalyticsSdk.session);
        // Pausing the activity clears the analytics session that the resume set.
        controller.pause();
        assertNull(AnalyticsSdk.session);
    }

    @Test
    public void backShowsExitDialogWhoseButtonsCloseOrExit() {
        MainActivity activity = launch().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close icon only dismisses; the activity keeps running.
        dialog.findViewById(R.id.iv_exit_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press shows the dialog again, and its exit button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notchShowsTvFitAsTallAsTheStatusBar() {
        // Without a notch feature, the spacer stays hidden.
        assertEquals(View.GONE, launch().get().findViewById(R.id.tv_fit).getVisibility());

        // Declaring the vendor feature makes the next launch detect a notch.
        packageManager.setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        MainActivity activity = launch().get();
        View tvFit = activity.findViewById(R.id.tv_fit);
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(View.VISIBLE, tvFit.getVisibility());
        assertEquals(statusBar, tvFit.getLayoutParams().height);
        assertTrue(statusBar > 0);
    }

    @Test
    public void pageAreaFollowsTheKeyboard() {
        View page = launch().get().findViewById(R.id.activity_main);
        int full = page.getRootView().getHeight();
        // the soft keyboard takes half of the screen: the window's visible frame shrinks
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full / 2);
        // Dispatching a global layout makes KeyBoardListener compare the heights: the visible half
        // falls short by more than a quarter, so the page takes that half.
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full / 2, page.getLayoutParams().height);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full);
        // Restoring the full height leaves no shortfall, so the page returns to the root height.
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full, page.getLayoutParams().height);
    }
}

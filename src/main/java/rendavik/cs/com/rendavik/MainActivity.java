/*
 * Hosts a full-screen web game portal: onCreate reads the game and channel IDs, sets up the
 * WebView and its clients, loads the portal URL, and exposes native helper objects to the page's
 * JavaScript. Device-ID reporting through CSDataUtils.active either runs straight away or waits
 * for onRequestPermissionsResult when the phone-state permission is missing. Page file uploads run
 * from onShowFileChooser to a system picker, and onActivityResult completes them through the
 * shared mUploadMessage callback. The lifecycle methods pause, resume and destroy the WebView, and
 * the back key either asks the page or shows a native exit dialog.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.cachewebview.CacheWebViewClient;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;
import rendavik.cs.com.rendavik.impl.ImageDowload;
import rendavik.cs.com.rendavik.util.CSDataUtils;
import rendavik.cs.com.rendavik.util.CSExitDialog;
import rendavik.cs.com.rendavik.util.CSOAIDCallBack;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.KeyBoardListener;
import rendavik.cs.com.rendavik.util.L;
import rendavik.cs.com.rendavik.util.OaIdUtils;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ThirdPartyLoginUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;
import rendavik.cs.com.rendavik.util.WebViewUpload;
import rendavik.cs.com.rendavik.util.WebViewUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MainActivity extends Activity {

    /**
     * Request code for the image picker; onActivityResult ignores any result whose code differs
     * from this.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private WebView contentWebView = null;
    private long exitTime = 0;
    // 开机广告页
    private ImageView iv_welcome;
    protected Activity mContext;
    private String gameId;
    private String device_imei;
    final int REQUEST_PHONE_STATE = 1;
    /**
     * Routes the phone-state permission result in onRequestPermissionsResult; sharing the value 1
     * with the picker code is harmless because permission and activity results arrive through
     * different callbacks.
     */
    private final int READ_PHONE_REQUEST_CODE = 1;
    private String channel;
    private TextView tv_fit;
    private String referer;
    private Window _window;
    private CSExitDialog exitDialog;
    private WebViewUpload chromeClient;
    /**
     * Pending upload callback from the page. onShowFileChooser sets it and onActivityResult
     * resolves it and clears it, so it is non-null only while a picker is open.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Hides the navigation and status bars; the sticky immersive flag lets a swipe show them
        // briefly before they hide again.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        _window.setAttributes(params);
        ThirdPartyLoginUtils.initSDK(this);
        referer = ChannelUtil.getChannelId(this);
        // Channel ID is published through Constants so other classes can read it without this
        // activity.
        Constants.CHANNID = referer;
        gameId = ChannelUtil.loadConfig(this);
        L.e("tag", "gameid:" + gameId);
        // With no game ID the activity only shows a toast: no layout is set, contentWebView stays
        // null, and the lifecycle methods skip it through their null checks.
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(MainActivity.this, "游戏id不能为空,请在配置中填写", Toast.LENGTH_LONG).show();
        } else {
            L.e("tag", "渠道id:" + referer);
            // The runtime check only matters when targeting Marshmallow or later. Without the
            // grant, IMEI and activation are deferred to onRequestPermissionsResult; otherwise
            // they run here, without the stored random-ID fallback used there.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 只是请求权限，并没有获取权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_REQUEST_CODE);
            } else {
                device_imei = DevicesUtil.getIMEI(this);
                Log.e("tag", "设备号：" + device_imei);
                // The OAID arrives asynchronously, so the activation report is sent from the
                // callback once it is known.
                OaIdUtils.initOAID(MainActivity.this, new CSOAIDCallBack() {
                    @Override
                    public void getOAIDSuccess(String oaid) {
                        CSDataUtils.active(MainActivity.this, gameId, device_imei, referer, oaid);
                    }
                });
            }
            ToutiaoSDKUtils.initToutiao(MainActivity.this, referer);
            mContext = this;
            // Must run before setContentView, because requestWindowFeature is rejected after
            // content has been added.
            setTranslucentStatus();
            setContentView(R.layout.activity_main);
            KeyBoardListener.getInstance(this).init();
            contentWebView = findViewById(R.id.webview);
            iv_welcome = findViewById(R.id.iv_welcome);
            tv_fit = findViewById(R.id.tv_fit);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookies are enabled only on Lollipop and later, where this
                // per-WebView setting exists.
                CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
            }
            WebViewUtils.getIntance().webviewSetting(contentWebView, MainActivity.this);
            contentWebView.setWebViewClient(new CacheWebViewClient(MainActivity.this));
            chromeClient = new WebViewUpload(this);
            // Anonymous client that routes page file inputs to the system picker; the result comes
            // back in onActivityResult.
            contentWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                    System.out.println("fuck1111");
                    // 如果已经打开文件选择器，则先回调
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                    }
                    // 保存回调参数
                    mUploadMessage = filePath;
                    Log.e("FileCooserParams => ", filePath.toString());
                    // 调用系统文件选择器
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Multiple selection is allowed, so onActivityResult must handle both ClipData
                    // and single-URI results.
                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    contentSelectionIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(contentSelectionIntent, "Select images"), INPUT_FILE_REQUEST_CODE);

                    // Returning true tells the WebView this code owns the request and will answer
                    // through mUploadMessage.
                    return true;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    System.out.println("fuck fuck2");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    System.out.println("fuck fuck3");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    System.out.println("fuck fuck4");
                }
            });

            contentWebView.setWebChromeClientExtension(new ProxyWebChromeClientExtension(){
                @Override
                public void openFileChooser(android.webkit.ValueCallback<Uri[]> uploadFile, String acceptType, String captureType) {
                    System.out.println("fuck fuck");
                }
            });
            contentWebView.setOnLongClickListener(new ImageDowload(this, contentWebView));
            // The timestamp parameter gives each launch a different URL; the game ID and channel
            // ID let the portal identify the app and its source.
            String loginUrl = "https://portal.example/?timestamp="+System.currentTimeMillis()+"&gameid="+gameId+"&channel="+referer+"&versionCode=v1.0.1";
            contentWebView.loadUrl(loginUrl);
            // Each object is reachable from page JavaScript under the given global name, e.g.
            // window.AndroidUtils; JSUtils also receives the login URL.
            contentWebView.addJavascriptInterface(new CopyCard(this), "PrtScFun");
            contentWebView.addJavascriptInterface(new CSQQPay(this), "QQPay");
            contentWebView.addJavascriptInterface(new JSUtils(this, contentWebView, loginUrl), "AndroidUtils");
            contentWebView.addJavascriptInterface(new CSDownloadGame(this), "DownloadGame");
            // The welcome image is hidden at once, so the WebView is shown straight away rather
            // than after a delay.
            iv_welcome.setVisibility(View.GONE);
            contentWebView.setVisibility(View.VISIBLE);
            Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation;
            String phoneType = Build.BRAND;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                // Notch fitting runs only in portrait and is skipped for the three listed model
                // strings.
                if (!ScrnFitUtil.getSystemModel().equals("HMA-AL00") && !ScrnFitUtil.getSystemModel().equals("COL-AL10") &&
                        !ScrnFitUtil.getSystemModel().equals("PACM00")) {
                    scrnFitConf();
                }
            }
            // HONOR-brand devices and the two listed models get bottom padding in pixels: 45 for
            // model COL-AL10, 85 for any other match.
            if (phoneType.equals("HONOR") || ScrnFitUtil.getSystemModel().equals("INE-AL00") || ScrnFitUtil.getSystemModel().equals("HMA-AL00")) {
                if (ScrnFitUtil.getSystemModel().equals("COL-AL10")) {
                    contentWebView.setPadding(0, 0, 0, 45);
                } else {
                    contentWebView.setPadding(0, 0, 0, 85);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("tag", "onResume");
        ToutiaoSDKUtils.toutiaoResume(this);
        if (contentWebView != null) {
            contentWebView.onResume();
            contentWebView.resumeTimers();
        }
    }

    @Override
    public void onStop() {
        Log.e("tag", "stop");
        super.onStop();
    }

    private void setTranslucentStatus() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏（应用名），否则会空出状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, so the activity never finishes through the default
        // back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the page SDK flag is set, the page's own close dialog handles exit through a
            // JavaScript call.
            if (Constants.ISH5PAGESDK){
                contentWebView.loadUrl("javascript:Package.openClostDialog()");
            } else {
                // A new dialog is built on each press; only its exit callback finishes the
                // activity.
                exitDialog = new CSExitDialog(this);
                exitDialog.setExiCallback(new CSExitCallback() {
                    @Override
                    public void onExit() {
                        finish();
                    }
                });
                exitDialog.show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 belongs to the storage request made below; the flag is set whenever that result
        // arrives, without reading grantResults.
        if (requestCode == 0) {
            Constants.WRITE_PERMISSION = 1;
        }
        // Storage access is requested only if either read or write is missing, and its result
        // comes back here with code 0.
        if (requestCode == READ_PHONE_REQUEST_CODE) {
            // 存储卡的读写权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);

            }
            // 获取设备号
            try {
                device_imei = DevicesUtil.getIMEI(this);
                // A stored random ID takes priority over the IMEI. With nothing stored and an
                // empty IMEI, a new ID such as "9377-" plus a random UUID is generated and saved,
                // so later launches reuse it.
                if (TextUtils.isEmpty(String.valueOf(SharedPreferenceUtil.getPreference(this, "randomIMEI", "")))) {
                    if (TextUtils.isEmpty(device_imei)) {
                        UUID uuid = UUID.randomUUID();
                        device_imei = "9377" + "-" + uuid.toString();
                        SharedPreferenceUtil.savePreference(this, "randomIMEI", device_imei);
                    }
                } else {
                    device_imei = String.valueOf(SharedPreferenceUtil.getPreference(this, "randomIMEI", ""));
                }
            } catch (Exception e) {
                // Any exception while reading the ID leaves the fixed value "XXXX", so activation
                // still runs.
                device_imei = "XXXX";
            }
            // Activation is reported here in the same way as in onCreate, once the OAID callback
            // returns.
            OaIdUtils.initOAID(MainActivity.this, new CSOAIDCallBack() {
                @Override
                public void getOAIDSuccess(String oaid) {
                    CSDataUtils.active(MainActivity.this, gameId, device_imei, referer, oaid);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed explicitly so its native resources are released with the
        // activity.
        if (contentWebView != null) {
            contentWebView.destroy();
        }
        // Dismissing an open dialog stops the destroyed activity's window from leaking; the field
        // is cleared afterwards.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * Camera photo path read by onActivityResult; null means no camera result is expected.
     */
    private String mCameraPhotoPath;
    private long size = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not for the picker, or that arrive with no pending callback, are passed
        // on and ignored here.
        if (requestCode != INPUT_FILE_REQUEST_CODE || mUploadMessage == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // No intent data and no camera path means the picker was cancelled; null is delivered so
        // the page stops waiting.
        if (data == null && mCameraPhotoPath == null) {
            //用户取消
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else {
            // Defaults to one result; a multi-select ClipData replaces it with the item count, for
            // example 3 images give count 3.
            int count = 1;
            ClipData images = null;
            try {
                images = data.getClipData();
            } catch (Exception e) {
                Log.e("Error!", e.getLocalizedMessage());
            }
            if (images != null) {
                count = images.getItemCount();
            }
            // A non-OK result yields an empty array rather than null, so the page receives zero
            // files.
            Uri[] results = new Uri[resultCode == Activity.RESULT_OK ? count : 0];
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // While size is 0 the picker intent's data is used; otherwise the camera path, if
                // set, is sent as the only URI.
                if (size == 0) {
                    if (data.getClipData() == null) {
                        // A single pick has no ClipData, so its one URI is parsed from the
                        // intent's data string.
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    } else {
                        // Fills the array sized by count above, one slot per selected item.
                        for (int i = 0; i < images.getItemCount(); i++) {
                            Uri url = images.getItemAt(i).getUri();
                            results[i] = url;
                        }
                    }
                } else {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }
            // The callback is answered once and then cleared, which marks the picker request as
            // finished.
            mUploadMessage.onReceiveValue(results);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onPause() {
        Log.e("tag", "onPause");
        super.onPause();
        ToutiaoSDKUtils.toutiaoPause(this);
        // Only onPause is forwarded; the WebView's timers are not paused, and onResume restarts
        // them anyway.
        if (contentWebView != null) {
            contentWebView.onPause();
        }
    }

    private void scrnFitConf() {
        // Nothing changes on devices without a notch; the placeholder keeps its layout default.
        if (ScrnFitUtil.isExistBang(this)) {
            // 如果是刘海屏的机型,动态计算高度
            int height = ScrnFitUtil.gainBangHeight(this);
            if (height > 0) {
                // The cast requires tv_fit's parent to be a LinearLayout; the placeholder takes
                // the notch height so page content starts below it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_fit.getLayoutParams();
                layoutParams.height = height;
                tv_fit.setLayoutParams(layoutParams);
                // 如果出现刘海屏,而且有接口返回高度,就显示占位View
                tv_fit.setVisibility(View.VISIBLE);
                Log.e("tag", "height:" + height);
            } else {
                // 不是刘海屏,则不显示占位View
                tv_fit.setVisibility(View.GONE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // The name is "JPEG_" plus a local date-time stamp; createTempFile adds a unique part and
        // ".jpg", and places the file in the public Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName,".jpg",storageDir);
        return imageFile;
    }
}

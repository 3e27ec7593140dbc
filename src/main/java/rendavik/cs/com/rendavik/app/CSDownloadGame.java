/*
 * Lets page script hand a game package link to the system download manager, which fetches it in
 * the background while a toast confirms the start.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

// 页面调用DownloadGame.download(url)用系统下载管理器下载游戏包
public class CSDownloadGame {
    private final Activity activity;

    public CSDownloadGame(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void download(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file name is the link's last path segment, so a link ending in /games/xianxia.apk is
        // saved as xianxia.apk in the public downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(activity, "开始下载游戏", Toast.LENGTH_SHORT).show();
    }
}

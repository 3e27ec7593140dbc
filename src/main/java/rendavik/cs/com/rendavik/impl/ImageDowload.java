/*
 * Saves the image under a long press in the web view to the public pictures folder. The hit test
 * picks image targets, the download runs on a new thread, and the result toast is posted back to
 * the UI thread.
 */
package rendavik.cs.com.rendavik.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;

import rendavik.cs.com.rendavik.util.CSDataUtils;

// 长按网页里的图片保存到手机相册
public class ImageDowload implements View.OnLongClickListener {
    private final Activity activity;
    private final WebView webView;

    public ImageDowload(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            // Returning false leaves other long presses to the default handling; true below marks
            // the press as consumed.
            return false;
        }
        final String url = result.getExtra();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // A link ending in cat.png becomes a name like 123_cat.png, the millisecond prefix
                // keeping repeat saves apart.
                File file = new File(dir, System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
                String message;
                try {
                    CSDataUtils.download(url, file);
                    message = "图片已保存到" + file.getAbsolutePath();
                } catch (IOException e) {
                    message = "图片保存失败";
                }
                // message is assigned in both try and catch, so it is not effectively final; the
                // inner class needs this final copy.
                final String toast = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
        return true;
    }
}

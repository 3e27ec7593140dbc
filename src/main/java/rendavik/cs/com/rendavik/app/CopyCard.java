/*
 * Lets page script capture the whole window as a PNG in the public pictures folder, then report
 * the saved path or the failure in a toast.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// 页面调用PrtScFun.screenshot()截屏保存到相册
public class CopyCard {
    private final Activity activity;

    public CopyCard(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void screenshot() {
        // Bridge calls arrive off the UI thread, and views may only be drawn on it, so the capture
        // is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The millisecond timestamp gives each capture its own file name.
                File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
                String message;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    message = "截图已保存到" + file.getAbsolutePath();
                } catch (IOException e) {
                    message = "截图保存失败";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Lets page script open a payment link in whichever installed app can view it, or tells the user
 * to install the app when none can.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

// 页面调用QQPay.pay(url)把QQ钱包支付链接交给QQ
public class CSQQPay {
    private final Activity activity;

    public CSQQPay(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pay(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no app handles the link; starting the activity anyway
        // would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}

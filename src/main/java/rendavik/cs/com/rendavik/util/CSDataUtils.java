/*
 * Holds the plain HTTP helpers: a form POST of activation data to the configured address on its
 * own thread, and a blocking copy of a URL's body into a file; both move bytes through the same
 * buffered copy loop.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import rendavik.cs.com.rendavik.common.Constants;

public class CSDataUtils {
    // 激活上报:游戏id、设备号、渠道id和oaid以表单POST到数据服务器
    public static void active(Activity activity, final String gameId, final String imei, final String referer, final String oaid) {
        // The report runs on a new thread because network calls are not allowed on the main
        // thread; failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // encode turns a null into an empty value, so a missing device id yields
                    // gameid=0&imei=&referer=...
                    String body = "gameid=" + encode(gameId) + "&imei=" + encode(imei)
                            + "&referer=" + encode(referer) + "&oaid=" + encode(oaid);
                    HttpURLConnection conn = (HttpURLConnection) new URL(Constants.ACTIVE_URL).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    // Reading the response completes the exchange; non-success statuses make
                    // getInputStream throw and land in the catch.
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        copy(in, answer);
                    }
                    L.e("tag", "激活上报:" + answer.toString("UTF-8"));
                } catch (IOException e) {
                    L.e("tag", "激活上报失败:" + e);
                }
            }
        }).start();
    }

    // 下载url到文件,失败时删掉不完整的文件
    public static void download(String url, File file) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            // The streams are closed before this catch runs, so the partial file can be removed;
            // the original error is then rethrown.
            file.delete();
            throw e;
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}

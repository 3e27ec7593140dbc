/*
 * Serves static page assets from a disk cache. Each GET for a listed file extension is stored
 * under a name derived from its full URL, fetched once on a miss and then answered from the file;
 * other requests, and any request whose caching fails, take the normal web view path.
 */
package rendavik.cs.com.rendavik.cachewebview;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import rendavik.cs.com.rendavik.util.CSDataUtils;
import rendavik.cs.com.rendavik.util.L;

// 静态资源(脚本、样式、图片)缓存在应用的缓存目录里
public class CacheWebViewClient extends WebViewClient {
    private static final List<String> STATIC_TYPES = Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf");
    private final File cacheDir;

    public CacheWebViewClient(Activity activity) {
        cacheDir = new File(activity.getCacheDir(), "webcache");
        cacheDir.mkdirs();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        // The extension comes from the URL path, so a.js?v=2 counts as js, while the cache name
        // below uses the whole URL, giving a.js?v=1 and a.js?v=2 separate files.
        if (!"GET".equalsIgnoreCase(request.getMethod()) || !STATIC_TYPES.contains(extension)) {
            return super.shouldInterceptRequest(view, request);
        }
        try {
            // The MD5 digest is read as a positive number in hex; leading zero digits are dropped,
            // but distinct digests still give distinct names.
            File file = new File(cacheDir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
            if (!file.exists()) {
                CSDataUtils.download(url, file);
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
        } catch (IOException | NoSuchAlgorithmException e) {
            L.e("tag", "缓存失败:" + url + " " + e);
            return super.shouldInterceptRequest(view, request);
        }
    }
}

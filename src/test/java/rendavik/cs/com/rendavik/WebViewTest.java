/*
 * Robolectric tests of how MainActivity sets up its embedded page: JavaScript and DOM storage are
 * on, script resources are fetched once and then served from cache while HTML passes through, the
 * file chooser opens an image picker and reports the picked URIs or null, and a long press on an
 * image saves it to Pictures and toasts the path. Each test launches a fresh activity and calls
 * the installed clients and listeners directly, watching network traffic through TestApp's local
 * server and shared request queue.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rendavik.cs.com.rendavik.TestApp.child;
import static rendavik.cs.com.rendavik.TestApp.launch;
import static rendavik.cs.com.rendavik.TestApp.requests;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Minimal GET request for shouldInterceptRequest; only the URL and method carry values, and
     * the headers are null.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void scriptsOnAndStaticResourcesKeptInCache() throws Exception {
        WebView page = child(launch().get());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());

        // The queue is static and shared with other tests, so it is emptied before counting.
        requests.clear();
        String script = TestApp.serve("var portal = 1;".getBytes()) + "/js/app.js";
        // Both calls must return the script body, yet the count below allows only one server hit,
        // so the second answer must come from the cache.
        for (int i = 0; i < 2; i++) {
            assertEquals("var portal = 1;", TestApp.read(shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get(script)).getData()));
        }
        assertEquals(1, requests.size());
        // A null response means the client does not intercept, leaving the WebView to load the
        // HTML page itself.
        assertNull(shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get(script.replace("app.js", "index.html"))));
    }

    @Test
    public void fileChooserGetsPickedImagesOrNothing() {
        MainActivity activity = launch().get();
        WebView page = child(activity);
        // Three cases follow: one URI as the intent data, two URIs in ClipData, and a null intent
        // sent as a cancel, which must yield null.
        Uri one = Uri.parse("content://media/images/1"), two = Uri.parse("content://media/images/2");
        Intent several = new Intent();
        several.setClipData(ClipData.newRawUri("images", one));
        several.getClipData().addItem(new ClipData.Item(two));
        Intent[] picked = {new Intent().setData(one), several, null};
        Uri[][] expected = {{one}, {one, two}, null};
        for (int i = 0; i < picked.length; i++) {
            // Starts as an empty array rather than null, so a callback that never fires cannot
            // pass the null case.
            AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);
            assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, null));
            // The started intent is a chooser; the picker itself sits in EXTRA_INTENT.
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
            shadowOf(activity).receiveResult(chooser, picked[i] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked[i]);
            assertArrayEquals(expected[i], chosen.get());
        }
    }

    @Test
    public void longPressedImageIsSavedToPictures() throws Exception {
        MainActivity activity = launch().get();
        ShadowWebView page = shadowOf(child(activity));
        // A non-image hit must return false, leaving the long press to default handling.
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertFalse(page.getOnLongClickListener().onLongClick(child(activity)));

        // These bytes are compared unchanged with the saved file at the end.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, TestApp.serve(png) + "/img/card.png"));
        assertTrue(page.getOnLongClickListener().onLongClick(child(activity)));
        // The download finishes off the main thread, so this polls for up to 100 × 50 ms = 5 s,
        // idling the main looper each time so the posted toast can appear.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The saved file name ends in an underscore plus the URL's last path segment.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.endsWith("_card.png"));
        // The toast is the Chinese saved-to message followed by the absolute path of the saved
        // file.
        assertEquals("图片已保存到" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }
}

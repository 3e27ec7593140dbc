/*
 * Helpers the Robolectric tests share: launching MainActivity through its lifecycle, reaching the
 * platform WebView that the app's webview wrapper holds, granting the phone-state permission, and
 * running a local HTTP server. Each request the server receives is appended to the static requests
 * queue, so a test clears the queue, makes its calls, then counts or reads the entries.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

// Shared by the tests: MainActivity launched as the launcher does, and a server on this machine.
class TestApp {
    /**
     * Static, so it outlives a single test; nothing here empties it, so callers clear it before
     * counting.
     */
    static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    static void grantPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // normal launch would.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static android.webkit.WebView child(MainActivity activity) {
        // Assumes the wrapper holds the platform WebView as its first child; the cast fails
        // otherwise.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webview)).getChildAt(0);
    }

    static ShadowWebView page(MainActivity activity) {
        return shadowOf(child(activity));
    }

    // Answers every request with the given bytes and queues "METHOD path body" for the test.
    static String serve(byte[] answer) throws IOException {
        // Port 0 lets the system choose a free port, read back for the returned URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
            // The length is sent as the content length; an empty answer (length 0) makes
            // HttpServer use chunked encoding instead.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters from being split across
        // reads.
        return bytes.toString("UTF-8");
    }
}

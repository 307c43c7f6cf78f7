/*
 * Starts MainActivity under Robolectric and does the WebView's part by hand. Robolectric's WebView
 * only records the URL it is told to load, so the test takes that URL and asks the installed
 * client for the response, printing the URL, MIME type and first line of the page.
 */
package ir.ravinchat.app;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Map;

/**
 * Starts the app under Robolectric (mvn test -Dtest=Launch) and, doing the WebView's part, asks
 * the activity's WebView client for the page that it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * A fake main-frame GET with no headers; MainActivityTest reuses it for both intercept and
     * override calls.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void start() throws IOException {
        // create, start and resume run onCreate, which sets the client and loads the start page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        // Returns null when the URL does not match the asset rule, and the next lines would then
        // throw.
        WebResourceResponse response = shadowOf(activity.webView).getWebViewClient().shouldInterceptRequest(activity.webView, request(url));
        System.out.println(url);
        System.out.println(response.getMimeType());
        System.out.println(new BufferedReader(new InputStreamReader(response.getData())).readLine());
    }
}

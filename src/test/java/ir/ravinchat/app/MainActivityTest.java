/*
 * Robolectric tests of MainActivity's behavior as the page sees it. Each test starts a fully
 * set-up activity, then plays the WebView's part by calling the client, chrome client and download
 * listener the activity installed. The shadows show what was loaded, evaluated, started or
 * requested. Permission and chooser answers go back by calling onRequestPermissionsResult directly
 * or through ShadowActivity.receiveResult, so each test controls the order of request and answer.
 */
package ir.ravinchat.app;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import androidx.activity.BackInvokerObserver;
import androidx.activity.OnBackPressedDispatcher;

import app.webview.DispatchRunnable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The base URL that MainActivity's one PathRule matches.
     */
    static final String ASSETS = "https://appassets.androidplatform.net/assets/";
    static final String[] AUDIO = {PermissionRequest.RESOURCE_AUDIO_CAPTURE};

    MainActivity activity;
    ShadowActivity shadow;
    ShadowWebView web;

    /** A page's permission request that records its answer. */
    static final class PageRequest extends PermissionRequest {
        final String origin;
        final String[] resources;
        String[] granted;
        boolean denied;

        PageRequest(String origin, String... resources) {
            this.origin = origin;
            this.resources = resources;
        }

        public Uri getOrigin() { return Uri.parse(origin); }
        public String[] getResources() { return resources; }
        public void grant(String[] resources) { granted = resources; }
        public void deny() { denied = true; }
    }

    @Before
    public void start() {
        // setup runs create, start, postCreate and resume, so onCreate has installed every client
        // before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        web = shadowOf(activity.webView);
    }

    /**
     * A null result means the client declined, and the WebView would load the URL itself.
     */
    WebResourceResponse fetch(String url) {
        return web.getWebViewClient().shouldInterceptRequest(activity.webView, Launch.request(url));
    }

    PageRequest ask(String origin, String... resources) {
        PageRequest request = new PageRequest(origin, resources);
        web.getWebChromeClient().onPermissionRequest(request);
        return request;
    }

    void showChooser(ValueCallback<Uri[]> callback) {
        // Allows multiple files and supplies a GET_CONTENT intent, which the chooser test expects
        // the activity to start.
        web.getWebChromeClient().onShowFileChooser(activity.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        });
    }

    @Test
    public void launcherOpensTheStartPage() {
        // The launcher entry resolves to MainActivity.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(ASSETS + "index.html", web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
    }

    @Test
    public void servesBundledFiles() throws IOException {
        WebResourceResponse page = fetch(ASSETS + "index.html");
        // The MIME type comes from the file name, here .html.
        assertEquals("text/html", page.getMimeType());
        assertTrue(new String(page.getData().readAllBytes()).contains("function goBack()"));
        // A .svgz asset is still typed image/svg+xml, and its data reads as plain SVG text.
        WebResourceResponse image = fetch(ASSETS + "logo.svgz");
        assertEquals("image/svg+xml", image.getMimeType());
        assertTrue(new String(image.getData().readAllBytes()).startsWith("<svg"));
        // A missing asset still gets a response, with null data, instead of null, so the WebView
        // does not fetch it elsewhere.
        assertNull(fetch(ASSETS + "missing.js").getData());
    }

    @Test
    public void leavesOtherUrlsToTheWebView() {
        // Each URL differs from the asset rule in one part only: scheme, host or path prefix.
        assertNull(fetch("http://appassets.androidplatform.net/assets/index.html"));
        assertNull(fetch("https://example.com/assets/index.html"));
        assertNull(fetch("https://appassets.androidplatform.net/other/index.html"));
    }

    @Test
    public void finishedPageGetsTheV2Layer() {
        // Finishing a page makes the client evaluate a script that names the v2 stylesheet and
        // script.
        web.getWebViewClient().onPageFinished(activity.webView, ASSETS + "index.html");
        String script = web.getLastEvaluatedJavascript();
        assertTrue(script.contains("'app-v2.css'") && script.contains("'app-v2.js'"));
    }

    @Test
    public void routesLinks() {
        WebViewClient client = web.getWebViewClient();
        // A link inside the assets returns false, so the WebView loads it in place; the tel: link
        // is consumed without starting anything.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, Launch.request(ASSETS + "page.html")));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, Launch.request("tel:123")));
        assertNull(shadow.getNextStartedActivity());
        // An outside https link is consumed and opened in another app with ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, Launch.request("https://example.com/")));
        Intent outside = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/", outside.getDataString());
    }

    @Test
    public void heldMicrophoneIsGrantedToTheAssetPageOnly() {
        // With RECORD_AUDIO already granted to the app, the page's request is answered without
        // asking the user.
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        // Video is asked for together with audio, yet only audio is granted.
        assertArrayEquals(AUDIO, ask(ASSETS, PermissionRequest.RESOURCE_VIDEO_CAPTURE, AUDIO[0]).granted);
        // The same request from another origin is denied.
        assertTrue(ask("https://example.com", AUDIO).denied);
        // A request without audio is denied, even from the asset origin.
        assertTrue(ask(ASSETS, PermissionRequest.RESOURCE_VIDEO_CAPTURE).denied);
        // None of the three answers asked the system for a permission.
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void microphoneIsAskedForThenAnswered() {
        PageRequest allowed = ask(ASSETS, AUDIO);
        // Without the permission held, the activity asks for RECORD_AUDIO and keeps the page's
        // request pending.
        assertArrayEquals(new String[] {RECORD_AUDIO}, shadow.getLastRequestedPermission().requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED; the request code matches permissionLauncher's 2.
        activity.onRequestPermissionsResult(2, new String[] {RECORD_AUDIO}, new int[] {0});
        assertArrayEquals(AUDIO, allowed.granted);
        PageRequest refused = ask(ASSETS, AUDIO);
        // -1 is PackageManager.PERMISSION_DENIED, so the kept request is denied.
        activity.onRequestPermissionsResult(2, new String[] {RECORD_AUDIO}, new int[] {-1});
        assertTrue(refused.denied);
    }

    @Test
    public void chosenFilesReachThePageAndAnOpenChooserIsAnsweredFirst() {
        List<Uri[]> answers = new ArrayList<>();
        Uri one = Uri.parse("content://files/1");
        Uri two = Uri.parse("content://files/2");
        showChooser(answers::add);
        showChooser(answers::add);
        // Opening a second chooser answers the first callback at once with null, so one answer is
        // recorded before any result.
        assertEquals(1, answers.size());
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A single Uri in getData reaches the second callback as a one-element array.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(one));
        showChooser(answers::add);
        Intent chosen = new Intent();
        // Two ClipData items give a two-element array in their order.
        chosen.setClipData(ClipData.newRawUri(null, one));
        chosen.getClipData().addItem(new ClipData.Item(two));
        shadow.receiveResult(chooser, Activity.RESULT_OK, chosen);
        showChooser(answers::add);
        // A cancel with no Intent gives the last callback null.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(0));
        assertArrayEquals(new Uri[] {one}, answers.get(1));
        assertArrayEquals(new Uri[] {one, two}, answers.get(2));
        assertNull(answers.get(3));
    }

    @Test
    public void backAsksThePageAndFinishesOnFalse() {
        // A full key down and up reaches onBackPressed and, through the dispatcher, BackHandler.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("window.goBack ? goBack() : false", web.getLastEvaluatedJavascript());
        // "true" means the page handled back itself, so the activity stays open.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(activity.isFinishing());
        // "false" means the page had nothing to go back to, so the activity finishes.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dispatcherObserverJoinsTheLifecycle() {
        // After setup the only observer is the one that onCreate added for the back dispatcher.
        assertEquals(1, activity.observers.size());
        // Running the same step again adds a second observer, so the test can check its type at
        // index 1.
        new DispatchRunnable(activity, new OnBackPressedDispatcher(() -> { }), 2).run();
        assertTrue(activity.observers.get(1) instanceof BackInvokerObserver);
    }

    void complete(long id) {
        // Idling the main looper delivers the broadcast and runs anything the receiver posted.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadedPackageGoesToTheInstaller() {
        ShadowDownloadManager downloads = shadowOf(activity.downloadManager);
        // A non-package download is not enqueued.
        web.getDownloadListener().onDownloadStart("https://example.com/a.zip", "", "", "application/zip", 1);
        assertEquals(0, downloads.getRequestCount());
        web.getDownloadListener().onDownloadStart("https://example.com/a.apk", "", "", MainActivity.PACKAGE_TYPE, 1);
        long id = activity.downloadId;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals("https://example.com/a.apk", request.getUri().toString());
        assertEquals(MainActivity.PACKAGE_TYPE, request.getMimeType());
        // Marks the download successful before the completion broadcast, as a finished download
        // would be.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A completion for another id starts nothing.
        complete(id + 1);
        assertNull(shadow.getNextStartedActivity());
        complete(id);
        // The installer gets a VIEW intent for the downloaded file's Uri, typed as a package, with
        // read permission on that Uri granted.
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(activity.downloadManager.getUriForDownloadedFile(id), install.getData());
        assertEquals(MainActivity.PACKAGE_TYPE, install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

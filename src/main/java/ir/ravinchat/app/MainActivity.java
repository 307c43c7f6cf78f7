/*
 * Hosts a WebView that loads the bundled start page and connects the page to Android. Asset
 * requests go through a WebView client built from one PathRule, and the chrome client handles file
 * chooser and microphone requests. Package downloads go to DownloadManager. Each answer comes back
 * through onActivityResult, onRequestPermissionsResult or the download-complete receiver, and each
 * of these takes and clears its single pending callback or id. onCreate must attach the back
 * dispatcher before super.onCreate.
 */
package ir.ravinchat.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedDispatcher;

import app.webview.AssetWebViewClient;
import app.webview.BackHandler;
import app.webview.DispatchRunnable;
import app.webview.MainChromeClient;

import assets.AssetLoader;

import core.LifecycleHost;

import matchers.AssetLoaderRule;
import matchers.PathRule;

import java.util.ArrayList;

/**
 * Shows the web app bundled in the assets, served from https://appassets.androidplatform.net/assets/.
 */
public class MainActivity extends LifecycleHost {
    /**
     * Only downloads with exactly this MIME type are enqueued.
     */
    public static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

    /** Starts a request whose answer comes back to one of the activity's result callbacks. */
    public interface Launcher {
        void launch(Object input);
    }

    /**
     * The page's pending chooser callback; onActivityResult clears it before answering, so it is
     * called at most once.
     */
    public ValueCallback fileCallback;
    /**
     * Request code 1; the answer arrives in onActivityResult, which does not read the code.
     */
    public final Launcher fileChooserLauncher = intent -> startActivityForResult((Intent) intent, 1);
    public PermissionRequest pendingPermissionRequest;
    /**
     * Request code 2; the answer arrives in onRequestPermissionsResult.
     */
    public final Launcher permissionLauncher = permission -> requestPermissions(new String[] { (String) permission }, 2);
    public OnBackPressedDispatcher backDispatcher;
    public WebView webView;
    public DownloadManager downloadManager;
    /**
     * -1 means nothing is enqueued. Only the latest package download's id is kept, so completion
     * of an earlier one is ignored.
     */
    public long downloadId = -1;

    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The -1 default covers a broadcast without the extra, which the check below then
            // ignores, as it does the completion of any other download.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != -1 && id == downloadId) {
                Uri uri = downloadManager.getUriForDownloadedFile(id);
                // runOnUiThread runs the runnable at once when already on the main thread and
                // posts it otherwise.
                runOnUiThread(new DispatchRunnable(MainActivity.this, uri, 0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dispatcher's lifecycle observer joins before the creation event, so it hears it.
        this.backDispatcher = new OnBackPressedDispatcher(super::onBackPressed);
        new DispatchRunnable(this, this.backDispatcher, 2).run();
        // The dispatcher gives back presses to BackHandler; its fallback, super.onBackPressed,
        // runs only when no enabled callback takes the press.
        this.backDispatcher.addCallback(new BackHandler(this));
        super.onCreate(savedInstanceState);

        this.webView = new WebView(this);
        WebSettings settings = this.webView.getSettings();
        // The page's goBack and the injected v2 layer are scripts, so JavaScript must be enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        ArrayList rules = new ArrayList();
        // Only https requests to this authority whose path starts with /assets/ are served from
        // assets; in the tests, another scheme, host or path gets null, and the WebView then loads
        // the URL itself.
        rules.add(new PathRule("appassets.androidplatform.net", "/assets/", new AssetLoaderRule(new AssetLoader(this))));
        // The same AssetLoader type carries the rule list here and the activity in the rule above.
        this.webView.setWebViewClient(new AssetWebViewClient(new AssetLoader(rules), this));
        this.webView.setWebChromeClient(new MainChromeClient(this));

        this.downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        this.webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // Every other download the page starts is dropped.
            if (PACKAGE_TYPE.equals(mimeType)) {
                // Each new package download replaces the id that the receiver waits for.
                this.downloadId = this.downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url)).setMimeType(mimeType));
            }
        });
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The form that takes an export flag exists from API 33; the completion broadcast comes
        // from the system's download provider, outside this app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.downloadReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.downloadReceiver, filter);
        }

        setContentView(this.webView);
        // Loaded through the intercepted https URL, so the page's origin is the asset URL that the
        // microphone grant checks.
        this.webView.loadUrl("https://appassets.androidplatform.net/assets/index.html");
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(this.downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back press through the dispatcher, so BackHandler decides first.
        this.backDispatcher.onBackPressed();
    }

    /** Answers the page's kept microphone request with the user's answer to RECORD_AUDIO. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Taken and cleared before anything else, so a second result, or a result with no pending
        // request, does nothing; requestCode is not checked.
        PermissionRequest request = this.pendingPermissionRequest;
        this.pendingPermissionRequest = null;
        if (request == null) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only audio capture is granted, even if the page also asked for other resources.
            request.grant(new String[] { PermissionRequest.RESOURCE_AUDIO_CAPTURE });
        } else {
            request.deny();
        }
    }

    /** Gives the page the file(s) chosen, or null on a cancel. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ValueCallback callback = this.fileCallback;
        this.fileCallback = null;
        if (callback == null) {
            return;
        }
        // Stays null on a cancel, on a missing Intent, or on a result without data.
        Uri[] result = null;
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // A multiple selection arrives as ClipData, for example two items give a two-element
            // array; a single pick may come only through getData.
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[] { data.getData() };
            }
        }
        // The callback must always be answered, null included, or the WebView will not show
        // another chooser.
        callback.onReceiveValue(result);
    }
}

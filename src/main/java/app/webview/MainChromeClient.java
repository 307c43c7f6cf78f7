/*
 * Answers the page's permission and file-chooser requests for the main activity. Microphone
 * requests from the app's own HTTPS asset host are passed to the activity on the UI thread, and
 * all others are denied. File choosing keeps one pending callback on the activity and opens a
 * picker through its launcher.
 */
package app.webview;

import android.content.Intent;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ir.ravinchat.app.MainActivity;

import runtime.Checks;

public final class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        Checks.checkParameterIsNotNull(permissionRequest, "request");
        // Requests from any origin other than HTTPS on the asset host are denied outright.
        if (!Checks.areEqual(permissionRequest.getOrigin().getScheme(), "https") || !Checks.areEqual(permissionRequest.getOrigin().getHost(), "appassets.androidplatform.net")) {
            permissionRequest.deny();
            return;
        }
        String[] resources = permissionRequest.getResources();
        Checks.checkExpressionValueIsNotNull(resources, "getResources(...)");
        int length = resources.length;
        int i = 0;
        // Linear search for audio capture: i ends at its index, or at -1 when it is absent.
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(resources[i])) {
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            // Runs on the UI thread, where kind 1 checks or requests the microphone permission
            // before granting.
            this.activity.runOnUiThread(new DispatchRunnable(this.activity, permissionRequest, 1));
        } else {
            permissionRequest.deny();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent;
        Checks.checkParameterIsNotNull(webView, "webView");
        Checks.checkParameterIsNotNull(valueCallback, "newCallback");
        Checks.checkParameterIsNotNull(fileChooserParams, "fileChooserParams");
        MainActivity mainActivity = this.activity;
        ValueCallback oldCallback = mainActivity.fileCallback;
        if (oldCallback != null) {
            // An earlier chooser still waiting is answered with null before it is replaced, so its
            // page call ends.
            oldCallback.onReceiveValue(null);
        }
        mainActivity.fileCallback = valueCallback;
        try {
            intent = fileChooserParams.createIntent();
        } catch (Exception e) {
            // If the platform cannot build the chooser intent, a generic picker for any openable
            // file is used.
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
        }
        Checks.checkNotNull(intent);
        mainActivity.fileChooserLauncher.launch(intent);
        // True tells WebView that the chooser is handled and the callback will be answered.
        return true;
    }
}

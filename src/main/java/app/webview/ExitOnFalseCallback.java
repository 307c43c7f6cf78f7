/*
 * Finishes the activity when the page's back script reports that it has no step left.
 */
package app.webview;

import android.webkit.ValueCallback;

import ir.ravinchat.app.MainActivity;

import runtime.Checks;

public final class ExitOnFalseCallback implements ValueCallback {
public final MainActivity activity;

public ExitOnFalseCallback(MainActivity mainActivity) {
    this.activity = mainActivity;
}

@Override // android.webkit.ValueCallback
public final void onReceiveValue(Object obj) {
    String str = (String) obj;
    // WebView sends script results as JSON text, so a boolean false arrives as the string "false".
    if (Checks.areEqual(str, "false")) {
        this.activity.finish();
    }
}
}

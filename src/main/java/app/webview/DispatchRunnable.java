/*
 * Runs one of several deferred actions on whatever thread executes it, chosen by kind. Each kind
 * fixes the types of target and payload, which are cast without checks: 0 activity and package
 * URI, 1 activity and permission request, 2 lifecycle host and back dispatcher, 3 serial executor
 * and task, any other value typeface callback and typeface.
 */
package app.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.webkit.PermissionRequest;

import androidx.activity.BackInvokerObserver;
import androidx.activity.OnBackPressedDispatcher;

import compat.PermissionCompat;

import core.LifecycleHost;
import core.SerialExecutor;

import ir.ravinchat.app.MainActivity;

import text.TypefaceCallback;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Hands the package file to the system installer
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType((Uri) payload, "application/vnd.android.package-archive");
                // The new-task flag lets the installer start as its own task, and the read grant
                // lets it open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((MainActivity) target).startActivity(intent);
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                int permissionState = PermissionCompat.checkSelfPermission(mainActivity, "android.permission.RECORD_AUDIO");
                PermissionRequest request = (PermissionRequest) payload;
                // The microphone permission is already held, so only audio capture is
                // granted, whatever else the page asked for.
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    request.grant(new String[] { "android.webkit.resource.AUDIO_CAPTURE" });
                    return;
                } else {
                    // The request is kept on the activity while the system permission prompt runs,
                    // so it can be answered once the user decides.
                    mainActivity.pendingPermissionRequest = request;
                    mainActivity.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                    return;
                }
            case 2:
                LifecycleHost host = (LifecycleHost) target;
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) payload;
                BackInvokerObserver observer = new BackInvokerObserver(dispatcher, host);
                // Attaches the back-dispatcher observer to the host's lifecycle.
                host.lifecycle.addObserver(observer);
                return;
            case 3:
                Runnable runnable = (Runnable) payload;
                SerialExecutor serialExecutor = (SerialExecutor) target;
                serialExecutor.getClass();
                try {
                    runnable.run();
                } finally {
                    // The finally block moves the executor to its next task even when this one
                    // throws.
                    serialExecutor.scheduleNext();
                }
                return;
            default:
                ((TypefaceCallback) target).onTypefaceLoaded((Typeface) payload);
                return;
        }
    }
}

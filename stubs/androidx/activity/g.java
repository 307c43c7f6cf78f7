package androidx.activity;

import android.app.Activity;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/*
 * Stand-in for the AndroidX activity library's lifecycle observer, which no registry serves under
 * this name: when the activity is created, on Android 13 and later, it registers a system back
 * callback at priority l_2.s_3 that gives the back press to the dispatcher.
 */
public final class g implements LifecycleEventObserver {
    public final v_2 dispatcher;
    public final Activity activity;

    public g(v_2 dispatcher, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            this.activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(l_2.s_3, this.dispatcher::onBackPressed);
        }
    }
}

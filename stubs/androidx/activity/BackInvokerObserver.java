package androidx.activity;

import android.app.Activity;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/*
 * Stand-in for the lifecycle observer that the AndroidX activity library's own activity keeps
 * unnamed: when the activity is created, on Android 13 and later, it hands the activity's system
 * back dispatcher to the back dispatcher.
 */
public final class BackInvokerObserver implements LifecycleEventObserver {
    public final OnBackPressedDispatcher dispatcher;
    public final Activity activity;

    public BackInvokerObserver(OnBackPressedDispatcher dispatcher, Activity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            this.dispatcher.setOnBackInvokedDispatcher(this.activity.getOnBackInvokedDispatcher());
        }
    }
}

/*
 * Acts as its own LifecycleOwner: each Activity callback moves state to the event's target state
 * and passes the event to every observer. Creation, start and resume are sent after the super
 * call, and pause, stop and destroy before it, so observers run once the step has finished or
 * before it begins.
 */
package core;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An Activity with a lifecycle that its own callbacks drive. Observers hear the events that come
 * after they are added.
 */
public class LifecycleHost extends Activity implements LifecycleOwner {
    /**
     * Copy-on-write, so the loop in handle walks a snapshot and an observer may add or remove
     * observers while an event is being sent without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // A repeated add is ignored, so an observer hears each event once.
            observers.addIfAbsent(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public Lifecycle.State getCurrentState() {
            return state;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    private void handle(Lifecycle.Event event) {
        // Set before the observers run, so getCurrentState inside a callback already gives the new
        // state, for example STARTED while ON_START is being handled.
        this.state = event.getTargetState();
        // Every observer must be a LifecycleEventObserver; any other LifecycleObserver makes this
        // cast throw ClassCastException in the middle of the event.
        for (LifecycleObserver observer : this.observers) {
            ((LifecycleEventObserver) observer).onStateChanged(this, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handle(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Sent before super.onPause, so observers act while the activity is still resumed; onStop
        // and onDestroy below follow the same order.
        handle(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        handle(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handle(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}

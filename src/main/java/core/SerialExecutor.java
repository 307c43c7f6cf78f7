/*
 * Keeps wrapped tasks in a queue and hands only one at a time to the underlying executor. Both
 * methods synchronize on this object, so the queue and active always change together.
 */
package core;

import app.webview.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the given tasks one at a time, in order, on the underlying executor. Each task is wrapped
 * so that the next one is scheduled when it ends, even when it throws.
 */
public final class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable runnable) {
        this.tasks.add(new DispatchRunnable(this, runnable, 3));
        // When a task is already running, the new one only waits in the queue; the running task's
        // wrapper starts the next one.
        if (this.active == null) {
            scheduleNext();
        }
    }

    public final synchronized void scheduleNext() {
        // poll gives null on an empty queue, which clears active so that the next execute starts
        // its task at once.
        this.active = this.tasks.poll();
        if (this.active != null) {
            this.executor.execute(this.active);
        }
    }
}

/*
 * Computes a value on first request and caches it, using double-checked locking on itself. A
 * sentinel in the volatile _value marks "not yet computed", so later reads skip the lock. If the
 * initializer throws, the sentinel stays and the next call tries again.
 */
package app.models;

import functions.Initializer;

import runtime.Checks;
import runtime.FunctionBase;

import java.io.Serializable;

public final class SafeLazy implements Serializable {
    public FunctionBase initializer;
    public volatile Object _value;
    public final Object lock;

    public SafeLazy(Initializer initializer) {
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        Object obj = this._value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        // Fast path: once set, the value is returned without locking.
        if (obj != uninitialized) {
            return obj;
        }
        Object obj2;
        synchronized (this.lock) {
            // Reads again under the lock, because another thread may have finished the initializer
            // meanwhile.
            obj2 = this._value;
            if (obj2 == uninitialized) {
                FunctionBase function = this.initializer;
                Checks.checkNotNull(function);
                obj2 = ((Initializer) function).invoke();
                this._value = obj2;
                // Drops the initializer after its one use, so nothing it holds stays reachable.
                this.initializer = null;
            }
        }
        return obj2;
    }

    @Override
    public final String toString() {
        // Checks the sentinel first so printing never runs the initializer.
        return this._value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

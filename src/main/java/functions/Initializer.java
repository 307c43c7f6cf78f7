/*
 * A function type that takes no arguments and returns any Object.
 */
package functions;

import runtime.FunctionBase;

/**
 * Computes a value on demand, e.g. the value of a SafeLazy.
 */
public interface Initializer extends FunctionBase {
    Object invoke();
}

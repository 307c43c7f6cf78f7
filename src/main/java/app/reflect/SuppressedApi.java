/*
 * Looks up Throwable's public addSuppressed(Throwable) method by reflection once, at class load,
 * and keeps it in a static field. The field stays null when no such method exists, so callers must
 * check it before invoking it.
 */
package app.reflect;

import runtime.Checks;

import java.lang.reflect.Method;

public abstract class SuppressedApi {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Checks.checkNotNull(methods);
        Method found = null;
        for (Method method : methods) {
            if (Checks.areEqual(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                Checks.checkExpressionValueIsNotNull(parameterTypes, "getParameterTypes(...)");
                // Only the overload with exactly one Throwable parameter is accepted; the first
                // match ends the search.
                if (parameterTypes.length == 1 && Checks.areEqual(parameterTypes[0], Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressedMethod = found;
        // Looks for getSuppressed as well; the result is not kept
        for (Method method2 : methods) {
            if (Checks.areEqual(method2.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}

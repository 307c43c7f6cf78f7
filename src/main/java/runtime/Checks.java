/*
 * Each check throws only when its argument is null and otherwise returns without effect. areEqual
 * delegates to Objects.equals, so two nulls are equal, and otherwise the first argument's equals
 * decides.
 */
package runtime;

import java.util.Objects;

/**
 * Null checks and a null-safe equality for the app's classes. A failed check throws a
 * NullPointerException that names the expression or parameter.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object obj, Object obj2) {
        return Objects.equals(obj, obj2);
    }

    public static void checkExpressionValueIsNotNull(Object obj, String expression) {
        if (obj == null) {
            // For the expression "x" the message reads "x must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkParameterIsNotNull(Object obj, String paramName) {
        if (obj == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}

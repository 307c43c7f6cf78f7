/*
 * A single shared marker object, compared by identity; the private constructor keeps INSTANCE the
 * only one.
 */
package app.models;

/**
 * Marks a SafeLazy whose value has not been computed yet.
 */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}

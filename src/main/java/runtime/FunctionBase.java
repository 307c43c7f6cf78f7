package runtime;

/**
 * The common type of the app's function objects.
 */
public interface FunctionBase {
}

/*
 * A single-method callback; HelpersTest delivers Typeface.MONOSPACE to one through a
 * DispatchRunnable.
 */
package text;

import android.graphics.Typeface;

/**
 * Receives a typeface once it has been loaded.
 */
public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}

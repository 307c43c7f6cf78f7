/*
 * Holds one untyped payload for its user and guesses a MIME type from a file name's extension
 * through URLConnection, which gives null for unknown extensions.
 */
package assets;

import java.net.URLConnection;

/**
 * Holds what the asset lookup needs: the list of PathRules for the WebView client, or the
 * activity whose assets a rule's helper opens.
 */
public final class AssetLoader {
    public final Object data;

    public AssetLoader(Object data) {
        this.data = data;
    }

    public static String guessMimeType(String name) {
        return URLConnection.guessContentTypeFromName(name);
    }
}

/*
 * An immutable rule of authority, path prefix and handler; MainActivity builds one for the asset
 * authority with prefix /assets/ and an AssetLoaderRule.
 */
package matchers;

/**
 * Sends the requests for one authority whose path starts with pathPrefix to its handler.
 */
public final class PathRule {
    public final String authority;
    public final String pathPrefix;
    public final AssetLoaderRule handler;

    public PathRule(String authority, String pathPrefix, AssetLoaderRule handler) {
        this.authority = authority;
        this.pathPrefix = pathPrefix;
        this.handler = handler;
    }
}

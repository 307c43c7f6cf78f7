/*
 * Declares no members; it only names a common abstract type.
 */
package assets;

public abstract class AssetLoaderBase {
}

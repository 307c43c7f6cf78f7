/*
 * Only stores the given loader in a final field; it has no behavior of its own.
 */
package matchers;

import assets.AssetLoader;

/**
 * Serves a matched path from the assets of the activity that its helper holds.
 */
public final class AssetLoaderRule {
    public final AssetLoader helper;

    public AssetLoaderRule(AssetLoader helper) {
        this.helper = helper;
    }
}

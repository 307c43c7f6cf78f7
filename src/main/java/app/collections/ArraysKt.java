package app.collections;

import assets.AssetLoaderBase;

import runtime.Checks;

public abstract class ArraysKt extends AssetLoaderBase {
    /**
     * Copies source[startIndex, endIndex) into destination starting at destinationOffset; the
     * element count is endIndex - startIndex.
     */
    public static final void copyInts(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination) {
        Checks.checkParameterIsNotNull(source, "<this>");
        Checks.checkParameterIsNotNull(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static final void copyObjects(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        Checks.checkParameterIsNotNull(source, "<this>");
        Checks.checkParameterIsNotNull(destination, "destination");
        // Copies source[startIndex, endIndex) into destination starting at destinationOffset.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjectsDefault(Object[] source, Object[] destination, int startIndex, int endIndex, int mask) {
        // Bit 4 of the mask means the start index was left at its default
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        // The destination offset is always 0 here. With the default start, source[0, endIndex) is
        // copied.
        copyObjects(source, destination, 0, startIndex, endIndex);
    }
}

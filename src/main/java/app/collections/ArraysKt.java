package app.collections;

import assets.AssetLoaderBase;

import runtime.Checks;

public abstract class ArraysKt extends AssetLoaderBase {
    /**
     * Copies source[i, i2) into destination starting at destinationOffset; the element count is i2
     * - i.
     */
    public static final void copyInts(int destinationOffset, int i, int i2, int[] iArr, int[] iArr2) {
        Checks.checkParameterIsNotNull(iArr, "<this>");
        Checks.checkParameterIsNotNull(iArr2, "destination");
        System.arraycopy(iArr, i, iArr2, destinationOffset, i2 - i);
    }

    public static final void copyObjects(Object[] objArr, Object[] objArr2, int i, int i2, int i3) {
        Checks.checkParameterIsNotNull(objArr, "<this>");
        Checks.checkParameterIsNotNull(objArr2, "destination");
        // Copies objArr[i2, i3) into objArr2 starting at i.
        System.arraycopy(objArr, i2, objArr2, i, i3 - i2);
    }

    public static void copyObjectsDefault(Object[] objArr, Object[] objArr2, int i, int i2, int i3) {
        // Bit 4 of the mask means the start index was left at its default
        if ((i3 & 4) != 0) {
            i = 0;
        }
        // The destination offset is always 0 here, and i2 is the end index. With the default
        // start, objArr[0, i2) is copied.
        copyObjects(objArr, objArr2, 0, i, i2);
    }
}

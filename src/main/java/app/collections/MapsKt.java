/*
 * Builds maps from lists of pairs, sizing each new map from its expected entry count. An empty
 * list gives the shared empty map, a single pair gives an immutable one-entry map, and larger
 * lists fill an insertion-ordered map whose capacity comes from calculateCapacity.
 */
package app.collections;

import assets.AssetLoaderBase;

import app.models.Pair;

import runtime.Checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapsKt extends AssetLoaderBase {
    /**
     * Returns a negative size unchanged and adds one below 3. Otherwise it divides by 0.75 and
     * adds one, truncating, so 4 gives 6. At 2^30 or more it caps at Integer.MAX_VALUE.
     */
    public static int calculateCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < 1073741824 ? (int) ((expectedSize / 0.75f) + 1.0f) : Integer.MAX_VALUE;
    }

    public static Map toMap(ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size != 1) {
            // Keeps the list's order; a later pair with a repeated key overwrites the earlier
            // value.
            Map linkedHashMap = new LinkedHashMap(MapsKt.calculateCapacity(arrayList.size()));
            for (Pair pair : (ArrayList<Pair>) arrayList) {
                linkedHashMap.put(pair.first, pair.second);
            }
            return linkedHashMap;
        }
        Pair pair2 = (Pair) arrayList.get(0);
        Checks.checkParameterIsNotNull(pair2, "pair");
        Map singletonMap = Collections.singletonMap(pair2.first, pair2.second);
        Checks.checkExpressionValueIsNotNull(singletonMap, "singletonMap(...)");
        return singletonMap;
    }
}

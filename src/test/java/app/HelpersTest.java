/*
 * Unit tests for the small helper classes, run under Robolectric so that android.graphics.Typeface
 * is available. Each test drives one helper with chosen inputs and checks exact results, edge
 * cases included: an empty list, a duplicate key, an initializer that throws and a task that
 * throws.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import app.collections.ArraysKt;
import app.collections.EmptyMap;
import app.collections.MapsKt;
import app.models.Pair;
import app.models.SafeLazy;
import app.reflect.SuppressedApi;
import app.webview.DispatchRunnable;

import core.SerialExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import text.TypefaceCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void pairComparesHashesAndPrintsBothParts() {
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertNotEquals(new Pair("a", 1), new Pair("a", 2));
        // 67 is 31 * 2 + 5, so the hash is 31 * first + second; a null first part counts as 0,
        // which gives 5 in the next line.
        assertEquals(67, new Pair(2, 5).hashCode());
        assertEquals(5, new Pair(null, 5).hashCode());
        assertEquals("(a, null)", new Pair("a", null).toString());
    }

    @Test
    public void safeLazyComputesOnceAndTriesAgainAfterAThrow() {
        int[] calls = {0};
        // The first call throws and the second returns "v2", so the test can check whether a
        // failure is cached.
        SafeLazy lazy = new SafeLazy(() -> {
            if (++calls[0] == 1) {
                throw new IllegalStateException();
            }
            return "v" + calls[0];
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        // The throw leaves the value uncomputed, so the next getValue runs the initializer again
        // and caches "v2"; the later reads do not run it, and calls stays at 2.
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("v2", lazy.getValue());
        assertEquals("v2", lazy.getValue());
        assertEquals("v2", lazy.toString());
        assertEquals(2, calls[0]);
    }

    @Test
    public void capacityFitsTheLoadFactor() {
        // Below 3 the size gets one added (2 → 3); above that it is size / 0.75 + 1 (12 → 17), so
        // 12 entries stay under HashMap's 0.75 load factor; from 1 << 30 up the result is
        // Integer.MAX_VALUE, and -1 comes back unchanged.
        assertEquals(-1, MapsKt.calculateCapacity(-1));
        assertEquals(3, MapsKt.calculateCapacity(2));
        assertEquals(17, MapsKt.calculateCapacity(12));
        assertEquals(Integer.MAX_VALUE, MapsKt.calculateCapacity(1 << 30));
    }

    @Test
    public void toMapKeepsListOrderAndTheLastValue() {
        // An empty list gives the shared empty map itself, not a new map.
        assertSame(EmptyMap.INSTANCE, MapsKt.toMap(new ArrayList()));
        Map one = MapsKt.toMap(new ArrayList(List.of(new Pair("a", 1))));
        assertEquals(Map.of("a", 1), one);
        // A map built from a single pair cannot be changed.
        assertThrows(UnsupportedOperationException.class, () -> one.put("b", 2));
        Map many = MapsKt.toMap(new ArrayList(List.of(new Pair("b", 1), new Pair("a", 2), new Pair("b", 3))));
        // The duplicate key b keeps its first position but takes the last value, 3, so the order
        // follows the list's first occurrences.
        assertEquals("{b=3, a=2}", many.toString());
    }

    @Test
    public void arraysCopyTheirRanges() {
        int[] ints = new int[4];
        // Copies src[0..2), that is 7 and 8, into ints starting at index 1.
        ArraysKt.copyInts(1, 0, 2, new int[] {7, 8, 9}, ints);
        assertArrayEquals(new int[] {0, 7, 8, 0}, ints);
        Object[] objects = new Object[4];
        // Copies source indices 1 and 2, "b" and "c", into objects starting at index 2.
        ArraysKt.copyObjects(new Object[] {"a", "b", "c"}, objects, 2, 1, 3);
        assertArrayEquals(new Object[] {null, null, "b", "c"}, objects);
        Object[] defaults = new Object[3];
        ArraysKt.copyObjectsDefault(new Object[] {"a", "b", "c"}, defaults, 1, 2, 4);
        // With these arguments only "a" and "b" are copied, at the start, and the last slot stays
        // null.
        assertArrayEquals(new Object[] {"a", "b", null}, defaults);
    }

    @Test
    public void suppressedApiFindsAddSuppressed() {
        // The reflected method is Throwable.addSuppressed, whose one parameter is a Throwable.
        assertEquals(Throwable.class, SuppressedApi.addSuppressedMethod.getParameterTypes()[0]);
    }

    @Test
    public void serialExecutorRunsOneAtATimeAndGoesOnAfterAThrow() {
        ArrayDeque<Runnable> underlying = new ArrayDeque<>();
        // The underlying executor only queues, so the test decides when each handed-over task
        // runs.
        SerialExecutor executor = new SerialExecutor(underlying::add);
        List<String> ran = new ArrayList<>();
        executor.execute(() -> {
            ran.add("a");
            throw new IllegalStateException();
        });
        executor.execute(() -> ran.add("b"));
        // The second task waits, because the first has not finished yet.
        assertEquals(1, underlying.size());
        // The first task's exception still reaches the caller, yet its wrapper has already handed
        // over the second task.
        assertThrows(IllegalStateException.class, () -> underlying.poll().run());
        underlying.poll().run();
        assertEquals(List.of("a", "b"), ran);
        // Nothing else is handed over once the queue is empty.
        assertTrue(underlying.isEmpty());
    }

    @Test
    public void typefaceReachesItsCallback() {
        Typeface[] loaded = new Typeface[1];
        TypefaceCallback callback = typeface -> loaded[0] = typeface;
        new DispatchRunnable(callback, Typeface.MONOSPACE, 4).run();
        assertSame(Typeface.MONOSPACE, loaded[0]);
    }
}

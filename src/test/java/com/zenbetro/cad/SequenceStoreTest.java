/*
 * Checks the two counter kinds of SequenceStore. An increment counter hands out 1, 2, 3 and so on,
 * and updateValue only ever raises it. A number range hands out the smallest free number,
 * isAvailable releases a used number, and updateValue reserves a specific one unless it is in use.
 */
package com.zenbetro.cad;

import static org.junit.Assert.*;

import org.junit.Test;

public class SequenceStoreTest {

    private static final String INC = SequenceStore.INCREMENT_TYPE;
    private static final String RANGE = SequenceStore.NUMBER_RANGE_TYPE;

    @Test
    public void countersIncrementAndOnlyRise() {
        SequenceStore store = new SequenceStore();
        assertEquals(1, store.nextValue("state", INC));
        assertEquals(2, store.nextValue("state", INC));
        // Raising to 10 and then lowering to 5 leaves 10, so the next value is 11.
        store.updateValue("state", INC, 10);
        store.updateValue("state", INC, 5);
        assertEquals(11, store.nextValue("state", INC));
        assertTrue(store.isAvailable("state", INC, 99));
        // An unknown counter kind yields -1, as does a counter after clear.
        assertEquals(-1, store.nextValue("state", "unknown"));
        store.clear();
        assertEquals(-1, store.getCounter("state"));
    }

    @Test
    public void numberRangesFillTheSmallestGap() {
        SequenceStore store = new SequenceStore();
        for (int i = 1; i <= 5; i++)
            assertEquals(i, store.nextValue("link", RANGE));
        // On a range, isAvailable frees a number that is in use and returns false when it is
        // already free; after freeing 3 and 1, nextValue returns 1 and then 3 before reaching 6.
        assertTrue(store.isAvailable("link", RANGE, 3));
        assertFalse(store.isAvailable("link", RANGE, 3));
        assertTrue(store.isAvailable("link", RANGE, 1));
        assertEquals(1, store.nextValue("link", RANGE));
        assertEquals(3, store.nextValue("link", RANGE));
        assertEquals(6, store.nextValue("link", RANGE));
        // updateValue refuses 4 because it is taken and reserves 8, so after 7 the next free
        // number is 9.
        assertFalse(store.updateValue("link", RANGE, 4));
        assertTrue(store.updateValue("link", RANGE, 8));
        assertEquals(7, store.nextValue("link", RANGE));
        assertEquals(9, store.nextValue("link", RANGE));
    }
}

/*
 * Exercises NestedList, a list of lists addressed by index paths. It checks append, insert, get,
 * remove and iteration on one row, and checks that operations given the wrong number of indices
 * for the dimensions throw IllegalArgumentException.
 */
package com.zenbetro.gantt;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

public class NestedListTest {

    @Test
    public void storesRowsOfATwoDimensionalList() {
        // Two rows. The two appends make row 1 [b, c], and the insert at 0 makes it [a, b, c].
        // remove(1, 1) returns b and leaves [a, c], which the iterator then walks.
        NestedList list = new NestedList(2);
        list.add(1, "b");
        list.add(1, "c");
        list.add(1, 0, "a");
        assertEquals(0, list.size(0));
        assertEquals(3, list.size(1));
        assertEquals("a", list.getAt(1, 0));
        assertEquals("b", list.remove(1, 1));
        Iterator it = list.iterator(1);
        assertEquals("a", it.next());
        assertEquals("c", it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void checksTheIndexCountAgainstTheDimensions() {
        // Sizes {2, 2} give three dimensions: two index levels plus the innermost list. A full
        // path therefore needs three indices, and the two-index get below must fail.
        NestedList list = new NestedList(new int[] {2, 2});
        assertEquals(3, list.getDimensions());
        list.add(new int[] {1, 1}, "x");
        assertEquals("x", list.get(new int[] {1, 1, 0}));
        try {
            list.get(new int[] {1, 1});
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // size with no index path must fail on this three-dimensional list.
            list.size();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

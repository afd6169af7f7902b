package com.zenbetro.scenario;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class CombinationsTest {

    private static Set elements(int n) {
        Set set = new HashSet();
        for (int i = 0; i < n; i++)
            set.add("e" + i);
        return set;
    }

    @Test
    public void issuesEverySubsetOfASizeOnceThenNull() {
        Combinations comb = new Combinations(elements(4));
        Set seen = new HashSet();
        Set subset;
        while ((subset = comb.getCombination(2)) != null) {
            assertEquals(2, subset.size());
            assertTrue(seen.add(subset));
        }
        assertEquals(6, seen.size());
        assertEquals(6, comb.countCombinations(2));
        assertEquals(-1, comb.countCombinations(5));
    }

    @Test
    public void countsStayRightFromThirteenElements() {
        Combinations comb = new Combinations(elements(13));
        assertEquals(1716, comb.countCombinations(6));
        assertEquals(8192, new CombinationCursor(comb).totalCount());
    }

    @Test
    public void rejectsNewElementsAndBadSizes() {
        Combinations comb = new Combinations(new HashSet(Arrays.asList("a", "b")));
        comb.setElements(new HashSet(Arrays.asList("a")));
        try {
            comb.setElements(new HashSet(Arrays.asList("c")));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            comb.getCombination(2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void cursorWalksAllVariationsBySizeAndRestarts() {
        CombinationCursor cursor = new CombinationCursor(new Combinations(elements(3)));
        assertEquals(8, cursor.totalCount());
        for (int round = 0; round < 2; round++) {
            Set seen = new HashSet();
            int lastSize = 0;
            Set subset;
            while ((subset = cursor.nextCombination()) != null) {
                assertTrue(subset.size() >= lastSize);
                lastSize = subset.size();
                assertTrue(seen.add(subset));
            }
            assertEquals(8, seen.size());
            cursor.restart();
        }
    }
}

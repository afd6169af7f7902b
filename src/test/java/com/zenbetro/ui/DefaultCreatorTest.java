/*
 * Checks that the default creator turns text into values of a named type, primitive names
 * included, and refuses text that does not fit.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class DefaultCreatorTest {

    /**
     * Returns the exception instead of throwing it, so refusals can be checked with instanceof.
     */
    private static Object create(String type, Object source) {
        try {
            return new DefaultCreator(type).create(source);
        } catch (CreatorException e) {
            return e;
        }
    }

    @Test
    public void convertsTextToPrimitiveAndOtherTypesAndRejectsBadText() throws Exception {
        // Spaces are trimmed, and the primitive long comes back boxed as a Long.
        assertEquals(new Long(7), create("long", " 7 "));
        assertEquals(new Character('x'), create("char", "x"));
        assertEquals(Boolean.TRUE, create("java.lang.Boolean", "TRUE"));
        // BigDecimal equality counts scale, so 1.50 must be kept exactly as written.
        assertEquals(new BigDecimal("1.50"), create("java.math.BigDecimal", "1.50"));
        // A char takes exactly one character, booleans accept TRUE but not yes, and int refuses a
        // decimal.
        assertTrue(create("char", "xy") instanceof CreatorException);
        assertTrue(create("boolean", "yes") instanceof CreatorException);
        assertTrue(create("int", "1.5") instanceof CreatorException);
    }
}

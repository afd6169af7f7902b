/*
 * Checks that Filter.code escapes the five XML special characters, including the ampersand of an
 * existing entity, that decode reverses it exactly, and that null codes to null.
 */
package com.zenbetro.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class FilterTest {

    @Test
    public void codesSpecialCharactersAndDecodesThemBack() {
        String text = "<a href=\"x\">Tom & 'Jerry' &lt;</a>";
        String coded = Filter.code(text);
        assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; &apos;Jerry&apos; &amp;lt;&lt;/a&gt;", coded);
        assertEquals(text, Filter.decode(coded));
        assertNull(Filter.code(null));
    }
}

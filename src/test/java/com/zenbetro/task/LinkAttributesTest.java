/*
 * Checks how link attributes encode properties into one text of key=value pairs, decode them back,
 * and treat blank keys, null values and malformed pairs.
 */
package com.zenbetro.task;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

public class LinkAttributesTest {

    @Test
    public void encodesSeparatorsAndDecodesThemBack() {
        Properties props = new Properties();
        props.setProperty("a,b", "x=y");
        LinkAttributes attr = new LinkAttributes();
        attr.encodeProperties(props);
        // Commas and equals signs inside keys and values are percent encoded, so they cannot be
        // mistaken for pair or key separators.
        assertEquals("a%2Cb=x%3Dy", attr.getData());

        attr.setProperty(" delay ", null);
        LinkAttributes copy = (LinkAttributes) attr.clone();
        assertEquals("x=y", copy.getProperty("a,b"));
        // The key is trimmed, and the null value reads back as an empty string.
        assertEquals("", copy.getProperty("delay"));
        assertEquals("none", copy.getPropertyOrDefault("missing", "none"));
        // The count is the original pair plus "delay".
        assertEquals(props.size() + 1, copy.decodeProperties().size());
    }

    @Test
    public void emptyPropertiesAndBadPairs() {
        LinkAttributes attr = new LinkAttributes("=1,,noequals,k=v");
        // The empty key, the empty pair and the pair without '=' are all dropped; only k=v
        // survives.
        assertEquals(1, attr.decodeProperties().size());
        attr.encodeProperties(new Properties());
        // Encoding no properties leaves the data null, not an empty string.
        assertNull(attr.getData());
        try {
            // A key that is blank once trimmed is refused.
            attr.setProperty(" ", "v");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

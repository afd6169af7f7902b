package com.zenbetro.swing.proped;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class OrderedPropertiesTest {

    @Test
    public void keepsFileOrderThroughReplaceAndStore() throws Exception {
        OrderedProperties props=new OrderedProperties();
        props.load(new ByteArrayInputStream("zeta=1\nalpha=2\nmid=3\n".getBytes("ISO-8859-1")));
        assertEquals("zeta", props.getKey(0));
        assertEquals("alpha", props.getKey(1));
        assertEquals("mid", props.getKey(2));

        // Rename row 1, edit row 2, add a row past the end
        props.replace(1, "beta", "20");
        props.replace(2, "mid", "30");
        props.replace(3, "aaa", "4");
        assertNull(props.get("alpha"));

        ByteArrayOutputStream out=new ByteArrayOutputStream();
        props.store(out, null);
        String text=out.toString("ISO-8859-1");
        int zeta=text.indexOf("zeta=1"), beta=text.indexOf("beta=20"), mid=text.indexOf("mid=30"), aaa=text.indexOf("aaa=4");
        assertTrue(text, zeta>=0 && zeta<beta && beta<mid && mid<aaa);
        assertFalse(text.contains("alpha"));
    }
}

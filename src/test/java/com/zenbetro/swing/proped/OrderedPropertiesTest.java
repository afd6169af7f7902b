/*
 * Checks that ordered properties keep their rows in file order through loads, renames, edits and
 * appends. It also checks that the property editor's save writes a cell value that is still open
 * in its editor. Rows are addressed by index, and replace at an index renames, edits or appends
 * depending on what is already there.
 */
package com.zenbetro.swing.proped;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

public class OrderedPropertiesTest {

    @Test
    public void keepsFileOrderThroughReplaceAndStore() throws Exception {
        OrderedProperties props=new OrderedProperties();
        // Properties streams are read as ISO-8859-1, so the test encodes its input in the same
        // charset.
        props.load(new ByteArrayInputStream("zeta=1\nalpha=2\nmid=3\n".getBytes("ISO-8859-1")));
        // Keys come back in file order, not in hash or sorted order.
        assertEquals("zeta", props.getKey(0));
        assertEquals("alpha", props.getKey(1));
        assertEquals("mid", props.getKey(2));

        // Rename row 1, edit row 2, add a row past the end
        props.replace(1, "beta", "20");
        props.replace(2, "mid", "30");
        props.replace(3, "aaa", "4");
        // Renaming row 1 drops the old key entirely.
        assertNull(props.get("alpha"));

        ByteArrayOutputStream out=new ByteArrayOutputStream();
        props.store(out, null);
        String text=out.toString("ISO-8859-1");
        int zeta=text.indexOf("zeta=1"), beta=text.indexOf("beta=20"), mid=text.indexOf("mid=30"), aaa=text.indexOf("aaa=4");
        // Positions in the stored text rise in row order, so the appended "aaa" comes last even
        // though it sorts first; the text itself is the failure message.
        assertTrue(text, zeta>=0 && zeta<beta && beta<mid && mid<aaa);
        assertFalse(text.contains("alpha"));
    }

    @Test
    public void renamingOntoAnotherRowsKeyKeepsOneRow() throws Exception {
        OrderedProperties props=new OrderedProperties();
        props.load(new ByteArrayInputStream("a=1\nb=2\nc=3\n".getBytes("ISO-8859-1")));
        // Row 0 is renamed to "c", the key that row 2 already holds; the result keeps a single "c"
        // row at index 0, and "b" stays at index 1.
        props.replace(0, "c", "9");
        assertEquals("c", props.getKey(0));
        assertEquals("b", props.getKey(1));
        // With the old "c" row gone, only two rows remain, so index 2 is past the end and "d" is
        // appended there.
        props.replace(2, "d", "4");
        // The renamed row's value, 9, wins over the 3 that "c" had before.
        assertEquals("9", props.get("c"));
        assertEquals("d", props.getKey(2));
    }

    @Test
    public void saveKeepsTheValueStillBeingTyped() throws Exception {
        // The frame needs a display, so the test is skipped when running headless.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final File file=File.createTempFile("edited", ".properties");
        PropEdFrame2 frame=new PropEdFrame2();
        try {
            // The chooser is replaced so that save approves at once and writes to the temp file
            // without showing a dialog.
            frame.fileChooser=new JFileChooser() {
                public int showSaveDialog(java.awt.Component parent) { return APPROVE_OPTION; }
                public File getSelectedFile() { return file; }
            };
            frame.propertiesModel.addRow(new Object[] {"key", "old"});
            assertTrue(frame.propertiesTable.editCellAt(0, 1));
            ((JTextField)frame.propertiesTable.getEditorComponent()).setText("new");
            frame.actionSave.actionPerformed(null);
            Properties saved=new Properties();
            FileInputStream in=new FileInputStream(file);
            try { saved.load(in); } finally { in.close(); }
            assertEquals("new", saved.getProperty("key"));
        } finally {
            frame.dispose();
            file.delete();
        }
    }

}

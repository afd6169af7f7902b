/*
 * Checks that the edit controller loads HTML from text, streams and files, and saves it again. It
 * also checks that the document is left alone when a load fails. Each test builds an RTF-type
 * control.
 */
package com.zenbetro.swing.editcomponent;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.JPanel;

import org.junit.Test;

public class EditControlerTest {

    // The HTML control builds a colour dialog, which needs a display; the RTF control reads and
    // writes through the same HTML IO handler.
    @Test
    public void loadsAndSavesStringsAndStreams() {
        EditControler control=new EditControler(new JPanel(), Finals.EDIT_TYPE_RTF);
        assertTrue(control.loadDocument("<html><body><p>Hello <b>world</b></p></body></html>"));
        assertEquals("Hello world", control.getPlainText().trim());
        assertTrue(control.getDocumentSourceAsString().contains("<b>world</b>"));
        // With these three flags, the call gives null for this control.
        assertNull(control.getHTMLDocument(false, true, true));

        ByteArrayOutputStream out=new ByteArrayOutputStream();
        // The document is saved to memory and then cleared, so the reload two steps later can only
        // get its text from the saved bytes.
        assertTrue(control.saveDocument(out));
        control.newDocument();
        assertEquals("", control.getPlainText());
        assertTrue(control.loadDocument(new ByteArrayInputStream(out.toByteArray())));
        assertEquals("Hello world", control.getPlainText().trim());
    }

    @Test
    public void aStreamCutShortIsNotLoaded() {
        EditControler control=new EditControler(new JPanel(), Finals.EDIT_TYPE_RTF);
        assertTrue(control.loadDocument("<html><body><p>Hello</p></body></html>"));
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        assertTrue(control.saveDocument(out));
        byte[] saved=out.toByteArray();
        // The saved stream, cut short by its last three bytes, must be refused with false.
        assertFalse(control.loadDocument(new ByteArrayInputStream(saved, 0, saved.length - 3)));
        // The failed load keeps the earlier text, so a broken stream does not replace the open
        // document.
        assertEquals("Hello", control.getPlainText().trim());
    }

    @Test
    public void anHtmlFileIsReadBackAsHtml() throws Exception {
        EditControler control=new EditControler(new JPanel(), Finals.EDIT_TYPE_RTF);
        assertTrue(control.loadDocument("<html><body><p>Hello <b>world</b></p></body></html>"));
        File file=File.createTempFile("note", ".html");
        try {
            // The save goes to a real file with an .html suffix; the clear and load that follow
            // check that the file gives back the same text.
            assertTrue(control.saveDocument(file));
            control.newDocument();
            assertTrue(control.loadDocument(file));
            assertEquals("Hello world", control.getPlainText().trim());
        } finally {
            // The temp file is removed even when an assertion fails.
            file.delete();
        }
    }
}

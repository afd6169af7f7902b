/*
 * Writes JTables to PDF files in a temporary folder with ExportTable and checks the bytes: the
 * "%PDF" header, and an image object when a logo URL is passed. The folder rule deletes the files
 * after each test.
 */
package com.zenbetro.export;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTableTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesATableAsPdf() throws Exception {
        // The cells hold markup characters, an empty string and a null, and one header holds an
        // ampersand, so the export must cope with text that needs escaping and with missing
        // values.
        JTable table = new JTable(new DefaultTableModel(new Object[][] {{"<a>", "", null}}, new Object[] {"A & B", "C", "D"}));
        File pdf = folder.newFile("table.pdf");
        OutputStream out = new FileOutputStream(pdf);
        ExportTable.exportTable(table, out);
        out.close();
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // ISO-8859-1 maps each byte to one character, so the first four bytes compare directly
        // with the header text.
        assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
        // empty cells are given a space before export
        assertEquals(" ", table.getValueAt(0, 1));
    }

    @Test
    public void mainsLogoLandsInThePdf() throws Exception {
        JTable table = new JTable(new DefaultTableModel(new Object[][] {{"a"}}, new Object[] {"A"}));
        Map parameters = new HashMap();
        // the lookup ExportTable's main makes
        parameters.put(ExportTable.LOGO_URL, new ExportTable().getClass().getResource("images/earth.gif"));
        File pdf = folder.newFile("logo.pdf");
        try (OutputStream out = new FileOutputStream(pdf)) {
            ExportTable.exportTable(table, null, out, parameters, ExportTable.TYPE_PDF);
        }
        // "/Subtype /Image" is how a PDF marks an image object, so its presence shows that the
        // logo was embedded.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("/Subtype /Image"));
    }
}

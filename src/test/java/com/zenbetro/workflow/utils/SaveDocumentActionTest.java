/*
 * Drives SaveDocumentAction's HTML export with a one-row table and checks the escaped cells and
 * the resource folder written beside the page. An anonymous subclass supplies the table, the
 * target file and a three-byte logo. getHTMLParameters is read before generateHTMLDocument writes
 * to the stream, and the stream is closed before the file is read back.
 */
package com.zenbetro.workflow.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveDocumentActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAnHtmlPageWithItsStyleSheetAndLogoBesideIt() throws Exception {
        final File target = folder.newFile("report.html");
        // The header and cell contain & and < > so the escaping can be checked.
        final JTable table = new JTable(new DefaultTableModel(new Object[][] {{"<a>", "b"}}, new Object[] {"A & B", "C"}));
        SaveDocumentAction action = new SaveDocumentAction("Save", null, new Class[0], null, null) {
            protected JTable getTable() {
                return table;
            }
            protected File getTargetFile() {
                return target;
            }
            protected InputStream getHTML_LogoImage() {
                return new ByteArrayInputStream(new byte[] {1, 2, 3});
            }
            protected String getHTML_LogoImageName() {
                // The spaces around the name are dropped in the output, which uses "logo.gif".
                return " logo.gif ";
            }
        };
        Map parameters = action.getHTMLParameters();
        OutputStream out = new FileOutputStream(target);
        action.generateHTMLDocument(parameters, out);
        out.close();

        String html = new String(Files.readAllBytes(target.toPath()), "UTF-8");
        assertTrue(html, html.contains("<th>A &amp; B</th>"));
        assertTrue(html, html.contains("<td>&lt;a&gt;</td>"));
        // The resource folder name comes from the page's base name: report.html gives
        // report_files.
        assertTrue(html, html.contains("href=\"report_files/style.css\""));
        assertTrue(html, html.contains("src=\"report_files/logo.gif\""));
        File resources = new File(folder.getRoot(), "report_files");
        assertTrue(new File(resources, "style.css").length() > 0);
        // The logo file holds exactly the three bytes the stream supplied.
        assertEquals(3, new File(resources, "logo.gif").length());
    }
}

/*
 * Turns a JTable into a fixed SAX event sequence: a header element with each column's name and
 * width, then one row element per table row with one cell per column. It reads through the
 * JTable's own view-index methods, so moved columns and a sorted or filtered row order come out as
 * the user sees them.
 */
package com.zenbetro.export.model;

import com.zenbetro.projectreports.tools.AbstractObjectReader;

import java.io.IOException;

import javax.swing.JTable;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generates SAX events for the JTable of a TableInputSource, in view order:
 * <pre>
 * &lt;table&gt;
 *   &lt;header&gt;&lt;column&gt;&lt;name&gt;..&lt;/name&gt;&lt;width&gt;75&lt;/width&gt;&lt;/column&gt;..&lt;/header&gt;
 *   &lt;row&gt;&lt;cell&gt;..&lt;/cell&gt;..&lt;/row&gt;..
 * &lt;/table&gt;
 * </pre>
 * A width is the column's width in pixels; a null cell gives an empty cell element.
 */
public class TableXMLReader extends AbstractObjectReader {

    public void parse(InputSource input) throws IOException, SAXException {
        // Both checks come before startDocument, so a wrong source or a missing handler emits no
        // events.
        if (!(input instanceof TableInputSource)) {
            throw new SAXException("Unsupported input source. It must be " + TableInputSource.class.getName());
        }
        if (handler == null) {
            throw new IllegalStateException("ContentHandler not set.");
        }
        JTable table = ((TableInputSource) input).getTable();
        handler.startDocument();
        handler.startElement("table");
        handler.startElement("header");
        for (int j = 0; j < table.getColumnCount(); j++) {
            handler.startElement("column");
            handler.element("name", table.getColumnName(j));
            // The width is read from the column model at the same view index as the name.
            handler.element("width", "" + table.getColumnModel().getColumn(j).getWidth());
            handler.endElement("column");
        }
        handler.endElement("header");
        for (int i = 0; i < table.getRowCount(); i++) {
            handler.startElement("row");
            for (int j = 0; j < table.getColumnCount(); j++) {
                Object value = table.getValueAt(i, j);
                handler.element("cell", value != null ? value.toString() : "");
            }
            handler.endElement("row");
        }
        handler.endElement("table");
        handler.endDocument();
    }
}

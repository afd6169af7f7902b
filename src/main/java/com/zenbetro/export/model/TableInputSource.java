package com.zenbetro.export.model;

import javax.swing.JTable;

import org.xml.sax.InputSource;

/**
 * Input source holding the JTable that TableXMLReader turns into XML.
 */
public class TableInputSource extends InputSource {

    private JTable table;

    public TableInputSource(JTable table) {
        super();
        this.table = table;
    }

    public JTable getTable() {
        return table;
    }
}

package com.zenbetro.export;

import com.zenbetro.export.model.TableInputSource;
import com.zenbetro.export.model.TableXMLReader;
import com.zenbetro.ui.EmptyValue;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Exports a Swing JTable to HTML.
 * 
 */
public class TableToHTML implements CommonParameters{

    /**
     * Parameter names for the HTML stylesheet in addition to those in CommonParameters; each value
     * equals its name.
     */
    public static final String DOCUMENT_WIDTH="DOCUMENT_WIDTH";
    public static final String RESOURCES_BASE_URL="RESOURCES_BASE_URL";
    public static final String STYLE_SHEET_URL="STYLE_SHEET_URL";
    public static final String BODY_CONTENT_ONLY="BODY_CONTENT_ONLY";


    /**
     * Exports a JTable to HTML using an XSL stylesheet and a map with export parameters.
     */
    public static void table2Html(JTable table, InputStream xslt, OutputStream html, Map parameters) throws TransformerException{
        // Delegates with the default stylesheet resource name, which is only read when xslt is
        // null.
        table2Html(table,xslt,html,parameters,"xslt/table2html.xsl");
    }

    /**
     * Exports a JTable to HTML using an XSL stylesheet and a map with export parameters.
     * If no stylesheet is given, the named stylesheet resource is used.
     */
    public static void  table2Html(JTable table, InputStream xslt, OutputStream html, Map parameters,String fileName) throws TransformerException{
        if(table==null) {
            throw new IllegalArgumentException("Table missing");
        }
        if(html==null) {
            throw new IllegalArgumentException("HTML output stream missing.");
        }
        Class aClass=new TableToHTML().getClass();        
        InputStream ownStream=null;
        if(xslt==null) {
            // fileName is resolved relative to this class's package, so the default is
            // com/zenbetro/export/xslt/table2html.xsl. A stylesheet stream opened here is closed once
            // it has been read; html is not closed here; main closes html itself.
            xslt=aClass.getResourceAsStream(fileName);
            ownStream=xslt;
        }
        
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        StreamSource transformationSource = new StreamSource(xslt);
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer(transformationSource);
        } finally {
            ExportTable.closeQuietly(ownStream);
        }
        
        
        // Must run before the transform reads the table. It changes the caller's table in place:
        // EmptyValue cells become null and stay null afterwards. Unlike the FO export, empty
        // strings are left unchanged.
        removeEmptyValues(table);
        Source source = new SAXSource(new TableXMLReader(),new TableInputSource(table));
        StreamResult result =new StreamResult(html);

        if(parameters!=null) {
            Iterator iter=parameters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry=(Map.Entry)iter.next();
                Object key=entry.getKey();
                // Null keys are skipped; all parameters must be set before transform is called.
                if(key!=null) {
                    transformer.setParameter(key.toString(), entry.getValue());
                }
            }
        }
        
        transformer.transform(source,result);        
    }

    /**
     * Removes all EmptyValue table values.
     */
    protected static void removeEmptyValues(JTable table) {
        // Rows and columns are counted through the JTable view, and setValueAt maps each view
        // column to its model column.
        for (int i=0;i<table.getRowCount();i++) {
            for (int j=0;j<table.getColumnCount();j++) {
                Object value=table.getValueAt(i,j);
                if(value instanceof EmptyValue) {
                    table.setValueAt(null,i,j);
                }
            }
        }
    }

    /**
     * Just to test the export functionality
     */
    public static void main(String[] args) throws Exception {
        // setup test table
        Object[][] data={
                {"Title",null,null},
                {"anc","jfke","dfe"},
                {"total:","2",null},
                {"anc","jfke","dfe"},
                {"anc","jfke","dfe"},
                {"anc","jfke","dfe"}
        };
        DefaultTableModel model=new DefaultTableModel(data,new Object[]{"<Col &1>","\"Col 2\"","'Col 3'"});
        JTable table=new JTable(model);
        InputStream xslt=null;
        OutputStream html=new FileOutputStream("d:/temp/html/table.html");
        // setup export parameters:
        Map parameters=new HashMap();
        parameters.put(RESOURCES_BASE_URL,"d:/temp/html/table_files");
        parameters.put(STYLE_SHEET_URL,"style.css");
        parameters.put(COMPANY_NAME,"Acme Widgets Inc.");
        parameters.put(LOGO_URL,"logo.gif");
        parameters.put(TITLE,"Table to Html test");
        parameters.put(SUB_TITLE,"A sub title");
        parameters.put(AUTHOR_LABEL,"Author: ");
        parameters.put(AUTHOR,"John Doe");
        parameters.put(DATE_LABEL,"Date: ");
        parameters.put(DATE,""+new Date());
        parameters.put(TITLE_WEIGHT,"0.8");
        parameters.put(DATE_WEIGHT,"0.4");
        parameters.put(DOCUMENT_WIDTH,"800");

        table2Html(table,xslt,html,parameters);
        html.flush();
        html.close();
        System.exit(0);
    }
}

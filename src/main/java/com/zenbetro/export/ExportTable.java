package com.zenbetro.export;

import com.zenbetro.export.model.TableInputSource;
import com.zenbetro.export.model.TableXMLReader;
import com.zenbetro.ui.EmptyValue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;

/**
 * Exports a Swing JTable to PDF, PS or other supported by FOP document format.
 * 
 */
public class ExportTable implements CommonParameters{

    /**
     * Passed unchanged to the FOP Driver as the renderer type; getTypeForFileExtension never
     * returns TYPE_XML.
     */
    public static final int TYPE_PDF=1;
    public static final int TYPE_XML=4;
    public static final int TYPE_PCL=6;
    public static final int TYPE_PS=7;
    public static final int TYPE_SVG=9;
    public static final String HORIZONTAL_CELL_PADDING="HORIZONTAL_CELL_PADDING";
    public static final String VERTICAL_CELL_PADDING="VERTICAL_CELL_PADDING";

    

    /**
     * Lists only pdf and ps, although the extension lookup also maps svg and pcl.
     */
    private static final String[] supportedFileTypes={"pdf","ps"};

    /**
     * Returns supported export file types as a String array.
     */
    public static String[] getSupportedFileTypes() {
        return supportedFileTypes;
    }

    /**
     * Returns the needed for an extension Driver's type.
     */
    public static int getTypeForFileExtension(String ext) {
        // Matching is trimmed, case-insensitive and by suffix, so ".PS" and "eps" both give
        // TYPE_PS; null, blank and unmatched extensions, including "pdf", fall back to TYPE_PDF.
        if(ext!=null && ext.trim().length()>0) {
            if(ext.trim().toLowerCase().endsWith("ps")) {
                return TYPE_PS;
            }
            if(ext.trim().toLowerCase().endsWith("svg")) {
                return TYPE_SVG;
            }
            if(ext.trim().toLowerCase().endsWith("pcl")) {
                return TYPE_PCL;
            }
        }
        return TYPE_PDF;
    }

    /**
     * Exports a JTable to PDF using the default stylesheet.
     */
    public static void exportTable(JTable table, OutputStream out) throws TransformerException{
        exportTable(table,null,out,null,TYPE_PDF);
    }

    /**
     * Exports a JTable to PDF using an XSL stylesheet.
     */
    public static void exportTable(JTable table, InputStream xslt, OutputStream out) throws TransformerException{
        exportTable(table,xslt,out,null,TYPE_PDF);
    }

    /**
     * Exports a JTable to PDF using an XSL stylesheet and a map with export parameters.
     */
    public static void exportTable(JTable table, InputStream xslt, OutputStream out, Map parameters) throws TransformerException{
        exportTable(table,xslt,out,parameters,TYPE_PDF);
    }

    /**
     * Exports a JTable to a specified output format using an XSL stylesheet and a map with export parameters.
     */
    public static void exportTable(JTable table, InputStream xslt, OutputStream out, Map parameters,int outFormat) throws TransformerException{
        if(table==null) {
            throw new IllegalArgumentException("Table missing.");
        }
        if(out==null) {
            throw new IllegalArgumentException("Output stream missing.");
        }
        boolean ownXslt=false;
        if(xslt==null) {
            // Loaded relative to this class's package. A stylesheet stream opened here is closed
            // once it is read; the output stream and a supplied stylesheet belong to the caller.
            xslt=(new ExportTable()).getClass().getResourceAsStream("xslt/table2fo.xsl");
            ownXslt=true;
        }

        Driver driver = new Driver();
        ConsoleLogger logger = new ConsoleLogger(ConsoleLogger.LEVEL_DISABLED);
        driver.setLogger(logger);
        // This is a static setting, so it applies to every export in the JVM, not only to this
        // driver.
        MessageHandler.setScreenLogger(logger);
        // Renderer and output stream are set before getContentHandler is taken below, since the
        // generated FO events go straight into that handler.
        driver.setRenderer(outFormat);
        driver.setOutputStream(out);

        // Setup XSLT
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = factory.newTransformer(new StreamSource(xslt));
        } finally {
            if(ownXslt) {
                closeQuietly(xslt);
            }
        }

        if(parameters!=null) {
            Iterator iter=parameters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry=(Map.Entry)iter.next();
                Object key=entry.getKey();
                // Entries with a null key are skipped. Values are passed as objects, not converted
                // to strings, as with the URL given for LOGO_URL.
                if(key!=null) {
                    transformer.setParameter(key.toString(), entry.getValue());
                }
            }
        }

        // Preprocess the table - replace all empty strings with a single space
        for (int i=0;i<table.getRowCount();i++) {
            for (int j=0;j<table.getColumnCount();j++) {
                Object value=table.getValueAt(i,j);
                // This rewrites cells of the caller's table in place, and they stay a single space
                // after export. EmptyValue cells and null cells are left as they are.
                if(!(value instanceof EmptyValue) && value!=null && value.toString().length()==0) {
                    table.setValueAt(" ", i, j);
                }
            }
        }

        // Setup input and output for XSLT transformation
        // Setup input as an XMLInputSource - no physical XML contents created
        Source src = new SAXSource(new TableXMLReader(),new TableInputSource(table));
        // Resulting SAX events (the generated FO) must be piped through to FOP
        Result res = new SAXResult(driver.getContentHandler());

        // Start XSLT transformation and FOP processing
        transformer.transform(src, res);

    }

    static void closeQuietly(InputStream in) {
        if(in!=null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignored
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
                {"<anc>","\"jfke\"","'dfe'"},
                {"&anc;","jfke","dfe"},
                {"anc","jfke","dfe"}
        };
        DefaultTableModel model=new DefaultTableModel(data,new Object[]{"<Col &1>","\"Col 2\"","'Col 3'"});
        JTable table=new JTable(model);

        InputStream xslt=null;
        OutputStream out=new FileOutputStream("D:/temp/fo/table1.pdf");
        // setup export parameters:
        Map parameters=new HashMap();
        // Worked A4 page: left margin 2.5 cm, right 21 - 2.5 - 16 = 2.5 cm; top 1 cm, bottom 29.7
        // - 1 - 26.7 = 2 cm.
        parameters.put(PAGE_WIDTH,"21");
        parameters.put(PAGE_HEIGHT,"29.7");
        parameters.put(PRINTABLE_AREA_X,"2.5");
        parameters.put(PRINTABLE_AREA_Y,"1");
        parameters.put(PRINTABLE_AREA_WIDTH,"16");
        parameters.put(PRINTABLE_AREA_HEIGHT,"26.7");
        parameters.put(UNITS,"cm");
        parameters.put(COMPANY_NAME,"Acme Widgets Inc.");
        parameters.put(LOGO_URL,new ExportTable().getClass().getResource("images/earth.gif"));
        parameters.put(PAGE_LABEL,"Page: ");
        parameters.put(TITLE,"A test table");
        parameters.put(SUB_TITLE,"A sub title");
        parameters.put(AUTHOR_LABEL,"Author: ");
        parameters.put(AUTHOR,"John Doe");
        parameters.put(DATE_LABEL,"Date: ");
        parameters.put(DATE,""+new Date());
        parameters.put(PAGE_NUMBER_WEIGHT,"0.2");
        parameters.put(TITLE_WEIGHT,"0.8");
        parameters.put(DATE_WEIGHT,"0.4");
        parameters.put(HEADER_HEIGHT_WEIGHT,"0.12");
        parameters.put(LOGO_HEIGHT,"36");
        parameters.put(HEADER_FONT_SIZE,"8");
        parameters.put(HEADER_FONT_FAMILY,"sans-serif");
        parameters.put(FONT_SIZE_UNITS,"pt");
        parameters.put(BODY_FONT_SIZE,"8");
        parameters.put(BODY_FONT_FAMILY,"sans-serif");
        parameters.put(HORIZONTAL_CELL_PADDING,"2");
        parameters.put(VERTICAL_CELL_PADDING,"2");

        try {
            exportTable(table,xslt,out,parameters,TYPE_PDF);
        } finally {
            out.close();
        }
    }
}

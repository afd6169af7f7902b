/*
 * Keeps a user's FOP font setup in one XML file. The file holds key/value entries (the font folder
 * and the chosen header and body families) and a fonts list naming each imported TrueType font's
 * metrics file and font file. configureFonts re-reads the file and optionally lets the user pick
 * families and import fonts. On OK it rewrites the file, hands it to FOP through an Options object
 * and copies the two family names into the export parameters. importFont copies the .ttf into the
 * font folder, writes its FOP metrics XML beside it and adds the font to the in-memory list that
 * write saves.
 */
package com.zenbetro.export.fonts;

import com.zenbetro.export.CommonParameters;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Options;
import org.apache.fop.fonts.TTFFile;
import org.apache.fop.fonts.apps.TTFReader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * FOP font configuration of a user: a FOP user configuration file holding the imported TrueType
 * fonts (metrics and font files in the font folder) and the chosen header and body font families.
 * configureFonts loads it into FOP and puts the chosen families into the export parameters.
 */
public class FontsConfiguration implements CommonParameters {

    /**
     * Offered first in both combos. The defaults sans-serif and serif come from here, so they can
     * always be chosen.
     */
    private static final String[] BASE_FAMILIES = {"sans-serif", "serif", "monospace"};
    /**
     * Style and weight pairs. write gives each imported font one font-triplet per pair, so the
     * same file serves normal, bold, italic and bold italic text of its family.
     */
    private static final String[][] TRIPLETS = {{"normal", "normal"}, {"normal", "bold"}, {"italic", "normal"}, {"italic", "bold"}};

    private File configXml;
    private File fontDir;
    private Window owner;
    /** Imported fonts as {family, metrics file name, font file name}. */
    private List fonts = new ArrayList();
    /** Configuration entries: fontBaseDir and the chosen families under the parameter names. */
    private Map entries = new LinkedHashMap();

    public FontsConfiguration(File configXml, File fontDir, Window owner) {
        this.configXml = configXml;
        this.fontDir = fontDir;
        this.owner = owner;
    }

    /**
     * Loads the configuration into FOP, shows the fonts dialog if asked (not when headless) and
     * puts HEADER_FONT_FAMILY and BODY_FONT_FAMILY into params.
     * @return false if the dialog was cancelled
     */
    public boolean configureFonts(Map params, boolean showDialog) throws FOPException, IOException {
        // Starts from the file on disk each time, so nothing from an earlier call or a cancelled
        // dialog carries over.
        read();
        if (showDialog && !GraphicsEnvironment.isHeadless()) {
            if (!showDialog()) {
                return false;
            }
            // The file changes only after OK. A cancelled dialog returns above and leaves the file
            // as it was read.
            write();
        }
        if (configXml.exists()) {
            // Constructing Options with the file is what passes it to FOP; the object is not kept.
            new Options(configXml);
        }
        // A family missing from the file falls back to sans-serif for headers and serif for body
        // text.
        params.put(HEADER_FONT_FAMILY, getEntry(HEADER_FONT_FAMILY, "sans-serif"));
        params.put(BODY_FONT_FAMILY, getEntry(BODY_FONT_FAMILY, "serif"));
        return true;
    }

    private String getEntry(String key, String def) {
        Object value = entries.get(key);
        return value != null ? value.toString() : def;
    }

    private void read() throws IOException {
        fonts.clear();
        entries.clear();
        // No file yet means no fonts and no entries, so the defaults of getEntry apply.
        if (!configXml.exists()) {
            return;
        }
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configXml);
        } catch (Exception e) {
            throw new IOException("Unable to read " + configXml + ": " + e);
        }
        // Searches the whole document. Each entry element gives one key, using its first key and
        // value descendants trimmed, or "" when one is absent. A repeated key keeps the last
        // value.
        NodeList list = doc.getElementsByTagName("entry");
        for (int i = 0; i < list.getLength(); i++) {
            Element entry = (Element) list.item(i);
            entries.put(text(entry, "key"), text(entry, "value"));
        }
        list = doc.getElementsByTagName("font");
        for (int i = 0; i < list.getLength(); i++) {
            Element font = (Element) list.item(i);
            // Only the first triplet is read for the family, since write gives all four triplets
            // the same name. A font without a triplet gets the family "".
            Element triplet = (Element) font.getElementsByTagName("font-triplet").item(0);
            fonts.add(new String[] {triplet != null ? triplet.getAttribute("name") : "",
                    font.getAttribute("metrics-file"), font.getAttribute("embed-file")});
        }
    }

    private static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
    }

    private void write() throws IOException {
        // The font and metrics files are stored by name only, so this absolute folder is what they
        // are relative to.
        entries.put("fontBaseDir", fontDir.getAbsolutePath());
        // The whole file is rewritten from the two collections: entries in their read order,
        // followed by any new keys.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(configXml), "UTF-8"));
        try {
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<configuration>");
            Iterator iter = entries.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                out.println("  <entry><key>" + escape(entry.getKey()) + "</key><value>" + escape(entry.getValue()) + "</value></entry>");
            }
            out.println("  <fonts>");
            for (int i = 0; i < fonts.size(); i++) {
                String[] font = (String[]) fonts.get(i);
                out.println("    <font metrics-file=\"" + escape(font[1]) + "\" kerning=\"yes\" embed-file=\"" + escape(font[2]) + "\">");
                for (int j = 0; j < TRIPLETS.length; j++) {
                    out.println("      <font-triplet name=\"" + escape(font[0]) + "\" style=\"" + TRIPLETS[j][0] + "\" weight=\"" + TRIPLETS[j][1] + "\"/>");
                }
                out.println("    </font>");
            }
            out.println("  </fonts>");
            out.println("</configuration>");
        } finally {
            out.close();
        }
    }

    private static String escape(Object value) {
        // & is replaced first so the &lt; and &quot; added next are not escaped again; A&B<C
        // becomes A&amp;B&lt;C.
        return value.toString().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
    }

    /** Copies a TrueType font into the font folder and generates its FOP metrics file there. */
    private String importFont(File ttfFile) throws IOException {
        File target = new File(fontDir, ttfFile.getName());
        // When the chosen file already is the target in the font folder, the copy is skipped.
        // Opening an output stream on it would empty the file before it is read.
        if (!target.equals(ttfFile.getAbsoluteFile())) {
            InputStream in = new FileInputStream(ttfFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buff = new byte[4096];
                int len;
                while ((len = in.read(buff)) > -1) {
                    out.write(buff, 0, len);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        }
        // Strips the last extension and adds .xml: MyFont.ttf gives MyFont.xml, a.b.ttf gives
        // a.b.xml, and a name without a dot just gets .xml.
        String metrics = target.getName().replaceAll("\\.[^.]*$", "") + ".xml";
        TTFReader reader = new TTFReader();
        TTFFile ttf = reader.loadTTF(target.getAbsolutePath(), null);
        // TTFReader answers null for a file it cannot read. That becomes an IOException, which the
        // dialog shows.
        if (ttf == null) {
            throw new IOException("Unable to read font " + ttfFile);
        }
        // Written here rather than by TTFReader.writeFontXML, whose file name handling fails on JDK 17.
        OutputStream out = new FileOutputStream(new File(fontDir, metrics));
        try {
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(reader.constructFontXML(ttf, null, null, null, target.getName(), true, null)),
                    new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException("Unable to write " + metrics + ": " + e);
        } finally {
            out.close();
        }
        // Held only in memory until write. If the dialog is cancelled, the copied font and metrics
        // files stay in the folder but the configuration does not list them.
        fonts.add(new String[] {ttf.getFamilyName(), metrics, target.getName()});
        return ttf.getFamilyName();
    }

    /**
     * Base families first, then each imported family once in import order. Importing two files of
     * one family adds it a single time.
     */
    private String[] getFamilies() {
        List families = new ArrayList();
        for (int i = 0; i < BASE_FAMILIES.length; i++) {
            families.add(BASE_FAMILIES[i]);
        }
        for (int i = 0; i < fonts.size(); i++) {
            String family = ((String[]) fonts.get(i))[0];
            if (!families.contains(family)) {
                families.add(family);
            }
        }
        return (String[]) families.toArray(new String[families.size()]);
    }

    /** Shows the choice of header and body fonts with a TrueType import; false if cancelled. */
    private boolean showDialog() {
        final JComboBox header = new JComboBox(getFamilies());
        final JComboBox body = new JComboBox(getFamilies());
        header.setSelectedItem(getEntry(HEADER_FONT_FAMILY, "sans-serif"));
        body.setSelectedItem(getEntry(BODY_FONT_FAMILY, "serif"));
        final JPanel panel = new JPanel(new GridLayout(3, 2, 4, 4));
        JButton importButton = new JButton("Import TrueType font...");
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new FileNameExtensionFilter("TrueType fonts", new String[] {"ttf"}));
                if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                try {
                    // The new family goes into both combos and becomes the body choice; the header
                    // keeps its selection.
                    String family = importFont(chooser.getSelectedFile());
                    header.addItem(family);
                    body.addItem(family);
                    body.setSelectedItem(family);
                } catch (Exception ex) {
                    // A failed import is reported, and the fonts dialog stays open for another
                    // try.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(panel, ex.getMessage(), "Fonts", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        panel.add(new JLabel("Header font:"));
        panel.add(header);
        panel.add(new JLabel("Body font:"));
        panel.add(body);
        panel.add(new JLabel());
        panel.add(importButton);
        // Closing the dialog counts as cancel, since only OK_OPTION continues.
        if (JOptionPane.showConfirmDialog(owner, panel, "Fonts", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        // Stored in the entries only. configureFonts writes them to the file after this returns
        // true.
        entries.put(HEADER_FONT_FAMILY, header.getSelectedItem());
        entries.put(BODY_FONT_FAMILY, body.getSelectedItem());
        return true;
    }
}

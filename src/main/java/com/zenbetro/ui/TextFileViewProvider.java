/*
 * Reads a text file into a string and gives it to another ViewProvider to build the view,
 * returning null when the file cannot be read. The target may be any object whose toString is a
 * URL or a plain file path. Name, tooltip and icon are fixed at construction and returned for
 * every target.
 */
package com.zenbetro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/** Creates and provides component with text file contents. */

public class TextFileViewProvider implements ViewProvider {

    protected String name;
    protected String toolTip;
    protected Icon icon;
    /**
     * Shared by every instance built without its own text view provider.
     */
    protected final static DefaultViewProvider DEFAULT_VIEW_PROVIDER = new DefaultViewProvider();
    protected ViewProvider textViewProvider;

    public TextFileViewProvider() {
        this(null, null, null, null);
    }

    public TextFileViewProvider(String name, String toolTip, Icon icon) {
        this(name, toolTip, icon, null);
    }

    public TextFileViewProvider(String name, String toolTip, Icon icon, ViewProvider textViewProvider) {
        this.name = name;
        this.toolTip = toolTip;
        this.icon = icon;
        if (textViewProvider != null) {
            this.textViewProvider = textViewProvider;
        } else {
            this.textViewProvider = DEFAULT_VIEW_PROVIDER;
        }
    }

    /**
     * Each line read gets "\n" appended, so "a\r\nb" becomes "a\nb\n"; an empty file, a null
     * target or any read failure gives null.
     */
    public static String getTextContent(Object fileUrl) {
        File f = null;
        String text = null;
        if (fileUrl != null) {
            text = fileUrl.toString();
            try {
                // "file:/tmp/x.txt" parses and yields the path "/tmp/x.txt"; a bare path has no
                // protocol, throws MalformedURLException and is used as it stands.
                URL url = new URL(text);
                f = new File(url.getFile());
            } catch (MalformedURLException e) {
                f = new File(text);
            }
        }
        BufferedReader br = null;
        try {
            // Bytes are decoded with the platform default charset; a null file makes this throw,
            // which the catch turns into null.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            text = null;
            String buff = null;
            while ((buff = br.readLine()) != null) {
                if (text == null) {
                    text = buff;
                } else {
                    text += buff;
                }
                text += "\n";
            }
            br.close();
        } catch (Exception e) {
            // Any failure, including a missing file, discards partial text and returns null.
            text = null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }
        return text;
    }

    public Component getComponent(Object target) {
        String text = getTextContent(target);
        // A null text yields no component, so callers must handle null.
        if (text != null) {
            return textViewProvider.getComponent(text);
        } else {
            return null;
        }
    }

    public Icon getIcon(Object target) {
        return icon;
    }

    public String getName(Object target) {
        return name;
    }

    public String getTip(Object target) {
        return toolTip;
    }

    /**
     * Manual check: choose a file and show its text in an 800 by 600 frame; a File target's
     * toString is its path, so it takes the plain-path branch.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("TextFileViewProvider test");
        frame.getContentPane().setLayout(new BorderLayout());
        final JFileChooser fileChooser = new JFileChooser();
        int result = fileChooser.showOpenDialog(frame);
        if (result == JFileChooser.APPROVE_OPTION) {
            TextFileViewProvider provider = new TextFileViewProvider();
            File f = fileChooser.getSelectedFile();
            Component component = provider.getComponent(f);
            if (component != null) {
                frame.getContentPane().add(component, BorderLayout.CENTER);
            }
            frame.setSize(800, 600);
            frame.validate();
            frame.setLocationRelativeTo(null);
            frame.addWindowListener(new WindowAdapter() {

                public void windowClosing(WindowEvent e) {
                    // Closing the window ends the whole process.
                    System.exit(0);
                }

            });
            frame.show();
        }
    }

}

/*
 * Converts styled documents to and from HTML or RTF through whichever Swing editor kit was last
 * selected, so one of the two setters must run before any save or load. Streams and strings go
 * through DocumentStreamWriter and DocumentStreamReader: save(OutputStream) writes a length prefix
 * that load(InputStream) expects, while the string forms carry none. The file methods give the
 * file stream straight to the kit. Failures are printed and reported as null or false, except in
 * load(File).
 */
package com.zenbetro.swing.editcomponent.IOHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * This class handles loading and saving of different document types
 *
 */
public class IOHandler
{
    /**
     * Null until setHTMLEditorKit or setRTFEditorKit is called; every save and load uses it.
     */
    private StyledEditorKit editorKit;

    public IOHandler()
    {
    }

    public void setHTMLEditorKit()
    {
        editorKit = new HTMLEditorKit();
    }

    public void setRTFEditorKit()
    {
        editorKit = new RTFEditorKit();
    }

    public String saveToString(DefaultStyledDocument document)
    {
        // No header here, so the returned string holds only the kit's output.
        DocumentStreamWriter writer = new DocumentStreamWriter(false);

        try
        {
            editorKit.write(writer, document, 0, document.getLength());
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }

        return writer.toString();
    }

    public boolean save(OutputStream out, DefaultStyledDocument document)
    {
        // With the header, the bytes sent to out start with the length that load(InputStream)
        // reads back.
        DocumentStreamWriter writer = new DocumentStreamWriter(true);

        try
        {
            editorKit.write(writer, document, 0, document.getLength());

            // Runs only after the kit has written the whole document, so the header length is
            // final.
            writer.write(out);
            return true;

        } catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    public DefaultStyledDocument load(InputStream in)
    {
        DefaultStyledDocument document;

        // An HTML kit needs an HTMLDocument to read into; any other kit gets a plain styled
        // document.
        if (editorKit instanceof HTMLEditorKit)
        {
            document = new HTMLDocument();

            StyleSheet context = new StyleSheet();
        }
        else
        {
            document = new DefaultStyledDocument();

            StyleContext context = new StyleContext();
        }

        DocumentStreamReader reader = new DocumentStreamReader();

        try {
            // readStream takes the length prefix and then exactly that many bytes, appending one
            // zero byte, before the kit parses them.
            reader.readStream(in);
            editorKit.read(reader, document, 0);
        } catch (Exception ex) {
            // A document is returned only if the whole stream was read and the kit parsed it
            // without error.
            document = null;
            ex.printStackTrace();
        }

        return document;
    }

    public DefaultStyledDocument load(String in)
    {
        DefaultStyledDocument document;

        if (editorKit instanceof HTMLEditorKit)
        {
            document = new HTMLDocument();

            StyleSheet context = new StyleSheet();
        }
        else
        {
            document = new DefaultStyledDocument();

            StyleContext context = new StyleContext();
        }

        DocumentStreamReader reader = new DocumentStreamReader();

        // The string is encoded as UTF-8 with no length prefix; if encoding fails the reader holds
        // no bytes, so the kit sees an empty stream.
        reader.readStream(in);

        try {
            editorKit.read(reader, document, 0);
        } catch (Exception ex) {
            document = null;
            ex.printStackTrace();
        }

        return document;
    }

    public boolean save( File saveFile, DefaultStyledDocument document)
    {
        try {
            OutputStream out = new FileOutputStream(saveFile);
            try {
                // Unlike save(OutputStream), the kit writes directly to the file with no length
                // header; the finally block closes the file even when writing fails.
                editorKit.write(out, document, 0, document.getLength());
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public DefaultStyledDocument load(File openFile)
    {
        DefaultStyledDocument document;
        StyleContext context;

        if (editorKit instanceof HTMLEditorKit)
        {
            document = new HTMLDocument();

            context = new StyleSheet();
        }
        else
        {
            document = new DefaultStyledDocument();

            context = new StyleContext();
        }

        // On failure the document is still returned, empty if the file could not be opened, rather
        // than null as in the other load methods.
        try {
            InputStream in = new FileInputStream(openFile);
            try {
                // The document read into is built on the context chosen above.
                document = (editorKit instanceof HTMLEditorKit)
                        ? new HTMLDocument((StyleSheet) context)
                        : new DefaultStyledDocument(context);
                editorKit.read(in, document, 0);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return document;
    }

}

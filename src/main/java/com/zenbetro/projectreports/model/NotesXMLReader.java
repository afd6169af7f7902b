/*
 * Turns a NotesInputSource into SAX events for a report. parse checks the input type and the
 * handler, then wraps two sections in a "document" element: "project-params" and then "notes".
 * parseParams sorts the params by key and calls addParams twice, so all required params come
 * before all optional ones, each group in key order. parseNotes emits one "note" per Note in list
 * order. Entries of other types are skipped, and null text fields become empty strings.
 */
package com.zenbetro.projectreports.model;

import com.zenbetro.projectreports.tools.AbstractObjectReader;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.templates.WFParameter;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generates SAX events for the template parameters and notes of a NotesInputSource.
 */
public class NotesXMLReader extends AbstractObjectReader {

    /**
     * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
     */
    @Override
    public void parse(InputSource input) throws IOException, SAXException {
        // Any other InputSource is rejected with a SAXException whose message names the
        // NotesInputSource class.
        if (!(input instanceof NotesInputSource)) {
            throw new SAXException(
                    "Unsupported input source exception. It must be "
                    + new NotesInputSource().getClass().getName());
        }
        NotesInputSource notesInput = (NotesInputSource) input;

        // The type check runs first, so a wrong input type is reported even when no handler is
        // set.
        if (handler == null) {
            throw new IllegalStateException("ContentHandler not set.");
        }
        handler.startDocument();
        handler.startElement("document");

        // The order of these two calls fixes the order of the two sections in the output.
        parseParams(notesInput.getParams());
        parseNotes(notesInput.getNotes());

        handler.endElement("document");
        handler.endDocument();
    }

    /**
     * Parse the template parameters.
     * @param params a parameters to parse
     * @throws SAXException if an error occur
     */
    protected void parseParams(Map params) throws SAXException {
        handler.startElement("project-params");
        // A null map still produces an empty "project-params" element.
        if (params != null) {
            // The TreeMap copy makes the values iterate in key order; the keys must be mutually
            // comparable, or construction throws a ClassCastException.
            TreeMap sorted = new TreeMap(params);

            // Two passes over the same sorted map. For example, {b: optional, a: required, c:
            // required} gives required a, c and then optional b.
            addParams(sorted, true);
            addParams(sorted, false);
        }
        handler.endElement("project-params");
    }

    /**
     * Add the template parameters.
     * @param params the parameters to add
     * @param required the parameters required flag
     * @throws SAXException if an error occur
     */
    protected void addParams(Map params, boolean required) throws SAXException {
        handler.startElement(required ? "required" : "optional");
        Iterator iter = params.values().iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            if (!(next instanceof WFParameter)) {
                continue;
            }
            WFParameter param = (WFParameter) next;
            // A param whose flag does not match belongs to the other pass. A param with a null
            // name is dropped in both passes.
            if (param.isRequired() != required || param.getName() == null) {
                continue;
            }
            handler.startElement("param");
            handler.element("type", param.getType());
            handler.element("name", param.getName());
            handler.element("value", param.getValue() != null
                    ? param.getValue().toString() : "");
            handler.endElement("param");
        }
        handler.endElement(required ? "required" : "optional");
    }

    /**
     * Parse the notes.
     * @param notes the notes to parse
     * @throws SAXException if an error occur
     */
    protected void parseNotes(List notes) throws SAXException {
        handler.startElement("notes");

        // A null list yields an empty "notes" element.
        if (notes != null) {
            Iterator iter = notes.iterator();
            while (iter.hasNext()) {
                Object next = iter.next();
                if (!(next instanceof Note)) {
                    continue;
                }
                Note note = (Note) next;

                handler.startElement("note");
                String date = "";
                if (note.getCreationDate() != null) {
                    // The date uses the full date and time style in the locale selected in
                    // LanguageManager. A missing date gives an empty string.
                    date = DateFormat.getDateTimeInstance(DateFormat.FULL,
                            DateFormat.FULL, LanguageManager.getInstance().getSelectedLocale())
                            .format(
                                note.getCreationDate());
                }
                handler.element("date", date);
                handler.element("author-name", note.getAuthorName() != null
                        ? note.getAuthorName().toString() : "");
                // The ID is turned into text by string concatenation, so it has no null-to-empty
                // guard like the name fields.
                handler.element("author-id", note.getAuthorID() + "");
                handler.element("task-name", note.getTaskName() != null
                        ? note.getTaskName().toString() : "");
                handler.element("task-id", note.getTaskID() + "");
                handler.element("text", note.getText() != null
                        ? note.getText().toString() : "");
                handler.endElement("note");
            }
        }
        handler.endElement("notes");
    }
}

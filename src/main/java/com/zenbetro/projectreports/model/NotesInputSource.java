package com.zenbetro.projectreports.model;

import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * Input source holding report template params and notes.
 * Note: only WFParameter values of the params map are used.
 */
public class NotesInputSource extends InputSource {

    /** All params collected from all project templates. Maybe null.*/
    private Map params;
    /** The notes to report. Maybe null. */
    private List notes;

    /**
     * Leaves params and notes null; NotesXMLReader then emits empty project-params and notes
     * elements.
     */
    public NotesInputSource() {
        super();
    }

    /**
     * The map and list are stored as given, not copied, and either may be null.
     */
    public NotesInputSource(Map params, List notes) {
        super();
        this.params = params;
        this.notes = notes;
    }

    public List getNotes() {
        return notes;
    }

    public Map getParams() {
        return params;
    }

    public void setNotes(List notes) {
        this.notes = notes;
    }

    public void setParams(Map params) {
        this.params = params;
    }

}

package com.zenbetro.nls;

import java.util.EventObject;

/**
 * Language change event: the old and the new language code.
 */
public class NLSEvent extends EventObject {

    private String oldLanguage;
    private String newLanguage;

    public NLSEvent(Object source, String oldLanguage, String newLanguage) {
        super(source);
        this.oldLanguage=oldLanguage;
        this.newLanguage=newLanguage;
    }

    public String getOldLanguage() { return oldLanguage; }

    public String getNewLanguage() { return newLanguage; }
}

package com.zenbetro.ui;

/**
 * Shows an object by its toString(), with fixed texts for null and for a toString() that fails.
 */
public class DefaultToStringProvider implements ToStringProvider {
    /** "[n/a]" for null, which CheckUtils reads back as null. */
    public static final DefaultToStringProvider DEAFAULT_PROVIDER = new DefaultToStringProvider("[n/a]", "[error]");

    private String nullText;
    private String exceptionText;

    public DefaultToStringProvider(String nullText, String exceptionText) {
        this.nullText = nullText;
        this.exceptionText = exceptionText;
    }

    public String toString(Object object) {
        if (object == null) {
            return nullText;
        }
        try {
            return object.toString();
        } catch (Exception e) {
            return exceptionText;
        }
    }
}

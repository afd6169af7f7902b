/*
 * Holds the string keys of the export parameter map. ExportTable and TableToHTML implement this
 * interface, and each map key's toString() becomes the name of an XSLT stylesheet parameter, so
 * each value here must match a parameter name the stylesheet reads.
 */
package com.zenbetro.export;

public interface CommonParameters {

    /**
     * ExportTable's test run passes page sizes as number strings, for example "21" by "29.7",
     * together with UNITS "cm".
     */
    public static final String PAGE_WIDTH = "PAGE_WIDTH";
    public static final String PAGE_HEIGHT = "PAGE_HEIGHT";
    public static final String PRINTABLE_AREA_X = "PRINTABLE_AREA_X";
    public static final String PRINTABLE_AREA_Y = "PRINTABLE_AREA_Y";
    public static final String PRINTABLE_AREA_WIDTH = "PRINTABLE_AREA_WIDTH";
    public static final String PRINTABLE_AREA_HEIGHT = "PRINTABLE_AREA_HEIGHT";
    public static final String UNITS = "UNITS";

    public static final String COMPANY_NAME = "COMPANY_NAME";
    public static final String LOGO_URL = "LOGO_URL";
    public static final String PAGE_LABEL = "PAGE_LABEL";
    public static final String TITLE = "TITLE";
    public static final String SUB_TITLE = "SUB_TITLE";
    public static final String AUTHOR_LABEL = "AUTHOR_LABEL";
    public static final String AUTHOR = "AUTHOR";
    public static final String DATE_LABEL = "DATE_LABEL";
    public static final String DATE = "DATE";
    /**
     * Weights are passed as decimal strings, for example "0.2", "0.8" and "0.4" in ExportTable's
     * test run.
     */
    public static final String PAGE_NUMBER_WEIGHT = "PAGE_NUMBER_WEIGHT";
    public static final String TITLE_WEIGHT = "TITLE_WEIGHT";
    public static final String DATE_WEIGHT = "DATE_WEIGHT";
    public static final String HEADER_HEIGHT_WEIGHT = "HEADER_HEIGHT_WEIGHT";
    public static final String LOGO_HEIGHT = "LOGO_HEIGHT";

    /**
     * ExportTable's test run pairs a header font size of "8" with FONT_SIZE_UNITS "pt".
     */
    public static final String HEADER_FONT_SIZE = "HEADER_FONT_SIZE";
    public static final String HEADER_FONT_FAMILY = "HEADER_FONT_FAMILY";

    public static final String BODY_FONT_SIZE = "BODY_FONT_SIZE";
    public static final String BODY_FONT_FAMILY = "BODY_FONT_FAMILY";

    public static final String FONT_SIZE_UNITS = "FONT_SIZE_UNITS";
}

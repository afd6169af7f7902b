package com.zenbetro.print;

import com.zenbetro.prefs.PreferencesManager;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

/**
 * Page setup kept in the preferences under a key: the page dialog starts from the stored page
 * format, and a confirmed choice is stored again.
 */
public class PageSetupSupport {

    private PreferencesManager prefs;
    private PageFormat pageFormat;

    public PageSetupSupport(String prefsKey) {
        prefs = PreferencesManager.getPreferences(prefsKey);
    }

    /** @return the stored page format, or the printer's default page if none is stored */
    public PageFormat getPageFormat() {
        if (pageFormat == null) {
            pageFormat = PrinterJob.getPrinterJob().defaultPage();
            Paper paper = pageFormat.getPaper();
            double width = prefs.getDouble("width", paper.getWidth());
            double height = prefs.getDouble("height", paper.getHeight());
            paper.setSize(width, height);
            paper.setImageableArea(prefs.getDouble("imageableX", paper.getImageableX()),
                    prefs.getDouble("imageableY", paper.getImageableY()),
                    prefs.getDouble("imageableWidth", paper.getImageableWidth()),
                    prefs.getDouble("imageableHeight", paper.getImageableHeight()));
            pageFormat.setPaper(paper);
            pageFormat.setOrientation(prefs.getInt("orientation", pageFormat.getOrientation()));
        }
        return pageFormat;
    }

    /**
     * Shows the page dialog and stores the chosen page format.
     * @return the chosen page format, null if the dialog was cancelled
     */
    public Object showPageSetupDialog() {
        PageFormat current = getPageFormat();
        // The page dialog needs a print service; without one the stored page format stays in use.
        if (PrinterJob.lookupPrintServices().length == 0) {
            return current;
        }
        PageFormat result = PrinterJob.getPrinterJob().pageDialog(current);
        if (result == current) {
            return null;
        }
        pageFormat = result;
        Paper paper = result.getPaper();
        prefs.putDouble("width", paper.getWidth());
        prefs.putDouble("height", paper.getHeight());
        prefs.putDouble("imageableX", paper.getImageableX());
        prefs.putDouble("imageableY", paper.getImageableY());
        prefs.putDouble("imageableWidth", paper.getImageableWidth());
        prefs.putDouble("imageableHeight", paper.getImageableHeight());
        prefs.putInt("orientation", result.getOrientation());
        return result;
    }
}

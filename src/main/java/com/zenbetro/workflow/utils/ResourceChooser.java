/*
 * A Swing file chooser bound to one parent: setSupportedFileExtensions swaps in a single extension
 * filter, showDialog opens over the stored parent, and approveSelection adds the default extension
 * to a bare name before closing.
 */
package com.zenbetro.workflow.utils;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser for a document to write: shows the supported file extensions and gives a chosen
 * name without extension the default one.
 */
public class ResourceChooser extends JFileChooser {

    private Component parent;
    private String defaultExtension;

    public ResourceChooser(Component parent, String defaultExtension) {
        this.parent = parent;
        this.defaultExtension = defaultExtension;
    }

    public void setSupportedFileExtensions(String[] extensions, String description) {
        // Clears filters from earlier calls so they don't pile up.
        resetChoosableFileFilters();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extensions);
        addChoosableFileFilter(filter);
        setFileFilter(filter);
    }

    public int showDialog(String approveButtonText) {
        return showDialog(parent, approveButtonText);
    }

    public void approveSelection() {
        File file = getSelectedFile();
        // Any dot counts as an extension: with default "txt", "notes" becomes "notes.txt" but
        // "notes.v2" stays.
        if (file != null && defaultExtension != null && file.getName().indexOf('.') < 0) {
            setSelectedFile(new File(file.getPath() + "." + defaultExtension));
        }
        super.approveSelection();
    }
}

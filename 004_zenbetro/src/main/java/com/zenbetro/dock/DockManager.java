package com.zenbetro.dock;

/**
 * The docks around one view (ModelObject.getIcon). Only the type is needed by the built code so
 * far; its members come with the editor canvas and the main window that call them.
 */
public class DockManager {
}

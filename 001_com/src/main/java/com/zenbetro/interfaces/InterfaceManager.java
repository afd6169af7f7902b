package com.zenbetro.interfaces;

/**
 * Shared user interface settings.
 */
public class InterfaceManager {

    /** Class-path image of the "add notes" dialog */
    public static String IconAddNotesPath="/com/zenbetro/interfaces/images/addnotes.gif";
}

package com.zenbetro.interfaces;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Shared user interface settings.
 */
public class InterfaceManager {

    /** Class-path image of the "add notes" dialog */
    public static String IconAddNotesPath="/com/zenbetro/interfaces/images/addnotes.gif";

    public static void centerFrameOnScreen(Window w) {
        centerFrameOnScreen(w, false);
    }

    /** Centers the window on the screen, or over its owner when onOwner is true and it has one. */
    public static void centerFrameOnScreen(Window w, boolean onOwner) {
        Rectangle r = onOwner && w.getOwner() != null && w.getOwner().isShowing()
            ? w.getOwner().getBounds() : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        w.setLocation(r.x + Math.max(0, (r.width - w.getWidth()) / 2),
            r.y + Math.max(0, (r.height - w.getHeight()) / 2));
    }

    /** Sizes the window to the given parts (0..1) of the screen's width and height. */
    public static void spreadOnScreen(Window w, double width, double height) {
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        w.setSize((int)(s.width * width), (int)(s.height * height));
    }

    /** The panel at the end of the main toolbar: the program's title, the company and the user. */
    public static JLogoPanel makeLogoPanel(String company, String user, String title) {
        return new JLogoPanel(company, user, title);
    }
}

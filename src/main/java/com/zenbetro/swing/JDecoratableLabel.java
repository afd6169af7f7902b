package com.zenbetro.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Decoratable Label sublass.
 */
public class JDecoratableLabel extends JLabel implements Decoratable {

    protected ArrayList decorations = new ArrayList();

    /** Default contructor
     */
    public JDecoratableLabel() {
        super();
    }

    /** Create a label with the text.
     */
    public JDecoratableLabel(String text) {
        super(text);
    }

    /** Create a label with the text, icon and horizontal alignment.
     */
    public JDecoratableLabel(String text, Icon icon, int horizontalAlignment) {
        super(text,icon,horizontalAlignment);
    }

    /** Create a label with the text and horizontal alignment.
     */
    public JDecoratableLabel(String text, int horizontalAlignment) {
        super(text,horizontalAlignment);
    }

    /** Create a label that get's it icon from an Icon.
     */
    public JDecoratableLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
    }

    /** Create a label that get's it icon from an Icon.
     */
    public JDecoratableLabel(Icon icon) {
        super(icon);
    }

    /** Add a decoration to the decoration list of this label.
     */
    public synchronized void addDecoration(Decoration decoration) {
        // Duplicates (by equals) are ignored. setDecoratable is not called here, so a decoration
        // that needs the back-reference must be linked by the caller.
        if (!decorations.contains(decoration)) {
            decorations.add(decoration);
        }
    }

    /** Remove a decoration from the decoration list of this label.
     */
    public synchronized void removeDecoration(Decoration decoration) {
        // Only the first equal entry is removed.
        if (decorations.contains(decoration)) {
            decorations.remove(decoration);
        }
    }

    /** re-paints the sub-rectangle, filled out by decoration
     */
    public void repaintDecoration(Decoration decoration) {
        Rectangle rect = new Rectangle();
        // calcDecorationRect fills rect with the decoration's area on this label. Repainting just
        // that area avoids a full repaint.
        decoration.calcDecorationRect(this, rect);
        repaint(rect);
    }

    /** Get a "target" component (e.g. viewPort)
     */
    public Component getTargetComponent() {
        return this;
    }

    /* Paint decorations
     */
    @Override
    public synchronized void paint(Graphics g) {
        // The label paints first, then decorations on top in insertion order. paint is
        // synchronized with add and remove, so the list cannot change mid-paint.
        super.paint(g);

        for (Iterator iter = decorations.iterator(); iter.hasNext();) {
            Decoration decoration = (Decoration) iter.next();
            decoration.paint(this, g);
        }
    }

    /** @see com.zenbetro.swing.Decoratable#validateDecoration(Decoration)
     */
    public void validateDecoration(Decoration decoration) {
        // Repaints the whole label, not only the decoration's rectangle.
        repaint();
    }

}

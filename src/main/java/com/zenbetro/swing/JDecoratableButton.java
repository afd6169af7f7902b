package com.zenbetro.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Decoratable button sublass
 */
public class JDecoratableButton extends JButton implements Decoratable {

    protected ArrayList decorations = new ArrayList();

    /** Default contructor
     */
    public JDecoratableButton() {
        super();
    }

    /** Construct a button with the action.
     */
    public JDecoratableButton(Action a) {
        super(a);
    }

    /** Construct a button with the icon.
     */
    public JDecoratableButton(Icon icon) {
        super(icon);
    }

    /** Construct a button with the text and icon.
     */
    public JDecoratableButton(String text, Icon icon) {
        super(text, icon);
    }

    /** Construct a button with the text.
     */
    public JDecoratableButton(String text) {
        super(text);
    }

    /** @see com.zenbetro.swing.Decoratable#addDecoration(Decoration)
     */
    public synchronized void addDecoration(Decoration decoration) {
        // Duplicates (by equals) are ignored. A new decoration is linked back to this button
        // through setDecoratable.
        if (!decorations.contains(decoration)) {
            decorations.add(decoration);
            decoration.setDecoratable(this);
        }
    }

    /** @see com.zenbetro.swing.Decoratable#removeDecoration(Decoration)
     */
    public synchronized void removeDecoration(Decoration decoration) {
        if (decorations.contains(decoration)) {
            // Only the first equal entry is removed.
            decorations.remove(decoration);
        }
    }

    /** re-paines the sub-rectangle, filled out by decoration
     */
    public void repaintDecoration(Decoration decoration) {
        Rectangle rect = new Rectangle();
        // The decoration fills rect with its bounds on this button, and only that area is
        // repainted.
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
        // Decorations paint after the button, on top of it, in insertion order. The lock keeps add
        // and remove from changing the list mid-paint.
        super.paint(g);

        for (Iterator iter = decorations.iterator(); iter.hasNext();) {
            Decoration decoration = (Decoration) iter.next();
            decoration.paint(this, g);
        }
    }

    /** @see com.zenbetro.swing.Decoratable#validateDecoration(Decoration)
     */
    public void validateDecoration(Decoration decoration) {
        // Repaints the whole button, not only the decoration's rectangle.
        repaint();
    }

}

package com.zenbetro.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something painted over a Decoratable component (a mark, a badge, a flashing frame...).
 */
public interface Decoration {

    /** Link the decoration to the component that shows it. */
    void setDecoratable(Decoratable decoratable);

    /** Fill rect with the bounds the decoration covers on the component. */
    void calcDecorationRect(Component component, Rectangle rect);

    /** Paint the decoration on the component. */
    void paint(Component component, Graphics g);
}

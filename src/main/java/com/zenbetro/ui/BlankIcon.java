/*
 * An icon of zero width and height that draws nothing, for places that need an Icon object but no
 * picture.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints nothing.
 */
public class BlankIcon implements Icon {
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
        return 0;
    }

    public int getIconHeight() {
        return 0;
    }
}

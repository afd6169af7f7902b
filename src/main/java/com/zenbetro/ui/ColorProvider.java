/*
 * Supplies a color for a given object.
 */
package com.zenbetro.ui;

import java.awt.Color;

public interface ColorProvider {
    public Color getColor(Object obj);
}

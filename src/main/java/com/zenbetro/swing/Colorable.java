package com.zenbetro.swing;

import java.awt.Color;

/**
 * An object whose color is set from outside, e.g. by a ColorableFlasher.
 */
public interface Colorable {

    /** Set the current color of this object. */
    void setColorableColor(Color color);
}

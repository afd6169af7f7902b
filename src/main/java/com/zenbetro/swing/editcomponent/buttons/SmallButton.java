/*
 * Makes an icon-only toolbar button with a tooltip and a one-pixel margin that does not take focus
 * when clicked.
 */
package com.zenbetro.swing.editcomponent.buttons;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flat icon button of the editor toolbar.
 */
public class SmallButton extends JButton {

    public SmallButton(Icon icon, String tooltip) {
        super(icon);
        setToolTipText(tooltip);
        setMargin(new Insets(1, 1, 1, 1));
        setFocusable(false);
    }
}

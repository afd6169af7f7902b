/*
 * Makes a toolbar toggle that starts in the given state and shows selectedIcon while on; like
 * SmallButton it has a tooltip, a one-pixel margin and takes no focus.
 */
package com.zenbetro.swing.editcomponent.buttons;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toolbar button with an on/off state (bold, italic, underline).
 */
public class ToggleButton extends JToggleButton {

    public ToggleButton(boolean selected, Icon icon, Icon selectedIcon, String tooltip) {
        super(icon, selected);
        setSelectedIcon(selectedIcon);
        setToolTipText(tooltip);
        setMargin(new Insets(1, 1, 1, 1));
        setFocusable(false);
    }
}

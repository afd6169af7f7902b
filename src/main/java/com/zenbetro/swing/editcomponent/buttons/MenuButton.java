package com.zenbetro.swing.editcomponent.buttons;

import javax.swing.Icon;

/**
 * Toolbar button that opens a chooser (e.g. the colour chooser).
 */
public class MenuButton extends SmallButton {

    public MenuButton(Icon icon, String tooltip) {
        super(icon, tooltip);
    }
}

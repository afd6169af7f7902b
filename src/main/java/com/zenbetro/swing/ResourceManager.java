package com.zenbetro.swing;

import java.util.ResourceBundle;

/**
 * Labels of the swing widgets (bundle com.zenbetro.swing.LB).
 */
public class ResourceManager {

    public static ResourceBundle LB=ResourceBundle.getBundle("com.zenbetro.swing.LB");
}

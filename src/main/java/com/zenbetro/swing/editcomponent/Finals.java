/*
 * Shared constants: the editor type codes and classpath resource paths of the toolbar icons.
 * Editor and EditControler extend this class so that they can use the constants unqualified.
 */
package com.zenbetro.swing.editcomponent;

public class Finals {
    /**
     * EditControler treats every type value other than EDIT_TYPE_HTML as RTF.
     */
    public static final int EDIT_TYPE_RTF = 1;
    public static final int EDIT_TYPE_HTML = 2;
    public static final String ICON_BOLD = "/com/zenbetro/swing/editcomponent/icons/bold.jpg";
    public static final String ICON_ITALIC = "/com/zenbetro/swing/editcomponent/icons/italic.jpg";
    public static final String ICON_UNDERLINE = "/com/zenbetro/swing/editcomponent/icons/underline.jpg";
    public static final String ICON_FOREGROUND = "/com/zenbetro/swing/editcomponent/icons/foreground.gif";
    public static final String ICON_BACKGROUND = "/com/zenbetro/swing/editcomponent/icons/colorchooser.jpg";
}

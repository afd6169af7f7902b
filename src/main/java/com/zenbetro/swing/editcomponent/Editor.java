/*
 * Abstract base for the text editors: it lays out a toolbar above a scrolling JTextPane inside the
 * given panel and leaves document access to subclasses. The constructor gives the parent a
 * BorderLayout, builds the toolbar with bold, italic and underline toggles, and then adds it to
 * the north with the pane in the center. Subclasses share the protected fields fontName, fontSize,
 * xStart, xFinish, skipUpdate and changeListener to keep the toolbar, the selection and outside
 * listeners in step.
 */
package com.zenbetro.swing.editcomponent;

import com.zenbetro.swing.editcomponent.buttons.SmallButton;
import com.zenbetro.swing.editcomponent.buttons.ToggleButton;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;

abstract class Editor extends Finals {
    protected JPanel parent;
    protected MenuBar menuBar;
    protected JTextPane editor;
    protected JColorChooser colorChooser;
    protected ToggleButton bBold, bItalic, bUnderline;
    /**
     * fontName and fontSize cache what the toolbar last showed, so a subclass can update the combo
     * boxes only when the value under the caret differs.
     */
    protected String fontName = "";
    protected int fontSize = 0;
    /**
     * xStart and xFinish hold a remembered selection, where -1 means none. htmlEditor restores a
     * selection on focus only when both are nonnegative.
     */
    protected int xStart = -1;
    protected int xFinish = -1;
    /**
     * Set while a subclass copies document attributes into the toolbar, so that toolbar listeners
     * fired by those updates do not write the attributes back.
     */
    protected boolean skipUpdate;
    protected ActionListener changeListener;

    public abstract String getText();
    public abstract String getText(int offset, int length);
    public abstract boolean insertText(int offset, String text);
    public abstract boolean insertFormatedText(int offset, String text, 
            AttributeSet a);
    public abstract void newDocument();
    public abstract DefaultStyledDocument getDocument();
    public abstract void setDocument(DefaultStyledDocument d);
    public abstract DefaultEditorKit getEditorKit();

    /**
     * Add ActionListener for text changing.
     * @param changeListener listener.
     */
    public void setChangeListener(ActionListener changeListener){
        this.changeListener=changeListener;
    }

    public void setText(String text){
        editor.setText(text);
    }

    public JTextPane getEditorPane(){
        return editor;
    }

    public void setEditable(boolean state) {
        editor.setEditable(state);
    }

    public void showToolBar(boolean state){
        menuBar.setVisible(state);
    }

    /**
     * isShowing is true only if the bar is visible and on a displayed component tree, so this
     * returns false after showToolBar(true) while the panel is not on screen.
     */
    public boolean getToolBarState(){
        return menuBar.isShowing();
    }

    /**
     * position indexes all toolbar components, which start with MenuBar's own separators and combo
     * boxes and are followed by the toggles added in initializeMenuBar.
     */
    public void addMenuBarButton(SmallButton cb, int position) {
        menuBar.add(cb, position);
    }

    /**
     * The layout must be set before anything is added, and the toolbar is built first so that
     * menuBar exists when it is placed in the north slot.
     */
    public Editor(JPanel parentPanel){
        parent = parentPanel;
        parentPanel.setLayout(new BorderLayout());
        initializeMenuBar();
        editor = new JTextPane();
        parent.add(menuBar, BorderLayout.NORTH);
        JScrollPane js = new JScrollPane(editor);
        parentPanel.add(js, BorderLayout.CENTER);
        editor.requestFocus(); 

    }

    /**
     * Each toggle receives the same icon resource twice, plus a label, and starts unselected.
     */
    private void initializeMenuBar(){
        menuBar = new MenuBar();
        bItalic = new ToggleButton(false, new ImageIcon(
              getClass().getResource(ICON_ITALIC)),
              new ImageIcon(getClass().getResource(ICON_ITALIC)), "Italic font");
        bBold = new ToggleButton(false, new ImageIcon(
              getClass().getResource(ICON_BOLD)),
              new ImageIcon(getClass().getResource(ICON_BOLD)), "Bold font");
        bUnderline = new ToggleButton(false, new ImageIcon(
              getClass().getResource(ICON_UNDERLINE)),
              new ImageIcon(getClass().getResource(ICON_UNDERLINE)), "Underline font");        

        // The toggles are appended after MenuBar's font and size combos, grouped between two
        // separators in the order bold, italic, underline.
        menuBar.addSeparator();
        menuBar.add(bBold);
        menuBar.add(bItalic);
        menuBar.add(bUnderline);
        menuBar.addSeparator();
    }
}

/*
 * Toolbar with an editable font combo filled from the local graphics environment and an editable
 * size combo of preset point sizes, each set between separators. Callers attach listeners through
 * the addChange methods and read or set the selections as strings. htmlEditor uses these to apply
 * fonts and to show the font at the caret.
 */
package com.zenbetro.swing.editcomponent;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JToolBar;

public class MenuBar extends JToolBar {
    private JComboBox cbFonts;
    private JComboBox cbSizes;

    /**
     * Add ActionListener when the font size is changed.
     * @param l listener
     */
    public void addChangeSizeAction(ActionListener l){
        cbSizes.addActionListener(l);
    }

    /**
     * Add ActionListener for font changing combobox.
     * @param l listener
     */
    public void addChangeFontAction(ActionListener l){
        cbFonts.addActionListener(l);
    }

    /**
     * Because the combo is editable, the result may be typed text that is not a number, so callers
     * must parse it. htmlEditor's size listener ignores values that fail to parse.
     */
    public String getSelectedSize(){
        return (cbSizes.getSelectedItem()).toString();
    }

    /**
     * setSelectedItem fires the combo's action listeners, so calling this runs the attached change
     * actions. htmlEditor blocks those with skipUpdate.
     */
    public void setSelectedSize(String size){
        cbSizes.setSelectedItem(size);
    }

    public String getSelectedFont(){
        return (cbFonts.getSelectedItem()).toString();
    }

    public void setSelectedFont(String font){
        cbFonts.setSelectedItem(font);
    }

    public MenuBar(){
        initializeFontList();
        initializeSizeList();
        addSeparator();
        add(cbFonts);
        addSeparator();
        add(cbSizes);
        addSeparator();
    }

    private void initializeFontList(){
        GraphicsEnvironment ge =
              GraphicsEnvironment.getLocalGraphicsEnvironment();
        // getAllFonts returns one entry per font face, and getFontName gives the face name, so
        // styled faces of one family appear as separate items.
        Font[] fonts = ge.getAllFonts();
        Vector fontNames = new Vector();
        for(int i=0; i<fonts.length; i++){
            String f = fonts[i].getFontName();
            fontNames.add(f);
        }
        cbFonts = new JComboBox(fontNames);
        // The maximum size is capped at the preferred size so that the toolbar's layout does not
        // stretch the combo across the bar.
        cbFonts.setMaximumSize(cbFonts.getPreferredSize());
        cbFonts.setEditable(true);
    }

    private void initializeSizeList(){
        cbSizes = new JComboBox(new String[] { "8", "9", "10", "11", "12",
        "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" });
        cbSizes.setMaximumSize(cbSizes.getPreferredSize());
        cbSizes.setEditable(true);
    }

}

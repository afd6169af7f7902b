/*
 * HTML implementation of Editor: it installs an HTMLEditorKit and an HTMLDocument on the pane and
 * keeps the toolbar and the document formatting in sync in both directions. Each caret move calls
 * showAttributes, which copies the attributes at the caret into the toolbar with skipUpdate set.
 * Each toolbar action builds a one-attribute set and passes it to setAttributeSet, which applies
 * it to the selection, or to the kit's input attributes when nothing is selected. A focus listener
 * stores the selection when focus is lost and reselects it when focus returns. changeListener
 * fires after each caret move and after each applied change.
 */
package com.zenbetro.swing.editcomponent;

import com.zenbetro.swing.editcomponent.buttons.MenuButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class htmlEditor extends Editor {
    /**
     * A single chooser is reused by every foreground dialog, so it keeps the last colour picked.
     */
    private JColorChooser foreground = new JColorChooser();
    private HTMLEditorKit editorKit;
    private StyleSheet sheet;
    private HTMLDocument document;

    public DefaultEditorKit getEditorKit(){
        return editorKit;
    }

    /**
     * The cast requires an HTMLDocument, and any other DefaultStyledDocument throws
     * ClassCastException. A fresh sheet is stored for later newDocument calls.
     */
    public void setDocument(DefaultStyledDocument d){
        sheet = new StyleSheet();
        document = (HTMLDocument)d;
        editor.setDocument(d);
    }

    /**
     * Returns null if getText throws. Reading from 0 for the full length normally succeeds.
     */
    public String getText(){
        String text = null;
        try{
            text = document.getText(0,document.getLength());
        }catch(BadLocationException ex){ }
        return text;
    }

    /**
     * Returns null when offset or length lies outside the document.
     */
    public String getText(int offset, int length) {
        String text = null;
        try{
            text = document.getText(offset, length);
        }catch(BadLocationException ex) {}
        return text;
    }

    /**
     * A bad offset gives false instead of an exception.
     */
    public boolean insertText(int offset, String text){
        try{
            document.insertString(offset, text, null);
            return true;
        }catch(BadLocationException ex){
            return false;
        }
    }

    public boolean insertFormatedText(int offset, String text, AttributeSet a) {
        try {
            document.insertString(offset, text, a);
        } catch (BadLocationException ex) {
            return false;
        }
        return true;
    }


    /**
     * The new empty document is built on the sheet field, which is a fresh StyleSheet after each
     * setDocument or after initializeEditor.
     */
    public void newDocument(){
        document = new HTMLDocument(sheet);
        editor.setDocument(document);
    }

    public DefaultStyledDocument getDocument(){
        return document;
    }

    /**
     * This overload is chosen when the caller's static type is HTMLDocument. It does the same work
     * as the DefaultStyledDocument version, without the cast.
     */
    public void setDocument(HTMLDocument doc){
        sheet = new StyleSheet();
        document = doc;
        editor.setDocument(doc);
    }
    

    /**
     * The order matters: super creates the pane and toolbar, initializeEditor installs the kit and
     * document, listeners are attached next, and showAttributes(0) reads the document last.
     */
    public htmlEditor(JPanel parentPanel){
        super(parentPanel);
        initializeEditor();
        bItalic.addActionListener(italicListener);
        bBold.addActionListener(boldListener);
        bUnderline.addActionListener(underlineListener);

        editor.addCaretListener(caretListener);
        editor.addFocusListener(focusListener);
        menuBar.addChangeFontAction(changeFontListener);
        menuBar.addChangeSizeAction(changeSizeListener);

        MenuButton fore = new MenuButton(new ImageIcon(
              getClass().getResource(ICON_FOREGROUND)), "Select Foreground");
        fore.addActionListener(foregroundListener);
        menuBar.add(fore);

        // A chooser dialog is created and disposed at once, so nothing is shown here.
        JColorChooser.createDialog(parent, "Select foreground", true, foreground, foregroundListener, cancelListener).dispose();
        // Fills the toolbar from offset 0 of the new, empty document.
        showAttributes(0);
    }

    private void initializeEditor() {
        editorKit = new HTMLEditorKit();
        editor.setEditorKit(editorKit);
        sheet = new StyleSheet();
        document = new HTMLDocument(sheet);
        editor.setDocument(document);
    }

    /**
     * At the end of the text the character before the caret is read. For example, with length 5
     * and caret 5, position 4 is used. On an empty document, position 0 is kept. skipUpdate is set
     * because the combo setters fire listeners that would otherwise call setAttributeSet.
     */
    private void showAttributes(int position) {
        skipUpdate = true;
        if(position == document.getLength() && position > 0) position--;
        AttributeSet a = document.getCharacterElement(position).getAttributes();
        String name = StyleConstants.getFontFamily(a);
        if(!fontName.equals(name)){
            fontName = name;
            menuBar.setSelectedFont(name);
        }
        int size = StyleConstants.getFontSize(a);
        if(fontSize != size){
            fontSize = size;
            menuBar.setSelectedSize(Integer.toString(fontSize));
        }
        boolean bold = StyleConstants.isBold(a);
        if(bold != bBold.isSelected()) {
            bBold.setSelected(bold);
        }
        boolean italic = StyleConstants.isItalic(a);
        if(italic != bItalic.isSelected()){
            bItalic.setSelected(italic);
        }
        boolean underline = StyleConstants.isUnderline(a);
        if(underline != bUnderline.isSelected()){
            bUnderline.setSelected(underline);
        }
        skipUpdate = false;
    }

    /**
     * Returns at once while showAttributes is filling the toolbar.
     */
    private void setAttributeSet(AttributeSet attr){
        if(skipUpdate) return;
        int xstart = editor.getSelectionStart();
        int xfinish = editor.getSelectionEnd();
        if(!editor.hasFocus()){
            xStart = xstart;
            xFinish = xfinish;
        }
        xStart = xstart;
        xFinish = xfinish;
        // Example: a selection from 3 to 7 sets the attribute on 4 characters, merged with the
        // existing ones because replace is false. A bare caret at 3 adds it to the input
        // attributes instead, so the next typed text gets it.
        if(xStart != xFinish){
            document.setCharacterAttributes(xStart, xFinish - xStart, attr,
                  false);
        } else {
            MutableAttributeSet inputAttributes =
                  editorKit.getInputAttributes();
            inputAttributes.addAttributes(attr);
        }
        if(changeListener != null){//update other components if so
            changeListener.actionPerformed(null);
        }
    }

    private ActionListener boldListener = new ActionListener(){
        public void actionPerformed(ActionEvent e){
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setBold(attr, bBold.isSelected());
            setAttributeSet(attr);
			editor.requestFocus();
        }
    };

    private ActionListener italicListener = new ActionListener(){
        public void actionPerformed(ActionEvent e){
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setItalic(attr, bItalic.isSelected());
            setAttributeSet(attr);
			editor.requestFocus();
        }
    };

    private ActionListener underlineListener = new ActionListener(){
        public void actionPerformed(ActionEvent e){
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setUnderline(attr, bUnderline.isSelected());
            setAttributeSet(attr);
			editor.requestFocus();
        }
    };

    private ActionListener changeFontListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            fontName = menuBar.getSelectedFont();
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attr, fontName);
            setAttributeSet(attr);
			editor.requestFocus();
        }
    };

    private ActionListener changeSizeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Typed text such as "abc" fails to parse and leaves the document unchanged, while
            // "14" applies size 14.
            int fSize = 0;
            try{
                fSize = Integer.parseInt(menuBar.getSelectedSize());
            }catch(NumberFormatException ex){ return; }
            fontSize = fSize;
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontSize(attr, fontSize);
            setAttributeSet(attr);
			editor.requestFocus();
        }
    };

    /**
     * Each caret move refreshes the toolbar from the new position and then notifies
     * changeListener.
     */
    private CaretListener caretListener = new CaretListener(){
        public void caretUpdate(CaretEvent e){
            showAttributes(e.getDot());
            if(changeListener != null){
                changeListener.actionPerformed(null);
            }
        }
    };

    // restores the selection remembered when focus was lost
    private FocusListener focusListener = new FocusListener(){
        public void focusGained(FocusEvent e){
            // When the caret sits at xStart, it is put at xFinish and then moved back, which
            // rebuilds the selection with the caret at its start. Otherwise select leaves the
            // caret at the end.
            if(xStart>=0 && xFinish>=0){
                if(editor.getCaretPosition()==xStart){
                    editor.setCaretPosition(xFinish);
                    editor.moveCaretPosition(xStart);
                } else {
                    editor.select(xStart, xFinish);
                }
            }
        }
        public void focusLost(FocusEvent e){
            xStart = editor.getSelectionStart();
            xFinish = editor.getSelectionEnd();
        }
    };

    private ActionListener foregroundListener = new ActionListener(){
        public void actionPerformed(ActionEvent e){
            // A one-element array lets the anonymous OK listener set the flag. Only that listener
            // sets it, so cancelling or closing the dialog applies no colour.
            final boolean[] chosen = {false};
            JDialog d = JColorChooser.createDialog(parent, "", true,
                  foreground, new ActionListener(){
                      public void actionPerformed(ActionEvent ev){ chosen[0] = true; }
                  }, cancelListener);
            d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // The dialog is modal, so this call blocks until the user closes it, and only then is
            // the colour read.
            d.setVisible(true);
            Color c = foreground.getColor();
            if(!chosen[0] || c==null) return;
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setForeground(attr, c);
            setAttributeSet(attr);
        }
    };

    /**
     * Does nothing, so cancelling a colour dialog changes nothing.
     */
    private ActionListener cancelListener = new ActionListener(){
        public void actionPerformed(ActionEvent e){
        }
    };
}

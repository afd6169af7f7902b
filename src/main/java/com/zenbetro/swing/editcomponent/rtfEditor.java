/*
 * Implements the Editor contract as an RTF text pane that owns one styled document and keeps the
 * toolbar's font, size, bold, italic and underline controls in step with the caret. Caret moves
 * call showAttributes to refresh the controls, while each control action builds a one-attribute
 * set for setAttributeSet, which styles the selection or, with nothing selected, the kit's input
 * attributes. The skipUpdate flag keeps these two paths from feeding each other, and xStart and
 * xFinish carry the selection across focus loss.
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
import javax.swing.text.StyleContext;
import javax.swing.text.rtf.RTFEditorKit;

public class rtfEditor extends Editor
{
    private JColorChooser foreground = new JColorChooser();

    /**
     * Set in initializeEditor and installed on the pane; its input attributes style text typed at
     * an empty selection.
     */
    private RTFEditorKit editorKit;

    /**
     * Style context for documents made by newDocument; setDocument replaces it with a fresh one.
     */
    private StyleContext context;

    private DefaultStyledDocument document;

    /* (non-Javadoc)
    * @see com.zenbetro.swing.editcomponent.Editor#getEditorKit()
    */
    public DefaultEditorKit getEditorKit()
    {
        return editorKit;
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#getText()
     */
    public String getText()
    {
        String text;
        try
        {
            // Reads the whole document; a failure returns null.
            text = document.getText(0, document.getLength());
        } catch (BadLocationException ex)
        {
            text = null;
        }

        return text;
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#getText(int, int)
     */
    public String getText(int offset, int length)
    {
        String text;
        try
        {
            // Returns null when the range falls outside the document, e.g. offset 3 and length 10
            // in a 5-char document.
            text = document.getText(offset, length);
        } catch (BadLocationException ex)
        {
            text = null;
        }

        return text;
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#insertText(int, java.lang.String)
     */
    public boolean insertText(int offset, String text)
    {
        try
        {
            // Null attributes insert the text with no explicit styling; false means the offset was
            // outside the document.
            document.insertString(offset, text, null);
            return true;
        } catch (BadLocationException ex)
        {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#insertFormatedText(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    public boolean insertFormatedText(int offset, String text, AttributeSet attributes)
    {
        try
        {
            document.insertString(offset, text, attributes);
            return true;
        } catch (BadLocationException ex)
        {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#newDocument()
     */
    public void newDocument()
    {
        // Built on the current context, which setDocument may have replaced.
        document = new DefaultStyledDocument(context);
        editor.setDocument(document);
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#getDocument()
     */
    public DefaultStyledDocument getDocument()
    {
        return document;
    }

    /* (non-Javadoc)
     * @see com.zenbetro.swing.editcomponent.Editor#setDocument(javax.swing.text.DefaultStyledDocument)
     */
    public void setDocument(DefaultStyledDocument doc)
    {
        // A fresh context is stored for later newDocument calls; doc keeps whatever context it was
        // built with.
        context = new StyleContext();
        document = doc;
        editor.setDocument(doc);
    }

    public rtfEditor(JPanel parentPanel)
    {
        super(parentPanel);

        // Must come before showAttributes(0), which reads the document this creates.
        initializeEditor();

        bItalic.addActionListener(italicListener);
        bBold.addActionListener(boldListener);
        bUnderline.addActionListener(underlineListener);
        editor.addCaretListener(caretListener);
        editor.addFocusListener(focusListener);
        menuBar.addChangeFontAction(changeFontListener);
        menuBar.addChangeSizeAction(changeSizeListener);

        MenuButton fore = new MenuButton(new ImageIcon(
                getClass().getResource(ICON_FOREGROUND)),
                "Select Foreground");
        fore.addActionListener(foregroundListener);
        menuBar.add(fore);

        // Fills the toolbar from the attributes at offset 0 of the new empty document.
        showAttributes(0);
    }

    private void initializeEditor()
    {
        editorKit = new RTFEditorKit();

        editor.setEditorKit(editorKit);

        context = new StyleContext();

        document = new DefaultStyledDocument(context);
        editor.setDocument(document);
    }

    private void showAttributes(int position)
    {
        // Raised so that setAttributeSet ignores any control listener fired by the updates below,
        // which would otherwise restyle the text with the values just read.
        skipUpdate = true;
        // At the end of the text there is no character under the caret, so the one before it is
        // used: in a 5-char document, position 5 becomes 4; an empty document stays at 0.
        if (position == document.getLength() && position > 0)
            position--;

        AttributeSet attributes = document.getCharacterElement(position).getAttributes();
        String name = StyleConstants.getFontFamily(attributes);
        // Each control is updated only when its value differs from what is shown.
        if (!fontName.equals(name)) {
            fontName = name;
            menuBar.setSelectedFont(name);
        }

        int size = StyleConstants.getFontSize(attributes);
        if (fontSize != size) {
            fontSize = size;
            menuBar.setSelectedSize(Integer.toString(fontSize));
        }

        boolean bold = StyleConstants.isBold(attributes);
        if (bold != bBold.isSelected()) {
            bBold.setSelected(bold);
        }
        boolean italic = StyleConstants.isItalic(attributes);
        if (italic != bItalic.isSelected()) {
            bItalic.setSelected(italic);
        }
        boolean underline = StyleConstants.isUnderline(attributes);
        if (underline != bUnderline.isSelected()) {
            bUnderline.setSelected(underline);
        }
        skipUpdate = false;
    }

    private void setAttributeSet(AttributeSet attr)
    {
        if (skipUpdate)
            return;

        // The current selection is stored in xStart and xFinish so the focus listener can restore
        // it.
        int xstart = editor.getSelectionStart();
        int xfinish = editor.getSelectionEnd();
        if (!editor.hasFocus()) {
            xStart = xstart;
            xFinish = xfinish;
        }
        else {
            xStart = xstart;
            xFinish = xfinish;
        }
        // A selection from 3 to 8 gets attr merged into its 5 characters, keeping their other
        // attributes since replace is false; an empty selection adds attr to the input attributes
        // used for the next typed text.
        if (xStart != xFinish)
            document.setCharacterAttributes(xStart, xFinish - xStart, attr, false);
        else {
            MutableAttributeSet inputAttributes = editorKit.getInputAttributes();
            inputAttributes.addAttributes(attr);
        }
    }

    private ActionListener boldListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            MutableAttributeSet attr = new SimpleAttributeSet();
            // The button's new selected state decides whether bold is set or cleared; focus then
            // returns to the text so typing continues.
            StyleConstants.setBold(attr, bBold.isSelected());
            setAttributeSet(attr);
            editor.requestFocus();
        }
    };

    private ActionListener italicListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setItalic(attr, bItalic.isSelected());
            setAttributeSet(attr);
            editor.requestFocus();
        }
    };

    private ActionListener underlineListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setUnderline(attr, bUnderline.isSelected());
            setAttributeSet(attr);
            editor.requestFocus();
        }
    };

    private ActionListener changeFontListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Cached in fontName so showAttributes does not reselect the same name in the menu.
            fontName = menuBar.getSelectedFont();

            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attr, fontName);
            setAttributeSet(attr);
            editor.requestFocus();
        }
    };

    private ActionListener changeSizeListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            int fSize = 0;
            try
            {
                fSize = Integer.parseInt( menuBar.getSelectedSize());
            } catch(NumberFormatException nfe)
            {
                // Ignore sizes that aren't valid numbers
                return;
            }

            // Cached like fontName so showAttributes leaves the size menu alone while the caret
            // stays in text of this size.
            fontSize = fSize;

            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setFontSize(attr, fontSize);
            setAttributeSet(attr);
            editor.requestFocus();
        }
    };

    private CaretListener caretListener = new CaretListener()
    {
        public void caretUpdate(CaretEvent e)
        {
            // The dot is the caret's moving end, so the toolbar shows the attributes where the
            // caret now is.
            showAttributes(e.getDot());
        }
    };

    private FocusListener focusListener = new FocusListener() {
        public void focusGained(FocusEvent e)
        {
            // Only a saved non-negative range is restored.
            if (xStart >= 0 && xFinish >= 0) {
                // Setting the caret to xFinish and moving it back to xStart leaves the caret at
                // the start, keeping a selection made from right to left; otherwise select leaves
                // it at the end.
                if (editor.getCaretPosition() == xStart) {
                    editor.setCaretPosition(xFinish);
                    editor.moveCaretPosition(xStart);
                }
                else
                    editor.select(xStart, xFinish);
            }
        }

        public void focusLost(FocusEvent e)
        {
            // Saved so that focusGained can put the same range back.
            xStart = editor.getSelectionStart();
            xFinish = editor.getSelectionEnd();
        }
    };

    private ActionListener foregroundListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // An array lets the inner OK listener record acceptance, since local variables it
            // captures cannot be reassigned.
            final boolean[] accepted = new boolean[1];
            JDialog d = JColorChooser.createDialog(parent, "", true, foreground, new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    accepted[0] = true;
                }
            }, cancelListener);
            d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // The dialog is modal, so this call blocks until OK, Cancel or closing dismisses it.
            d.setVisible(true);
            // The colour is read from the chooser only when the OK button closed the dialog.
            if (!accepted[0]) return;
            Color c = foreground.getColor();
            if(c == null) return;

            MutableAttributeSet attr = new SimpleAttributeSet();

            StyleConstants.setForeground(attr, c);

            setAttributeSet(attr);
        }
    };

    private ActionListener cancelListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    };

}

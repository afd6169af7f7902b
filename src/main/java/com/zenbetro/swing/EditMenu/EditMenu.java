package com.zenbetro.swing.EditMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Cut / copy / paste / select-all popup menu of a text component.
 * The captions come in this order: cut, copy, paste, select all.
 */
public class EditMenu extends JPopupMenu {

    private JTextComponent text;
    private AbstractAction cut, copy, paste;

    public EditMenu(JTextComponent text, String[] captions) {
        this.text=text;
        cut=new AbstractAction(captions[0]) {
            public void actionPerformed(ActionEvent e) { EditMenu.this.text.cut(); }
        };
        copy=new AbstractAction(captions[1]) {
            public void actionPerformed(ActionEvent e) { EditMenu.this.text.copy(); }
        };
        paste=new AbstractAction(captions[2]) {
            public void actionPerformed(ActionEvent e) { EditMenu.this.text.paste(); }
        };
        add(cut);
        add(copy);
        add(paste);
        addSeparator();
        add(new AbstractAction(captions[3]) {
            public void actionPerformed(ActionEvent e) { EditMenu.this.text.selectAll(); }
        });
    }

    /** Show this menu on the popup trigger of the component */
    public void insertAsPopUpMenu(final JTextComponent component) {
        component.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { maybeShow(e); }
            public void mouseReleased(MouseEvent e) { maybeShow(e); }
            private void maybeShow(MouseEvent e) {
                if (!e.isPopupTrigger()) return;
                boolean selected=text.getSelectionStart()!=text.getSelectionEnd();
                cut.setEnabled(selected && text.isEditable());
                copy.setEnabled(selected);
                paste.setEnabled(text.isEditable());
                show(component, e.getX(), e.getY());
            }
        });
    }
}

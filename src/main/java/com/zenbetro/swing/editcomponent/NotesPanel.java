package com.zenbetro.swing.editcomponent;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.swing.EditMenu.EditMenu;
import com.zenbetro.swing.ResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows notes read-only. A click opens a dialog with an HTML editor, and the accepted text
 * replaces the shown notes.
 */
public class NotesPanel extends JPanel {
    //scrollpanes for shown notes and the notes editor
    JScrollPane oldNotesScroll;
    JScrollPane newNotesScroll;
    public EditControler notesEditor;
    JEditorPane notesPane;

    /**
     * Popup captions are shared by all instances and loaded from resources on the first
     * construction only.
     */
    private static String[] menuCaptions = new String[4];

    private static boolean isInit = false;

    private Component parent;
    private ActionListener okListener;
    private ActionListener cancelListener;
    private boolean acceptEmptyText;
    
    /**
     * Creates a new panel to show and edit control notes.
     * @param parent parent component of the add notes dialog
     * @param title not used
     * @param htmlText not used
     * @param okListener callback listener, fired when the add button is clicked, can be null
     * @param cancelListener callback listener, fired when the dialog is closed without adding, can be null
     * @param acceptEmptyText whether empty notes may be added
     */
    public NotesPanel(Component parent, String title, String htmlText, ActionListener okListener, ActionListener cancelListener, boolean acceptEmptyText) {
        this.parent = parent;
        if (!isInit)
            init();

        // Read-only HTML view; any click on it opens the add dialog.
        notesPane = new JEditorPane("text/html", "");
        notesPane.setEditable(false);
        notesPane.addMouseListener(new notesClicked());
        EditMenu editMenu = new EditMenu(notesPane, menuCaptions);
        editMenu.insertAsPopUpMenu(notesPane);

        //layout from content elements
        setLayout (new GridBagLayout ());
        GridBagConstraints c = new GridBagConstraints ();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;


        oldNotesScroll = new JScrollPane(notesPane);
        add(oldNotesScroll, c);

        JPanel panelTextControler = new JPanel();
        // It must stay HTML because getHTMLDocument returns null in RTF mode.
        notesEditor = new EditControler(panelTextControler, Finals.EDIT_TYPE_HTML);
        EditMenu editMenuEditor = new EditMenu(notesEditor.getEditorPane(), menuCaptions);
        editMenuEditor.insertAsPopUpMenu(notesEditor.getEditorPane());

        // This scroll pane is not added to the panel; it appears only inside the option dialog.
        newNotesScroll = new JScrollPane(panelTextControler);
        // Keeps the preferred width and fixes the height at 250 pixels.
        newNotesScroll.setPreferredSize(new Dimension((int)newNotesScroll.getPreferredSize().getWidth(), 250));

        this.okListener = okListener;
        this.cancelListener = cancelListener;

        this.acceptEmptyText = acceptEmptyText;
    }

    private void init() {
        isInit = true;

        menuCaptions[0] = ResourceManager.LB.getString("cut");
        menuCaptions[1] = ResourceManager.LB.getString("copy");
        menuCaptions[2] = ResourceManager.LB.getString("paste");
        menuCaptions[3] = ResourceManager.LB.getString("selectall");
    }


    public void showAddNoteDialog(){
        Object[] buttons = {ResourceManager.LB.getString("addnotes"), ResourceManager.LB.getString("cancel")};
        int res = JOptionPane.showOptionDialog(parent, newNotesScroll, ResourceManager.LB.getString("addnotes"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, new ImageIcon(getClass().getResource(InterfaceManager.IconAddNotesPath)), buttons, buttons[0]);
        // 0 is the first ("addnotes") button. Any other result, including closing the dialog,
        // fires cancelListener and stops.
        if (res != 0){
            if (cancelListener != null)
                cancelListener.actionPerformed(null);
            return;
        } else {
            if (okListener != null)
                okListener.actionPerformed(null);
        }
        // okListener has already fired at this point. Empty text shows an error and leaves the
        // shown notes and the editor content as they are.
        if (acceptEmptyText == false){
            if (notesEditor.getPlainText().trim().length() == 0){
                JOptionPane.showMessageDialog(this, ResourceManager.LB.getString("notenotext"), ResourceManager.LB.getString("error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Body only, line breaks as <br>, paragraph tags removed.
        String str = notesEditor.getHTMLDocument(false, true, true);
        fillNotesPane(str);
    }

    public void fillNotesPane(String html) {
        // removeAll removes child components only; setText below replaces the text.
        notesPane.removeAll();

        // Wraps the fragment in a minimal document; an empty fragment gives an empty body.
        String theNotes = "<html><head></head><body>";
        theNotes += html;
        theNotes += "</body></html>";
        notesPane.setText(theNotes);
    }


    class notesClicked implements MouseListener{
        public void mouseClicked(MouseEvent e) {
            showAddNoteDialog();
        }
        public void mouseEntered(MouseEvent e) {
        }
        public void mouseExited(MouseEvent e) {
        }
        public void mousePressed(MouseEvent e) {
        }
        public void mouseReleased(MouseEvent e) {
        }

    }
}

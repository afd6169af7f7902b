package com.zenbetro.swing.editcomponent;

import com.zenbetro.swing.editcomponent.IOHandler.IOHandler;
import com.zenbetro.swing.editcomponent.buttons.SmallButton;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

/**
 * Facade over one Editor and one IOHandler. After construction type is always EDIT_TYPE_HTML or
 * EDIT_TYPE_RTF, so checks against one of them cover the other.
 */
public class EditControler extends Finals {
    private int type;
    private JPanel parent;
    private Editor editor;
    private IOHandler ioHandler;

    /**
     * Returns the control's editor object. It has type JTextPane or
     * its subclass so you can work with it as you prefer,
     * for example, change its properties or make any data operations.
     * @return editor object of the control.
     */
    public JTextPane getEditorPane(){
        return editor.getEditorPane();
    }

    /**
     * Save current edit results into the file.
     * @param saveFile file to store
     * @return status - all OK or some error.
     */
    public boolean saveDocument(File saveFile){
        return ioHandler.save(saveFile, editor.getDocument());
    }

    /**
     * Load document from the file.
     * @param openFile file to load.
     * @return status - all OK or some error.
     */
    public boolean loadDocument(File openFile){
        // A null document means loading failed. The current document stays in the editor and false
        // is returned.
        DefaultStyledDocument document = ioHandler.load(openFile);
        if(document == null) return false;
        editor.setDocument(document);
        return true;
    }
    
    /**
     * Load document from a string. An empty string leaves the
     * current content unchanged.
     * @param strDoc document content to load.
     * @return status - all OK or some error.
     */
    public boolean loadDocument(String strDoc){
    	// Only the exact empty string returns early. A null strDoc goes on to adjustDocument,
    	// where trim() throws NullPointerException.
    	if(("").equals(strDoc)){
    		return true;
    	}
    	strDoc = adjustDocument(strDoc);
    	DefaultStyledDocument document = ioHandler.load(strDoc);
    	if(document == null) return false;
    	editor.setDocument(document);
    	return true;
    }
    
    /**
     * In HTML mode wraps text that is not a full HTML document
     * into a paragraph.
     * @param inDoc document content.
     * @return adjusted document content.
     */
    public String adjustDocument(String inDoc){
    	String outDoc = inDoc;
    	// The prefix check runs on trimmed text, but unwrapped input is returned untrimmed.
    	// Wrapped input is trimmed first: "  hi " becomes "<p>hi</p>".
    	inDoc = inDoc.trim();
    	// Only the "<html" and "<HTML" prefixes count, so "<Html>..." gets wrapped. In RTF mode
    	// the input always comes back unchanged.
    	if( ((type == EDIT_TYPE_HTML) && (!(inDoc.startsWith("<html"))) && (!(inDoc.startsWith("<HTML")))) ){
    		outDoc = new StringBuilder("<p>").append(inDoc).append("</p>").toString();
    	}
    	return outDoc;
    }

    /**
     * Save current edit results into the stream.
     * @param out stream to store.
     * @return status - all OK or some error.
     */
    public boolean saveDocument(OutputStream out){
        return ioHandler.save(out, editor.getDocument());
    }

    /**
     * Load document from the stream.
     * @param in stream to load.
     * @return status - all OK or some error.
     */
    public boolean loadDocument(InputStream in){
        DefaultStyledDocument document = ioHandler.load(in);
        if(document == null) return false;
        editor.setDocument(document);
        return true;
    }

    /**
     * Returns Edit Control content as String making 
     * some modification. 
     * If the editor is not in the HTML mode it returns null.
     * @param full if false, trim text up to <BODY> and to </BODY>
     * @param stripNewLines insert <BR> tag instead of new line
     * @param replaceParagraph remove <P> and </P> tags
     * @return String content of Edit Control or null.
     */
    public String getHTMLDocument(boolean full, boolean stripNewLines, 
          boolean replaceParagraph) {

        // Any non-RTF type here is HTML, because the constructor allows no third value.
        if(EDIT_TYPE_RTF == type) {
            return null;
        }

        String str = getDocumentSourceAsString();

        //----add margins for all paragraphs zero
        str = str.replaceAll("<head>", "<head><style>p{margin: 0 0 0 0;}</style>");

        //----remove extra tags that are not necessary
        if(!full) {
            // Assumes both lowercase body tags are present. If either is missing, indexOf returns
            // -1 and substring can throw StringIndexOutOfBoundsException.
            int bodyStart = str.indexOf("<body>");
            int bodyEnd = str.lastIndexOf("</body>");
            str = str.substring(bodyStart+"<body>".length(), bodyEnd);
        }

        //---remove newlines between tags: we shall insert them only as <BR>
        str = str.replaceAll("<p>\r\n", "<p>");
        str = str.replaceAll("</p>\r\n", "</p>");
        str = str.replaceAll(">\r\n", ">");

        if(replaceParagraph) {
            // Removes only plain lowercase paragraph tags; tags with attributes stay. Trimming
            // after each pass drops the edges left behind.
            str = str.replaceAll("<p>", "").trim();
            str = str.replaceAll("</p>", "").trim();
        }

        if(stripNewLines) {
            // CRLFs still left are inside text: "a\r\nb" becomes "a<br>b".
            str = str.replaceAll("\r\n", "<br>");
        }

        return str;
    }

    /**
     * Simple method to get content of the text control as String.
     * In HTML mode getHTMLDocument() returns a cleaned-up variant.
     * @return String content of the text control.
     */
    public String getDocumentSourceAsString() {
        return ioHandler.saveToString(editor.getDocument());
    }

    /**
     * Clear control content.
     */
    public void newDocument() {
        editor.newDocument();
    }

    /**
     * Insert plain text into the specified position of the 
     * text control.
     * @param offset position.
     * @param txt text to insert.
     * @return status - OK or some error.
     */
    public boolean insertText(int offset, String txt){
        return editor.insertText(offset, txt);
    }

    /**
     * Insert text with some format into the specified position of the
     * text control.
     * @param offset position.
     * @param text text to insert.
     * @param a AttributeSet to use.
     * @return status - OK or some error.
     */
    public boolean insertText(int offset, String text, AttributeSet a) {
        return editor.insertFormatedText(offset, text, a);
    }

    /**
     * Return control content without any formatting.
     * @return text content.
     */
    public String getPlainText() {
        return editor.getText();
    }

    /**
     * Return control text content between specified position.
     * For ex. you can use element positions to get their content.
     * @param offset start position
     * @param length length of the fragment
     * @return fragment of the control text content as plain text.
     */
    public String getPlainText(int offset, int length){
        return editor.getText(offset, length);
    }

    /**
     * Set editable false if you need to show formated text only 
     * and prevent user from changing it.
     * @param state editable.
     */
    public void setEditable(boolean state) {
        editor.setEditable(state);
    }

    /**
     * Change edit bar to the selected state.
     * @param state enabled.
     */
    public void setToolbarEnabled(boolean state) {
        editor.menuBar.setEnabled(state);
    }

    /**
     * Manage editor's tool bar visibility.
     * @param state visible.
     */
    public void showToolBar(boolean state){
        editor.menuBar.setVisible(state);
    }

    /**
     * Check the state of tool bar.
     * @return visible.
     */
    public boolean getToolbarState(){
        return editor.getToolBarState();
    }

  /**
     * Add ActionListener for text changing.
     * @param changeListener listener.
     */
    public void setChangeListener(ActionListener changeListener){
        editor.setChangeListener(changeListener);
    }

    /**
     * Add some custom control button into tool bar to the position specified.
     * @param cb new button.
     * @param position position index.
     */
    public void addMenuBarButton(SmallButton cb, int position) {
        editor.addMenuBarButton(cb, position);
    }

    /**
     * Constructor; put a toolbar and a text pane into a parentPanel passing
     * into it editor type RTF or HTML.
     * Use EDIT_TYPE_RTF or EDIT_TYPE_HTML values to set editor type.
     * @param parentPanel where to put the control.
     * @param type type of the edit control.
     */
    public EditControler(JPanel parentPanel, int type) {
        // A null panel is rejected before any component is built.
        if(null == parentPanel) 
            throw new NullPointerException();
        parent = parentPanel;
        // Any value other than EDIT_TYPE_HTML, such as 0 or 5, gives an RTF editor, and type is
        // stored as EDIT_TYPE_RTF.
        if(EDIT_TYPE_HTML == type) {
            editor = new htmlEditor(parent);
            this.type = type;
        } else {
            editor = new rtfEditor(parent);
            this.type = EDIT_TYPE_RTF;
        }
        ioHandler = new IOHandler();
        // Called for both editor types.
        ioHandler.setHTMLEditorKit();
    }
}

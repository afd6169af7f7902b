/*
 * Modal text-entry dialog that serves as a Callback. call stores the target and the starting
 * value, and init fills the label and the text area. The dialog is then centered and shown. The
 * modal show blocks until OK, Cancel or the window's close box sets the value and the dialog
 * closes. OK returns the text area's content; Cancel and closing return EMPTY_VALUE. The caller
 * can thus tell cancel apart from empty text.
 */
package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BaseCallbackDialog extends JDialog implements Callback {
    private Object target;
    private Object value;

    /**
     * Marker for a cancelled edit, kept distinct from an empty string.
     */
    protected static final EmptyValue EMPTY_VALUE = new EmptyValue();


    JPanel panel1 = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    JLabel label = new JLabel();
    JScrollPane scrollPane = new JScrollPane();
    JTextArea textArea = new JTextArea();
    JPanel buttonPanel = new JPanel();
    FlowLayout flowLayout = new FlowLayout();
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");


    public BaseCallbackDialog(String title) {
	this(null, title);
    }

    /**
     * The title-only constructor passes a null owner frame. After pack, both buttons get one
     * shared preferred size so they match.
     */
    public BaseCallbackDialog(Frame frame, String title) {
        super(frame, title, true);
        try {
            jbInit();
            pack();
	    Dimension d = Utils.getPreferedButtonSize(cancelButton);
	    cancelButton.setPreferredSize(d);
	    okButton.setPreferredSize(d);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Label in row 0, a text area in row 1 that takes all extra space, right-aligned buttons in
     * row 2.
     */
    void jbInit() throws Exception {
	okButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setValue(textArea.getText());
		dispose();
	    }
	});
	okButton.setMnemonic('O');
	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setValue(EMPTY_VALUE);
		dispose();
	    }
	});
	cancelButton.setMnemonic('C');

	buttonPanel.setLayout(flowLayout);
	flowLayout.setAlignment(FlowLayout.RIGHT);
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);
	
	scrollPane.getViewport().add(textArea);
	
	panel1.setLayout(gridBagLayout);
	panel1.setPreferredSize(new Dimension(150, 100));
	panel1.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	panel1.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	panel1.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	getContentPane().add(panel1);
    }

    protected void processWindowEvent(WindowEvent e) {
	super.processWindowEvent(e);
	// Closing through the window frame counts the same as Cancel.
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    setValue(EMPTY_VALUE);
	}
    }

    protected void setTarget(Object target) {
	this.target = target;
    }
    protected Object getTarget() {
	return target;
    }
    protected void setValue(Object value) {
	this.value = value;
    }
    protected Object getValue() {
	return value;
    }
    
    /**
     * The label shows a Class target's name, a String target itself, or empty text for other
     * targets.
     */
    protected void init() {
	String text = "";
	if (getTarget() instanceof java.lang.Class) {
	   text = ((java.lang.Class)getTarget()).getName();
	} else if (getTarget() instanceof java.lang.String) {
	    text = getTarget().toString();
	}
	label.setText(Utils.DEFAULT_TO_STRING_PROVIDER.toString(text));
	
	panel1.setPreferredSize(new Dimension(150, 100));
	// The label's minimum width fits both buttons, the insets and three gaps, e.g. 80 + 80 + 0 +
	// 3×5 = 175 with zero insets and FlowLayout's default gap of 5.
	int minWidth = okButton.getPreferredSize().width + cancelButton.getPreferredSize().width + panel1.getInsets().left + panel1.getInsets().right + buttonPanel.getInsets().left + buttonPanel.getInsets().right + 3 * flowLayout.getHgap(); 
	Utils.setPreferredSize(panel1, label, minWidth, 0);
	pack();
	
	text = "";
	try {
	    // A null value throws here and leaves the text area empty.
	    text = getValue().toString();
	} catch (Exception ex) {}
	textArea.setText(text);
    }

    public Object call(Object target, Object value) {
	setTarget(target);
	setValue(value);
	
	init();
	
	setLocation(Utils.getCentralFramePosition(getSize()));
	// Because the dialog is modal, show returns only after a button or the close box has set the
	// value read below.
	show();
	
	return getValue();
    }
}

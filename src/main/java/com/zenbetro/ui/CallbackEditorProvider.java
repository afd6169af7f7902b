/*
 * Inline editor made of a text field, a clear button and an optional wizard button that calls a
 * Callback. getComponent fills the field and resets value to EMPTY_VALUE. Clear sets EMPTY_VALUE
 * and shows "[n/a]". The wizard stores whatever the callback returns. Enter in the field, clear
 * and the wizard each pass their event on to the registered listeners. getEditorValue returns the
 * stored value, or the field's text while value is an EmptyValue. accept records the target that
 * the wizard later passes to the callback, so it must run before the wizard is used.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class CallbackEditorProvider implements EditorProvider, ActionBroadcaster, ObjectFilter, ActionListener {
    private Callback callback;
    private ObjectFilter filter;

    /**
     * Marks that no button has supplied a value, so the text field's content is the result.
     */
    protected static final EmptyValue EMPTY_VALUE = new EmptyValue();

    private Object value = EMPTY_VALUE;
    private Object currentTarget;
    /**
     * Copy-on-write list: changes replace the Vector so firing can walk a stable snapshot.
     */
    private transient Vector actionListeners;

    JPanel panel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    JTextField textField = new JTextField();
    JButton clearButton = new JButton("");
    JButton wizardButton = new JButton("");
    Icon removeIcon = null;
    Icon playIcon = null;

    public CallbackEditorProvider(Callback callback) {
	this(callback, null);
    }

    public CallbackEditorProvider(Callback callback, ObjectFilter filter) {
	this.callback = callback;
	this.filter = filter;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	// Enter in the text field is forwarded to listeners like the buttons' events.
	textField.addActionListener(this);
    }

    private void jbInit() throws Exception {
	textField.setBorder(BorderFactory.createEmptyBorder());
	clearButton.setBorder(BorderFactory.createEmptyBorder());
	wizardButton.setBorder(BorderFactory.createEmptyBorder());

	clearButton.setPreferredSize(new Dimension(16, 16));
	wizardButton.setPreferredSize(new Dimension(16, 16));
	
	removeIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif"));
	clearButton.setIcon(removeIcon);
	
	playIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/media/Play16.gif"));
        wizardButton.setIcon(playIcon);
	
	clearButton.setBackground(UIManager.getColor("Table.background"));
	clearButton.setToolTipText("Clear");
	wizardButton.setBackground(UIManager.getColor("Table.background"));
	wizardButton.setToolTipText("Edit...");

	clearButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		value = EMPTY_VALUE;
		// Since value is now EMPTY_VALUE, getEditorValue returns this "[n/a]" text.
		textField.setText("[n/a]");
		CallbackEditorProvider.this.actionPerformed(e);
	    }
	});
	// Without a callback the wizard button stays disabled and has no listener.
	wizardButton.setEnabled(callback != null);
	if (callback != null) {
	    wizardButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A callback that signals cancel with its own EmptyValue instance, as
		    // BaseCallbackDialog does, still counts as empty through the instanceof check in
		    // getEditorValue.
		    value = callback.call(currentTarget, textField.getText());
		    CallbackEditorProvider.this.actionPerformed(e);
		}
	    });
	}
	panel.setLayout(gridBagLayout);
	panel.add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	panel.add(clearButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
							       ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	panel.add(wizardButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
						    ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * A set filter decides alone. Otherwise a String for which Utils.isPrimitive is true and a
     * primitive Class are rejected; every other target is accepted.
     */
    public boolean accept(Object target) {
	currentTarget = target;  
	if (filter != null) {
	    return filter.accept(target);
	}
	if (target instanceof java.lang.String) {
	    return ((target instanceof java.lang.String) && !Utils.isPrimitive(target.toString()));
	} else if (target instanceof java.lang.Class) {
	    return ((target instanceof java.lang.Class) && !((java.lang.Class)target).isPrimitive());
	} else {
	    return true;
	}
    }

    public void actionPerformed(ActionEvent e) {
	fireActionPerformed(e);
    }

    /**
     * Returns the text while value is any EmptyValue, otherwise what the wizard produced.
     */
    public Object getEditorValue() {
	if (value instanceof EmptyValue) {
	    return textField.getText();
	}
	return value;
    }

    /**
     * The same panel is returned for every target. A null target leaves the field empty, and any
     * earlier wizard result is discarded.
     */
    public Component getComponent(Object target) {
	String text = "";
	try {
	    text = target.toString();
	} catch (Exception ex) {}
	textField.setText(text);
	value = EMPTY_VALUE;
	return panel;
    }

    public Icon getIcon(Object target) {
	return null;
    }

    public String getName(Object target) {
	return "DialogEditorProvider";
    }

    public String getTip(Object target) {
	return null;
    }

    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector) actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    public synchronized void addActionListener(ActionListener l) {
        // Duplicates are ignored. The first listener creates a Vector with room for 2.
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /**
     * Not synchronized: it reads the current Vector once, and add and remove never change a
     * published Vector.
     */
    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }
}

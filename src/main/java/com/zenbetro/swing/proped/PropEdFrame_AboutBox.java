/*
 * Builds a fixed-size dialog titled About over the parent frame, with an HTML label naming the
 * editor and an OK button that disposes of the dialog. Everything is laid out in the constructor,
 * and pack sizes the window to its contents; showing it is left to the caller.
 */
package com.zenbetro.swing.proped;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the property file editor.
 */
public class PropEdFrame_AboutBox extends JDialog {

    public PropEdFrame_AboutBox(Frame parent) {
        super(parent, "About");
        JLabel text=new JLabel("<html><b>Property File Editor</b><br>"
            +"Opens, edits and saves .properties files.</html>");
        // The empty border keeps the text 10 pixels away from the dialog edges.
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton ok=new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { dispose(); }
        });
        JPanel buttons=new JPanel(new FlowLayout());
        buttons.add(ok);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setResizable(false);
        pack();
    }
}

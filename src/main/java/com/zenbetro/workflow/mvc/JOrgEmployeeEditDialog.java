/*
 * Builds a two-column form of labelled text fields filled with the employee's current values.
 * Labels and button texts come from the MvcRes resource bundle by key. The fields are created in
 * the constructor and read only by apply, which the OK handler runs before disposing the dialog.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.workflow.OrgEmployee;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal editor of an employee's name, short name, position, e-mail and description. OK writes the
 * fields into the employee, then calls okListener; Cancel leaves the employee unchanged and calls
 * cancelListener.
 */
public class JOrgEmployeeEditDialog extends JDialog {

  /**
   * Shared by every dialog; getString throws MissingResourceException for any key the bundle
   * lacks.
   */
  static ResourceBundle res = 
    ResourceBundle.getBundle("com.zenbetro.res.MvcRes");    

  OrgEmployee employee;
  JTextField name, shortName, position, email, descr;

  public JOrgEmployeeEditDialog(Component c, String title, boolean modal, OrgEmployee employee,
                                final ActionListener okListener, final ActionListener cancelListener) {
    super(JOptionPane.getFrameForComponent(c), title, modal);
    // Closing the window this way disposes it without calling either listener.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.employee = employee;
    // With 0 rows and 2 columns the grid grows one row per label and field pair, so the five
    // field() calls give five rows.
    JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    name = field(fields, "Employee_Name", employee.getName());
    shortName = field(fields, "Employee_ShortName", employee.getShortName());
    position = field(fields, "Employee_Position", employee.getPosition());
    email = field(fields, "Employee_Email", employee.getEmail());
    descr = field(fields, "Employee_Descr", employee.getDescr());

    JButton jOK = new JButton(res.getString("Button_OK_Label"));
    jOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // apply runs first, so the employee is already updated when okListener gets the OK
        // button's event.
        apply();
        dispose();
        okListener.actionPerformed(e);
      }
    });
    JButton jCancel = new JButton(res.getString("Button_Cancel_Label"));
    jCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
        cancelListener.actionPerformed(e);
      }
    });
    // Pressing Enter in any field fires OK.
    getRootPane().setDefaultButton(jOK);
    JPanel buttons = new JPanel(new GridLayout(1, 0, 10, 0));
    buttons.add(jOK);
    buttons.add(jCancel);
    JPanel south = new JPanel(new BorderLayout());
    south.add(buttons, BorderLayout.EAST);
    south.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    // pack sets the size before setLocationRelativeTo centres the dialog over c.
    pack();
    setLocationRelativeTo(c);
  }

  /**
   * Adds the label first and the 20-column field second, so the pair fills one row of the
   * two-column grid.
   */
  private JTextField field(JPanel panel, String key, String value) {
    JTextField f = new JTextField(value, 20);
    panel.add(new JLabel(res.getString(key)));
    panel.add(f);
    return f;
  }

  /** Writes the fields into the employee. */
  protected void apply() {
    employee.setName(name.getText());
    employee.setShortName(shortName.getText());
    employee.setPosition(position.getText());
    employee.setEmail(email.getText());
    employee.setDescr(descr.getText());
  }
}

/*
 * A table cell editor for OrgEmployee values. Editing starts on a double click and shows a flat
 * button with the employee's text. Starting an edit builds a new OrgEmployee or OrgPartner from
 * the cell value and a modal JOrgEmployeeEditDialog for it. Clicking the button shows that dialog,
 * whose OK and cancel listeners stop or cancel editing. getCellEditorValue returns the new object.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.workflow.OrgEmployee;
import com.zenbetro.workflow.OrgPartner;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class OrgEmployeeEditor extends DefaultCellEditor {
    
    private OrgEmployee employee;
    private ButtonActionListener buttonListener;
    
    public OrgEmployeeEditor() {
        // DefaultCellEditor needs a component in its constructor; the checkbox is then replaced by
        // the button through the protected editorComponent field. getCellEditorValue is
        // overridden, so the checkbox delegate's value is never used.
        super(new JCheckBox());
        
        JButton button = new JButton();
        
        buttonListener = new ButtonActionListener();
        
        editorComponent = button;
        setClickCountToStart(2);
        
        button.setBorderPainted(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.addActionListener(buttonListener);
    }
    
    public Object getCellEditorValue() {
        return employee;
    }

      /**
       * A new dialog is built every time editing starts, but it appears only when the button is
       * clicked.
       */
      public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {
        String dlgTitle = ""; 
          
        // OrgPartner is tested first because an OrgPartner is also an OrgEmployee, as the
        // assignment to the employee field shows. The else branch would otherwise catch it.
        if (value instanceof OrgPartner) {
            employee = new OrgPartner((OrgPartner) value);
            dlgTitle = DesignerFactory.messages.getString("EmployeePartnerEditor");
        }
        else if (value instanceof OrgEmployee) {
            employee = new OrgEmployee((OrgEmployee) value);
            dlgTitle = DesignerFactory.messages.getString("EmployeeEditor");
        }
    
        JButton button = (JButton) editorComponent;
        button.setText(employee.toString());
        button.setBackground(table.getBackground());
        button.setForeground(table.getForeground());
        
        JDialog dlg = new JOrgEmployeeEditDialog(table, dlgTitle, true, employee, 
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            }, 
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingCanceled();
                }
            }
        );
        
        // The listener shows the dialog; the dialog is modal, so show blocks until OK or cancel
        // closes it.
        buttonListener.setDialog(dlg);
        
        return editorComponent;
        
    }
    
      
    private class ButtonActionListener implements ActionListener {
          
        private JDialog dialog;
      
        void setDialog(JDialog dialog) {
            this.dialog = dialog;
        }
          
        public void actionPerformed(ActionEvent e) {
            if (dialog != null) {
                dialog.show();                
            }
        }
    }
}

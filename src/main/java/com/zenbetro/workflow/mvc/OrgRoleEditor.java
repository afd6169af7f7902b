/*
 * A cell editor for OrgRole rows in a JPropertyTable. Column 1 shows a button that opens
 * JOrgInterfaceSelect to choose the role's default substitution: an employee within a department,
 * or a department alone. Other columns edit text, and stopCellEditing rejects an empty or
 * duplicate role name. getTableCellEditorComponent records the controller, row and column that
 * stopCellEditing later reads.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.workflow.Assignee;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.OrgRole;
import com.zenbetro.workflow.StaffManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class OrgRoleEditor extends DefaultCellEditor {
  
  /**
   * These are set on each edit start and read by stopCellEditing; before the first edit, row and
   * col are -1.
   */
  AbstractGroupController ctrl = null;
  int row = -1;
  int col = -1;

  /**
   * Holds the OrgRole only while column 1 is edited; null means the value comes from the text
   * field.
   */
  private Object cellValue;
  private ButtonActionListener buttonListener;
  private JButton button = new JButton();
  
  public OrgRoleEditor() {
    super(new JTextField());
    buttonListener = new ButtonActionListener();
    setClickCountToStart(2);
    
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setHorizontalAlignment(SwingConstants.LEFT);
    button.addActionListener(buttonListener);
  }
  
  public Object getCellEditorValue() {
  
    if (cellValue == null)
      return super.getCellEditorValue();
    else  
      return cellValue;
    
  }
  
  /**
   * Stops editing unless the entered role name is empty or already used
   * in another row; in that case marks the editor red and returns false.
   */
  public boolean stopCellEditing() {
    
    // Column 1 holds an OrgRole picked through the dialog, so no name validation applies.
    if(col == 1)
               return super.stopCellEditing();

    String s = (String)super.getCellEditorValue();
                
    // Here we are checking for valid instance values
    try {
      if (s.trim().equals("")) {
        throw new Exception("Empty Property found!");
      }
      
      if (ctrl != null) {
        
        // Compares against every other row's role name after trimming, case-sensitively. Example:
        // editing row 2 to "Manager " while row 0 holds "Manager" is rejected with the message
        // "Same Property found at row #0".
        for (int i=0; i < ctrl.getUICtrlSize(); i++) {
          
          if (i != row) {
            
            OrgRole role = (OrgRole)ctrl.getUICtrl(i).getProperty().getValue();
            
            if (role.getName().trim().equals(s.trim())) {
              throw new Exception("Same Property found at row #" + i);
            }
          }
        }
      }
                    
      return super.stopCellEditing();
                    
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
      // Returning false keeps the editor open with a red border; the border goes back to black at
      // the next edit start.
      return false;
    }
            
  }
  
  // Implementing the CellEditor Interface
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    
    // The cast requires the editor to be installed in a JPropertyTable.
    ctrl = ((JPropertyTable)table).getGroupCtrl();
    this.row = row;
    col = column;
    
    // 'value' is value contained in the cell located at (rowIndex, vColIndex)
    cellValue = null;// only for roles cell value
    // The cell value is kept as-is, so the dialog result is written onto this same OrgRole object.
    if(column == 1) {
      cellValue = value;
      OrgRole role = (OrgRole)cellValue;  
                
      button.setText(role.toString());
    
      button.setBackground(table.getBackground());
      button.setForeground(table.getForeground());

      // exist employee ?
      StaffManager staffMgr = StaffManager.getInstance();
      Assignee dep = staffMgr.getDepartmentById(role.getDeptOrgID());
      Employee2 empl = staffMgr.getEmployee(role.getEmplID());
      Assignee orgObject = null;
      Assignee orgParent = null;
      
      // A found employee is preselected only together with a found department; with no department
      // found, nothing is preselected even if the employee exists.
      if(dep != null){
          if(empl != null){
           orgObject = empl;
           orgParent = dep;
          }
          else 
              orgObject = dep;
      }
      // A new dialog is created on each edit start and is shown only when the button is clicked.
      JOrgInterfaceSelect dlg = new JOrgInterfaceSelect(table, "Select default substitution for role '" + role.getName() + "'", true, 
        new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            }, 
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingCanceled();
                }
            }, orgObject, orgParent
        );
        buttonListener.setDialog(dlg);
        
        ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
        
        // The button is returned here, not the text field from super.
        return button;
     }  //end col == 1
     else {
        
        ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
        
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
        
  }

      
    private class ButtonActionListener implements ActionListener {
          
        private JOrgInterfaceSelect dialog;
      
        void setDialog(JOrgInterfaceSelect dialog) {
            this.dialog = dialog;
        }
          
        /**
         * show blocks because the dialog is modal. By the time it returns after OK, the OK
         * listener has already stopped editing, so the ids below are written afterwards onto the
         * same OrgRole that getCellEditorValue returned.
         */
        public void actionPerformed(ActionEvent e) {
            if (dialog != null) {
              dialog.show();         
              if(dialog.wasOkPressed()){
                  // assign new values to role
                  OrgRole role = (OrgRole)cellValue;
                  Assignee orgObject = dialog.getSelectedObject(); 
                  Assignee orgParent = dialog.getSelectedParent();
                  
                  // With no selection (label node), both ids are cleared. An employee sets the
                  // employee id and sets the department id only when the parent is a Department,
                  // otherwise keeping the old one. A department clears the employee id.
                  if(orgObject == null){
                     role.setEmplID(null);
                     role.setDeptOrgID(null);
                  }
                  else if(orgObject instanceof Employee2){
                        Employee2 empl = (Employee2)orgObject;                                          
                        role.setEmplID(empl.getId());
                        if(orgParent instanceof Department){
                            Department dep = (Department)orgParent;
                            role.setDeptOrgID(dep.getId());
                        }                    
                   }
                   else if(orgObject instanceof Department){
                      Department dep = (Department)orgObject;
                      role.setEmplID(null);
                      role.setDeptOrgID(dep.getId());                    
                   }
               }  
             
            }
        }
    }

  
}

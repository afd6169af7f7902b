/*
 * Renders OrgEmployee cells using the employee's toString. When getHIdx() exceeds 99, the text
 * gets a "* " prefix and a bold font; otherwise bold is removed. For example, hIdx 100 gives "*
 * name" in bold and 99 gives plain "name". Any exception, such as a value of another class or
 * null, shows a fixed message instead.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.mvc.swing.MVC_DefaultTableCellRenderer;
import com.zenbetro.workflow.OrgEmployee;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public class OrgEmployeeRenderer extends MVC_DefaultTableCellRenderer {
    
    public OrgEmployeeRenderer() {
        super();
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        OrgEmployee e =null;
        String txt = "";
 
        try{            
          Font f = getFont(); 
          e = (OrgEmployee) value;
          txt = e.toString();
          // Bold is cleared explicitly because the same renderer component is reused for every
          // cell, so bold from one cell would otherwise carry over.
          int fstyle = f.getStyle();
         
          if(e.getHIdx() > 99) {
            txt = "* " + txt;
            fstyle |= Font.BOLD;
           } 
          else
            fstyle &= ~Font.BOLD;            
         
          setFont(new Font(f.getName(), fstyle, f.getSize()));              
          setText(txt);          
        }
        catch(Exception ex){
           setText("Incorect source class. This is renderer for specific class!");
        }
        
        return this;
    }
    
}

/*
 * A dialog that shows the organization as a tree and lets the user pick one employee or
 * department. The top node is a text label named after the root model of the controller registered
 * under Employee2.factoryName. It holds the root department, and each department lists its
 * permitted employees before its subdepartments. The constructor builds the tree, preselects the
 * node matching the given object and parent, and then lays out the dialog. A tree selection
 * listener keeps orgObject and orgParent current. OK and Cancel record the result, call the
 * caller's listener and dispose the dialog; callers then read wasOkPressed, getSelectedObject and
 * getSelectedParent.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.params.objects.PImageIcon;
import com.zenbetro.workflow.Assignee;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.manager.ui.ClientUI;
import com.zenbetro.workflow.organization.OrganiztFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JOrgInterfaceSelect extends JDialog {

  /**
   * Static, so every dialog shares one bundle; it supplies only the OK and Cancel button labels.
   */
  static ResourceBundle res = 
    ResourceBundle.getBundle("com.zenbetro.res.MvcRes");    

  /**
   * Both fields start as the constructor's preselection and are overwritten only by the tree
   * selection listener. orgParent is the Assignee held by the selected node's parent, or null when
   * that parent is the label node.
   */
  Assignee orgObject, orgParent;
  JTree orgTree = new JTree();
  /**
   * Only the OK button sets this to true; Cancel, Escape and closing the window leave it false.
   */
  boolean okResult = false;
  final ActionListener okListener, cancelListener;  
  JPanel buttonPanel;
  /**
   * Both permission keys go to ClientUI.isAllowed in createDepNode, and an employee is added to
   * the tree only when that check passes.
   */
  String[] permissions;
  
  public JOrgInterfaceSelect(Component c, 
                           String title, 
                           boolean modal, 
                           ActionListener okListener,
                       ActionListener cancelListener,
                       Assignee orgObject, Assignee orgParent) {

    super(JOptionPane.getFrameForComponent(c), title, modal);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.okListener = okListener;
    this.cancelListener = cancelListener;
    this.orgObject = orgObject;
    this.orgParent = orgParent;
    // The permissions must be filled before initOrgTree runs at construction, because
    // createDepNode reads them.
    permissions = new String[2];
    // for complete tasks
    permissions[0] = "wf.employee.task.complete"; 
    // for update(parent) tasks
    permissions[1] = "wf.employee.task.update";

    // Any exception from building the tree or the layout is printed and swallowed, so construction
    // still finishes and the dialog is still positioned.
    try {
       // The tree model must be in place before jbInit, which wraps orgTree in the scroll pane.
       initOrgTree();
       jbInit();
    } catch (Exception e) {
       e.printStackTrace();
    }

    // This is called after jbInit has set the 450x300 size, so centring over c uses the final
    // dimensions.
    setLocationRelativeTo(c);    
}

  protected void jbInit() throws Exception {
    
    Container contentPane = getContentPane();
    
    contentPane.setLayout(new BorderLayout());
    setSize(new Dimension(450,300));
    setResizable(true);    
    JScrollPane mainPanel = new JScrollPane(orgTree);
    // make buttons
    JButton jOK = new JButton();
    JButton jCancel = new JButton();
    // Pressing Enter anywhere in the dialog clicks OK.
    getRootPane().setDefaultButton(jOK);
    
    jOK.setText(res.getString("Button_OK_Label"));
    jOK.addActionListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent e) {
        jOK_actionPerformed(e);
      }
      
    });
    jCancel.setText(res.getString("Button_Cancel_Label"));
    jCancel.addActionListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent e) {
        jCancel_actionPerformed(e);
      }
      
    });
    // make Cancel button activate on Escape key
    Action cancelKeyAction = new AbstractAction() {
      
      // The binding lives in jCancel's action map, so the event source is the Cancel button, and
      // doClick runs the same path as a mouse click on it.
      public void actionPerformed(ActionEvent e) {
        ((JButton)e.getSource()).doClick();
      }
      
    };
    KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke((char)KeyEvent.VK_ESCAPE);
    // With WHEN_IN_FOCUSED_WINDOW, Escape works wherever focus is inside the dialog, not only on
    // the button.
    InputMap inputMap = jCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    ActionMap actionMap = jCancel.getActionMap();
    
    if ((inputMap != null) && (actionMap != null)) {
      inputMap.put(cancelKeyStroke, "cancel");
      actionMap.put("cancel", cancelKeyAction);
    }
    // make buttons panel
    buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
    JPanel outBtnPanel = new JPanel(new BorderLayout());
    buttonPanel.add(jOK);
    buttonPanel.add(jCancel);
    outBtnPanel.add(buttonPanel, BorderLayout.EAST);
    outBtnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));    
    // assemble dialog
    contentPane.add(mainPanel ,BorderLayout.CENTER);
    contentPane.add(outBtnPanel ,BorderLayout.SOUTH);	
  }

  
   protected void initOrgTree(){
     
      orgTree.setCellRenderer(new MyRenderer()); 
      OrganiztFactory orgM = (OrganiztFactory)CadEnvironment.getInstance().getFactory(Employee2.factoryName);
      // The label is a plain String node. The renderer gives it the default icon, and selecting it
      // clears the selection fields.
      String mainName =CadEnvironment.getInstance().getController(Employee2.factoryName).getRootNode().getModel().getName();
      DefaultMutableTreeNode mainNode = new DefaultMutableTreeNode(mainName);
      Department rootDep = (Department)orgM.getRootNode().getCadObject();
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode (rootDep);
      mainNode.add(rootNode);
      createDepNode(rootDep, rootNode);
      orgTree.setModel(new DefaultTreeModel(mainNode));

      // mark selected item
      DefaultTreeModel treeModel = (DefaultTreeModel)orgTree.getModel();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModel.getRoot();      
      // findNode matches by identity, so the passed objects must be the same instances held by
      // StaffManager.
      node = findNode(orgObject, orgParent, node);
      
      if(node != null){
         TreePath tPath = new TreePath(node.getPath());
         // The selection is added before the listener is attached, so it does not fire
         // valueChanged, and the fields keep the values the constructor received.
         orgTree.getSelectionModel().addSelectionPath(tPath);
       }
      
       // Single selection is set after the preselection; the listener reads only the first path of
       // each event.
       orgTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
       
       orgTree.addTreeSelectionListener(new TreeSelectionListener (){
           
           public void valueChanged(TreeSelectionEvent e) {
                      // selected node - orgObject & orgParent
                      TreePath[] paths = e.getPaths();                    
                      if(paths.length > 0){
                          DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent(); 
                          // assign attributes  
                          if(node.getUserObject() instanceof Assignee){
                            orgObject = (Assignee)node.getUserObject();
                            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
                            // For the root department the parent is the label node, so orgParent
                            // is cleared.
                            if(parent.getUserObject() instanceof Assignee) 
                               orgParent = (Assignee)parent.getUserObject();
                            else
                               orgParent = null;
                          }      
                          else{
                            orgObject = null;
                            orgParent = null;
                          }
                      }
            }
            
       });
   
       
  }
  
  /**
   * Builds the tree depth-first: employees of a department come before its subdepartments. Every
   * subdepartment is added, but employees are filtered by permission. Each employee is looked up
   * in StaffManager by the id at each index, and its getDbId is passed as a string to the
   * permission check.
   */
  protected void createDepNode(Department rootDep, DefaultMutableTreeNode rootNode){
    
     ClientUI cadUI = WorkflowSession.getInstance().getClientUI();
     StaffManager orgMgr = StaffManager.getInstance();
     
     for(int i=0; i<rootDep.getEmployeeCount(); i++){
         Employee2 empl = orgMgr.getEmployee(rootDep.getEmployeeId(i));
          // add only permitted emploees and partners
          try{
            // An exception raised inside the check, including one from a null employee, skips that
            // employee and does not abort the tree.
            if(!cadUI.isAllowed(empl.getDbId() + "", permissions))
              continue;
          }
          catch(Exception ex){
            continue;
          }  
          DefaultMutableTreeNode emplNode = new DefaultMutableTreeNode (empl);
          rootNode.add(emplNode);          
     }
     for(int i=0; i<rootDep.getSubDepartmentCount(); i++){
         Department subDep = rootDep.getSubDepartment(i);
         DefaultMutableTreeNode subNode = new DefaultMutableTreeNode (subDep);
         rootNode.add(subNode);
         createDepNode(subDep, subNode);
     }    
  }
  
  /**
   * Searches pre-order and compares user objects by identity (==). A node matches when it holds
   * obj and either has no parent or its parent node holds exactly parent. For example, an employee
   * E listed under departments D1 and D2 matches only the D1 node when parent is D1.
   */
  protected DefaultMutableTreeNode findNode(Object obj, Object parent, 
                                                DefaultMutableTreeNode node){

     DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
     
     if(node.getUserObject() == obj){
        if(parentNode == null)  
          return node;
        else 
          if(parentNode != null && parentNode.getUserObject() == parent)
            return node;
      }
     
     // The first match in child order wins, and null comes back when no node in the subtree
     // matches.
     DefaultMutableTreeNode result = null;

     for(int i=0; i<node.getChildCount(); i++){
        result = findNode(obj, parent, (DefaultMutableTreeNode)node.getChildAt(i));
        if(result != null)
          break;
     }

     return result;
  }
  
  protected void close() {
    dispose();
  }
  
  /**
   * okResult is set before the caller's listener runs, so that listener can already rely on
   * wasOkPressed; the dialog is disposed only after the listener returns.
   */
  protected void jOK_actionPerformed(ActionEvent e) {
    okResult = true;
    okListener.actionPerformed(e);
    close();
  }
  
  protected void jCancel_actionPerformed(ActionEvent e) {
    okResult = false;
    cancelListener.actionPerformed(e);
    close();
  }

  public boolean wasOkPressed() {
    return okResult;
  }
  
  public Assignee getSelectedObject(){
    return orgObject;
  }
  
  public Assignee getSelectedParent(){
    return orgParent;
  }
  
  /**
   * Closing through the window frame only disposes the dialog; neither the OK nor the Cancel
   * listener is called, and okResult is unchanged.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }
  }
 
  /**
   * A partner (an employee of partner kind) is tested before other employees because it would
   * otherwise get the employee icon.
   */
  class MyRenderer extends DefaultTreeCellRenderer {
    
  public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus){
    
      // The super call sets the text from the node's toString plus the default leaf or folder
      // icon; the code below replaces only the icon.
      super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      if(!(node.getUserObject() instanceof Assignee))
        return this;
      Assignee orgObj = (Assignee)node.getUserObject();    
      ImageIcon icon = null;
      // An Employee2 whose kind is 1 gets the collaborator icon; this test must come before the
      // plain Employee2 branch.
      if(orgObj instanceof Employee2 && ((Employee2)orgObj).getKind() == 1)
          icon = new PImageIcon("iconOrgCollaborator");  // Partner
      else{ 
        if(orgObj instanceof Employee2)
           icon = new PImageIcon("iconEmployee"); // Employee
        else if(orgObj instanceof Department) 
           icon = new PImageIcon("iconDepartment"); //Department           
      }
      
      // An Assignee that is neither an Employee2 nor a Department keeps the default icon. A new
      // PImageIcon is created on every render call.
      if(icon != null) {
        setIcon(icon);  
      } 
      return this;
   }
}
  

}

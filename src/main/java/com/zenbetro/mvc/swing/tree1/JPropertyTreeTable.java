/*
 * Extends a tree table so that property nodes can be rearranged by drag and drop, acted on through
 * a right-click menu or a double click, and edited or drawn with editor and renderer classes that
 * the nodes name per column. A drag packs the selected tree rows into a transferable, dragOver
 * paints a box or line hint at the cursor, and drop hands the target row and dragged rows to a
 * Node_DND from the node definition factory, which moves nodes in the model. Menu items wrap an
 * action class name in a single-node or multi-node listener, which builds the action, passes it a
 * list of mouse location, table and nodes, then notifies the data-change listeners.
 * rebuildTreeTable installs a fresh model, the factory, the wrapping cell renderers and the tree
 * icon renderer.
 */
package com.zenbetro.mvc.swing.tree1;

import com.zenbetro.mvc.swing.BaseMVCClassFactory;
import com.zenbetro.mvc.swing.MVC_TableCellRenderer;
import com.zenbetro.mvc.swing.tree1.dnd.JavaObjectTransferable;
import com.zenbetro.mvc.swing.tree1.dnd.NodeInfo_rows;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNodeDefinitionFactory;
import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.swing.JTreeTable;
import com.zenbetro.swing.treetable.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Acts as its own drag gesture listener and drop target listener, so dragOver, drop and
 * resetDragHint share the hint rectangles declared below.
 */
public class JPropertyTreeTable
    extends JTreeTable
    implements DragGestureListener, DropTargetListener {

/**
 * The <code>DragSource</code> for this tree. 
 */ 
 protected   DragSource  _dragSource = DragSource.getDefaultDragSource();

/**
 * The <code>DropTarget</code> for this tree. 
 */ 
 protected   DropTarget  _dropTarget;

 /**
  * Row under the cursor at the previous dragOver; -1 means no row yet, which forces the hint
  * rectangles to be rebuilt on the next dragOver.
  */
 protected int _lastrow = -1;

 /**
  * Area of the hint painted last, kept so it can be repainted, and so erased, when the hint moves
  * or the drag ends.
  */
 protected Rectangle _oldrp = null;
 /**
  * Current drop hint: the whole row box when dropping into a node, or a zero-height line on the
  * row's top or bottom edge.
  */
 protected Rectangle _dndhint = null;
 /**
  * Row bounds stretched to the table width less a 10 pixel margin.
  */
 protected Rectangle _hintBig = null;
 /**
  * _hintBig shrunk by 6 pixels at top and bottom; a cursor inside this band means drop into the
  * row, outside it means before or after the row.
  */
 protected Rectangle _hintSmall = null;

 /**
  * True when the last dragOver was inside the middle band of the row.
  */
 protected boolean _inside = false;

 /**
  * True when the cursor was above the middle band, so the line hint sits on the row's top edge.
  */
 protected boolean _before = false;
/** 
 * The icon used to represent Node_infos in the DnD operation. 
 */
        static Icon representationIcon;
 
 /**
  * The class is taken from an instance built with null rows; it is both the representation class
  * of transportFlavor and the anchor for the icon lookup.
  */
 static final Class nodeInfoClass = new NodeInfo_rows(null).getClass();

 static {
  // Class.getResource resolves a name without a leading slash against the package of
  // nodeInfoClass; a missing resource or a failing ImageIcon leaves the icon null.
  URL url = nodeInfoClass.getResource("org/javalobby/icons/20x20/Folder.gif");
  if (url == null)
   representationIcon = null;
  else {
   Icon icon;
   try {
    icon = new ImageIcon(url);
   } catch (Exception e) {
    icon = null;
   }
   representationIcon = icon;
  }
 }
/**
 * The <code>DataFlavor</code> for interchanging Node_infos within the same
 * JVM.
 */
 static final DataFlavor transportFlavor = new DataFlavor(
   nodeInfoClass,
   "Java Object");


    /**
     * Translucent red with alpha 128, painted behind cells whose node fails checkValue; a darker
     * shade is used when such a cell is selected.
     */
    Color errorNodeBackground = new Color(255, 128, 128, 128);
	protected Map dynamic;
	/**
	 * Supplies drop handlers, default and menu actions and move targets by node type; while null,
	 * processMouseEvent ignores every click.
	 */
	public TreePropNodeDefinitionFactory nodeDefFactory = null;


 /**
  * When false, getCellEditor returns null and processMouseEvent ignores menus and double clicks;
  * setCanEdit also recolours the table.
  */
 private boolean canEdit;

 /**
  * Listeners called by notifyDataChange after edits, drops and node actions.
  */
 private Vector dataChangedListeners;

	 /**
	  * One listener shared by every instance; all its callbacks are empty, so the drag source
	  * reacts to nothing after startDrag.
	  */
	 static final DragSourceListener _dragSourceListener;

	 static {
		_dragSourceListener = new MyDragSourceListener();
	 }

 /**
  * The model must be a JPropertyTreeTableModel, since it is cast below to reach the node
  * definition factory; any other TreeTableModel throws ClassCastException.
  */
 public JPropertyTreeTable(TreeTableModel treeTableModel,
		boolean rootVisible)
  {
  super(treeTableModel);
  
  // Registers this component for copy-or-move drag gestures, which then arrive at
  // dragGestureRecognized.
  _dragSource.createDefaultDragGestureRecognizer(this,
                                                 DnDConstants.
												 ACTION_COPY_OR_MOVE,
                                                 this);

  // Makes this component a drop target with itself as the listener, so drag events over it reach
  // dragEnter, dragOver and drop.
  _dropTarget = new DropTarget(this, this);

  getTree().setRootVisible(rootVisible);

  JPropertyTreeTableModel model = (JPropertyTreeTableModel) treeTableModel;
  TreePropData treeData = model.getTreePropData();
	nodeDefFactory = treeData.getNodeDefinitionFactory();
  dataChangedListeners =  new Vector();
	// Starts editable, which also applies the text field colours.
	setCanEdit(true);

	// ensure that factory is initialized
	BaseMVCClassFactory.instance();
  }
/**
 * Implementation of the <code>DragGestureListener</code> interface.
 */
 public void dragGestureRecognized(DragGestureEvent dragGestureEvent) 
  {
  TreeModel _model = getTree().getModel();

  // we simply drag the selected nodes
  InputEvent evt = dragGestureEvent.getTriggerEvent();
  // A popup trigger must not start a drag; that click is left to processMouseEvent for the menu.
  if ( evt instanceof MouseEvent && ((MouseEvent)evt).isPopupTrigger())
     return;
  // Only the current tree selection is dragged, not necessarily the row under the mouse.
  TreePath[] paths = getTree().getSelectionPaths();
  if (paths != null) {  
    // Paths become visible row numbers; a path that is not visible gives -1, for which the drop
    // side finds no path and skips it.
    int[] rows = new int[ paths.length ];
    for( int i = 0; i < paths.length; i++ ){
       rows[i] = getTree().getRowForPath(paths[i]);
    }
    // Wraps the row numbers for the transfer; drop accepts the payload only if it offers
    // transportFlavor and yields a NodeInfo_rows.
    Object selection = new JavaObjectTransferable(new NodeInfo_rows(rows));
    if (selection instanceof Transferable)
     
     _dragSource.startDrag(dragGestureEvent,
                           DragSource.DefaultCopyDrop,
                           (Transferable) selection,
                           _dragSourceListener);
   }
   else {
    // With no selection there is nothing to drag, so the gesture ends with a beep.
    System.out.println("Nothing selected - beep");
    getToolkit().beep();
   }
  }

/**
 * Implementation of the <code>DragSourceListener</code> interface.
 */
 static class MyDragSourceListener 
  implements DragSourceListener {

/**
 * Implementation of the 
 * <code>DragSourceListener</code> interface.
 */
  public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) 
   {
   }

/**
 * Implementation of the 
 * <code>DragSourceListener</code> interface.
 */
  public void dragEnter(DragSourceDragEvent dragSourceDragEvent) 
   {
   }

/**
 * Implementation of the 
 * <code>DragSourceListener</code> interface.
 */
  public void dragExit(DragSourceEvent dragSourceEvent) 
   {
   }

/**
 * Implementation of the 
 * <code>DragSourceListener</code> interface.
 */
  public void dragOver(DragSourceDragEvent dragSourceDragEvent) 
   {
   }

/**
 * Implementation of the 
 * <code>DragSourceListener</code> interface.
 */
  public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent) 
   {
   }

 }

/**
 * Implementation of the <code>DropTargetListener</code> interface.
 */
 public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
  {
  // Every drag that enters is accepted as a move; whether it may land is decided only in drop.
  dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_MOVE);
 }

/**
 * Implementation of the <code>DropTargetListener</code> interface.
 */
 public void dragExit(DropTargetEvent dropTargetEvent) {
  // Erases the painted hint and forgets the last row so that re-entering rebuilds it.
  resetDragHint();
 }

/**
 * Implementation of the <code>DropTargetListener</code> interface.
 */
 public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
  Point loc = dropTargetDragEvent.getLocation();
  int row = rowAtPoint(loc);
  // Hint rectangles are rebuilt only when the cursor reaches a different row; over no row (row -1)
  // the previous row's rectangles stay in use.
  if (row >= 0 && (row != _lastrow)) {
   _hintBig = getTree().getRowBounds(row);
   Rectangle tablerect = getBounds();
   // Stretch the row box to the right table edge less 10 pixels, e.g. table x 0 and width 400 with
   // row x 40 gives width 400 - 40 - 10 = 350.
   _hintBig.width = tablerect.width - (_hintBig.x - tablerect.x ) - 10;
   _hintSmall = new Rectangle(_hintBig);

   // For a 16 pixel row at y 32 this leaves a band from y 38 with height 4; above it the drop goes
   // before the row, below it after.
   _hintSmall.grow(0,-6);
  }
  // Until the cursor has been over a row there is no hint to draw.
  if (_hintSmall == null)
   return;
  if (_hintSmall.contains(loc)) {

   _inside = true;
   _dndhint = _hintBig;
  }
  else {
   _inside = false;

	  // Above the middle band means before the row; at or below it means after.
	  if (loc.y < _hintSmall.y)
		_before = true;
	  else
		_before = false;

	  // scroll the tree if needed
	  if (row+1 < getRowCount() )
		scrollRectToVisible(getTree().getRowBounds(row+1));
	  if (row > 0)
		scrollRectToVisible(getTree().getRowBounds(row-1));

	  // The line hint is zero high and lies on the top edge when before, else on the bottom edge.
	  int hintY = (_before ? _hintBig.y : _hintBig.y + _hintBig.height);
	  _dndhint = new Rectangle(_hintBig.x, hintY, _hintBig.width, 0);
  }

      Rectangle rr = getTree().getRowBounds(row);

  // Repaint area is the hint grown by one pixel on each side, so a zero-height line still gets a 2
  // pixel strip.
  Rectangle rp = new Rectangle(_dndhint.x -1, _dndhint.y -1 ,
				 _dndhint.width +2,_dndhint.height+2);

	  repaint(rp);
	  // Repaints the previous area too, so the old hint is cleared when the hint moves.
	  if (_oldrp != null)
		repaint(_oldrp);

        _oldrp = rp;


  _lastrow = row;
  
}

 /**
  * Repaints the old hint area to erase it and clears _lastrow so the next dragOver rebuilds the
  * rectangles; called on drag exit and after every drop.
  */
 public void resetDragHint() {
  _lastrow = -1;
  if (_oldrp != null) {
   repaint(_oldrp);
   _oldrp = null;
  }
 }

/**
 * Implementation of the <code>DropTargetListener</code> interface.
 */
  public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) 
   {
   }

/**
 * Implementation of the <code>DropTargetListener</code> interface.
 */
 public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) 
 {
  TreeModel _model = getTree().getModel();
  
  try {
   Transferable tr = dropTargetDropEvent.getTransferable();
   // Only transfers offering transportFlavor are considered; any other data is rejected.
   if (tr.isDataFlavorSupported(transportFlavor)) {
    Object userObject = tr.getTransferData(transportFlavor);

    boolean acceptdrop = false;
    // Both the model type and the payload type must match; either mismatch rejects the drop.
    if (_model instanceof JPropertyTreeTableModel &&
        userObject instanceof NodeInfo_rows){
     NodeInfo_rows drag_rows = (NodeInfo_rows)  userObject;
     // The target is the row under the cursor, whatever before, after or inside hint was shown
     // during dragOver.
     int row = rowAtPoint(dropTargetDropEvent.getLocation());
	 // The factory chooses the Node_DND for this target and these dragged rows; doIt performs the
	 // move and reports whether the drop counts.
	 Node_DND nodeDnD = nodeDefFactory.getNodeDND(this, row, drag_rows.getRows());
	 acceptdrop = nodeDnD.doIt();

	 if (acceptdrop){
      // acceptDrop is called only after doIt has done its work; with the base Node_DND a false
      // result means nothing was moved.
      dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_MOVE);
      dropTargetDropEvent.getDropTargetContext().dropComplete(true);
    } else
     dropTargetDropEvent.rejectDrop();
   } else
    dropTargetDropEvent.rejectDrop();
  } else
   dropTargetDropEvent.rejectDrop();
  } catch (IOException io) {
   // Transfer failures are printed and the drop rejected; the hint is still reset below.
   io.printStackTrace();
   dropTargetDropEvent.rejectDrop();
  } catch (UnsupportedFlavorException ufe) {
   ufe.printStackTrace();
   dropTargetDropEvent.rejectDrop();
  }
  // Runs on every outcome so no hint stays painted after a drop.
  resetDragHint();
 }

 /**
  * Each new model gets multiple-interval row selection and discontiguous tree selection, which
  * dragging and the multi-node menu rely on.
  */
 public void setModel(TreeTableModel treeTableModel) {
		super.setModel(treeTableModel);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
 }

/**
 * Read-only mode uses the text field background with a foreground darkened twice, so the text
 * looks greyed; editable mode uses the plain text field colours.
 */
public void setCanEdit( boolean canEdit ){
	this.canEdit = canEdit;
	if( canEdit == false ){
		Color back = UIManager.getColor("TextField.background");
		Color fore = UIManager.getColor("TextField.foreground");
		setForeground( back.darker().darker() );
		setBackground( back );
	}else{
		setForeground( UIManager.getColor("TextField.foreground"));
		setBackground( UIManager.getColor("TextField.background"));
	}
}

/**
 * After the inherited commit, listeners hear of the change and layout is revalidated; validateTree
 * is called holding the tree lock, as AWT requires.
 */
public void editingStopped( ChangeEvent e ){
	super.editingStopped( e );
	notifyDataChange();
  validate();
  synchronized( getTreeLock()){ validateTree(); }
}

/**
 * Listeners are kept in the order added; one added twice is called twice.
 */
public void addDataChangedListeners( ActionListener action ){
	 dataChangedListeners.add( action );
}
/**
 * Each listener gets a new event whose source is the TreePropData of the current model, fetched
 * again per listener; with no listeners nothing is fetched.
 */
void notifyDataChange(){
	for( int i = 0 ; i < dataChangedListeners.size(); i++ ){
		JPropertyTreeTableModel model = (JPropertyTreeTableModel)tree.getModel();
		TreePropData data = model.getTreePropData();
		ActionListener action = (ActionListener)dataChangedListeners.get(i);
		action.actionPerformed( new ActionEvent( data,0,""));
	}
}

/**
 * getRowCount is read on every pass, so rows revealed by an expansion are expanded in turn; the
 * loop ends with every node open.
 */
private void expandTable(){
	for( int i = 0; i < getRowCount(); i++ ){
		tree.expandRow( i );
	}
}

public void rebuildTreeTable(TreePropData treeData){

	// ensure that factory is initialized
	BaseMVCClassFactory.instance();
	
	// Builds a fresh node tree from the data and a model over it, replacing the previous model.
	PropertyMutableTreeTableNode root = JPropertyTreeTableModel.generateTree( treeData );

	JPropertyTreeTableModel model = new JPropertyTreeTableModel( root, true, treeData );

	setModel( model );

	// The factory follows the new data so drops and menus use its node types.
	nodeDefFactory = treeData.getNodeDefinitionFactory();

	// Starts fully expanded so every row is visible and can be dragged.
	expandTable();

	// Object and Integer cells get the per-node renderer, error colouring and tooltip of
	// AllColumnTableCellRenderer around the renderer already in place.
	TableCellRenderer allDelegate = getDefaultRenderer( Object.class );
	setDefaultRenderer( Object.class, new AllColumnTableCellRenderer( allDelegate ));

	TableCellRenderer intDelegate = getDefaultRenderer( Integer.class );
	setDefaultRenderer( Integer.class, new AllColumnTableCellRenderer( intDelegate ));

	// Model column 0 holds the tree; it gets 80% of the preferred width, e.g. 400 pixels preferred
	// gives 320.
	TableColumn column = getColumnModel().getColumn( convertColumnIndexToView( 0 ));
	column.setPreferredWidth((int)(getPreferredSize().width * .80));

	// Without a column renderer the tree column draws with the class default renderer, so the
	// wrapper goes there; otherwise the column's own renderer is wrapped.
	if (column.getCellRenderer() == null ){
		TableCellRenderer renderer = getDefaultRenderer( BaseMVCClassFactory.TreeTableModelClass );
		setDefaultRenderer( BaseMVCClassFactory.TreeTableModelClass, new FirstColumnTableCellRenderer( renderer ));
	}else{
		TableCellRenderer renderer = column.getCellRenderer();
		column.setCellRenderer( new FirstColumnTableCellRenderer( renderer ));
	}

        // Install the tree cell renderer.
	tree.setCellRenderer(new TheTreeRenderer());

  // A transparent tree renderer lets the background set by FirstColumnTableCellRenderer show
  // through in the tree column.
  TreeCellRenderer rdr = getTree().getCellRenderer();
  if (rdr instanceof JComponent)
   ((JComponent)rdr).setOpaque(false);
	
}

/**
 * Rebuilds one node's children from nodeData, then tells the model its structure and content
 * changed so the view refreshes, and re-expands all rows.
 */
public void rebuildTreeTableNode(PropertyMutableTreeTableNode node,
								 TreeTablePropNode nodeData){
	JPropertyTreeTableModel.rebuildTreeNode(node, nodeData);

	JPropertyTreeTableModel model = (JPropertyTreeTableModel)tree.getModel();
	model.nodeStructureChanged( node );
	model.nodeChanged( node );

	expandTable();
}

/**
 * Returns null when read-only, so no cell edits. Column 0 uses the tree editor; other columns use
 * the class the node names for that model column, built with its ArrayList constructor when the
 * node has editor params, else with the no-arg constructor. Any failure is logged and the
 * inherited editor is used.
 */
public TableCellEditor getCellEditor( int row, int column ){
	if( canEdit == false ){
		return( null );
	}

	// Node settings are indexed by model column, so a moved view column still finds its editor.
	int modelCol = convertColumnIndexToModel( column );
	if( modelCol == 0 ){
		return( super.getCellEditor( row, column ));
	}

	TableCellEditor editor = null;

	TreePath path = tree.getPathForRow( row );
	PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)path.getLastPathComponent();
	String editorClass = node.getColumnCellEditor( modelCol );
	if( editorClass != null ){
		try{
			// The named class must pass the TableCellEditor check of ParamsManager before it is
			// loaded.
			if (ParamsManager.isInstanceOf(BaseMVCClassFactory.TableCellEditorClass, editorClass) == false)
				throw new Exception("Invalid Cell Editor class");
			Class c = Class.forName( editorClass );

			Object params = node.getCellEditorParams( modelCol );
			if( params != null ){
                // With params, the class needs a public constructor taking exactly an ArrayList;
                // if it lacks one the exception falls back to the inherited editor.
                Constructor con = c.getConstructor(BaseMVCClassFactory.ArrayListClass);
				editor = (TableCellEditor)con.newInstance( params );
			}else{
				editor = (TableCellEditor)c.newInstance();
			}
		}catch( Exception ex ){
			editor = null;
 			Log log = LogFactory.getLog(getClass());
   		log.error("Error initializing editor in treetbl", ex);
		}
	}

	if( editor == null ){
		return( super.getCellEditor( row, column ));
	}else{
		return( editor );
	}
}


/**
* Shows the node action popup menu on a right click and runs the default
* node action on a double click.
*/

 protected void processMouseEvent(MouseEvent e) {
  // Inherited handling runs first, so the selection from this click is already updated for the
  // checks below.
  super.processMouseEvent(e);
  if (nodeDefFactory == null){
   return;
  }
  if( canEdit == false )
  	return;

  Point p = e.getPoint();
  // A point outside any row gives row -1 and a null path.
  int row = tree.getRowForLocation(p.x, p.y);

  TreePath path = tree.getPathForRow(row);


	ListSelectionModel selModel = getSelectionModel();

    // popup must be delivered by both platforms
    if( (e.isPopupTrigger() || ( (e.getModifiers()& InputEvent.BUTTON3_MASK)!= 0))){
		// Right-clicking an unselected row replaces the selection with that row in both tree and
		// table; right-clicking inside the selection keeps it, so multi-node actions stay
		// available.
		if( selModel.isSelectedIndex( row ) == false ){
			getTree().clearSelection();
			selModel.clearSelection();

            tree.setSelectionPath( path );
			selModel.setSelectionInterval( row, row );
		}
	}else{
		// Only the click event of a double click runs the default action, not the press or
		// release.
		if( e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_CLICKED ){

            if( path == null )
                return;
			PropertyMutableTreeTableNode singleNode = (PropertyMutableTreeTableNode)path.getLastPathComponent();
			String actionClass = nodeDefFactory.getDefaultNodeActionListener(singleNode.getNodeType());

			if( actionClass == null ){
				return;
			}
			
			// The default action gets no mouse location, so index 0 of its parameter list is null.
			SingleNode_ActionListener a = new SingleNode_ActionListener();
			a.setNode( singleNode );
			a.setActionClass( actionClass );
			a.setTreeTable(this);
			a.actionPerformed( null );
			
		}
		
		// Events other than right-button ones stop here; only those go on to build a menu.
		return;
	}

	PropertyMutableTreeTableNode singleNode = null;
	List multipleNodes = null;

	Map actions = null;

	// Menu target: the clicked node when nothing is selected, else the single selected node, else
	// every selected node. The factory answers with a map from menu label to action class name.
	TreePath[] selPaths = tree.getSelectionPaths();

	if( selPaths == null && path == null ){
		return;
	}

	if( selPaths == null ){
		singleNode = (PropertyMutableTreeTableNode)path.getLastPathComponent();
		actions = nodeDefFactory.getSingleNodeActionListeners(singleNode.getNodeType());
	}else
		if( selPaths.length != 1){
			multipleNodes = new ArrayList();
			List selTypes = new ArrayList();
			for( int i = 0; i < selPaths.length; i++ ){
				PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)selPaths[i].getLastPathComponent();
				multipleNodes.add(node);
				selTypes.add(node.getNodeType());
			}
			actions = nodeDefFactory.getMultipleNodeActionListeners(selTypes);
		}else{
			singleNode = (PropertyMutableTreeTableNode)selPaths[0].getLastPathComponent();
			actions = nodeDefFactory.getSingleNodeActionListeners(singleNode.getNodeType());
		}

	// No actions for these types means no menu.
	if( actions == null ){
		return;
	}

	JPopupMenu menu = new JPopupMenu();
	// The menu is a child of the table while it is built and shown, and is removed after show
	// returns.
	this.add( menu );

	// Each entry becomes one item labelled with the key's text, whose listener carries the class
	// name from the value.
	Object[] keys = actions.keySet().toArray();
	for( int i = 0; i < keys.length; i++ ){
		JMenuItem item = new JMenuItem( keys[i].toString());
		String actionClass = actions.get(keys[i]).toString();
		ActionListener action = null;

		if( singleNode != null ){
			SingleNode_ActionListener a = new SingleNode_ActionListener();
			a.setNode( singleNode );
			a.setActionClass( actionClass );
			Point mp = e.getPoint();
			// The click point is stored in screen coordinates, where NodeMove_ActionListener
			// places its dialog.
			SwingUtilities.convertPointToScreen( mp, this );
			a.setMouseLocation( mp );
			a.setTreeTable(this);
			action = a;
		}else 
			if( multipleNodes != null ){
				MultipleNodes_ActionListener a = new MultipleNodes_ActionListener();
				a.setNodes( multipleNodes );
				a.setActionClass( actionClass );
				Point mp = e.getPoint();
				SwingUtilities.convertPointToScreen( mp, this );
				a.setMouseLocation( mp );
				a.setTreeTable(this);
				action = a;
			}

		if( action != null ){
			item.addActionListener( action );
			menu.add( item );
		}
	}

	// Shown only when at least one item was added.
	if( menu.getComponentCount() > 0 )
		menu.show( this, e.getX(), e.getY() );

remove( menu );
}

protected void finalize() throws Throwable
{
    dataChangedListeners.clear();
    super.finalize();
}

/**
 * Holds what a menu action needs besides its nodes: the class name to run, the screen point of the
 * click and the table; subclasses add the node or nodes.
 */
private static class Node_ActionListener {
	private String actionClass;
	private Point mouse_p;
	private JPropertyTreeTable treeTable;

	 public Node_ActionListener() {
	 }

	 public void setActionClass( String actionClass ){
		 this.actionClass = actionClass;
	 }
	
	 public String getActionClass(){
		 return( actionClass );
	 }

	 public void setMouseLocation( Point p ){
		 mouse_p = p;
	 }

	 public Point getMouseLocation(){
		 return( mouse_p );
	 }
	public JPropertyTreeTable getTreeTable(){
		return treeTable;
	}
	
	public void setTreeTable(JPropertyTreeTable tree){
		treeTable = tree;
	}

};

/**
 * Runs an action on one node. Four built-in names are matched as plain strings; any other name is
 * loaded by reflection as a fully qualified class with a no-arg constructor. The action gets a
 * list of mouse location, table and the node.
 */
private class SingleNode_ActionListener extends Node_ActionListener implements ActionListener{
	private PropertyMutableTreeTableNode node;

	private SingleNode_ActionListener() {
	}

	public void actionPerformed(ActionEvent e) {
		ActionListener action = null;

		// Short names map to the nested classes here, so the factory can name them without a
		// package.
		if( getActionClass().equals( "NodeMove_ActionListener" )){
			action = new NodeMove_ActionListener();
		}else if( getActionClass().equals( "NodeRename_ActionListener" )){
			action = new NodeRename_ActionListener();
		}else if( getActionClass().equals( "NodeAddNew_ActionListener" )){
			action = new NodeAddNew_ActionListener();
		}else if( getActionClass().equals( "NodeDelete_ActionListener" )){
			action = new NodeDelete_ActionListener();
		}else{
			Log log = LogFactory.getLog( getClass());
			try {
				// Load failures are logged and leave action null, so nothing runs and no listener
				// is notified.
				action = (ActionListener)Class.forName(getActionClass()).newInstance();
			} catch (InstantiationException e1) {
				log.error("Error in SingleNod_treetblaction", e1);
			} catch (IllegalAccessException e1){
				log.error("Error in SingleNod_treetblaction", e1);
			} catch (ClassNotFoundException e1){
				log.error("Error in SingleNod_treetblaction", e1);
			}
		}

		List params = new ArrayList();
		params.add( this.getMouseLocation());
		params.add( this.getTreeTable() );
		params.add( node );

		// Parameters travel as the event source list: index 0 mouse location, 1 the table, 2 the
		// node.
		ActionEvent event = new ActionEvent( params, ActionEvent.ACTION_PERFORMED, "" );

		if( action == null )
			return;
		action.actionPerformed( event );
		// Listeners are told once the action returns, even if the user cancelled inside it.
		notifyDataChange();
	}
	
	public void setNode(PropertyMutableTreeTableNode node){
		this.node = node;
	}

	public PropertyMutableTreeTableNode getNode(){
		return node;
	}
}

/**
 * Like the single-node listener, but only move and delete have built-in names, and all nodes are
 * appended from index 2 on, in selection order.
 */
private class MultipleNodes_ActionListener extends Node_ActionListener implements ActionListener{
	private List nodes;
	
	private MultipleNodes_ActionListener() {
	}

	public void actionPerformed(ActionEvent e){
		ActionListener action = null;

		if( getActionClass().equals( "NodeMove_ActionListener" )){
			action = new NodeMove_ActionListener();
		}else if( getActionClass().equals( "NodeDelete_ActionListener" )){
			action = new NodeDelete_ActionListener();
		}else{
			Log log = LogFactory.getLog( getClass() );
			try {
				action = (ActionListener)Class.forName(getActionClass()).newInstance();
			} catch (InstantiationException e1) {
				log.error("Error in MltNod_treetblaction", e1);
			} catch (IllegalAccessException e1){
				log.error("Error in MltNod_treetblaction", e1);
			} catch (ClassNotFoundException e1){
				log.error("Error in MltNod_treetblaction", e1);
			}
		}
		
		List params = new ArrayList();
		params.add( this.getMouseLocation());
		params.add( JPropertyTreeTable.this );
		params.addAll( nodes );

		ActionEvent event = new ActionEvent( params, ActionEvent.ACTION_PERFORMED, "" );

		if( action == null )
			return;
		action.actionPerformed( event );
		notifyDataChange();
	}

	public void setNodes(List nodes){
		this.nodes = nodes;
	}
	
	public List getNodes(){
		return nodes;
	}
}

		/**
		 * Default drop handler: collects the dragged nodes the target accepts as children, then
		 * moves each under the target and refreshes the table. The constructor runs init, so
		 * target_node and drag_nodes are set before doIt.
		 */
		public static class Node_DND {
			 protected JPropertyTreeTable treeTable;
                         protected PropertyMutableTreeTableNode target_node = null;
			 protected ArrayList drag_nodes = null;

			 public Node_DND(JPropertyTreeTable treeTable,
			                 int target_row,
							 int[] drag_rows) {

			  this.treeTable = treeTable;
			  init(target_row, drag_rows);
			 }

              /**
               * Dragged rows that no longer map to a path, or whose node type the target does not
               * accept, are dropped silently. With no path at the target row (a drop below the last
               * row), this returns false and drag_nodes stays null, so doIt refuses the drop.
               */
              protected boolean init(int target_row, int[] drag_rows){
			   if (treeTable == null || 
				   drag_rows == null)
				return false;
			   JTree tree = treeTable.getTree();
			   TreePath target_path = tree.getPathForRow(target_row);

			   if (target_path == null)
				return false;
			   target_node = (PropertyMutableTreeTableNode)target_path.getLastPathComponent();
			   drag_nodes = new ArrayList();
			   for(int i = 0; i < drag_rows.length; i++){
				TreePath path = tree.getPathForRow((drag_rows[i]));
                if( path != null ){
                    PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)path.getLastPathComponent();
                    if(target_node.getNode().isAcceptChildren(node.getNodeType())){
                        drag_nodes.add(node);
                    }
                }
			   }
			   return true;
			  }
			  /**
			   * Moves nodes in the order of the dragged rows through the model's moveNode, then
			   * notifies listeners and revalidates; returns true even when no dragged node was
			   * accepted.
			   */
			  public boolean doIt(){
                   if (drag_nodes == null)
                    return false;
                   JTree tree = treeTable.getTree();
				   JPropertyTreeTableModel model = (JPropertyTreeTableModel) tree.getModel();
				   for(int i = 0; i < drag_nodes.size(); i++){
						PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)drag_nodes.get(i);
						model.moveNode(node,target_node);
					}
                treeTable.notifyDataChange();
				treeTable.validate();
				synchronized( treeTable.getTreeLock()){ treeTable.validateTree(); }
				return true;
			 }

			}

/**
 * Offers as new parents the visible, unselected rows whose type the factory accepts for the
 * selected types, then moves every selected tree node under the chosen one and expands it.
 */
public static class NodeMove_ActionListener implements ActionListener{
	private PropertyMutableTreeTableNode newParent;

	public NodeMove_ActionListener() {
	}
	
	public void actionPerformed(ActionEvent e) {
		List params = (List)e.getSource();
		Point mLocation = (Point)params.get(0);
		JPropertyTreeTable treeTable = (JPropertyTreeTable)params.get(1);
		JTree tree = treeTable.getTree();
		ListSelectionModel selModel = treeTable.getSelectionModel();

		List selTypes = new ArrayList();
		// Nodes from index 2 on give only the selected types; what gets moved is read from the
		// tree selection below.
		for( int i = 2; i<params.size(); i++){
			PropertyMutableTreeTableNode selNode = (PropertyMutableTreeTableNode)params.get(i);
			selTypes.add(selNode.getNodeType());
		}
		
		Vector moveNames = new Vector();
		Vector moveNodes = new Vector();

		List acceptTypes = treeTable.nodeDefFactory.getSelectionAcceptableNodeTypes(selTypes);

		// Candidates are gathered type by type, so the list is grouped by accepted type, each
		// group in row order.
		for ( int i = 0; i < acceptTypes.size(); i++ ){
			String type = acceptTypes.get(i).toString();

			for( int j = 0; j < tree.getRowCount(); j++ ){
			    PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)tree.getPathForRow(j).getLastPathComponent();
				if( selModel.isSelectedIndex( j ) == false && node.getNodeType().equals(type) ){
					moveNames.add( node.getName());
					moveNodes.add( node );
				}
			}
		}

		// No candidate means no dialog.
		if( moveNames.size() <= 0 ){
			return;
		}

JFrame frame = treeTable.getItsFrame();
		SPopupDlg popupDlg = new SPopupDlg( frame,
											ParamsList.res.getString( "MoveNodeTitle" ));

		popupDlg.initNameList( moveNames );

		popupDlg.setLocation( mLocation );
		popupDlg.show();

		if( popupDlg.isOK()){
			int selIndex = popupDlg.getSelectedIndex();
			// The returned index must fall within the candidate list, else nothing moves.
			if( selIndex >= 0 && selIndex < moveNames.size()){
				JPropertyTreeTableModel model = (JPropertyTreeTableModel)tree.getModel();
    newParent = (PropertyMutableTreeTableNode)moveNodes.get( selIndex );

    // Moves follow the tree selection at the moment of the choice.
    TreePath[] tP = tree.getSelectionPaths();
				if( tP == null ){
					return;
				}
    for ( int i = 0; i < tP.length; i++ ){
      PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)tP[i].getLastPathComponent();
      model.moveNode( node, newParent );
    }

    // Expands the new parent so the moved nodes are visible.
    tree.expandPath( new TreePath( model.getPathToRoot( newParent )));
			}
		}
	}

	public PropertyMutableTreeTableNode getNewParent(){
		return newParent;
	}
}

/**
 * Renames the node at index 2 after checking that no other child of the root shows or keys that
 * name; name and key both become the entered text. A blank or cancelled entry changes nothing.
 */
public static class NodeRename_ActionListener implements ActionListener{
	public NodeRename_ActionListener() {
	}

	public void actionPerformed(ActionEvent e) {
		List params = (List)e.getSource();
		JPropertyTreeTable treeTable = (JPropertyTreeTable)params.get(1);
		JTree tree = treeTable.getTree();

		PropertyMutableTreeTableNode node = null;
		try {
			// A list without a node, or a non-node at index 2, ends the action silently.
			if( params.size() < 3 )
				return;
			node = (PropertyMutableTreeTableNode)params.get( 2 );
		}catch( ClassCastException ex ){
			return;
		}

		JPropertyTreeTableModel model = (JPropertyTreeTableModel)tree.getModel();
		String groupName = JOptionPane.showInputDialog( treeTable,
														ParamsList.res.getString( "NodeRenameMessage" ),
														ParamsList.res.getString( "NodeRenameTitle" ),
														JOptionPane.WARNING_MESSAGE );

		if( groupName == null || groupName.trim().length() <= 0 )
			return;

 		PropertyMutableTreeTableNode root = (PropertyMutableTreeTableNode)node.getRoot();

		for( int i = 0; i < root.getChildCount(); i++ ){
			PropertyMutableTreeTableNode tN = (PropertyMutableTreeTableNode)root.getChildAt( i );

			// Compared by toString and key, only among the root's direct children; the node itself
			// is skipped, so keeping its own name is allowed.
			if( tN.equals(node) == false &&	( tN.toString().equals( groupName ) || tN.getKey().equals( groupName ))){
				JOptionPane.showMessageDialog( treeTable,
											   ParamsList.res.getString( "NodeNameErrorM" ),
											   ParamsList.res.getString( "NodeNameErrorT" ),
											   JOptionPane.ERROR_MESSAGE );
				return;
			}
		}

		node.setName( groupName );
		node.setKey( groupName );
		model.nodeStructureChanged( node );
	}
}

/**
 * Adds a new child of the root named by the user. It copies editor, renderer, params, type, value
 * column, accepted child types and value from the root's first child, so the root needs one; the
 * clicked node only leads to the root.
 */
public static class NodeAddNew_ActionListener implements ActionListener{

	public void actionPerformed(ActionEvent e) {
		List params = (List)e.getSource();
		JPropertyTreeTable treeTable = (JPropertyTreeTable)params.get(1);
		JTree tree = treeTable.getTree();

		PropertyMutableTreeTableNode node = null;
		try {
			if( params.size() < 3 )
				return;
			node = (PropertyMutableTreeTableNode)params.get( 2 );
		}catch( ClassCastException ex ){
			return;
		}

		JPropertyTreeTableModel model = (JPropertyTreeTableModel)tree.getModel();
		String groupName = JOptionPane.showInputDialog( treeTable,
														ParamsList.res.getString( "NewNodeMessage" ),
														ParamsList.res.getString( "NewNodeTitle" ),
														JOptionPane.WARNING_MESSAGE );

		if( groupName == null || groupName.trim().length() <= 0 )
			return;

 		PropertyMutableTreeTableNode root = (PropertyMutableTreeTableNode)node.getRoot();

		for( int i = 0; i < root.getChildCount(); i++ ){
			PropertyMutableTreeTableNode tN = (PropertyMutableTreeTableNode)root.getChildAt( i );

			// Same uniqueness check as renaming, here against getName and key.
			if( tN.equals(node) == false &&	( tN.getName().equals( groupName ) || tN.getKey().equals( groupName ))){
				JOptionPane.showMessageDialog( treeTable,
											   ParamsList.res.getString( "NodeNameErrorM" ),
											   ParamsList.res.getString( "NodeNameErrorT" ),
											   JOptionPane.ERROR_MESSAGE );
				return;
			}
		}

		// The template is the root's first child in the data tree.
		TreeTablePropNode firstGr = (TreeTablePropNode)root.node.getNode( 0 );

  TreeTablePropNode grNodeModel = new TreeTablePropNode( root.node,
														 groupName,
														 groupName,
														 firstGr.getValue());

		grNodeModel.setCellEditor( firstGr.getCellEditor());
		grNodeModel.setCellRenderer( firstGr.getCellRenderer());
		grNodeModel.setCellEditorParams( firstGr.getCellEditorParams());
  grNodeModel.setNodeType( firstGr.getNodeType());
  grNodeModel.setValueColumn( firstGr.getValueColumn());
  grNodeModel.addAcceptChildrenTypes( firstGr.getAcceptChildrenTypes());

  // Wraps the new data node in a view node, which the model attaches under root.
  PropertyMutableTreeTableNode grNode = new PropertyMutableTreeTableNode( grNodeModel );

		model.addNode( grNode, root );
	}
}

/**
 * Removes the nodes from index 2 on, with their subtrees, from the view and from the data tree.
 * The root stays.
 */
public static class NodeDelete_ActionListener implements ActionListener{

	public NodeDelete_ActionListener() {
	}

	public void actionPerformed(ActionEvent e) {
		List params = (List)e.getSource();
		JPropertyTreeTable treeTable = (JPropertyTreeTable)params.get(1);
		JPropertyTreeTableModel model = (JPropertyTreeTableModel)treeTable.getTree().getModel();
		for( int i = 2; i < params.size(); i++ ){
			PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)params.get(i);
			// A node without a parent, such as the root, is skipped.
			if( node.getParent() == null )
				continue;
			// Removal is done twice, from the view model and from the data node's parent, so both
			// trees stay in step.
			model.removeNodeFromParent( node );
			node.getNode().getParent().removeNode( node.getNode());
		}
	}
}

/**
 * Walks up the parent chain to the enclosing JFrame; returns null when no ancestor is a JFrame.
 */
JFrame getItsFrame(){
	Container frame = this;

	while(frame != null ){
		if( frame instanceof JFrame )
			break;
		
		frame = frame.getParent();
	}

	return((JFrame)frame);
}

/**
 * Wraps the tree column renderer and sets its background: table or selection colour when the
 * node's checkValue passes, translucent red, darker when selected, when it fails.
 */
public class FirstColumnTableCellRenderer implements TableCellRenderer{

	private TableCellRenderer delegate;

	public FirstColumnTableCellRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = delegate.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		// The table row equals the tree row because the tree fills column 0.
		TreePath path = getTree().getPathForRow(row);
		PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)path.getLastPathComponent();

		if( node.node.checkValue()){
			if( isSelected ){
				comp.setBackground(getSelectionBackground());
			}else{
				comp.setBackground(getBackground());
			}
		}else{
			if( isSelected ){
				comp.setBackground(errorNodeBackground.darker());
			}else{
				comp.setBackground(errorNodeBackground);
			}
		}

		return( comp );
	}
}

/**
 * For columns other than the tree, builds the renderer class the node names for that model column,
 * as getCellEditor does for editors, and uses it only if it is an MVC_TableCellRenderer, handing
 * it the cell value. The chosen component gets the check-based background and the node's short
 * description as tooltip.
 */
public class AllColumnTableCellRenderer implements TableCellRenderer{
	
	private TableCellRenderer delegate;
	
	public AllColumnTableCellRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = delegate.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		int modelCol = convertColumnIndexToModel( column );
		// The tree column keeps the delegate's output; FirstColumnTableCellRenderer colours it.
		if( modelCol == 0 ){
			return comp;
		}

	TableCellRenderer renderer = null;

	TreePath path = tree.getPathForRow( row );
	PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)path.getLastPathComponent();
	String rendererClass = node.getColumnCellRenderer( modelCol );
	if( rendererClass != null ){
		try{
			// Classes not passing the renderer check are refused and logged, leaving the
			// delegate's component in use.
			if (ParamsManager.isInstanceOf(BaseMVCClassFactory.TableCellRendererClass, rendererClass) == false)
				throw new Exception("Invalid Cell Renderer class");

			Class c = Class.forName( rendererClass );

			// Constructor params come from the editor params of the same column.
			Object params = node.getCellEditorParams( modelCol );
			if( params != null ){
				Constructor con = c.getConstructor( BaseMVCClassFactory.ArrayListClass );
				renderer = (TableCellRenderer)con.newInstance( params );
			}else{
				renderer = (TableCellRenderer)c.newInstance();
			}
		}catch( Exception ex ){
			renderer = null;
			Log log = LogFactory.getLog( getClass());
			log.error( "Error initializing render for treetable", ex);
		}
	}

	Component retComp = comp;
	// With no renderer, or one that is not an MVC_TableCellRenderer, the delegate's component is
	// used; a custom one must itself be a Component.
	if( renderer instanceof MVC_TableCellRenderer ){
		MVC_TableCellRenderer dcr = (MVC_TableCellRenderer)renderer;
		dcr.setValue( value );
		retComp = (Component)renderer;
	}

		// Colouring runs on every call, because one renderer component is reused across cells.
		if( node.node.checkValue()){
			if( isSelected ){
				retComp.setBackground( getSelectionBackground());
			}else{
				retComp.setBackground( getBackground());
			}
		}else{
			if( isSelected ){
				retComp.setBackground(errorNodeBackground.darker());
			}else{
				retComp.setBackground(errorNodeBackground);
			}
		}

		if( retComp instanceof JComponent ){
			((JComponent)retComp).setToolTipText( node.node.getShortDescription());
		}

		TreeCellRenderer rdr = tree.getCellRenderer();
		
		return( retComp );
	}
}

 /**
  * Keeps the default tree look but shows the data node's own icon when it has one.
  */
 class TheTreeRenderer extends DefaultTreeCellRenderer {

  public TheTreeRenderer() {
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
   super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
   // The path is found by row rather than from value; a row with no path keeps the default icon.
   TreePath path = tree.getPathForRow(row);
   if (path != null) {
    PropertyMutableTreeTableNode node = (PropertyMutableTreeTableNode)path.getLastPathComponent();

    ImageIcon icon = node.getNode().getIcon();
    if( icon != null ){
	 setIcon(icon);
	}
   }
   return this;
  }

 }

/**
 * The scroll viewport asks for the table's full preferred size, so an enclosing scroll pane tries
 * to fit every row and column.
 */
public Dimension getPreferredScrollableViewportSize(){
	return( super.getPreferredSize());
}

}

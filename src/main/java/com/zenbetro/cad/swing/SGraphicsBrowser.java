/*
 * Shows the containers and objects of a GraphicsManager as a JTree and keeps the tree and the
 * model in step in both directions. rebuildTree builds the whole tree from the manager's
 * base-panel container, with traverseLevel recursing into nested containers. propertyChange then
 * patches the tree as objects are added, removed or renamed, or as a container changes, and each
 * tree node holds a BrowserNode that wraps its model object. Selection flows from the tree to the
 * BrowserNodes through tree_selectionChanged and back from the manager's SelectionModel through
 * selMngrListener, with the updateSelection flag stopping the echo. Dragging exports the selected
 * nodes as a NodeInfo_BrowserNode array, and dragOver, drop, copyNode and moveNode decide for each
 * target row whether and how those nodes are placed.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.SelectionModel;
import com.zenbetro.mvc.swing.tree1.dnd.JavaObjectTransferable;

import java.awt.Component;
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
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hierarchical viewing and editing for all SGraphicsManager children/parents of container.
 * Implementing of transfering between containers
 */
public class SGraphicsBrowser extends JTree
        implements PropertyChangeListener, DragGestureListener, DropTargetListener, DragSourceListener
{
/* Drag and Drop Support for Tree component ------------------------------- */

    protected DragSource _dragSource;
    {
        // The shared platform drag source; the constructor uses it to install the gesture
        // recognizer, and dragGestureRecognized starts drags through it.
        _dragSource  = DragSource.getDefaultDragSource();
    }

    /**
     * Created in the constructor so that drags over the tree reach the DropTargetListener methods
     * of this class.
     */
    protected DropTarget _dropTarget;
    /**
     * Row last handled by dragOver, or -1 when no row is hinted; dragOver skips its work while the
     * pointer stays on this row.
     */
    protected int _lastrow;
    {
        _lastrow = -1;
    }

    /**
     * Screen area repainted for the previous hint, kept so the next hint or resetDragHint can
     * repaint it again.
     */
    protected Rectangle _oldrp = null;
    /**
     * Current drop hint: either the whole row or a zero-height line at its top or bottom edge.
     */
    protected Rectangle _dndhint = null;

    /**
     * _hintBig is the row's bounds stretched towards the right edge of the tree; _hintSmall is the
     * same row shrunk by 6 pixels at the top and at the bottom.
     */
    protected Rectangle _hintBig = null;
    protected Rectangle _hintSmall = null;

    /**
     * _inside is true when the pointer is in the middle band of the row; otherwise _before tells
     * whether it is above or below that band.
     */
    protected boolean _inside = false;
    protected boolean _before = false;


/* components -------------------------------------------------------------- */

    static Icon representationIcon;
    /**
     * Class of the drag payload; it also anchors the resource lookup for the folder icon below.
     */
    final static Class nodeInfoClass = NodeInfo_BrowserNode[].class;

    /**
     * Data flavor under which dragOver and drop accept a payload; anything offered in another
     * flavor is rejected.
     */
    final static DataFlavor transportFlavor = new DataFlavor(nodeInfoClass, "Java Object");


    static {
        // The icon is left null when the resource is not found or when ImageIcon throws.
        URL url = nodeInfoClass.getResource(
                "org/javalobby/icons/20x20/Folder.gif");

        if (url == null) {
            representationIcon = null;
        } else {
            Icon icon;
            try {
                icon = new ImageIcon(url);
            } catch (Exception e) {
                icon = null;
            }

            representationIcon = icon;
        }
    }

/* private members ----------------------------------------------------------- */

    protected GraphicsManager manager;
    /**
     * Extra managers whose selection and property events this browser also listens to; see
     * setManagerSelListeners.
     */
    protected GraphicsManager[] managerSelListenrs;

/**
* set this to false before pass an update of selection,
* by selection in Editor, and again to true after.
*/
    boolean updateSelection = true;

/**
* Mirrors the selection of the attached managers into the tree selection.
*/
    PropertyChangeListener selMngrListener = new PropertyChangeListener() {
        // Events whose propagation id is this browser are ignored; the flag is cleared while the
        // tree selection is rebuilt so that tree_selectionChanged does not forward it back to the
        // nodes. Only the selection of the field manager is mirrored, even when the event comes
        // from one of the managerSelListenrs managers.
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropagationId() == SGraphicsBrowser.this)
                return;
            updateSelection = false;
            updateManagerSelection(manager);
            updateSelection = true;
        }
        // Replaces the whole tree selection with one path for each selected object. Objects that
        // have no node in the tree are skipped.
        public void updateManagerSelection(GraphicsManager theManager) {
            if (theManager == null)
                return;
            SelectionModel selection = theManager.getSelection();
            TreeSelectionModel selModel = getSelectionModel();
            selModel.clearSelection();

            for (int i = 0; i < selection.size(); i++) {
                Object o = selection.get(i);
                DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModel.getRoot();
                // Only the first node found depth-first is selected, even if the object appears
                // under several nodes.
                node = findNode(o, node);
                if (node == null)
                    continue;
                TreePath tPath = new TreePath(node.getPath());
                selModel.addSelectionPath(tPath);
            }
        }
    };

/**
* Logger 
*/
    protected Log logger;

// method ----------------------------------------------------


    public SGraphicsBrowser()
    {
        logger = LogFactory.getLog(getClass());
        // Drag gestures on the tree call dragGestureRecognized on this instance, with copy and
        // move allowed.
        _dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
        _dropTarget = new DropTarget(this, this);
        // Registration with the tooltip manager is required before a JTree shows any cell
        // tooltips.
        ToolTipManager.sharedInstance().registerComponent(this);
        this.setCellRenderer(new MyRenderer());
        // Several separate rows can be selected at once, so a drag can carry several objects.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
// forward tree selection to the browser nodes
        addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // Forwards each added or removed path to its BrowserNode; see
                // tree_selectionChanged.
                tree_selectionChanged(e);
            } // valueChanged
        });     //treeSelectionListener
        setShowsRootHandles(true);
    } //SGraphicsBrowser


    /**
     * Moves the property and selection listeners from the old manager to the new one; null is
     * allowed and simply leaves the browser unattached. The tree is not rebuilt here; that happens
     * on a CONTAINER_CHANGED_EVENT or a call to rebuildTree.
     */
    public void setManager(GraphicsManager theManager)
    {
        detachManager(manager);
        manager = theManager;
        attachManager(manager);
    }

    /**
     * The managers of the old array are detached before the new array is stored; a null array
     * detaches all of them and attaches none.
     */
    public void setManagerSelListeners(GraphicsManager[] theManagerSelListenrs)
    {
        // first detach
        if (managerSelListenrs != null)
            for (int i = 0; i < managerSelListenrs.length; i++)
                detachManager(managerSelListenrs[i]);
        managerSelListenrs = theManagerSelListenrs;
        if (managerSelListenrs != null)
            for (int i = 0; i < managerSelListenrs.length; i++)
                attachManager(managerSelListenrs[i]);
    }


    /**
     * Removes both listeners from the manager; the manager's getSelection() must not return null.
     * Null managers are ignored.
     */
    protected void detachManager(GraphicsManager grManager)
    {
        if (grManager != null) {
            grManager.removePropertyChangeListener(this);
            grManager.getSelection().removeListener(selMngrListener);
        }
    }

    /**
     * Registers this browser for property events and selMngrListener for selection events, so both
     * the tree structure and the selection track the manager.
     */
    protected void attachManager(GraphicsManager grManager)
    {
        if (grManager != null) {
            grManager.addPropertyChangeListener(this);
            grManager.getSelection().addListener(selMngrListener);
        }
    } //attachManager


///////////////////////////////// find containers/nodes ////////////////////////

/**
* Looks for node, whose user object is esOf obj.
*/
    protected DefaultMutableTreeNode findNode(Object obj, DefaultMutableTreeNode node)
    {
        // Pre-order depth-first search that returns the first match. The user object of every node
        // visited must be a BrowserNode, as it is after rebuildTree; a tree holding other user
        // objects throws ClassCastException here.
        if (((BrowserNode)node.getUserObject()).compaireNode(obj))
            return node;
        DefaultMutableTreeNode result = null;
        // A child subtree that throws has its stack trace printed, and the search goes on with the
        // next child.
        for (int i = -0; i < node.getChildCount(); i++) {
            try {
                result = findNode(obj, (DefaultMutableTreeNode)node.getChildAt(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                break;
        } //for i
        return result;
    } //findNode

/**
* Gets list of nodes with user object as esOf 'obj'.
* For selection of object it will possible to have few nodes.
*/
    protected void findNodes(Object obj, DefaultMutableTreeNode node, List result)
    {
        // Collects every match rather than only the first, in depth-first pre-order, into the
        // caller's list.
        if (((BrowserNode)node.getUserObject()).compaireNode(obj))
            result.add(node);
        for (int i = -0; i < node.getChildCount(); i++) {
            try {
                findNodes(obj, (DefaultMutableTreeNode)node.getChildAt(i), result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } //for i
    } //findNodes

///////////////////////////////// finding containers ////////////////////////////

    protected void tree_selectionChanged (TreeSelectionEvent e)
    {
        // While selMngrListener is copying the manager selection into the tree, changes are not
        // sent back to the nodes.
        if (!updateSelection)
            return;
        // The event holds both added and removed paths; isAddedPath(i) tells which, and each node
        // is selected or deselected to match.
        TreePath[] paths = e.getPaths();
        for (int i = 0; i < paths.length; i++) {
            TreePath path = paths[i];

            if (path != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                BrowserNode user = (BrowserNode)node.getUserObject();
                user.select(e.isAddedPath(i), this);
            }//if Path !=null
        } //for i
    } //tree_selectionChanged

    /**
     * Called for "Name" events; src is the event source, matched against the nodes with
     * compaireNode.
     */
    public void nodeNameChanged(Object src)
    {
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
        node = findNode(src, node);
        if (node == null) {
            return;
        }
        // Tells the model that only this node's display changed, so its label is redrawn without
        // rebuilding the tree.
        model.nodeChanged(node);
    } //nodeNameChanged

    /**
     * An old value of null means an object was added, and a new value of null means one was
     * removed; an event with both values set changes nothing here.
     */
    protected void manager_objectChanged(PropertyChangeEvent e) {
        if (e.getOldValue() == null) {
            BaseObject obj = (BaseObject)e.getNewValue();
            ContainerObject con = obj.getOwner();
            DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
            root = findNode(con, root);
            if (root == null) {
                return;
            }

            // The new node goes last under its owner's node, so it is not placed in the title
            // order that traverseLevel uses. Nothing happens if the owner has no node in the tree.
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new DefaultBrowserNode(obj));
            obj.getParams().addPropertyChangeListener("Name", this);
            treeModel.insertNodeInto(childNode, root, root.getChildCount());
            scrollPathToVisible(new TreePath(childNode.getPath()));
        }
        else if (e.getNewValue() == null) {
            // On removal the object's "Name" listener is removed as well, so a renamed object that
            // is gone no longer reaches nodeNameChanged.
            BaseObject obj = (BaseObject)e.getOldValue();

            DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeModel.getRoot();
            node = findNode(obj, node);
            if (node == null) {
                return;
            }
            obj.getParams().removePropertyChangeListener("Name", this);
            treeModel.removeNodeFromParent(node);
        }
    } //manager_objectChanged


    public void propertyChange(PropertyChangeEvent e)
    {
        // "Name" events are handled whatever their source, since each object's params report to
        // this browser directly.
        if (e.getPropertyName().equals("Name"))
        {
            nodeNameChanged(e.getSource());
        }
        else if (e.getSource() == manager) {
            // Events from the other attached managers end up here too, but only events from the
            // field manager change the tree.
            String p = e.getPropertyName();
            if (p.equals(GraphicsManager.SG_OBJECT_PROPERTY)) // new SGObject
                manager_objectChanged(e);
            else if (p.equals(GraphicsManager.CLEARED_EVENT)) // manager closing event
                clearBrowser();
            else if (p.equals(GraphicsManager.CONTAINER_CHANGED_EVENT)) {
                // A new container rebuilds the whole tree; a change to an existing container
                // rebuilds only the subtree of the old value.
                if (e.getOldValue() == null)     {       // new SGContainer selected
                    rebuildTree();
                }
                else {                                  // new container property
                    rebuildObjectNode(e.getOldValue());
                }
            }
        }
    } //propertyChange

/**
* Building tree of drawings, containers and objects.
* This is recursively traversing algorithm.
*/
    protected void traverseLevel(ContainerObject c, DefaultMutableTreeNode parent)
    {
        // Appends one child node under parent for each object of c, in ascending title order, and
        // recurses into objects that are themselves containers.
        logger.trace("1) traverseLevel  c = " + c.getTitle() + "   childCount = " + c.getObjectCount());
        ArrayList grObjList = c.getObjects();
        // Sorting uses String.compareTo on the titles, which is case sensitive: "Beta" comes
        // before "alpha" because upper-case letters have lower char values. A null title throws
        // NullPointerException.
        Collections.sort(grObjList, new Comparator() {
            public int compare(Object o1, Object o2) {
                logger.trace("1) Compare    = " + o1.toString().compareTo(o2.toString()));
                logger.trace("o1 = " + o1);
                logger.trace("o2 = " + o2);
                String name1 = ((BaseObject) o1).getTitle();
                String name2 = ((BaseObject) o2).getTitle();
                logger.trace("2) Compare    = " + name1.compareTo(name2));
                logger.trace("name1 = " + name1);
                logger.trace("name2 = " + name2);
                return name1.compareTo(name2);
            }
        });
        logger.trace("2) traverseLevel  c = " + c.getTitle() + "   childCount = " + grObjList.size());
        for (int i = 0; i < grObjList.size(); i++) {
            BaseObject obj = (BaseObject)grObjList.get(i);
            // create a node
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(new DefaultBrowserNode(obj));
            // Each object gets its own "Name" listener, so a rename can be mapped back to its node
            // through nodeNameChanged.
            obj.getParams().addPropertyChangeListener("Name", this);
            // check this object - may be it's a SGContainer and need few containers deep
            if (obj instanceof ContainerObject)
                traverseLevel((ContainerObject)obj, node);
            logger.trace("traverseGrObj = " + obj.getTitle());
            // The node's subtree is complete before the node is attached to its parent.
            parent.add(node);
        } //for i
    } //traverseLevel

/*
Building tree of drawings, containers ond objects.
*/
    public void rebuildTree()
    {
        // Without a manager there is no container to show, and the current tree is left as it is.
        if (manager == null)
            return;
        // Detaches the "Name" listeners of the old nodes before the tree is replaced, so renames
        // of objects no longer shown are not handled.
        clearBrowser();
        ContainerObject con = manager.getBasePanel().getContainer();
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(new DefaultBrowserNode(con));
        con.getParams().addPropertyChangeListener("Name", this);
        traverseLevel(con, top);
        // A fresh model is installed, so expansion state and selection of the old tree are not
        // kept.
        setModel(new DefaultTreeModel(top));
    } //rebuildTree

/**
* removes node with given container cont
*/
    public void removeObjectNode(Object cont)
    {
        // Needs a manager, and cont must have a node in the current tree; otherwise nothing
        // happens.
        if (manager == null)
            return;
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
        node = findNode(cont, node);
        if (node == null) {
            return;
        }
        // Listeners of the whole subtree are removed before it is detached.
        clearNode(node);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        if (parent != null)
            parent.remove(node);
        // For the root node the parent is null: the root stays in place with its children cleared,
        // and DefaultTreeModel.nodeStructureChanged ignores the null.
        model.nodeStructureChanged(parent);
    } //removeObjectNode


/*
rebuild subtree of container cont.
can be used if a child is removed from cont node
*/
    public void rebuildObjectNode(Object cont)
    {
        // Rebuilds the node's children from the container's current contents, keeping the node
        // itself in place.
        if (manager == null)
            return;
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
        node = findNode(cont, node);
        if (node == null) {
            return;
        }
        // clearNode also detaches the node's own "Name" listener, so it is added again just below.
        clearNode(node);
        if (cont instanceof BaseObject)
            ((BaseObject)cont).getParams().addPropertyChangeListener("Name", this);
        if (cont instanceof ContainerObject)
            traverseLevel((ContainerObject)cont, node);
        model.nodeStructureChanged(node);
    } //rebuildObjectNode

    /**
     * Works bottom-up: the children are cleared before their parent, then each node's "Name"
     * listener is removed and its children are dropped. The tree model is not notified here;
     * callers do that.
     */
    protected void clearNode(DefaultMutableTreeNode node)
    {
        for (int i = 0; i < node.getChildCount(); i++)
            clearNode((DefaultMutableTreeNode)node.getChildAt(i));
        ((BrowserNode)node.getUserObject()).removePropertyChangeListener("Name", this);
        node.removeAllChildren();
    } //clearNode

/*
Delete all nodes of tree.
*/
    public void clearBrowser()
    {
        // Works on the current model in place; the root node is kept and only its descendants are
        // removed.
        TreeModel tree = getModel();
        if (tree == null || tree.getRoot() == null)
            return;
        // looking for root
        Object userObj = ((DefaultMutableTreeNode)tree.getRoot()).getUserObject();
        // The default model of a new JTree holds plain user objects, so clearing stops here until
        // rebuildTree has installed BrowserNodes.
        if (! (userObj instanceof BrowserNode))
            return;
        // clear all nodes
        clearNode((DefaultMutableTreeNode)tree.getRoot());
    } //clearBrowser

/* Process Mouse Event -------------------------------------------------------------- */

/*
in base method of tree processMouseEvent()
forwarding this event response to JPopupMenu.
*/
    protected void processMouseEvent(MouseEvent e)
    {
        // The base handling runs first, so the normal JTree selection and expansion happen before
        // the popup and editing checks.
        super.processMouseEvent(e);
        Point mp = e.getPoint();
        // The point is converted to screen coordinates because getPopupMenu receives it; the menu
        // itself is shown at component coordinates.
        SwingUtilities.convertPointToScreen(mp, this);
        // isPopupTrigger depends on the platform and may be false for click events, so the
        // right-button mask is checked as well; a double-click with any button also passes.
        if (e.getID() == MouseEvent.MOUSE_CLICKED &&
            ((e.isPopupTrigger()) ||
            ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) ||
            (e.getClickCount() == 2))
            )
        {
            // The selection is replaced by the clicked row; a click outside all rows gives a null
            // path, which clears the selection.
            TreePath tPath = getPathForLocation(e.getX(), e.getY());
            TreeSelectionModel selModel = getSelectionModel();
            selModel.clearSelection();
            setSelectionPath(tPath);
            selModel.resetRowSelection();
            if (tPath != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tPath.getLastPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
                BrowserNode brNode = (BrowserNode)node.getUserObject();
                // the root node has no parent
                BrowserNode brParent = parent != null ? (BrowserNode)parent.getUserObject() : null;

                TreeModel tree = getModel();
                if (tree != null)  {
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getRoot();
                    // popup menu on right click, except for the root
                    if ((e.isPopupTrigger() || ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) &&
                        (node != root))
                        brNode.getPopupMenu(mp, brParent).show(this, e.getX(), e.getY());
                    // A right-button double-click can both show the popup and open the editor. A
                    // double-click on the root calls setSelectedIndex(0) on the manager instead.
                    if (e.getClickCount() == 2) {
                        if (node != root)
                            brNode.openEditActionPerformed();
                        else
                            manager.setSelectedIndex(0);
                        return;
                    }
                } //tree != null
            } //tPath != null
        } //e.isPopupTrigger(
    } //processMouseEvent

/* tree cell renderer ------------------------------------------------------------------ */

    class MyRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Keeps the default label and colours, and replaces the icon only when the BrowserNode
         * supplies one; otherwise the default leaf or folder icon stays.
         */
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus)
        {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            if (! (node.getUserObject() instanceof BrowserNode) )
                return this;
            ImageIcon icon;
            icon = ((BrowserNode)node.getUserObject()).getIcon();
            if (icon != null)
                setIcon(icon);
            return this;
        }
    } // MyRenderer

/* Drag and Drop Support -------------------------------------------------------------- */

// drag uses the JTree selection
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) 
    {
        getModel();
        int action = DnDConstants.ACTION_NONE;
        InputEvent evt = dragGestureEvent.getTriggerEvent();
        // A popup-trigger press does not start a drag. Holding Ctrl yields copy and anything else
        // yields move, but this value is only logged; the drop side reads the action from the drop
        // event.
        if (evt instanceof MouseEvent) {
            MouseEvent mouse_evt = (MouseEvent)evt;
            if (mouse_evt.isPopupTrigger())
                return;
            int ctrlMask = InputEvent.CTRL_DOWN_MASK;
            action = (evt.getModifiersEx() & ctrlMask) == ctrlMask ?
                DnDConstants.ACTION_COPY : DnDConstants.ACTION_MOVE;
            logger.trace("DragGesture    mouseEvent = " + evt);
        }
        logger.trace("DragGesture   action = " + action);
        // The drag carries every selected row, the root included; getSelectionPaths returns null
        // when nothing is selected, which leads to the beep below.
        TreePath [] paths = getSelectionPaths(); 
        
        if (paths != null)
        {
            NodeInfo_BrowserNode [] nodes = new NodeInfo_BrowserNode[paths.length];
            for (int i = 0; i < paths.length; i++)
            {
                DefaultMutableTreeNode treeNode = 
                (DefaultMutableTreeNode) paths[i].getLastPathComponent(); 
                // The payload is built from each node's getNodeInfo(), not from the tree nodes
                // themselves.
                nodes[i] = ((BrowserNode) treeNode.getUserObject()).getNodeInfo();
            }
            logger.trace("DragGesture   nodes = " + nodes);

// start of dragging
            final Object selection = new JavaObjectTransferable(nodes);
            if (selection instanceof Transferable)
            {
                logger.trace("DragGesture   selection = " + selection);
                // With a null cursor, the drag source shows the standard drag cursors; this
                // instance receives the DragSourceListener callbacks.
                _dragSource.startDrag(dragGestureEvent,  null, (Transferable) selection, this);
            }
        }
        else
        {
            logger.trace("Nothing selected - beep");
            getToolkit().beep();
        }
    }

    public void dragEnter (DragSourceDragEvent dsde)
    {
    //nothing to do
    }

    public void dragOver (DragSourceDragEvent dsde)
    {
    //nothing to do
    }

    /**
     * Sets the cursor to match the action the user now selects with the modifier keys; an action
     * other than move, link or copy shows the no-drop cursor.
     */
    public void dropActionChanged (DragSourceDragEvent dsde)
    {
        if (dsde.getUserAction() == DnDConstants.ACTION_MOVE)
        {
            logger.trace("MOVE");
            dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        } 
        else if (dsde.getUserAction() == DnDConstants.ACTION_LINK)
        {
            logger.trace("LINK");
            dsde.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
        }
        else if (dsde.getUserAction() == DnDConstants.ACTION_COPY)
        {
            logger.trace("COPY");
            dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }
        else
        {
            logger.trace("ELSE");
            dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
        }
    }

    public void dragExit (DragSourceEvent dse)
    {
    // nothing to do
    }

    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        // nothing to do
    }

    public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
    {
        // Entering the tree accepts both actions at first; dragOver then accepts or rejects for
        // each row.
        dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public void dragExit(DropTargetEvent dropTargetEvent)
    {
        resetDragHint();
    }

    /**
     * Recomputes the accept decision and the hint only when the pointer reaches a new row; a
     * pointer between rows or below the last row gives -1 and leaves the previous state in place.
     */
    public void dragOver(DropTargetDragEvent dropTargetDragEvent)
    {
        Point loc = dropTargetDragEvent.getLocation();
        int row = getRowForLocation(loc.x, loc.y);

        if ((row < 0) || (row == _lastrow)) 
            return;

        _hintBig = getRowBounds(row);
        Rectangle tablerect = getBounds();
        // The hint runs from the row's left edge to 10 pixels short of the tree's right edge: with
        // tree x 0 and width 300, and row x 40, the width is 300 - 40 - 10 = 250.
        _hintBig.width = tablerect.width - (_hintBig.x - tablerect.x) - 10;

        _hintSmall = new Rectangle(_hintBig);    // строка большая, измеряем гранциы для принятия решения
        // For a row with y 100 and height 20, the middle band becomes y 106 with height 8.
        _hintSmall.grow(0, -6);

        boolean acceptDrag = false;
        Transferable tr = dropTargetDragEvent.getTransferable();
        Object userObject = null;
        if (tr.isDataFlavorSupported(transportFlavor)) 
        {
            try 
            {
                userObject = tr.getTransferData(transportFlavor);
            } 
            catch (java.awt.datatransfer.UnsupportedFlavorException e)
            {
                e.printStackTrace();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
            logger.trace("dragOver  userObject = " + userObject);
            if (userObject instanceof NodeInfo_BrowserNode[]) 
            {
                NodeInfo_BrowserNode[] browserNodes = (NodeInfo_BrowserNode[]) userObject;
                // The drag is accepted only if the target node accepts every dragged node; a
                // payload in another flavor, or one that cannot be read, is rejected.
                acceptDrag = acceptNodes(row, browserNodes);
            } //if browserNodes[]
        } //if DataFlavorSupported
        
        if (!acceptDrag)
            dropTargetDragEvent.rejectDrag();
        else
            dropTargetDragEvent.acceptDrag (dropTargetDragEvent.getDropAction());

        // pointer inside the row: the hint covers the whole row
        if (_hintSmall.contains(loc)) 
        {
            _inside = true;
            _dndhint = _hintBig;      //hintBig = getRowBounds(row)
        } 
        else 
        {
            _inside = false;
            // Rectangle.contains also checks x, so a pointer beyond the hint's width counts as
            // outside even at mid-height and is then placed before or after by its y only.
            if (loc.y < _hintSmall.y)
                _before = true;
            else
                _before = false;

            // Bringing the neighbouring rows into view scrolls the tree while the pointer nears
            // its visible edge.
            if (row + 1 < getRowCount())
                scrollRectToVisible(getRowBounds(row + 1));
            if (row > 0)
                scrollRectToVisible(getRowBounds(row - 1));


            int x = _hintBig.x;
            int y;
            if (_before)
                y = _hintBig.y;
            else
                y = _hintBig.y + _hintBig.height;
            // Outside the middle band the hint is a line: with the row at y 100 and height 20, it
            // lies at y 100 when before and at y 120 when after.
            _dndhint = new Rectangle(x, y, _hintBig.width, 0);
        }

        // draw DnD hint

        getRowBounds(row);
        // The repaint area is the hint grown by one pixel on each side, so a zero-height line
        // still covers 2 pixels; the previous area is repainted as well.
        Rectangle rp = new Rectangle(_dndhint.x - 1, _dndhint.y - 1, _dndhint.width + 2, _dndhint.height + 2);
        repaint(rp);
        if (_oldrp != null)
            repaint(_oldrp);
        _oldrp = rp;
        _lastrow = row;
    }

    /**
     * Setting _lastrow to -1 makes the next dragOver recompute even if the pointer returns to the
     * same row.
     */
    public void resetDragHint()
    {
        _lastrow = -1;
        if (_oldrp != null) 
        {
            repaint(_oldrp);
            _oldrp = null;
        }
    }

    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
    {
    //nothing to do
    }

    /**
     * The copy bit is tested first, so an action carrying both the copy and the move bits is
     * handled as a copy.
     */
    public synchronized void drop(DropTargetDropEvent dropTargetDropEvent)
    {
        try 
        {
            Transferable tr = dropTargetDropEvent.getTransferable();

            if (tr.isDataFlavorSupported(transportFlavor)) 
            {
                Object userObject = tr.getTransferData(transportFlavor);
                if (userObject instanceof NodeInfo_BrowserNode[]) 
                {
                    NodeInfo_BrowserNode[] browserNodes = (NodeInfo_BrowserNode[]) userObject;
                    Point loc = dropTargetDropEvent.getLocation();
                    int row = getRowForLocation(loc.x, loc.y);
                    int action = dropTargetDropEvent.getDropAction();
                    if ((action & DnDConstants.ACTION_COPY) == DnDConstants.ACTION_COPY)
                    {
                        logger.trace("DROP    --->   ACTION_COPY");
                        copyNode(row, browserNodes);
                        // The drop is accepted and reported complete even when copyNode or
                        // moveNode placed nothing, for example when the pointer is over no row.
                        dropTargetDropEvent.acceptDrop (DnDConstants.ACTION_COPY);
                        dropTargetDropEvent.getDropTargetContext().dropComplete(true);
                    }
                    else if ((action & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE)
                    {
                        logger.trace("DROP    --->   ACTION_MOVE");
                        moveNode(row, browserNodes);
                        dropTargetDropEvent.acceptDrop (DnDConstants.ACTION_MOVE);
                        dropTargetDropEvent.getDropTargetContext().dropComplete(true);
                    }
                    else
                    {
                        // all other event
                        dropTargetDropEvent.rejectDrop();
                    }
                } //if userObject is NodeInfo_BrowserNode[]
                else
                    dropTargetDropEvent.rejectDrop();
            }
            else // if tr.isDataFlavorSupported
            {
                dropTargetDropEvent.rejectDrop();
            }
        } 
        catch (IOException io)
        {
            io.printStackTrace();
            dropTargetDropEvent.rejectDrop();
        } 
        catch (UnsupportedFlavorException ufe)
        {
            ufe.printStackTrace();
            dropTargetDropEvent.rejectDrop();
        }

        // Runs on every path, including rejected and failed drops, so the hint is always cleared
        // after a drop.
        resetDragHint();
    } //drop


/**
* Moves the given nodes under the node at target_row.
* Returns true if at least one node was moved.
*/
    public boolean moveNode(int target_row, NodeInfo_BrowserNode[] browserNodes)
    {
        // Returns false at once when target_row matches no row. Otherwise each dragged node that
        // the target accepts is moved through its NodeInfo, and the BrowserNode it returns is
        // appended as the target's last child; nodes that are refused, or that return null, are
        // skipped.
        TreePath target_path = getPathForRow(target_row);
        logger.trace("  target_row = " + target_row + "    target_path = " + target_path );
        if (target_path == null)
        {
            logger.trace("  target_row = " + target_row + "    target_path = null" );
            return false;
        }
        DefaultMutableTreeNode  target_node =  (DefaultMutableTreeNode) target_path.getLastPathComponent();
        BrowserNode bTarget_node = (BrowserNode) target_node.getUserObject();
        boolean res = false;
    // handle each NodeInfo of the array
        for (int i = 0; i < browserNodes.length; i++)
        {
            NodeInfo_BrowserNode node_info = browserNodes[i];
            logger.trace("moveNode  node_info = " + node_info);
            if (bTarget_node.isAcceptChildren(node_info)) // insert new node information
            {
                BrowserNode newBNode = node_info.moveNode(bTarget_node);
                logger.trace("moveNode  newBNode = " + newBNode);
                if (newBNode != null)
                {
                    DefaultTreeModel model = (DefaultTreeModel)getModel();
                    DefaultMutableTreeNode newTreeNode = new DefaultMutableTreeNode(newBNode);
                    // insertNodeInto notifies the model's listeners, so the new child shows up
                    // without a structure rebuild.
                    model.insertNodeInto(newTreeNode, target_node, model.getChildCount(target_node));
                    res = true;
                } //newBNode
            } //isAcceptChildren
        } //for i
        return res;
    } //moveNode

    /**
     * Same flow as moveNode, but each accepted node is copied through NodeInfo.copyNode; returns
     * true when at least one copy was added.
     */
    public boolean copyNode(int target_row, NodeInfo_BrowserNode[] browserNodes)
    {
        TreePath target_path = getPathForRow(target_row);
        logger.trace("  target_row = " + target_row + "    target_path = " + target_path );
        if (target_path == null)
        {
            logger.trace("  target_row = " + target_row + "    target_path = null" );
            return false;
        }
        DefaultMutableTreeNode  target_node =  (DefaultMutableTreeNode) target_path.getLastPathComponent();
        BrowserNode bTarget_node = (BrowserNode) target_node.getUserObject();
        boolean res = false;
    // handle each NodeInfo of the array
        for (int i = 0; i < browserNodes.length; i++)
        {
            NodeInfo_BrowserNode node_info = browserNodes[i];
            logger.trace("copyNode  node_info = " + node_info);
            if (bTarget_node.isAcceptChildren(node_info)) // insert new node information
            {
                BrowserNode newBNode = node_info.copyNode(bTarget_node);
                logger.trace("copyNode  newBNode = " + newBNode);
                if (newBNode != null) 
                {
                    DefaultTreeModel model = (DefaultTreeModel)getModel();
                    DefaultMutableTreeNode newTreeNode = new DefaultMutableTreeNode(newBNode);
                    model.insertNodeInto(newTreeNode, target_node, model.getChildCount(target_node));
                    res = true;
                } //newBNode
            } //isAcceptChildren
        } //for i
        return res;
    } //copyNode

    /**
     * All-or-nothing test used by dragOver: false for a row with no path or as soon as one dragged
     * node is refused; an empty array gives true.
     */
    public boolean acceptNodes(int target_row, NodeInfo_BrowserNode[] browserNodes)
    {
        TreePath target_path = getPathForRow(target_row);
        logger.trace("  target_row = " + target_row + "    target_path = " + target_path );
        if (target_path == null)
        {
            logger.trace("  target_row = " + target_row + "    target_path = null" );
            return false;
        }
        DefaultMutableTreeNode  target_node =  (DefaultMutableTreeNode) target_path.getLastPathComponent();
        BrowserNode bTarget_node = (BrowserNode) target_node.getUserObject();
        for (int i = 0; i < browserNodes.length; i++)
        {
            NodeInfo_BrowserNode node_info = browserNodes[i];
            logger.trace("acceptNodes  targetNode = " + bTarget_node + "   node = " + node_info);
            if (!bTarget_node.isAcceptChildren(node_info)) 
            {
                return false;
            } //isAcceptChildren
        } //for i
        return true;
    } //acceptNodes

} //SGraphicsBrowser

/*
 * A tabbed CAD view keeps one ContainerPanel per opened container, sends mouse input through a
 * replaceable tool, and turns user edits into operations recorded in the OperationHistory kept
 * under its container name. The constructor registers the manager with CadEnvironment under that
 * name and then builds the base tab, so every later lookup of the controller, history, registry
 * and factory uses the same name. Mouse events come in through the package-private proxies and
 * pass dispatchToTool, which can swap in a move tool when a selected object is hit, before they
 * reach the current tool. handleMessage replaces the tool and opens, retitles or closes tabs on
 * request, while invokeMethod applies changes reported by other views. Printing splits the active
 * panel's content into a grid of pages, XML load and save go through a ModelXmlStore, and a small
 * modified state shared by the edit paths separates hasChanges from isModified.
 */
package com.zenbetro.container;

import com.zenbetro.cad.swing.ZoomManager;
import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.cad.ControlGroup;
import com.zenbetro.cad.ModelObject;
import com.zenbetro.cad.ModelRegistry;
import com.zenbetro.cad.ObjectFactory;
import com.zenbetro.cad.operation.ObjectBuildOp;
import com.zenbetro.cad.operation.ObjectCreateOp;
import com.zenbetro.cad.operation.ObjectEditOp;
import com.zenbetro.cad.operation.ObjectInsertOp;
import com.zenbetro.cad.operation.Operation;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.dock.DockManager;
import com.zenbetro.dock.DockWindow;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.print.preview.Pageable2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supergrafs object manager. All SG objects are drawn on the <em>canvas</em>.
 * Each canvas is a layer of all existing objects in SG Manager.
 * <p>This class contains references to all objects existing on all SG canvases.
 * Each object may be drawn on several canvases at once.
 * @see BaseObject
 * @see ContainerPanel
 * @see MouseHandler
 */
public class GraphicsManager extends JTabbedPane implements ModelObject,
Printable, Pageable2D, PrintableLogoTarget, Highlightable, ViewHost
{

    /**
     * Name of the bound property the constructor listens to; any change to it marks the manager
     * modified and, when the new value is not null, re-applies that object's layer on the active
     * panel.
     */
    public static final String SG_OBJECT_PROPERTY = "SGObject";

    /**
     * Fired by refresh with old value false and new value true, before the tabs and panels are
     * torn down.
     */
    public static final String CLEARED_EVENT    = "manager_cleared";
    /**
     * Fired by createBasePane and after each XML load, with Boolean true as the new value.
     */
    public static final String CONTAINER_CHANGED_EVENT = "container_changed";
    public static final String MANAGER_CHECKED_EVENT = "manager_checked";

    /**
     * Index into panels, not into the tabs; onTabChanged and handleMessage keep it in step with
     * the selected tab, and getActivePanel gives null when it is out of range.
     */
    private int selectedIndex;                       // Active tab index
    private String containerName;
    /**
     * Receives every mouse event that dispatchToTool lets through; after construction it is
     * replaced only in handleMessage, which finishes the old tool first.
     */
    private MouseHandler currentTool;
    /** The type of the link drawn when another view links two objects. */
    protected String linkType = com.zenbetro.cad.Link2.TYPE_NAME;
    /**
     * Shared by getSelectedIndices, the align and resize actions, the choice of popup menu and
     * deactivate.
     */
    private SelectionModel selection;
    /**
     * List of ContainerPanel; entry 0 is the base panel, and each panel sits in the JViewport of
     * the JScrollPane that forms its tab, which is why code climbs two parents from a panel to
     * reach its tab.
     */
    private ArrayList panels;
    private BaseObject focusedObject;    // Currently focused object
    private DockManager dockManager;      // Reference to the DockManager
    /**
     * Three-level change flag: 0 after updateView, 1 after notifyChanged, 2 after close;
     * hasChanges reports 1 or more and isModified only 2.
     */
    private short modifiedState;

    protected Log        log = LogFactory.getLog(getClass());
    
/*
 Printing section
*/
    private PageFormat pageFormat;
    /**
     * When set, printHeader prints it instead of a text label and getHeaderHeight uses its
     * preferred height.
     */
    private PrintLogoPanel logoPanel;
    /**
     * Page grid counts set by computePageCounts; both stay 0 until resize is first called, so
     * getNumberOfPages is 0 and print returns NO_SUCH_PAGE for every index.
     */
    private int columnCount;
    private int rowCount;
    /**
     * Extent of the active panel's content measured from the origin, set by computePageSize.
     */
    private double pageWidth;
    private double pageHeight;

    /**
     * Passed with the current zoom to ZoomManager.zoom to get the size a rectangle must exceed in
     * both directions before zoomInToRect and zoomOutToRect fit the view to it instead of
     * stepping.
     */
    private final static int ZOOM_LIMIT = 15;

/*----------------------------------------------------------*/
/**
 * SGraphicsManager constructor. Registers the manager,
 * installs listeners and creates the base container pane.
 */
    public GraphicsManager(String name)
    {
        // The fields are set before registration because the listeners and initContainer below
        // read the panel list, the tool and the selection.
        panels = new ArrayList();
        currentTool = new RectSelectTool(this);
        selection = new SelectionModel();
        modifiedState = 0;
        dockManager = null;

        setContainerName(name);
        // Registration has to come before initContainer, which fetches the registry, factory and
        // controller by this same name; the manager is also added as a view of that controller.
        CadEnvironment env = CadEnvironment.getInstance();
        env.register(name, this);
        env.getController(name).addView(this);

        // Tab switches go through onTabChanged so that selectedIndex follows the tab the user
        // picks.
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                onTabChanged();
            }
        });

        // A right click on a tab may offer to close it.
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                maybeShowTabMenu(e);
            }
        });

        addPropertyChangeListener(SG_OBJECT_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                // Every change of the object property marks the manager modified (state 2), even
                // when the new value is null.
                close();
                if (ev.getNewValue() ==  null) {
                    return;
                }
                BaseObject sgo = (BaseObject)ev.getNewValue();
                ContainerPanel pane = getActivePanel();
                // The layer is re-applied on the active panel only, not on other tabs.
                pane.setLayer(sgo, sgo.getLayer());
            }
        });

        // Builds the base container and its tab; it starts with refresh, so it also works on a
        // manager that already holds panels.
        initContainer();
        
    }

    /**
     * Sets container name  
     */

    public void setContainerName(String name)
    {
        containerName = name;
    }
    
    /**
     * The container name doubles as the type name under which CadEnvironment keeps this manager's
     * controller, history, registry and factory.
     */
    public String getTypeName() {
        return containerName;
    }
    
    /**
     * The manager has no editable properties of its own: getProperties gives null and
     * setProperties refuses every map.
     */
    public Map getProperties() {
        return null;
    }
    
    public boolean setProperties(Map newAttrs) {
        return false;
    }
    
    public SelectionModel getSelection() {
        return selection;
    }

/**
 * Sets the dock manager.
 * @param manager DockManager object
 */
    public void setDockManager(DockManager manager)
    {
        dockManager = manager;
    }

/**
 * Returns dockManager.
 * @return DockManager
 */
    public DockManager getDockManager()
    {
        return dockManager;
    }

/*----------------------------------------------------------*/
/**
 * Get ArrayList grsManagers.
 */
    ArrayList getPanels()
    {
        return panels;
    }

    /**
     * The base panel is the first one createBasePane adds; null after refresh has cleared the
     * list.
     */
    public ContainerPanel getBasePanel() {
        return getPanel(0);
    }

    public ContainerPanel getActivePanel() {
        return getPanel(selectedIndex);
    }

    /**
     * Out-of-range indexes, including -1, give null instead of throwing.
     */
    protected ContainerPanel getPanel(int index) {
        ArrayList panels = getPanels();
        if (index >= 0 && index < panels.size())
            return (ContainerPanel)panels.get(index);
        else
            return null;
    }

    /**
     * Containers are compared with equals and the first matching panel is returned; null means the
     * container has no open tab.
     */
    public ContainerPanel getPanelFor(ContainerObject cont)
    {
        ArrayList panels = getPanels();
        for (int i=0; i<panels.size(); i++)
            if (((Object) getPanel(i).getContainer()).equals(cont))
                return getPanel(i);

        return null;
    }

    /**
     * The selected tab's panel is the first child of its scroll pane's viewport; when it differs
     * from the active panel, selectedIndex moves to it and the focused object is cleared through
     * dispatchToTool(null).
     */
    void onTabChanged() {
        try {
            // When no tab is selected, as while refresh removes all tabs, this chain throws and
            // the exception is dropped, leaving selectedIndex unchanged.
            JScrollPane jScrollPane = (JScrollPane) getSelectedComponent();
            ContainerPanel currentPanel = (ContainerPanel) jScrollPane
                    .getViewport().getComponent(0);
            if (currentPanel != getActivePanel()) {
                selectedIndex = getPanels().indexOf(currentPanel);
                setSelectedComponent(jScrollPane);
                dispatchToTool(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the tab popup menu with the close item.
     * @param e
     */
    void maybeShowTabMenu(MouseEvent e) {
        // idx is -1 when the click is not on a tab.
        int idx = getUI().tabForCoordinate(this, e.getX(), e.getY());
        // The menu appears for a popup trigger or the right button, only over a tab, and only
        // while a tab other than the base tab at index 0 is selected, so the base tab cannot be
        // closed here.
        if ((e.isPopupTrigger() || ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0))
                && getSelectedIndex() != 0 && idx != -1) {
            JPopupMenu popupMenu = new JPopupMenu();
            JMenuItem closeItem = new JMenuItem(Messages.RESOURCES.getString("SGMananer_MenuClose"));
            closeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The item closes the selected tab's panel, which can differ from the tab
                    // under the click.
                    ContainerPanel currentPanel = (ContainerPanel)((JScrollPane)getSelectedComponent())
                    .getViewport().getComponent(0);
                    closePanel(currentPanel);
                }
            });
            closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK));
            popupMenu.add(closeItem);
            popupMenu.show(this, e.getX(), e.getY());
        }
    }

    void closePanel(ContainerPanel panel) {
        if (panel == null)
            return;
        // The tab component is the JScrollPane two levels above the panel. The panel is disposed,
        // then the panel leaves the list, then the tab is removed.
        panel.dispose();
        getPanels().remove(panel);
        remove(panel.getParent().getParent());
    }

/*----------------------------------------------------------*/

    /**
     * Set reference focusedObject.
     * Clear focused flag for old object.
     * @param newFocus reference BaseObject
     */
    void setFocusedObject(BaseObject newFocus)
    {
        // The old object loses focus only when a different object takes over; setting the same
        // object again leaves its focus alone.
        if (newFocus != focusedObject) {
            if (focusedObject != null) {
                focusedObject.clearFocus();
            }
        }
        focusedObject = newFocus;
    }

    /**
     * Dispatch messages for moving and background tools,
     * depended by tools state (move tool created for (current) object). 
     * @return true - it IS a background tool and call for toolXXX, fasle for tool Object 
     * @param e user event
     */
    private boolean dispatchToTool(MouseEvent e)
    {
        // A null event, as from a tab change or a new panel, only clears the focus below.
        if (e != null)
        {
            // While a move tool is active every event goes straight on to it through the toolXxx
            // methods, and the focus is left as it is.
            if (currentTool instanceof MoveTool)
                    return true;
            ContainerObject cont = getActivePanel().getContainer();
            // Objects are tried from the last index down and only selected ones are hit-tested, so
            // the selected object with the highest index under the pointer wins.
            for (int i = cont.getObjectCount()-1; i >= 0; i--) 
            {
                BaseObject obj = cont.getObject(i);
                if (!obj.isSelected()) 
                    continue;
                if (obj.hitTest(e.getX(), e.getY())) 
                {
                    // A move tool bound to the hit object replaces the current tool, so this
                    // press, release or drag and the ones after it move that object.
                    if (!(currentTool instanceof MoveTool))
                        handleMessage(new ModelEvent(1, null, 
                                new MoveTool(this, obj)));

                    // Press, release and drag go to the move tool here and false is returned, so
                    // the calling proxy does not forward the event a second time; other event
                    // kinds leave the switch and the loop goes on.
                    switch (e.getID()) 
                    {
                        case MouseEvent.MOUSE_PRESSED:
                            currentTool.handlePressed(e);
                            return false;
                        case MouseEvent.MOUSE_RELEASED:
                            currentTool.handleReleased(e);
                            return false;
                        case MouseEvent.MOUSE_DRAGGED:
                            currentTool.handleDragged(e);
                            return false;
                    }
                }
            }

            // No selected object was hit, so a move tool installed in this pass gives way to a new
            // rectangle selection tool.
            if (currentTool instanceof MoveTool)
                handleMessage(new ModelEvent(1, null, 
                        new RectSelectTool(this)));
        }

        // Reaching this point means the event belongs to the background or the regular tool, so
        // any focused object loses focus.
        if (focusedObject != null) 
        {
            focusedObject.clearFocus();
            setFocusedObject(null);
        }

        return true;
    }
    
        
    MouseHandler getCurrentTool()
    {
        return currentTool;
    }

        
    //    	ModelObject interface implementation

    /**
     * @see ModelObject#isModified()
     */
    public boolean isModified() {
        // True only in state 2, set by close; notifyChanged alone only makes hasChanges true.
        if (modifiedState > 1)
            return true;
        return false;
    }

    /**
     * @see ModelObject#hasChanges()
     */
    public boolean hasChanges() {
        if (modifiedState > 0)
            return true;
        return false;
    }

    /**
     * @see ModelObject#updateView()
     */
    public void updateView() {
        // Clears both flags; initContainer, the XML loads and a successful saveXmlData call it.
        modifiedState = 0;
    }

    /**
     * @see ModelObject#notifyChanged()
     */
    public void notifyChanged() {
        // Raises the state to 1 but never lowers a 2 set by close.
        if (modifiedState < 1)
            modifiedState = 1;
    }

    /**
     * @see ModelObject#close()
     */
    public void close() {
        // Here it only marks the manager modified; the object-property listener and invokeMethod
        // call it after a change.
        modifiedState = 2;
    }

    /**
     * @see ModelObject#setPropertiesEnabled(boolean)
     */
    public void setPropertiesEnabled(boolean value) {
        // Without a dock manager the call does nothing.
        DockManager dockManager = getDockManager();
        if (dockManager != null)
            dockManager.setActive(value);
    }

    //    	mouse events processing

    BaseObject getObjectAt(int x, int y) {
        BaseObject obj = null;
        // The coordinates are in the active panel's space; the deepest component there is mapped
        // to the object that owns it.
        Component comp = SwingUtilities.getDeepestComponentAt(
                getActivePanel(), x, y);
        // A link handle belongs to the object that holds it or, when its parent is not an object,
        // to its canvas.
        if (comp instanceof LinkHandle) {
            LinkHandle lh = (LinkHandle) comp;
            if (lh.getParent() instanceof BaseObject)
                obj = (BaseObject) lh.getParent();
            else
                obj = lh.getCanvas();
        }
        else if (comp instanceof BaseObject)
            obj = (BaseObject) comp;
        else 
            obj = findObjectAncestor(comp);
        return obj;
    }

    /**
     * Climbs the parent chain from comp and returns the first parent that is a BaseObject, or null
     * at the top or for a null comp; comp itself is not tested, which getObjectAt has already
     * done.
     */
    private BaseObject findObjectAncestor(Component comp) {
        if (comp != null) {
            if (comp.getParent() instanceof BaseObject)
                return (BaseObject)comp.getParent();
            else
                return findObjectAncestor(comp.getParent());
        }
        return null;
    }

    /**
     * The tool's boolean result is passed back; toolReleased reads true as leaving further
     * handling to the manager.
     */
    boolean toolPressed(MouseEvent e)
    {
        return currentTool.handlePressed(e);
    }
    
    /**
     * Event mouse pressed proxy. Dispatch message for moving and background tools
     * depended by tools state (move tool created for (current) object). 
     * @param e user event
     */
    void mousePressed(MouseEvent e)
    {
        // All five proxies follow one pattern: dispatchToTool runs first, and the current tool
        // gets the event only when it returns true.
        boolean processNext = dispatchToTool(e);
        if (processNext)
            toolPressed(e);
    }

    /**
     * Event mouse released proxy. Dispatch message for moving and background tools,
     * depended by tools state (move tool created for (current) object). 
     * @param e user event
     */
    void mouseReleased(MouseEvent e)
    {
        boolean processNext = dispatchToTool(e);
        if (processNext)
            toolReleased(e);
    }

    boolean toolReleased(MouseEvent e)
    {
        // The popup logic runs only when the tool returns true, that is, when it did not claim the
        // release.
        boolean processNext = currentTool.handleReleased(e);
        if (processNext) 
        {
            // Either the platform popup trigger or a release with the right button opens a context
            // menu.
            if (e.isPopupTrigger() || 
                    (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) 
            {
                BaseObject obj = getObjectAt(e.getX(), e.getY());
                JPopupMenu popup = null;
                // p is converted to screen coordinates for the menu builders, while the menu
                // itself is shown at the event's panel coordinates.
                Point p = e.getPoint();
                SwingUtilities.convertPointToScreen(p, getActivePanel());
                // More than one entry in the selection gives the group menu; otherwise the object
                // under the pointer builds its own menu, and empty background gives the properties
                // menu.
                if (selection.size() > 1)
                   popup = createObjectPopupMenu(p);
                else if (obj != null)
                   popup = obj.createPopupMenu(p);
                else 
                   popup = createPropertiesMenu();

                // An empty menu is not shown and the release stays unhandled; a shown menu fires
                // "menu.show" with the menu as new value and returns false.
                if (popup != null && popup.getComponentCount() > 0) 
                {
                    popup.show(getActivePanel(), e.getX(), e.getY());
                    firePropertyChange("menu.show", null, popup);
                    return false;
                }
            }
        }
        return processNext;
    }

    /**
    * Event mouse dragged proxy. Dispatch message for moving and background tools,
    * depended by tools state (move tool created for assigned object). 
    * @param e user event
    */
    void mouseDragged(MouseEvent e)
    {
        boolean processNext = dispatchToTool(e);
        if (processNext)
            toolDragged(e);
    }

    boolean toolDragged(MouseEvent e)
    {
        return currentTool.handleDragged(e);
    }

    /**
     * Event mouse moved proxy. Dispatch message for moving and background tools,
     * depended by tools state (move tool created for (current) object). 
     * @param e user event
     */
    void mouseMoved(MouseEvent e)
    {
        boolean processNext = dispatchToTool(e);
        if (processNext)
            toolMoved(e);
    }
    
    boolean toolMoved(MouseEvent e)
    {
        return currentTool.handleMoved(e);
    }

    /**
     * Event mouseclicked proxy.
     * @param e user event
     */
    void mouseClicked(MouseEvent e)
    {
        boolean processNext = dispatchToTool(e);
        if (processNext)
            toolClicked(e);
    }

    boolean toolClicked(MouseEvent e)
    {
        boolean processNext = currentTool.handleClicked(e);
        // The clicked component takes keyboard focus after the tool has handled the click.
        if (e.getSource() instanceof JComponent)
        	((JComponent)e.getSource()).grabFocus();
        return processNext;
    }
    

    /**
     * Shows the base panel's container properties, whatever tab is active.
     */
    public void showCurrentPanelProperties() {
        ContainerPanel panel = getBasePanel();
        ContainerObject cont = panel.getContainer();
        showContainerProperties(cont);
    }

    /**
     * The container builds its own ListInfo, which a CustomParamListController wraps before the
     * container shows it.
     */
    public void showContainerProperties(ContainerObject cont) {
        ListInfo dl = cont.createListInfo();
        CustomParamListController controller = new CustomParamListController(dl,
                                                                cont);
        cont.showController(controller, true);
    }

    /**
     * Return Background popup menu.
     */
    public JPopupMenu createPropertiesMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem prop = new JMenuItem(Messages.RESOURCES.getString("SGOMenu_properties"),
                KeyEvent.VK_P);
        prop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Uses the panel that is active when the item is chosen, not when the menu was
                // built.
                showContainerProperties(getActivePanel().getContainer());
            }
        });
        menu.add(prop);
        return menu;
    }


    /**
     * Indices are positions in the selection list of entries whose isSelected is true, in
     * selection order; three entries with the middle one not selected give {0, 2}.
     */
    protected int[] getSelectedIndices() {
        ArrayList selIndices = new ArrayList(selection.size());
        for (int i = 0; i < selection.size(); i++) {
            if (((BaseObject) selection.get(i)).isSelected()) {
                selIndices.add(new Integer(i));
            }
        }
        int[] indices = new int[selIndices.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = ((Integer) selIndices.get(i)).intValue();
        }
        return indices;
    }
    
    /**
     * Align selected objects 
     */
    protected void alignAndDistribute() {
        // Horizontal and vertical modes from the dialog: 1, 2 and 3 line up left edges, centres or
        // right edges (top, middle, bottom) with the anchor; 4, 5, 6 and 7 spread left edges,
        // centres, gaps or right edges evenly between the two outermost objects. All moves run as
        // ObjectEditOp entries inside one history transaction.
        JFrame parentWin = getParentFrame();
        AlignDialog dialog = new AlignDialog(parentWin, Messages.RESOURCES.getString("Align_Distribute"), true);
        dialog.setLocationRelativeTo(parentWin);
        dialog.show();

        // Both modes below 1 means nothing was chosen, and nothing moves.
        if (dialog.horizontalMode < 1 && dialog.verticalMode < 1) return;
        
        // The menu entry that leads here exists only when at least two entries are selected, so
        // the later divisions by indices.length - 1 never divide by zero.
        int[] indices = getSelectedIndices();
        LinkedList xList= new LinkedList();
        LinkedList yList= new LinkedList();
        // Insertion sort: each object goes in before the first entry already listed with a
        // strictly larger x (or y), so equal coordinates keep selection order. For x positions 50,
        // 10 and 30 the list becomes indices 1, 2, 0.
        for (int i = 0; i < indices.length; i++) {
            int idx = indices[i];
            BaseObject curSO = (BaseObject)selection.get(idx);
            int xIdx = xList.size();
            int yIdx = yList.size();
            boolean xFound = false, yFound = false;
            for (int j=0; j<xList.size(); j++) {
                int jIdx = ((Integer)xList.get(j)).intValue();
                // Both lists always have the same length, so one loop index walks both.
                int jIdy = ((Integer)yList.get(j)).intValue();
                BaseObject jx = (BaseObject)selection.get(jIdx);
                BaseObject jy = (BaseObject)selection.get(jIdy);
                if (curSO.position.x < jx.position.x && !xFound) {
                    xIdx = j;
                    xFound = true;
                }
                if (curSO.position.y < jy.position.y && !yFound) {
                    yIdx = j;
                    yFound = true;
                }
                if (xFound && yFound)
                    break;
            }
            xList.add(xIdx, new Integer(idx));
            yList.add(yIdx, new Integer(idx));
        }
        int[] xIndices = new int[xList.size()];
        int[] yIndices = new int[yList.size()];
        for (int i=0; i<xIndices.length; i++) {
            xIndices[i] = ((Integer)xList.get(i)).intValue();
            yIndices[i] = ((Integer)yList.get(i)).intValue();
        }

        // The last selected object is the alignment anchor
        BaseObject bo, anchor;
        // In align modes the anchor keeps its place and the others line up with it; the four
        // extreme indices start at the anchor.
        int lowXIndex = indices[indices.length-1];
        int hiXIndex = lowXIndex, lowYIndex = lowXIndex, hiYIndex = lowXIndex;
        anchor = (BaseObject)selection.get(lowXIndex);
        // Only the distribute modes, above 3, look for the extremes: lowest left and top edge,
        // highest right and bottom edge, each remembered by selection index.
        if (dialog.horizontalMode > 3 || dialog.verticalMode > 3) {
            int minX = anchor.position.x;
            int minY = anchor.position.y;
            int hiX = minX + anchor.objectWidth;
            int hiY = minY + anchor.objectHeight;
            for (int i = 0; i < indices.length; i++) {
                int idx = indices[i];
                bo = (BaseObject)selection.get(idx);
                int bx = bo.position.x;
                int by = bo.position.y;
                int hx = bo.position.x + bo.objectWidth;
                int hy = bo.position.y + bo.objectHeight;
                
                if (minX > bx) {
                    minX = bx;
                    lowXIndex = idx;
                }
                if (minY > by) {
                    minY = by;
                    lowYIndex = idx;
                }
                if (hiX < hx) {
                    hiX = hx;
                    hiXIndex = idx;
                }
                if (hiY < hy) {
                    hiY = hy;
                    hiYIndex = idx;
                }
            }
        }
        BaseObject xo, yo;
        // For x, xo is the leftmost object and yo the one with the furthest right edge; totalXLen
        // starts as the distance between their left edges.
        xo = (BaseObject)selection.get(lowXIndex);
        yo = (BaseObject)selection.get(hiXIndex);
        int x1 = xo.position.x;
        int totalXLen = yo.position.x - x1;
        // Mode 4 example with widths 40 at x = 0, 50 and 200: the span is 200, deltaX is 200 / 2 =
        // 100, and the middle object moves to 100. Mode 5 turns the span into the centre-to-centre
        // distance and mode 7 into the right-edge distance.
        switch (dialog.horizontalMode) {
            case 1:
                x1 = anchor.position.x;
                break;
            case 2:
                x1 = anchor.position.x + anchor.objectWidth/2;
                break;
            case 3:
                x1 = anchor.position.x + anchor.objectWidth;
                break;
            case 5:
                x1 += xo.objectWidth/2;
                totalXLen += (yo.objectWidth - xo.objectWidth)/2;
                break;
            // Mode 6 counts free space. With x = 0 (width 40), 100 (20) and 200 (40), that is 200
            // - 40 - 20 = 140, so deltaX is 70 and the middle object moves to 40 + 70 = 110,
            // leaving a gap of 70 on both sides.
            case 6:
                x1 += xo.objectWidth;
                totalXLen -= xo.objectWidth;
                for (int i=0; i<xIndices.length; i++) {
                    int idx = xIndices[i];
                    if (idx != lowXIndex && idx != hiXIndex) {
                        bo = (BaseObject)selection.get(idx);
                        totalXLen -= bo.objectWidth;
                    }
                }
                break;
            case 7:
                totalXLen += yo.objectWidth - xo.objectWidth;
                x1 += xo.objectWidth;
                break;
            default:
        }
        // The names swap for y: yo is the topmost object and xo the one with the lowest bottom
        // edge; the cases mirror the horizontal ones with heights.
        yo = (BaseObject)selection.get(lowYIndex);
        xo = (BaseObject)selection.get(hiYIndex);
        int y1 = yo.position.y;
        int totalYLen = xo.position.y - y1;
        switch (dialog.verticalMode) {
            case 1:
                y1 = anchor.position.y;
                break;
            case 2:
                y1 = anchor.position.y + anchor.objectHeight/2;
                break;
            case 3:
                y1 = anchor.position.y + anchor.objectHeight;
                break;
            case 5:
                y1 += yo.objectHeight/2;
                totalYLen += (xo.objectHeight - yo.objectHeight)/2;
                break;
            case 6:
                y1 += yo.objectHeight;
                totalYLen -= yo.objectHeight;
                for (int i=0; i<yIndices.length; i++) {
                    int idx = yIndices[i];
                    if (idx != lowYIndex && idx != hiYIndex) {
                        bo = (BaseObject)selection.get(idx);
                        totalYLen -= bo.objectHeight;
                    }
                }
                break;
            case 7:
                totalYLen += xo.objectHeight - yo.objectHeight;
                y1 += yo.objectHeight;
                break;
            default:
        }
        // Integer division, so leftover pixels end up in the last gap; a span of 100 over three
        // gaps gives 33.
        int deltaX = totalXLen/(indices.length-1);
        int deltaY = totalYLen/(indices.length-1);

        // The x pass, walking in x order, records the new x for each object under its selection
        // index; the y pass then adds y and applies the move.
        HashMap xMap = new HashMap();
        for(int i=0; i<xIndices.length; i++) {
            int idx = xIndices[i];
            bo = (BaseObject)selection.get(idx);
            int moveX = bo.position.x;
            // Align modes move every object except the anchor to the fixed x1; in mode 3 each
            // right edge lands on the anchor's right edge.
            if (bo != anchor) {
                switch (dialog.horizontalMode) {
                    case 1:
                        moveX = x1;
                        break;
                    case 2:
                        moveX = x1-bo.objectWidth/2;
                        break;
                    case 3:
                        moveX = x1 - bo.objectWidth;
                        break;
                    default:
                }
            }
            // Distribute modes leave the two outermost objects in place and step x1 by deltaX for
            // each object between them in sorted order; mode 6 also moves x1 past the object's
            // width so the next gap starts at its right edge.
            if (idx != lowXIndex && idx != hiXIndex) {
                switch (dialog.horizontalMode) {
                    case 4:
                        x1 += deltaX;
                        moveX = x1;
                        break;
                    case 5:
                        x1 += deltaX;
                        moveX = x1 - bo.objectWidth / 2;
                        break;
                    case 6:
                        x1 += deltaX;
                        moveX = x1;
                        x1 += bo.objectWidth;
                        break;
                    case 7:
                        x1 += deltaX;
                        moveX = x1 - bo.objectWidth;
                        break;
                    default:
                }
            }
            int moveY = bo.position.y;
            int[] newCoord = { moveX, moveY };
            xMap.put(new Integer(idx), newCoord);
        }
        
        OperationHistory operationHistory = 
            CadEnvironment.getInstance().getHistory(containerName);
        // One transaction gathers every move, and all of them are committed together at the end.
        operationHistory.begin();
        for(int i=0; i<yIndices.length; i++) {
            int idx = yIndices[i];
            bo = (BaseObject)selection.get(idx);
            int moveY = bo.position.y;
            if (bo != anchor) {
                switch (dialog.verticalMode) {
                    case 1:
                        moveY = y1;
                        break;
                    case 2:
                        moveY = y1-bo.objectHeight/2;
                        break;
                    case 3:
                        moveY = y1 - bo.objectHeight;
                        break;
                    default:
                }
            }
            if (idx != lowYIndex && idx != hiYIndex) {
                switch (dialog.verticalMode) {
                case 4:
                    y1 += deltaY;
                    moveY = y1;
                    break;
                case 5:
                    y1 += deltaY;
                    moveY = y1 - bo.objectHeight/2;
                    break;
                case 6:
                    y1 += deltaY;
                    moveY = y1;
                    y1 += bo.objectHeight;
                    break;
                case 7:
                    y1 += deltaY;
                    moveY = y1 - bo.objectHeight;
                    break;
                default:
                }
            }
            // Every index in yIndices was stored in xMap by the first pass, so the lookup always
            // finds an entry.
            int[] coord = (int[])xMap.get(new Integer(idx));
            coord[1] = moveY;

            // Objects whose position would not change get no operation.
            if (bo.position.x != coord[0] || bo.position.y != coord[1]) {
                // Each move is prepared, marks the manager changed, gets its parameters, is
                // applied and then joins the open transaction, in that order.
                Operation op = new ObjectEditOp(this, bo);
                op.prepare(coord);
                notifyChanged();
                op.setParameters(coord);
                op.apply(coord);
                operationHistory.add(op);
            }
        }
        operationHistory.commit();
    }
    
    /**
     * Resize selected objects
     */
    protected void resizeSelected() {
        // Width and height modes: 1 takes the largest selected size, 2 the smallest, 3 the
        // dialog's fixed size; other values leave that dimension alone. Each change runs as an
        // ObjectBuildOp inside one history transaction.
        JFrame parentWin = getParentFrame();
        int[] indices = getSelectedIndices();
        // The dialog gets the smallest maxWidth and maxHeight among the selected objects as its
        // limits.
        int maxW = java.lang.Integer.MAX_VALUE;
        int maxH = java.lang.Integer.MAX_VALUE;

        for (int i = 0; i < indices.length; i++) {
            BaseObject bo = (BaseObject)selection.get(indices[i]);
            if (maxW> bo.maxWidth)
                maxW= bo.maxWidth;
            if (maxH> bo.maxHeight)
                maxH= bo.maxHeight;
        }
        ResizeDialog dialog = new ResizeDialog(parentWin, Messages.RESOURCES.getString("Resize"), true, maxW, maxH);
        dialog.setLocationRelativeTo(parentWin);
        dialog.show();
        if (dialog.widthMode < 1 && dialog.heightMode < 1) return;
        
        int newH = 0;
        int newW = 0;
        
        // 1 - largest, 2 - smallest, 3 - fixed size
        if (dialog.widthMode == 1 || 
                dialog.widthMode == 2 ||
                dialog.heightMode == 1 ||
                dialog.heightMode == 2) {
            // The smallest search starts from Integer.MAX_VALUE and the largest from 0, so the
            // first object always sets the value.
            if (dialog.widthMode == 2)
                newW = java.lang.Integer.MAX_VALUE;
            if (dialog.heightMode == 2)
                newH = java.lang.Integer.MAX_VALUE;
            for (int i = 0; i < indices.length; i++) {
                BaseObject bo = (BaseObject)selection.get(indices[i]);
                // With widths 40, 60 and 80, mode 1 gives newW 80 and mode 2 gives 40.
                switch (dialog.widthMode) {
                    case 1:
                        if (newW < bo.objectWidth)
                            newW = bo.objectWidth;
                        break;
                    case 2:
                        if (newW > bo.objectWidth)
                            newW = bo.objectWidth;
                        break;
                    default:
                }
                switch (dialog.heightMode) {
                    case 1:
                        if (newH < bo.objectHeight)
                            newH = bo.objectHeight;
                        break;
                    case 2:
                        if (newH > bo.objectHeight)
                            newH = bo.objectHeight;
                    default:
                }
            }
        }
        if (dialog.widthMode == 3)
            newW = dialog.fixedWidth;
        if (dialog.heightMode == 3)
            newH = dialog.fixedHeight;
        
        OperationHistory operationHistory = 
            CadEnvironment.getInstance().getHistory(containerName);
        operationHistory.begin();
        for (int i = 0; i < indices.length; i++) {
            BaseObject bo = (BaseObject)selection.get(indices[i]);
            int dW = 0;
            dW = newW - bo.objectWidth;
            int dH = 0;
            dH = newH - bo.objectHeight;
            
            // A newW or newH of 0 means that dimension is not resized, which is what modes outside
            // 1 to 3 leave behind. With newW 80, an object 40 wide gets dW 40.
            if (newW == 0)
                dW = 0;
            if (newH == 0)
                dH = 0;
            if (dW != 0 || dH != 0) {
                int[] delta = {dW, dH};
                // ObjectBuildOp receives the width and height differences, not the target size.
                Operation op = new ObjectBuildOp(this, bo);
                op.prepare(delta);
                notifyChanged();
                op.setParameters(delta);
                op.apply(delta);
                operationHistory.add(op);
            }
        }
        operationHistory.commit();
    }

    /**
     * Return SG objects popup menu with additional menuItems
     * for group (more then 1) of selected objects 
     * @param p
     */
    public JPopupMenu createObjectPopupMenu(Point p)
    {
        JPopupMenu menu = new JPopupMenu();
        
        // Counts entries whose isSelected is true, the same test getSelectedIndices uses, so the
        // align and resize items appear exactly when those actions get at least two objects.
        int counter = 0;
        for (int i = 0; i < selection.size(); i++) {
            if (((BaseObject) selection.get(i)).isSelected()) {
               counter++;  
            }
        }
        if (counter > 1) {
            JMenuItem alignItem = new JMenuItem(Messages.RESOURCES.getString("Align_Distribute"));
            alignItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt)
                {
                    alignAndDistribute();
                }
            });
            menu.add(alignItem);
            JMenuItem resizeItem= new JMenuItem(Messages.RESOURCES.getString("Resize"));
            resizeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    resizeSelected();
                }
            });
            menu.add(resizeItem);
        }

        // The delete item is always present and goes through deactivate, which asks for
        // confirmation first.
        JMenuItem delItem = new JMenuItem(Messages.RESOURCES.getString("SGOMenu_delete"));
        delItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deactivate();
            }
        });
        menu.addSeparator();
        menu.add(delItem);
        return menu;
    }

    /**
     * With a null parent the tree starts at the base container and node is replaced by a new root;
     * children are added depth first in object order, and nested containers get their own
     * subtrees. The root is returned, or the node passed in when parent was given.
     */
    public DefaultMutableTreeNode buildObjectTree(ContainerObject parent,
                                                  DefaultMutableTreeNode node) {
        if (parent == null) {
            ContainerPanel panel = getPanel(0);
            parent = panel.getContainer();
            node = new DefaultMutableTreeNode(parent);
        }
        for (int i = 0; i < parent.getObjectCount(); i++) {
            BaseObject currentChild = parent.getObject(i);
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(
                currentChild);
            node.add(newNode);
            if (currentChild instanceof ContainerObject) {
                buildObjectTree((ContainerObject)currentChild, newNode);
            }

        }
        return node;
    }

    /**
     * A null event, or one without a node, asks about deleting everything; otherwise the prompt
     * names the object by its display name.
     */
    public static boolean confirmDelete(CadEvent event, JComponent parent)
    {
        String messageCaption = Messages.RESOURCES.getString("SGManager_DeleteCaption");
        String warningMsg;
        if (event == null || event.getNode() == null)
            warningMsg = Messages.RESOURCES.getString("SGManager_DeleteAll");
        else
            warningMsg = Messages.RESOURCES.getString("SGManager_Delete1Object") + " "
                    + event.getDisplayName() + "?";

        int result = JOptionPane.showOptionDialog(parent,
                warningMsg,
                messageCaption,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new Object[] {
                        Messages.RESOURCES.getString("Button_Yes_Label"),
                        Messages.RESOURCES.getString("Button_No_Label") },
                        Messages.RESOURCES.getString("Button_Yes_Label"));

        // The Yes label is the first option, index 0, which equals YES_OPTION; No and closing the
        // dialog both give false.
        if (result == JOptionPane.YES_OPTION)
            return true;
        return false;
    }

    /**
     * With save set, the removal gets its own history transaction, committed on success and
     * cancelled on failure; deactivate passes false because it wraps several removals in one
     * transaction.
     */
    public boolean removeObject(BaseObject obj, boolean save) {
        CadEnvironment env = CadEnvironment.getInstance();
        CadController conroller = env.getController(getTypeName());
        OperationHistory operationHistory = env.getHistory(getTypeName());
        if (save)
            operationHistory.begin();
        // commitNewObject removes the node through its views (each records its removal) and
        // DelComponentOp.
        boolean ok = conroller.commitNewObject(conroller.getNode(obj.getNodeId()));
        if (save) {
            if (ok)
                operationHistory.commit();
            else
                operationHistory.cancel();
        }

        return ok;
    }
    
    /**
     * Event types: 1 replaces the tool, 4 only logs, 5 opens a container in a tab, 6 updates an
     * open tab, 7 closes one; other types are ignored.
     */
    public void handleMessage(ModelEvent evt)
    {
        switch (evt.getType()) {
        case 1:
            MouseHandler oldHandler = currentTool;
            // The old tool is finished before the new one is taken from the event's first
            // argument, and "toolChange" carries both.
            currentTool.finish();
            currentTool = (MouseHandler) evt.getArgument(0);
            firePropertyChange("toolChange", oldHandler, currentTool);
            break;
        case 4:
            BaseObject delObject = evt.getObject();
            if (delObject == null)
                return;
            // A delete message is only logged here; nothing is removed.
            log.error("SGraphicsManager::postedMessage DELETE for " + delObject);

            break;
        /**
         * Process open container request
         */
        case 5:
            ContainerObject cg = (ContainerObject) evt.getObject();
            ContainerPanel cp = getPanelFor(cg);
            // An open panel for the container is brought to the front instead of opening another.
            if (cp != null) {
                Container c = cp.getParent().getParent();
                // Selecting the tab runs onTabChanged, which already moves selectedIndex; the
                // assignment below sets the same value again.
                if (getSelectedComponent() != c) {
                    setSelectedComponent(c);
                    selectedIndex = getPanels().indexOf(cp);
                }
                return;
            }
            // The focus is cleared before the new panel becomes active.
            dispatchToTool(null);
            ContainerPanel panel = new ContainerPanel(this, cg);
            ArrayList grsmans = getPanels();
            grsmans.add(panel);
            // selectedIndex is set before the tab is selected, so the onTabChanged run that
            // setSelectedComponent triggers finds the new panel already active and does nothing.
            selectedIndex = grsmans.indexOf(panel);
            JScrollPane jsp = new JScrollPane();
            jsp.getViewport().add(panel);
            add(panel.getTitle(), jsp);
            setSelectedComponent(jsp);
            break;
            /**
             * Process change Container event
             */
        case 6:
            cg = (ContainerObject)evt.getObject();
            cp = getPanelFor(cg);
            if (cp == null)
                break;
            // Detail 0 copies the container's display name into its tab title; detail 1 switches
            // the panel inactive and then active again; other details do nothing.
            switch (evt.getDetail()) {
                case 0:
                    setTitleAt(indexOfComponent(cp.getParent().getParent()), 
                            cg.getDisplayName());
                    break;
                case 1:
                    cp.setActive(false);
                    cp.setActive(true);
                    break;
                default:
            }
            break;
        /**
         * Process close SG tab request
         */
        case 7:
            // A container without an open panel gives null, which closePanel ignores.
            closePanel(getPanelFor((ContainerObject) evt.getObject()));
            break;
        default:
        }
    }

        
    /**
     * Removes ALL objects.
     * Removes ALL layers on canvas
     */    
    public void refresh()
    {
        // Listeners hear of the clear first, while tabs and panels still exist.
        firePropertyChange(CLEARED_EVENT, false, true);
        if (dockManager != null) {
            // The docked properties window is emptied and its user object dropped, so it keeps no
            // reference to a removed object.
            DockWindow window = dockManager.getWindow("sgraphics_properties");
            if (window != null) {
                window.setContent(new JPanel());
                window.setTitle("");
                window.setUserObject(null);
                window.getContentPanel().validate();
            }
        }
        // Any other tool is finished and replaced by rectangle selection.
        if (!(currentTool instanceof RectSelectTool))
            handleMessage(new ModelEvent(1, null, 
                    new RectSelectTool(this)));

        // Removing the tabs can run onTabChanged, which drops the failure it meets once no tab is
        // left.
        removeAll();

        ArrayList panels = getPanels();
        for (int i = 0; i < panels.size(); i++)
            getPanel(i).dispose();
        // Leaves the panel list empty, the state createBasePane requires.
        panels.clear();
    }

    /**
     * Clears the tabs and the document before a load; the loaded root container then becomes
     * the controller's root.
     */
    public void reset() {
        refresh();
        // closeDocument runs only after the tabs and panels are gone.
        CadEnvironment.getInstance().getController(getTypeName()).closeDocument(this);
    }

    /** Shows the container in the base tab (a loaded root container). */
    public void openContainer(ContainerObject container) {
        createBasePane(container);
    }

    protected void createBasePane(ContainerObject container) {
        ArrayList grsmans = getPanels();
        // A base pane can only be made on an empty panel list; refresh empties it, as
        // initContainer and reset do before calling this.
        if (grsmans.size() > 0)
            throw new RuntimeException("manager.createBasePane(): Invalid method call");

        selectedIndex = 0;

        ContainerPanel panel = new ContainerPanel(this, container);
        grsmans.add(panel);
        // The base panel starts inactive and is not selected explicitly; adding the first tab to
        // an empty JTabbedPane selects it.
        panel.setActive(false);

        // The container gets this manager and becomes its own root container.
        panel.getContainer().setManager(this);
        container.setRootContainer(container);

        JScrollPane jsp = new JScrollPane();
        jsp.getViewport().add(panel);
        add(panel.getTitle(), jsp);
        firePropertyChange(CONTAINER_CHANGED_EVENT, null, new Boolean(true));
    }

	/**
	 * Depth-first search by node id: the container itself matches first, then each child in order,
	 * descending into a child container only when the child's own id does not match. A null
	 * container gives null.
	 */
	private BaseObject findObjectInContainer(ContainerObject cont, long objectId) {
		BaseObject theObject = null;
		if (cont != null) {
	        if (cont.getNode().getId() != objectId) {
	            for (int i = 0; i < cont.getObjectCount(); i++){
	                BaseObject tempObj = cont.getObject(i);
	                if (tempObj.getNode().getId() == objectId){
	                    theObject = tempObj;
	                    break;
	                }
	                if(tempObj instanceof ContainerObject)  {
	                    theObject = findObjectInContainer((ContainerObject)tempObj, objectId);
	                    if (theObject != null)
	                        break;
	                }
	            }
	        }
	        else
	            theObject = cont;
	    }
		return theObject;
	}
    
    public BaseObject getObjectById(long objectId) {
    	ContainerObject basePaneContainer = null;
    	// With no panels, as after refresh, the search gets a null container and returns null.
    	if (getPanel(0) != null)
    		basePaneContainer = getPanel(0).getContainer();
    	return findObjectInContainer(basePaneContainer, objectId);

    } 

    /**
     * Widens Component's protected firePropertyChange to public, so other classes can fire events
     * through the manager.
     */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	    super.firePropertyChange(propertyName, oldValue, newValue);
	}


    public JFrame getParentFrame() {
        Container parent = this.getParent();
        // Walks up to the first JFrame ancestor; null when the manager is not inside one.
        while(!(parent instanceof JFrame || parent == null))
            parent = parent.getParent();
        return (JFrame)parent;
    }

    public int getNumberOfRows() {
        return rowCount;
    }

    public int getNumberOfColums() {
        return columnCount;
    }

    /**
     * The pages form a rows-by-columns grid; both counts come from the last resize.
     */
    public int getNumberOfPages() {
        return getNumberOfRows() * getNumberOfColums();
    }

    /**
     * Every page shares the one page format given to resize.
     */
    public PageFormat getPageFormat(int index) throws IndexOutOfBoundsException {
        if (index<0 || index>=getNumberOfPages())
            throw new IndexOutOfBoundsException(
                    "Page index out of range: 0-"+
                    (getNumberOfPages()>0 ? getNumberOfPages()-1 : 0) +".");
        return pageFormat;
    }

    public Printable getPrintable(int index) throws IndexOutOfBoundsException {
        if (index<0 || index>=getNumberOfPages())
            throw new IndexOutOfBoundsException(
                    "Page index out of range: 0-"+
                    (getNumberOfPages()>0 ? getNumberOfPages()-1 : 0) +".");
        // The manager prints every page itself; print picks the tile from the page index.
        return this;
    }

    public void resize(PageFormat pageFormat) throws PrinterException {
        this.pageFormat=pageFormat;
        // The page counts depend on the format, so they are recomputed whenever it changes.
        computePageCounts();
    }

    public int print(Graphics g, PageFormat format, int pageIndex) 
            throws PrinterException 
    {
        try {
            // Also covers a grid of 0 columns, so the division below never divides by zero.
            if (pageIndex >= columnCount * rowCount)
                return Printable.NO_SUCH_PAGE;
            ContainerPanel scheme = getActivePanel();
            if(scheme == null)
                return Printable.NO_SUCH_PAGE;
            Graphics2D g2d = (Graphics2D)g;
            Font oldFont = g2d.getFont();
            Color oldColor = g2d.getColor();
            g2d.setColor(Color.black);
            // Pages run row by row: with 3 columns, page 5 is row 1, column 2.
            int iRow = pageIndex / columnCount;
            int iColumn = pageIndex - iRow * columnCount;
            double x = 0;
            double y = 0;
            // Without a page format one page is the whole content plus the header; with one, the
            // imageable area is used.
            double pageHeight = getPageHeight() + getHeaderHeight();
            double pageWidth = getPageWidth();
            if (format != null) {
                x = format.getImageableX();
                y = format.getImageableY();
                pageHeight = format.getImageableHeight();
                pageWidth = format.getImageableWidth();
            }
            // Despite the names, oldY is the column's horizontal offset and oldX the row's
            // vertical offset.
            double oldY = iColumn * pageWidth;
            double oldX = iRow * pageHeight;
            // The header is printed at the imageable origin before the content is shifted.
            g2d.translate(x, y);
            printHeader(g, iColumn, iRow);
            // Shifting back by the tile offset and then down by one header height per row up to
            // this one puts content point (oldY, oldX - header * iRow) just below this page's
            // header.
            g2d.translate(-oldY, -oldX);
            g2d.translate(0, (double) getHeaderHeight() * (iRow+1));
            // Each page shows a band pageHeight - header tall, so the rows stack without overlap:
            // with imageable height 600 and header 35, row 0 shows content y 0 to 565 and row 1
            // shows 565 to 1130.
            g2d.setClip((int)oldY, 
                    (int)(oldX - getHeaderHeight() * iRow),
                    (int)pageWidth,
                    (int)(pageHeight - getHeaderHeight()));
            // printHeader may have changed the font, so the old one is restored before the objects
            // print.
            g2d.setFont(oldFont);

            // Background objects first, then frames, then all objects
            for (int i = 0; i < scheme.getObjectCount(); i++) {
                BaseObject obj = scheme.getObject(i);
                if (obj instanceof BackgroundObject)
                    printObject(g2d, obj);
            }
            for (int i = 0; i < scheme.getObjectCount(); i++) {
                BaseObject obj = scheme.getObject(i);
                if (obj instanceof FrameObject)
                    printObject(g2d, obj);
            }
            // This pass prints every object except backgrounds, so frames are printed again on top
            // of their first pass.
            for (int i = 0; i < scheme.getObjectCount(); i++) {
                BaseObject obj = scheme.getObject(i);
                if (!(obj instanceof BackgroundObject))
                    printObject(g2d, obj);
            }

            // The translations are undone in reverse order, leaving g as it was passed in apart
            // from the clip.
            g2d.setColor(oldColor);
            g2d.translate(0, (double) -getHeaderHeight() * (iRow+1));
            g2d.translate(oldY, oldX);
            g2d.translate(-x, -y);
        }
        catch (Exception ex) {
            // Any failure is logged and rethrown as a PrinterException that keeps the original as
            // its cause.
            log.error("Error printing page " + pageIndex, ex);
            PrinterException pe = new PrinterException(String.valueOf(ex.getMessage()));
            pe.initCause(ex);
            throw pe;
        }
        return Printable.PAGE_EXISTS;
    }

    /** Prints the object into a child graphics with a 10-pixel margin, which is then released. */
    private void printObject(Graphics2D g2d, BaseObject obj) {
        Rectangle bounds = obj.getBounds();
        // create moves the origin to the object's top-left corner, so the object prints in its own
        // coordinates.
        Graphics g = g2d.create(bounds.x, bounds.y, bounds.width + 10, bounds.height + 10);
        try {
            obj.printComponent(g);
        }
        finally {
            g.dispose();
        }
    }

    protected void printHeader(Graphics g, int column, int row) {
        // The header is as wide as the imageable area, or as the content when no page format is
        // set.
        int w = (int)(pageFormat!= null ? pageFormat.getImageableWidth(): getPageWidth());
        if (logoPanel != null) {
            // The logo panel is sized to that width, given the page label, refreshed and printed.
            logoPanel.setPageNumber(getPageLabel(column, row));
            logoPanel.setSize(new Dimension(w,logoPanel.getPreferredSize().height));
            logoPanel.RefreshTexts();
            logoPanel.print(g);
        } else {
            String name = getActivePanel().getTitle();
            FontMetrics metrics = g.getFontMetrics();
            // The label is right-aligned; one wider than the page starts at x = 0 instead of going
            // negative, and the baseline at the font ascent puts the text top at y = 0.
            String label = name + " " + getPageLabel(column, row);
            int wLabel = (int)metrics.getStringBounds(label, g).getWidth();
            int deltaX = w - wLabel;
            if (deltaX < 0)
                deltaX = 0;
            g.drawString(label, deltaX, metrics.getAscent());
        }
    }

    /**
     * Row first, then column, each over its count: row index 1 and column index 2 in a 3-row,
     * 4-column grid give "2-3/3-4".
     */
    protected String getPageLabel(int column, int row) {
        return "" + (row+1) + "-" + (column + 1) + "/" +
            getNumberOfRows() + "-" + getNumberOfColums();
    }

    public void computePageSize() {
        ContainerPanel scheme = getActivePanel();
        if(scheme == null)
            return;
        // The union starts from an empty rectangle at the origin, so the size runs from (0,0) to
        // the farthest edge: one object at (100,50) sized 200 by 100 gives 300 by 150, and no
        // objects give 0 by 0.
        Rectangle rect = new Rectangle(0,0);
        BaseObject obj = null;
        for (int i = 0; i < scheme.getObjectCount(); i++) {
            obj = scheme.getObject(i);
            rect.add(obj.getBounds());
        }
        pageWidth = rect.width;
        pageHeight = rect.height;
    }

    public void computePageCounts() {
        computePageSize();
        double pageHeight = getPageHeight();
        double pageWidth = getPageWidth();
        
        if (pageFormat != null) {
            // The header is taken out of each page's height so the bands match the clips print
            // sets.
            pageHeight = pageFormat.getImageableHeight() - getHeaderHeight();
            pageWidth = pageFormat.getImageableWidth();
        }
        
        // Ceiling division: content 1000 wide on pages 400 wide is 2 whole columns plus a
        // remainder of 200, so 3. Without a page format the page size equals the content size,
        // giving 1 by 1 for non-empty content.
        columnCount = (int)(getPageWidth()/pageWidth);
        if ((int)getPageWidth() % (int) pageWidth > 0)
            columnCount++;
        // With imageable height 600 and header 35, 565 is usable; content 1200 high is 2 rows plus
        // a remainder of 70, so 3 rows.
        rowCount = (int)(getPageHeight()/pageHeight);
        if ((int)getPageHeight() % (int) pageHeight > 0)
            rowCount++;
    }
    
    protected int getHeaderHeight() {
        // 25 by default or the logo's preferred height, plus 10 pixels either way, so 35 without a
        // logo.
        int headerHeight = 25;
        if (logoPanel != null)
            headerHeight = logoPanel.getPreferredSize().height;
        return headerHeight + 10;
    }

    /**
     * Returns the logo panel.
     * @return PrintLogoPanel
     */
    public PrintLogoPanel getLogo() {
        return logoPanel;
    }

    /**
     * Sets logo.
     * @param logo The logo to set
     */
    public void setLogo(PrintLogoPanel logo) {
        this.logoPanel = logo;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }
    /**
     * Returns the editorView.
     * @return PrintableLogoTarget
     */
    public PrintableLogoTarget getEditorView() {
        return this;
    }

    public PrintableLogoTarget getPrintTarget() {
        return getEditorView();
    }

    public BufferedImage createSnapshot(boolean background) {
        
        // The image takes the active panel's preferred size and has no alpha channel.
        ContainerPanel pane = getActivePanel();
        Dimension dim = pane.getPreferredSize();
        int w = dim.width;
        int h = dim.height;
        BufferedImage image = new BufferedImage(w,h, BufferedImage.TYPE_INT_BGR);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                              RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                              RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setClip(0, 0, w, h);
        // With background the whole panel is painted, its own background included; without it the
        // image is filled white.
        if (background)
            pane.printAll(g);
        else {
            g.setColor(Color.white);
            g.fillRect(0, 0, w, h);
        }
        // The children are drawn on top in both cases, so with background set they are painted
        // twice.
        pane.printComponents(g);
        g.dispose();
        return image;
    }

    /**
     * Only x = 5 is tried, and the object being placed is left out of the overlap test so its own
     * current bounds do not block it.
     */
    private Point findFreePosition(int w, int h, ContainerObject cont, BaseObject placed) {
        // Starts at (5,5) and steps down by h + 2 until no other object overlaps. For example,
        // h = 30 and an object at (0,0,100,50): y = 5 and 37 overlap, so 69 is used.
        Rectangle freePlace = new Rectangle(5, 5, w, h);
        boolean ok = false;
        ArrayList objectBounds = new ArrayList();
        for (int i = 0; i < cont.getObjectCount(); i++) {
            BaseObject tempObj = cont.getObject(i);
            if(tempObj != placed)
                objectBounds.add(tempObj.getBounds());
        }
        
        while (!ok) {
            Rectangle tempRect;
            boolean intersect = false;
            for (int i = 0; i < objectBounds.size(); i++) {
                tempRect = (Rectangle)objectBounds.get(i);
                if (tempRect.intersects(freePlace)) {
                    intersect = true;
                    break;
                }
            }
            if (intersect)
                freePlace.y += (h + 2);
            else
                ok = true;
        }

        return new Point(freePlace.x, freePlace.y);
    }   

    public boolean invokeMethod(String methodName, Object params[])
    {

        // Three notification names are handled; any other name returns false.
        if (methodName.equals(Operation.DEL_OBJECT_TYPE)) 
        {
            log.trace("SGraphicsManager.notified for DEL_CAD_OBJ... ");
            BaseObject obj = (BaseObject)params[0];
            // The object's panel is the first whose container holds it directly.
            int panelIndex = -1;
            ArrayList panels = getPanels();
            for (int i = 0; i < panels.size(); i++) {
                if (getPanel(i).getContainer().indexOfObject(obj) != -1) {
                    panelIndex = i;
                    break;
                } 
            }
            // The insert operation gets that panel and the value 1; it joins the history only when
            // it succeeds, but the manager is marked modified and true is returned either way.
            Object[] opargs = new Object[] {getPanel(panelIndex), new Integer(1)};
            OperationHistory history = CadEnvironment.getInstance().getHistory(containerName);
            Operation dop = new ObjectInsertOp(this, obj);
            boolean opResult = dop.execute(opargs);
            if (opResult) {
                history.add(dop);
                log.trace("SGraphicsManager.notified for DEL_CAD_OBJ: DeleteSG Operation successful!");
            }
            close();
            return true;

        }
        else if (methodName.equals (Operation.NEW_OBJECT_TYPE))
        {
            log.trace("SGraphicsManager.notified for NEW_CAD_OBJ... ");

            // params[0] is the new object's controller; its model's parent id picks the parent
            // object anywhere under the base container.
            ComponentController controller = (ComponentController)params[0];
            ObjectCreateOp cop = new ObjectCreateOp(this);
            Object[] args = new Object[] {controller, getObjectById(controller.getModel().getParentId())};
            cop.execute(args);
            BaseObject modelObject = cop.getObject();

            ContainerPanel panel = getActivePanel();

            // The new object goes to the first free slot at x = 5 in its parent; it is placed on
            // the active panel only when that panel shows the parent.
            Point p = findFreePosition(modelObject.objectWidth, modelObject.objectHeight, (ContainerObject) args[1], modelObject);
            modelObject.moveTo(p.x, p.y);
            if(panel != null && panel.getContainer() == args[1])
                panel.placeObject(modelObject, 1);

            // The create operation is added directly, outside any begin and commit pair.
            CadEnvironment.getInstance().getHistory(getTypeName()).add(cop);
            close();
            return true;
        }
        else if (methodName.equals(Operation.CONNECT_OBJECT_TYPE))
        {
            // Another view linked two objects: the link is drawn here from centre to centre.
            BaseObject a = getObjectById(((Long)params[0]).longValue());
            BaseObject b = getObjectById(((Long)params[1]).longValue());
            // Both ids must resolve under the base container, or nothing is drawn and false is
            // returned.
            if (a == null || b == null)
                return false;
            // The link is drawn by a creation tool for linkType, fed a press at a's centre and a
            // drag and release at b's centre; an object at (10,10) sized 40 by 20 has its centre
            // at (30,20).
            startCreateTool(linkType);
            int[] xy = {a.getX() + a.objectWidth / 2, a.getY() + a.objectHeight / 2,
                b.getX() + b.objectWidth / 2, b.getY() + b.objectHeight / 2};
            currentTool.handlePressed(linkEvent(MouseEvent.MOUSE_PRESSED, xy[0], xy[1]));
            currentTool.handleDragged(linkEvent(MouseEvent.MOUSE_DRAGGED, xy[2], xy[3]));
            currentTool.handleReleased(linkEvent(MouseEvent.MOUSE_RELEASED, xy[2], xy[3]));
            close();
            return true;
        }
        return false; // unsupported method name
    }

    private MouseEvent linkEvent(int id, int x, int y) {
        // A synthetic left-button event from the active panel, with time 0, click count 1 and no
        // popup trigger.
        return new MouseEvent(getActivePanel(), id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /**
     * Zooms out to the rectangle size. If the rectangle 
     * is too small, the zoom manager steps out instead.
     * 
     * @param rectSize
     */
    public void zoomOutToRect(Rectangle rectSize) {
        // Works only when the active panel sits in a viewport inside a scroll pane; otherwise it
        // returns silently.
        ContainerPanel panel = getActivePanel();
        if (!(panel.getParent() instanceof JViewport))
            return;
        JViewport view = (JViewport)panel.getParent();
        if (!(view.getParent() instanceof JScrollPane))
            return;
        JScrollPane scroll = (JScrollPane)view.getParent();
        ContainerObject cont = panel.getContainer();
        if (cont == null) {
            log.error("zoomOut() pane = " + panel.getName() + "   has not container");
            return;
        }

        // dst is the threshold: a rectangle larger in both directions is fitted, a smaller one
        // only steps the zoom manager out.
        int dst = ZoomManager.zoom(ZOOM_LIMIT, cont.getZoom());

        if (rectSize.width > dst && rectSize.height > dst) {
            double zoom = cont.getZoom(); 
            double z=0;
            // The rectangle's longer side is set against the matching scroll size and scales the
            // current zoom: 1200 wide in a 600-wide scroll pane at zoom 1.0 gives zoomTo(2.0)
            // centred on the rectangle.
            if ( rectSize.width > rectSize.height )
                z = (double)rectSize.width/scroll.getWidth();
            else
                z = (double)rectSize.height/scroll.getHeight();
            Point center = new Point (rectSize.getLocation());
            center.x += rectSize.width/2;
            center.y += rectSize.height/2;

            zoomTo(z*zoom, center);
        }
        else {
            ZoomManager zoomer = cont.getZoomManager();
            zoomer.zoomOut();
            // The step is centred on the rectangle's corner, not its middle.
            zoomTo(zoomer.getZoom(), rectSize.getLocation());
        }
    }

    public void zoomInToRect(Rectangle rectSize) {
        ContainerPanel panel = getActivePanel();
        if (!(panel.getParent() instanceof JViewport))
            return;
        JViewport view = (JViewport)panel.getParent();
        if (!(view.getParent() instanceof JScrollPane))
            return;
        JScrollPane scroll = (JScrollPane)view.getParent();
        ContainerObject cont = panel.getContainer();
        if (cont == null)
            return;

        int dst = ZoomManager.zoom(ZOOM_LIMIT, cont.getZoom());

        if (rectSize.width > dst && rectSize.height > dst) {
            double zoom = cont.getZoom(); 
            double z=0;
            // The inverse ratio of zoomOutToRect: a rectangle 300 wide in a 600-wide scroll pane
            // at zoom 1.0 gives 2.0.
            if ( rectSize.width > rectSize.height ) 
                z = (double)scroll.getWidth()/rectSize.width;
            else
                z = (double)scroll.getHeight()/rectSize.height;
            Point center = new Point (rectSize.getLocation());
            center.x += rectSize.width/2;
            center.y += rectSize.height/2;

            zoomTo(z*zoom, center);
        }
        else {
            ZoomManager zoomer = cont.getZoomManager();
            zoomer.zoomIn();
            // As in zoomOutToRect, a small rectangle steps the zoom manager once and centres on
            // its corner.
            zoomTo(zoomer.getZoom(), rectSize.getLocation());
        }

    }

    /**
     * Zooms the active pane to fit the scroll pane.
     * @param par is fit type: 0 - whole, 2 - width, 3 - height
     */    
    public void zoomToFit(int par) {
        ContainerPanel pane = getActivePanel();

        if (!(pane.getParent() instanceof JViewport)) {
            log.error("zoomFitWindow() 1->pane = " + pane.getName() + "   is not in Viewport");
            return;
        }
        JViewport view = (JViewport)pane.getParent();
        if (!(view.getParent() instanceof JScrollPane)) {
            log.error("zoomFitWindow() 2->pane = " + pane.getName() + "   is not in Viewport");
            return;
        }
        JScrollPane scroll = (JScrollPane)view.getParent();
        Dimension schemeFullSize = pane.getFullSize();
        // Ratios of the visible area to the panel's full size: an 800 by 600 view over 1600 by 800
        // content gives 0.5 and 0.75.
        double deltaX = (double)scroll.getWidth()/schemeFullSize.width;
        double deltaY = (double)scroll.getHeight()/schemeFullSize.height;

        switch (par) {
            case 0:
                // Mode 0 takes the smaller ratio so both directions fit, 0.5 in that example; 2
                // and 3 fit width or height alone, other values do nothing, and each ratio is
                // passed as the new zoom itself, not multiplied by the current one.
                if (deltaX < deltaY)
                    zoomTo(deltaX, null);
                else
                    zoomTo(deltaY, null);
                break;
            case 2:
                zoomTo(deltaX, null);
                break;
            case 3:
                zoomTo(deltaY, null);
                break;
            default:
    
        }
    }

    /**
     * Sets the zoom of the active pane, keeping the given point in the view center. 
     * @param percent new zoom value
     * @param center zoom center, or null for the current view center
     */    
    public void zoomTo(double percent, Point center) {
        ContainerPanel pane = getActivePanel();

        if (!(pane.getParent() instanceof JViewport)) {
            log.error("zoom() 1->pane = " + pane.getName() + "   is not in Viewport");
            return;
        }
        JViewport view = (JViewport)pane.getParent();
        if (!(view.getParent() instanceof JScrollPane)) {
            log.error("zoom() 2->pane = " + pane.getName() + "   is not in Viewport");
            return;
        }

        JScrollPane scroll = (JScrollPane)view.getParent();
        ContainerObject cont = pane.getContainer();
        if (cont == null) {
            log.error("zoom() 3->pane = " + pane.getName() + "   has not container");
            return;
        }

        // Without a centre, the point in the middle of the visible area is kept in place.
        if (center == null) {
            Point vp = view.getViewPosition();
            vp.x += scroll.getWidth()/2;  
            vp.y += scroll.getHeight()/2;  
            center = vp;
        }

        // The centre is turned into unzoomed coordinates at the old zoom and back at the new one,
        // so the same content point stays under it; the panel is laid out again with
        // placeObject(null, -1) before and after scrolling.
        Point oldPoint = ZoomManager.unZoomPoint(center, cont.getZoom());
        cont.setZoom(percent);
        pane.placeObject(null, -1);

        Point newPoint = ZoomManager.zoomPoint(oldPoint, cont.getZoom());

        // Half the view is subtracted so that point lands in the middle; negative results are
        // clamped to 0, so near the top-left corner the point ends up off centre.
        newPoint.x -= (scroll.getWidth()/2); 
        newPoint.y -= (scroll.getHeight()/2);
        if (newPoint.x < 0)
            newPoint.x = 0;
        if (newPoint.y < 0)
            newPoint.y = 0;

        pane.scrollToPoint(newPoint);
        pane.placeObject(null, -1);
    }


/*----------------------------------------------------------*/
/**
 * Selects all objects of the active container.
 */
    public void activate()
    {
        // Only the direct children of the active container are selected, not objects inside nested
        // containers.
        ContainerObject cont = getActivePanel().getContainer();

        selection.clearAndSelect (this);

        for (int i = 0; i < cont.getObjectCount(); i++)
            selection.select(cont.getObject(i), this);
        
    }



    public void startCreateTool(String typeName)  {
        // An active creation tool is first swapped for a rectangle selection tool, so it is
        // finished and two "toolChange" events fire before the new creation tool is in place.
        if (getCurrentTool() instanceof CreationTool) {
            MouseHandler oldTool = new RectSelectTool(this);
            handleMessage(new ModelEvent(1, null, oldTool));
        }
        CreationTool tool = new CreationTool(this, typeName);
        handleMessage(new ModelEvent(1, null, tool));
    } 

/*----------------------------------------------------------*/
/**
 * Deletes the currently selected objects after confirmation.
 */
    public void deactivate()
    {
        BaseObject obj = null;
        // With one selected entry it goes to confirmDelete so the prompt names it; with several,
        // obj stays null and the prompt asks about deleting all. Case 1 falls through to the empty
        // default.
        switch (selection.size()) 
        {
            case 0:
                return;
            case 1:
                obj = (BaseObject)selection.get(0);
            default:
        }
        if (!confirmDelete(obj, this))
            return;
        OperationHistory operationHistory = CadEnvironment.getInstance().getHistory(getTypeName());
        operationHistory.begin();
        // Removal runs from the last index down; the guard skips an index that lies past the end
        // of the selection as it stands at that moment.
        for (int i = selection.size()-1; i >= 0; i--) {
            if (selection.size() < (i+1))
                continue;
            // Each removal passes save as false so all share this transaction; the first failure
            // cancels it and stops.
            if (!removeObject((BaseObject)selection.get(i), false)) {
                operationHistory.cancel();
                return;
            }
        }
        operationHistory.commit();

    }

/**
 * Switches back to the rectangle selection tool.
 */

    public void resetTool() {
        // This goes through handleMessage, so the current tool is finished even when it already is
        // a rectangle selection tool.
        handleMessage(new ModelEvent(1, null, 
            new RectSelectTool(this)));
    }

/**
 * Creates a new base container and puts the default name in the name field
 */
  public void initContainer() {
      String typeName = getTypeName();
      ContainerComponent model;
      ContainerObject container;
      CadEnvironment env = CadEnvironment.getInstance();
      ModelRegistry registry = env.getRegistry(typeName);
      ObjectFactory factory = env.getFactory(typeName);
      CadController controller = env.getController(typeName);
        // The old tabs, panels and document are cleared before the new root is built.
        refresh();
        controller.closeDocument(this);
      try {
            // The registry's model is turned into a container by the factory; if either step
            // throws, a failed cast included, a plain ContainerObject on a new ContainerComponent
            // named after the registry's model name is used.
            model = (ContainerComponent)registry.findModel(registry.getDescription());
            container = (ContainerObject)factory.createObject(model);
        }
        catch (Exception ex) {
            model = new ContainerComponent(registry.getModelName());
            container = new ContainerObject(model);
        }
        // The controller gets a new root group around the model before the container is applied to
        // it.
        controller.setRootNode(new ControlGroup(model));
        controller.applyChange(container);
        model.setName(Messages.RESOURCES.getString("SGManager_DefaultContainerName"));
        createBasePane(container);
        repaint();
        // The new document starts out unchanged.
        updateView();
    }

    public void savePrefsToXml(String fileName)
    {

        // Failures are logged and not passed on, and the caller gets no result.
        try {
            ModelXmlStore builder = new ModelXmlStore(this);
            builder.saveParamsClasses(fileName);
        }
        catch (Exception ex) {
            log.error("Error saving prefs to xml file",ex);
        }
    }
    
    public void loadPrefsFromXml(String fileName) {
    	try {
    		ModelXmlStore xmlStore = new ModelXmlStore(this);
    		xmlStore.loadParamsClasses(fileName);
    		// The view is repainted only when loading finished without an exception.
    		this.repaint();
    	} catch (Exception e) {
    		log.error("Error loading prefs from XML", e);
    	}
    }

    /**
     * The store of the diagram's XML; a view that keeps more than its objects gives its own.
     */
    protected ModelXmlStore createXmlStore() {
        return new ModelXmlStore(this);
    }

    public boolean saveXmlData(String fileName) {
      boolean result =false;
        try {
            ModelXmlStore xmlStore = createXmlStore();
            // canSave's result becomes the return value; any exception gives false.
            result = xmlStore.canSave(fileName);
            // The modified state is reset only when canSave returns true.
            if (result)
                updateView();
        }
        catch (Exception ex) {
        	log.error("Error saving data in xml format", ex);
        	result = false;
        }
        return result;
    }
    
    public boolean openXmlData(String fileName) {
        boolean result =false;
        try {
            ModelXmlStore xmlStore = createXmlStore();
            // The view is repainted, marked unchanged and CONTAINER_CHANGED_EVENT fired even when
            // load returns false; only an exception skips them.
            result= xmlStore.load((Object) fileName);
            this.repaint();
            updateView();
            firePropertyChange(CONTAINER_CHANGED_EVENT, null, Boolean.TRUE);
        }
        catch (Exception ex) {
            log.error("Error opening data from XML",ex);
            result = false;
        }
        return result;
    }
    
    /**
     * The diagram as XML text, as saveXmlData writes it to a file; null when it cannot be built.
     */
    public String getXmlText(String name) {
        return createXmlStore().saveXML(name, false);
    }

    /**
     * Loads the diagram from XML text, as openXmlData does from a file.
     */
    public boolean openXmlText(String name, String text) {
        boolean result = false;
        try {
            // The text reaches the store as UTF-8 bytes under the given name; repaint, reset and
            // event follow as in openXmlData.
            result = createXmlStore().loadDocument(name, new java.io.ByteArrayInputStream(text.getBytes("UTF-8")));
            this.repaint();
            updateView();
            firePropertyChange(CONTAINER_CHANGED_EVENT, null, Boolean.TRUE);
        }
        catch (Exception ex) {
            log.error("Error opening data from XML", ex);
        }
        return result;
    }

    /**
     * Searches only the top-level objects of the base container and returns the first whose node
     * kind equals kind_id, or null.
     */
    public BaseObject getObjectByKind(int kind_id) {

        ContainerObject contObject = getBasePanel().getContainer();
        
        for(int i = 0 ; i < contObject.getObjectCount() ; i ++) {
            BaseObject aoObject =  contObject.getObject(i);
            if (aoObject.getNode().getKind() == kind_id)
               return contObject.getObject(i);
        }
        return null;
    }

 }

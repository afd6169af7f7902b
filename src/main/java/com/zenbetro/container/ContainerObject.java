/*
 * Draws and drives a container box on the canvas that holds other canvas objects, keeping its own
 * list of contained BaseObjects in step with the children of its ContainerComponent model.
 * Parameter changes, zoom changes and event dispatch pass down from the container to every
 * contained object, while the container reports its own changes as ModelEvents through
 * graphicsManager. Boundary ports are created in pairs against the model's connectors and matched
 * up by index when tooltips are built. Grid settings come from the six container parameters in the
 * COLORS group, which the generic group listing hides and createListInfo shows.
 */
package com.zenbetro.container;

import com.zenbetro.cad.swing.ZoomManager;
import com.zenbetro.model.BaseModel;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;
import com.zenbetro.utils.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import com.zenbetro.cad.CadConnector;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.model.graphic.StatefulGraphic;

public class ContainerObject extends BaseObject
{	
    /**
     * Per-container zoom state; setZoom, zoomIn and zoomOut all go through it, so the container
     * and its children use the value it holds.
     */
    private ZoomManager zoomManager = new ZoomManager();
    // constants and vars
    private int titleSize;
    /**
     * True while the mouse is over the symbol square at the left of the title bar; it selects the
     * title colours and enables the double-click action.
     */
    private boolean hovered;
    //
    // objects on the container
    private ArrayList objects;
    // boundary ports
    protected Vector ports;
	// construction
    public ContainerObject(CadObject co)
    {
    	super(co);
    	titleSize = 20;
    	hovered = false;
    	objects = new ArrayList();
    	ports = new Vector();
        // Renaming the container sends a type 6 event so listeners can pick up the new title.
        getParams().addPropertyChangeListener("Name", new PropertyChangeListener(){
        	public void propertyChange(PropertyChangeEvent e)
        	{
        		ModelEvent me = new ModelEvent(6, ContainerObject.this);
        		graphicsManager.handleMessage(me);
        	}
        });
    }
    /**
     * Only hands the flag to BaseObject; none of this class's fields, such as the object list,
     * port vector or title size, are set up here.
     */
    protected ContainerObject(boolean c)
    {
    	super(c);
    }
    // initialization
    @Override
    protected void initDimensions()
    {
    	super.initDimensions();
        innerWidth  = 70;
        innerHeight = 80;
        marginY     = 20;
        marginX     = 20;
        // With these defaults the box is 2*20+80 = 120 high and 2*20+70 = 110 wide.
        height      = 2*marginY + innerHeight;
        width       = 2*marginX + innerWidth;
    }
    // override hover state
    @Override
    public void resetHover()
    {
    	hovered = false;
    	super.resetHover();
    }
    // container model of this object
    public ContainerComponent getModel()
    {
    	return (ContainerComponent)getCadObject();
    }
    // ports count
    int getPortCount()
    {
        return ports.size();
    }
    // port retrieval
    LinkHandle getPort(int index)
    {
        return (LinkHandle)ports.get(index);
    }
    // objects count
    public int getObjectCount()
    {
        return objects.size();
    }
    // object retrieval
    public BaseObject getObject(int index)
    {
        return (BaseObject)objects.get(index);
    }
	/**
	 * Returns a copy, so callers can iterate while objects are added or removed without touching
	 * the internal list.
	 */
	public ArrayList getObjects()
	{
		return new ArrayList(objects);
	}
    // objects manipulation
    public void addObject(BaseObject obj)
    {
    	obj.getTitle();
        // The view list and the model's child list are changed together so the two stay in step;
        // removeObject undoes both.
        objects.add(obj);
        getModel().addChild(obj.getCadObject());
    }
    public void removeObject(BaseObject obj)
    {
        objects.remove(obj);
        getModel().removeChild(obj.getCadObject());
    }
    public int indexOfObject(BaseObject obj)
    {
        return objects.indexOf(obj);
    }
    // event dispatchers
    public void dispatchEvent(GraphicsManager gm)
    {
        super.dispatchEvent(gm);
        // The container handles the event first, then each contained object in list order.
        for(int i = 0; i < getObjectCount(); i++)
        	getObject(i).dispatchEvent(gm);
    }
    // event handling
    @Override
    public boolean handleEvent(ModelEvent me)
    {
    	boolean b = super.handleEvent(me);
        // Only a type 4 event that the base class accepted is passed on, as a fresh event carrying
        // the same parameter for each contained object, walked from last to first.
        if (b && me.getType() == 4)
        {
            // pass the parameter change on to the contained objects
            for(int i = getObjectCount() - 1; i >= 0; i--)
                graphicsManager.handleMessage(new ModelEvent(
                		4, me.getParam(), getObject(i)));
            // A type 7 event for the container itself is sent after all children have been
            // notified.
            graphicsManager.handleMessage(new ModelEvent(7, this));
        }
        return b;
    }
    // tooltips
    @Override
    public String getPortTooltip(LinkHandle lh)
    {
		String s = Messages.BUNDLE.getString("Container_free");
		// Ports are matched by position: the handle at index i on one side pairs with index i on
		// the other, whichever side the given handle came from.
		Vector otherPorts = getOuterPorts();
		Vector v1, v2;
		if (otherPorts.contains(lh)) {
		    v1 = otherPorts;
		    v2 = ports;
		} else if (ports.contains(lh)) {
		    v1 = ports;
		    v2 = otherPorts;
		} else {
		    // A handle belonging to neither side keeps the default text.
		    return s;
		}
		// the port paired with the given one on the other side
		lh = (LinkHandle)v2.get(v1.indexOf(lh));
		if (lh.getPartner() != null) {
		    if (lh.getPartner().getCanvas() instanceof Connector) {
		        // When the pair partner sits on a Connector, a port is created on it and its own
		        // partner is used, so the tooltip names the object behind the connector rather
		        // than the connector.
		        lh = ((Connector)lh.getPartner().getCanvas()).createPort(lh.getPartner());
		    }
		    if (lh.getPartner() != null)
		        s = Messages.BUNDLE.getString("Container_Port_to")
		            + " " + lh.getPartner().getCanvas().getTitle();
		}
		return s;
    }
    // mouse management
    @Override
    public void mouseMoved(MouseEvent me)
    {
        super.mouseMoved(me);
        // Hot area is the symbol square at the top-left of the frame; with the defaults it spans
        // 20..40 on both axes (titleSize+1 = 21 pixels).
        Rectangle r = new Rectangle(marginX, marginY, titleSize+1, titleSize+1);
        // Mouse coordinates arrive relative to the parent and are converted into this component's
        // space before testing.
        Point p     = SwingUtilities.convertPoint(getParent(), me.getX(), me.getY(), this);
        // Repaint only when the state flips, and only the square, so plain moves cause no redraw.
        if (hovered != r.contains(p)) {
            hovered = !hovered;
            repaint(100, marginX, marginY, titleSize+1, titleSize+1);
        }
    }
    @Override
    public void mouseClicked(MouseEvent me)
    {
        if (hovered == true && me.getClickCount() > 1 &&
            (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            hovered = false;
            // Shows the container in the selection only when canCreatePort() allows it; the type 5
            // event is sent either way.
            if (canCreatePort())
                graphicsManager.getSelection().showObject(this, this);
            ModelEvent openEvent = new ModelEvent(5, this);
            graphicsManager.handleMessage(openEvent);
            // Returning here keeps the base class from also handling this double click.
            return;
        }
        super.mouseClicked(me);
    }
    // rendering
    @Override
    protected void paintContent(Graphics g)
    {
    	// The body colour depends on whether the model holds any objects.
    	Color cf = viewHelper.getColor(getModel().getObjectCount() > 0
    			 ? "CON_FULL" : "CON_EMPTY");
    	Color dc = hovered
    			 ? viewHelper.getColor("CON_TITLE_BG_ON")
    			 : viewHelper.getColor("CON_TITLE_BG_OFF");
    	Color df = hovered
    			 ? viewHelper.getColor("CON_TITLE_FG_ON")
    			 : viewHelper.getColor("CON_TITLE_FG_OFF");

        Color csh = viewHelper.getColor("OBJ_SHADE");
        Color cli = viewHelper.getColor("OBJ_LIGHT");
        Color dcn = viewHelper.getColor("OBJ_TITLE_BG");
        Color dfn = viewHelper.getColor("OBJ_TITLE_FG");
        Color dsh = viewHelper.getColor("OBJ_TITLE_SHADE");
       
        	// Inactive containers draw every colour lightened twice, giving a washed-out look.
        	if (!isActive())
        	{
            cf = cf.brighter().brighter();
            dc = dc.brighter().brighter();
            df = df.brighter().brighter();
            csh = csh.brighter().brighter();
            cli = cli.brighter().brighter();
            dcn = dcn.brighter().brighter();
            dfn = dfn.brighter().brighter();
            dsh = dsh.brighter().brighter();
        	}
            Font fb = g.getFont();
            // The title is drawn bold in the current font family and size; the original font is
            // restored at the end.
            g.setFont(new Font(fb.getFamily(), Font.BOLD, fb.getSize()));
            g.setPaintMode();
            
            // switch antialiasing on while drawing
            Graphics2D g2d = (Graphics2D)g;
            // The previous antialiasing hint is saved so it can be put back after drawing.
            Object antiAliasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            FontRenderContext frc = g2d.getFontRenderContext();
            // DRAW MAIN AREA
            g.setColor(cf);
            // Interior fill stays one pixel inside the frame on each side.
            g.fillRect(marginX+1, marginY+1, width-2*marginX-2, height-2*marginY-2);
            // DRAW FRAME
            // left
            g.setColor(cli);
            g.fillRect(marginX-1, marginY, 2, height-2*marginY+2);
            // top
            g.fillRect(marginX+1, marginY, width-2*marginX, 3);
            // right
            g.setColor(csh);
            g.fillRect(width-marginX-1, marginY, 2, height-2*marginY);
            // bottom
            g.fillRect(marginX+1, height-marginY-1, width-2*marginX, 3);
            // TITLE FRAME
            // left
            g.fillRect(marginX+titleSize, marginY+2, 2, titleSize);
            // bottom
            g.fillRect(marginX+1, marginY+titleSize, width-2*marginX-2, 2);
            // right
            g.fillRect(width-marginX-2, marginY+2, 1, titleSize);
            // top
            g.fillRect(marginX+titleSize, marginY+titleSize-1, width-2*marginX-titleSize-2, 1);
            // TITLE
            g.setColor(dcn);
            g.fillRect(marginX+titleSize+2, marginY+3, width-2*marginX-titleSize-4, titleSize-4);
            // DRAWING CONTAINER NAME
            int maxWidth = width-2*marginX-titleSize-14;
            String name = StringUtils.getTruncatedString(getTitle().trim(), maxWidth, g);
            Rectangle2D rect = g.getFont().getStringBounds(name, frc);
            int x = marginX+titleSize+5;
            // Baseline places the text roughly in the vertical middle of the title bar, using the
            // measured text height.
            int y = marginY+(titleSize-2)/2+(int)(rect.getHeight()/2)-2;
            g.setColor(dsh);
            // Drawn twice: a shade copy one pixel down and right, then the foreground copy on top.
            g.drawString(name, x+1, y+1);
            g.setColor(dfn);
            g.drawString(name, x, y);
            // DRAW SYMBOL
            g.setFont(new Font(fb.getFamily(), Font.BOLD, fb.getSize()+1));
            String symbol = Messages.BUNDLE.getString("Container_Symbol");
            g.setColor(dc);
            // The symbol square uses the hover-dependent colours, so hovering changes only this
            // square.
            g.fillRect(marginX+1, marginY+3, titleSize-1, titleSize-3);
            g.setColor(df);
            rect = g.getFont().getStringBounds(symbol, frc);
            // Symbol is centred horizontally and vertically in the square from its measured
            // bounds, one point larger than the title font.
            g.drawString(symbol, (int)(marginX+(titleSize+2-rect.getWidth())/2),
                    (int)(marginY+(titleSize-4+rect.getHeight())/2));
            // restore antialiasing settings
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasing);
            g.setFont(fb);
    }
	// popup menu
	@Override
	public JPopupMenu getPopupMenu(Point p)
	{
		JPopupMenu menu = super.getPopupMenu(p);
		JMenuItem menuItem;
		menuItem = new JMenuItem(Messages.BUNDLE.getString("Container_Menu_add_output"));
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				addOutput();
			}
		});
		// The new item and a separator go at positions 0 and 1, above every item from the base
		// menu.
		menu.add(menuItem, 0);
		menu.add(new JSeparator(), 1);
		return menu;
	}
	// add output port
	void addOutput()
	{
	}
	// port creation
	@Override
    public LinkHandle createPort(int x, int y)
    {
        // Returns null without touching the model when the position is not allowed.
        if (!canCreatePort(x, y))
            return null;
        // Each new port adds an output connector to the model, and two handles are made from that
        // index.
        int index = getModel().addOutputConnector();
        CadConnector coi = getModel().getConnector(index);
        LinkHandle lho = new LinkHandle(this, coi, false);
        // The first handle, on the model's connector, goes into ports for tooltip pairing.
        ports.add(lho);
        add(lho);
        Rectangle r = getFrameBounds();
        // Position is made relative to the frame so findPortSide can choose the side the second
        // handle attaches to.
        Point p = new Point(x-r.x, y-r.y);
        CadConnector co = getModel().getChild(index);
        // The second handle is built on the model child at the same index, and it is the one
        // returned.
        LinkHandle lh = new LinkHandle(this, co, false);
        attachHandle(lh, findPortSide(p));
        add(lh);
        ModelEvent me = new ModelEvent(6, 1, this);
        graphicsManager.handleMessage(me);
        // Layout is invalidated and redone so both new handles are placed.
        invalidateLayout();
        layoutChildren();
        return lh;
    }
	// State persistence
	@Override
	public BaseModel saveState(BaseModel model)
	{
		// A null model means the caller wants a new StatefulGraphic created and filled.
		if(model == null)
			model = new StatefulGraphic();
		super.saveState(model);
		StatefulGraphic sg = (StatefulGraphic)model;
		// is container opened?
		if(graphicsManager.getPanelFor(this) != null)
			sg.setState("open"); // $NON-NLS$
		else
			sg.setState("close"); // $NON-NLS$
		return sg;
	}
	@Override
	public boolean restoreState(BaseModel model)
	{
		if(!super.restoreState(model))
			return false;
		StatefulGraphic sg = (StatefulGraphic)model;
		// create panel for container and add object if no panel yet
		if(graphicsManager.getActivePanel() == null) {
			// open container
			graphicsManager.openContainer(this);
		} else {
			// Otherwise only a saved "open" state reopens it, through the same type 5 event the
			// double click sends.
			if(sg.getState().equals("open")) // $NON-NLS$
				graphicsManager.handleMessage(new ModelEvent(5, this));
		}
		return true;
	}
	// groups without the grid groups
	@Override
	protected String[] getFilteredGroups()
	{
		String[] sa = super.getFilteredGroups();
		Vector v = new Vector();
		for(int i = 0; i < sa.length; i++)
		{
			// Both grid groups are dropped; every other group name is kept in order.
			if(!(sa[i].equals("GRID_GROUP")||sa[i].equals("CON_GRID_GROUP"))) //$NON-NLS-1$ //$NON-NLS-2$
				v.add(new String(sa[i]));
		} 
		String[] aplr = new String[v.size()];
		for(int i = 0; i < v.size(); i++)
			aplr[i] = v.get(i).toString();
		return aplr;
	}
	// get param names from group
	@Override
	protected String[] getGroupParamNames(String groupName)
	{
		// Only COLORS gets special handling; every other group falls through to the base class.
		if(groupName.equals("COLORS")) {
			// excluding container specific
			Group g = viewHelper.getGroup(groupName);
			if(g == null)
				return new String[0];
			// These six container parameters are left out of the generic list; createListInfo
			// lists them instead.
			String[] scon = new String[] {
					"CON_BG_COLOR", "CON_GRID_STEP_X", "CON_GRID_STEP_Y",
					"CON_GRID_COLOR", "CON_GRID_VISIBLE", "CON_GRID_SWITCH_ON"};
			// create  mask of exclusions
			ArrayList conMask = new ArrayList();
			for(int i = 0; i < scon.length; i++)
				conMask.add(scon[i]);
			// create array, excluding above commented params
			String[] sa = new String[g.size()-conMask.size()];
			// count of filled entries
			int mycnt = 0;
			if(!g.getName().equals("COLORS")) //$NON-NLS-1$
				return sa;
			// get all names from resource
			String[] sgn = Messages.getParamNames();
			// First pass fills slots in the order of the resource's parameter names, skipping
			// masked names and names the group lacks.
			for(int i = 0; i < sgn.length; i++)
			{
				if(!conMask.contains(sgn[i]))
				{
					// get param name
					ParamsProperty pp = g.get(sgn[i]);
					if(pp == null)
						continue;
					sa[mycnt++] = pp.getName();
				}
			}
			// Second pass appends group entries the first pass missed, in group order, skipping
			// masked names and names already placed.
			if(mycnt < sa.length)
			{
				// fill up array with the remaining names from group
				for(int i = mycnt, j = 0; j < g.size(); j++)
				{
					String dumb = g.get(j).getName();
					if(conMask.contains(dumb))
						continue;
					int k = 0;
					for(; k < mycnt; k++)
					{
						if(dumb.equals(sa[k]))
							break;
					}
					// k reaches mycnt only when the inner loop found no match, so the name is new.
					if(k == mycnt)
						sa[i++] = dumb;
				}
			}
			return sa;
		}
		// ok goto base
		return super.getGroupParamNames(groupName);
	}
	// create list info for container
	public ListInfo createListInfo()
	{
		ParamsList pl = getParams();
		ListInfo li = new ListInfo(pl);
		// common group
		GroupInfo gi = new GroupInfo("COMMON"); //$NON-NLS-1$
		// COMMON shows only the name; COLORS shows the six container parameters hidden from the
		// generic list.
		gi.addParamInfo(new ParamInfo("Name"));
		li.addGroupInfo(gi);
		// colors group
		gi = new GroupInfo("COLORS"); //$NON-NLS-1$
		gi.addParamInfo(new ParamInfo("CON_BG_COLOR"));
		gi.addParamInfo(new ParamInfo("CON_GRID_COLOR"));
		gi.addParamInfo(new ParamInfo("CON_GRID_STEP_X"));
		gi.addParamInfo(new ParamInfo("CON_GRID_STEP_Y"));
		gi.addParamInfo(new ParamInfo("CON_GRID_VISIBLE"));
		gi.addParamInfo(new ParamInfo("CON_GRID_SWITCH_ON"));
		li.addGroupInfo(gi);
		// list name
		li.setName(Messages.BUNDLE.getString("SGOMenu_properties")); //$NON-NLS-1$
		return li;
	}
	// grid management =====================================    
    // get grid x step
    public int getGridStepX()
    {
    	// Reads the value from the COLORS group and casts it to Integer; the grid getters below
    	// read the same group the same way.
    	Integer igx = (Integer)getParams().getProperty(
    			"CON_GRID_STEP_X",
    			"COLORS").getValue();
    	return igx.intValue();
    }
    // get grid y step
    public int getGridStepY()
    {
    	Integer igy = (Integer)getParams().getProperty(
    			"CON_GRID_STEP_Y",
    			"COLORS").getValue();
    	return igy.intValue();
    }
	// grid color
	public Color getGridColor()
	{
		Color gridColor = 
			(Color)getParams().getProperty("CON_GRID_COLOR",
				"COLORS").getValue();
		return gridColor;
	}
    // grid flag
    public boolean isGridVisible()
    {
    	Boolean gridflag = (Boolean)getParams().getProperty(
    			"CON_GRID_VISIBLE",
    			"COLORS").getValue();
    	// adjust grid to visible zoom factors
        int SMPL_MIN_ZOOM = 3,
        	SMPL_MAX_ZOOM = 101;
		boolean b = gridflag.booleanValue();
		int stepX = ZoomManager.zoom(getGridStepX(), getZoomFactor());
		int stepY = ZoomManager.zoom(getGridStepY(), getZoomFactor());
		if(stepX < SMPL_MIN_ZOOM || stepX > SMPL_MAX_ZOOM ||
				stepY < SMPL_MIN_ZOOM || stepY > SMPL_MAX_ZOOM)
			b = false;
		return b;
    }
    // grid to on/off
    public boolean isGridSwitchOn()
    {
    	Boolean gridSwitch = (Boolean)getParams().getProperty(
    			"CON_GRID_SWITCH_ON",
    			"COLORS").getValue();
		return gridSwitch.booleanValue();
    }
	// ZOOM MANAGEMENT =====================================
    public void zoomIn()
    {
       	zoomManager.zoomIn();
       	setZoom(zoomManager.getZoom());
    }
    public void zoomOut()
    {
    	zoomManager.zoomOut();
       	setZoom(zoomManager.getZoom());
    }
    @Override
    public void setZoom(double zoom)
    {
    	zoomManager.setZoom(zoom);
    	// The value is read back from zoomManager, and that value, not the argument, is passed to
    	// the base class and to every contained object.
    	zoom = zoomManager.getZoom();
    	super.setZoom(zoom);
    	// objects redraw
    	for(int i = 0; i < getObjectCount(); i++)
    	{
    		BaseObject cob = getObject(i);
    		cob.setZoom(zoom);
    	}
    	// repaint if visible
    	if(graphicsManager != null)
    		if(graphicsManager.getPanelFor(this) != null)
    			graphicsManager.getPanelFor(this).repaint();
    }
    public ZoomManager getZoomManager() {
    	return zoomManager;
    }
}

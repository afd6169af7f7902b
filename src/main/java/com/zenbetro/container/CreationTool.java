/*
 * Turns a component type into a placement tool: the constructor asks the view type's controller
 * for a create command under the active panel's container and wraps the new component in an
 * IndexedGraphOp editor. Left-button press, drag and release then drive startCreation,
 * moveCreation and endCreation, while plain moves only refresh the connect flag and cursor through
 * updateState. Each release, and each refused step, hands control back to a rectangle selection
 * tool. finish records the create command and the editor in one history transaction and commits it
 * only when the release's apply succeeded.
 */
package com.zenbetro.container;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.IndexedGraphOp;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.params.ParamsProperty;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreationTool implements MouseHandler{
	/**
	 * Whether the current pointer spot accepts the new object; endCreation passes it to apply as 1
	 * or 0.
	 */
	private boolean canConnect= false;
	/**
	 * When false, updateState treats every spot as connectable and leaves the cursor alone.
	 */
	private boolean enabled= true;
	/**
	 * Holds apply's result from endCreation; finish commits only while this is true.
	 */
	private boolean finished= false;

	private Cursor objectCursor;
	private Cursor forbiddenCursor;
	private ComponentCreateOp objectRef;
	private IndexedGraphOp editor;
	private Log logger= LogFactory.getLog(getClass());
  /**
   * Set by the first left press, so any later press on this instance is ignored.
   */
  boolean busy=false;
  
  /**
   * Reads the view through editor, so it can run only once editor is assigned; a null cursor makes
   * the panel inherit its parent's cursor.
   */
  protected void setCursorOn(Cursor cursor) {
  	GraphicsManager view= editor.getView();
  	if(view.getActivePanel()!=null) view.getActivePanel().setCursor(cursor);
  }
	public CreationTool(GraphicsManager view, String type, String name, boolean enabled) {
		this(view, type);
		if(objectRef != null) objectRef.getObject().getModel().setName(name);
		this.enabled= enabled;
	}

	public CreationTool(GraphicsManager view, String type) {
		try {
			CadEnvironment env= CadEnvironment.getInstance();
			ContainerObject parent= view.getActivePanel().getContainerModel();
			CadController crt= env.getController(view.getTypeName());
			logger.trace("CreationTool   type = "+ type +"   containerID = "+ 
				parent.getCadObject().getSequenceId());

			objectRef= crt.createCommand(type, parent.getCadObject().getSequenceId());
			if(objectRef == null) return;

			editor= new IndexedGraphOp(view);
			ComponentController cc = objectRef.getObject();
			// The editor is prepared with the component controller and its parent container; on
			// refusal the tool switches back to selection, but editor stays set.
			if(!editor.prepare(new Object[]{cc, parent})) {
				cancelCreation();
				return;
			}
			BaseObject created= editor.getObject();
			canConnect= created.isConnectable();

			Toolkit tk = Toolkit.getDefaultToolkit();
			forbiddenCursor= tk.createCustomCursor(tk.getImage(getClass().getResource("/images/cursor_forbiden.gif")), 
				new Point(0, 0), "forbidden");

			// The object cursor exists only if the created object's params hold OBJ_CURSOR_ICON in
			// the COLORS group; otherwise objectCursor stays null.
			ParamsProperty p1= created.getParams().getProperty("OBJ_CURSOR_ICON", "COLORS");
			if(p1 != null) {
				logger.trace("cursorImage = "+ (ImageIcon)p1.getValue());
				objectCursor= tk.createCustomCursor(((ImageIcon)p1.getValue()).getImage(), new Point(0, 0), "object");
				setCursorOn(objectCursor);
			}
    }
    catch(Exception ex) {
    	// Any failure is only logged, so the tool may be left partly built; while editor is null
    	// every mouse handler returns false at once.
    	logger.error("SG: CreationTool failure!", ex);
    }
	}

	private void cancelCreation() {
		GraphicsManager view= editor.getView();
		// switch back to the rectangle selection tool
		view.handleMessage(new ModelEvent(1, null, new RectSelectTool(view)));
		setCursorOn(Cursor.getDefaultCursor());
	}

	private void updateState(int x, int y) {
		if(!enabled) {
			canConnect= true;
			return;
		}
		GraphicsManager view= editor.getView();
		BaseObject mobj= editor.getObject();
		BaseObject tobj= view.getObjectAt(x, y);
		// The object being placed is never its own target. Example: over empty space canConnect is
		// the new object's isConnectable; over another object B it is B.canLinkAt(new object, x,
		// y).
		if(tobj == mobj) tobj= null;

		canConnect= (tobj == null) ? mobj.isConnectable() : tobj.canLinkAt(mobj, x, y);
		setCursorOn(canConnect ? objectCursor : forbiddenCursor);
	}

	public boolean handlePressed(MouseEvent e) {
		if(editor == null) return false;
		// Right-button (BUTTON3) events are ignored, and every handler returns false whatever it
		// does.
		if((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) return false;
    if(busy) return false;
    busy= true;
		startCreation(e.getX(), e.getY());
		return false;
	}

	public boolean handleDragged(MouseEvent e) {
		if(editor == null) return false;
		if((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) return false;
		moveCreation(e.getX(), e.getY());
		return false;
	}

	public boolean handleReleased(MouseEvent e) {
		if(editor == null) return false;
		if((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) return false;
		endCreation(e.getX(), e.getY());
		return false;
	}

	public boolean handleClicked(MouseEvent e) {
		return false;
	}

	public boolean handleMoved(MouseEvent e) {
		if(editor == null) return false;
		updateState(e.getX(), e.getY());
		return false;
	}

	public boolean onExit(MouseEvent e) {
    return true;
	}

	public boolean finish() {
		if(editor == null) return false;
		CadEnvironment env= CadEnvironment.getInstance();
		String stype= editor.getView().getTypeName();
		OperationHistory history= env.getHistory(stype);
		CadController crt= env.getController(stype);

		// Both operations are added before the outcome is checked, so they are committed or
		// cancelled together.
		history.begin();
		history.add(objectRef);
		history.add(editor);
		if(finished) {
			crt.notifyObjectChanged(editor.getView(), objectRef.getObject());
			history.commit();
			logger.trace("Creation  Success  .....");
		  return true;			
		}
		history.cancel();
		logger.trace("Creation  Failed  .....");
		return false;
	}

	public String getTypeName() {
		return editor.getObject().getCadObject().getType();
	}

	public void paint(Graphics g) {
	}

	public boolean startCreation(int x, int y) {
		updateState(x, y);
		// The editor gets the component and the boxed press point; a refusal hands control back to
		// the selection tool.
		boolean flag= editor.setParameters(new Object[]{objectRef.getObject(), new Integer(x), new Integer(y)});
		if(!flag) cancelCreation();
		logger.trace("start Creation   rez = "+ flag);
		return flag;
	}

	public boolean endCreation(int x, int y) {
		updateState(x, y);
		// apply receives the release point plus the connect flag as 1 or 0.
		finished= editor.apply(new int[] {x, y, (canConnect ? 1 : 0)});
		// Runs whatever apply returned, so one release always ends this tool's turn.
		cancelCreation();
		logger.trace("end Creation    finish = "+ finished);
    return finished;
	}

	public boolean moveCreation(int x, int y) {
		updateState(x, y);
		boolean flag = editor.getObject().updatePosition(x, y);
		if(!flag) cancelCreation();
		logger.trace("move Creation    rez = "+ flag);
		return flag;
	}

	public ComponentController getCreatedObject() {
		return objectRef.getObject();
	}

}

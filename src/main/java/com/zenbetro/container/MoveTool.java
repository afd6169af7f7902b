package com.zenbetro.container;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.operation.ObjectDragOp;
import com.zenbetro.cad.operation.OperationHistory;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Drags the selected objects that stand on their own (links follow them) as one undoable step.
 * The manager sets it up when the mouse goes down on a selected object; on release it goes back
 * to rectangle selection (after a right button release the popup menu is shown).
 */
public class MoveTool implements MouseHandler {

	private GraphicsManager manager;
	private BaseObject object;
	private ArrayList ops;
	private int startX, startY;
	private boolean moved;

	public MoveTool(GraphicsManager manager, BaseObject object) {
		this.manager = manager;
		this.object = object;
	}

	public boolean handlePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e))
			begin(e);
		return false;
	}

	private void begin(MouseEvent e) {
		ops = new ArrayList();
		startX = e.getX();
		startY = e.getY();
		moved = false;
		SelectionModel selection = manager.getSelection();
		for (int i = 0; i < selection.size(); i++) {
			Object o = selection.get(i);
			if (o instanceof BaseObject && ((BaseObject)o).isStandalone()) {
				ObjectDragOp op = new ObjectDragOp(manager, (BaseObject)o);
				op.prepare(new int[] { startX, startY });
				ops.add(op);
			}
		}
	}

	public boolean handleDragged(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return false;
		if (ops == null)
			begin(e);
		moved |= e.getX() != startX || e.getY() != startY;
		for (int i = 0; i < ops.size(); i++)
			((ObjectDragOp)ops.get(i)).setParameters(new int[] { e.getX(), e.getY() });
		return false;
	}

	/** Commits the move and hands the mouse back to rectangle selection. */
	public boolean handleReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			manager.handleMessage(new ModelEvent(1, null, new RectSelectTool(manager)));
			manager.toolReleased(e);
			return false;
		}
		if (ops != null && moved) {
			OperationHistory history = CadEnvironment.getInstance().getHistory(manager.getTypeName());
			history.begin();
			for (int i = 0; i < ops.size(); i++) {
				ObjectDragOp op = (ObjectDragOp)ops.get(i);
				op.apply(new int[] { e.getX(), e.getY() });
				history.add(op);
			}
			history.commit();
			manager.notifyChanged();
		}
		ops = null;
		manager.handleMessage(new ModelEvent(1, null, new RectSelectTool(manager)));
		return false;
	}

	public boolean handleMoved(MouseEvent e) {
		return true;
	}

	public boolean handleClicked(MouseEvent e) {
		return true;
	}

	public boolean finish() {
		ops = null;
		return true;
	}

	public void paint(Graphics g) {
	}
}

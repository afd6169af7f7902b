/*
 * Paints one model object as a 22-pixel-high row and adds the row to its table's SelectionModel on
 * a mouse press. The selection model calls setSelected, which repaints the row highlighted or
 * plain. The table must be given through setTable or setOwner before presses have any effect, and
 * execute needs it too, since it appends the row through table.addObject.
 */
package com.zenbetro.container;

import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ModelObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A row of a TableManagerPanel showing one model object: its name and type. A click selects it,
 * with Ctrl or Shift it is added to the selection.
 */
public class TableObject extends JComponent implements CadEvent {

	private CadObject model;
	private ComponentController controller;
	private TableManagerPanel table;
	private boolean selected;

	public TableObject(CadObject model) {
		this.model = model;
		setPreferredSize(new Dimension(200, 22));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A row that has not yet been given a table ignores presses.
				if (table == null)
					return;
				SelectionModel sel = table.getSelection();
				// clearAndSelect runs first, and select skips a row that is already there, so a
				// modified press on a selected row leaves it selected.
				if ((e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)) == 0)
					sel.clearAndSelect(table);
				sel.select(TableObject.this, table);
			}
		});
	}

	public CadObject getCadObject() {
		return model;
	}

	public CadObject getModel() {
		return model;
	}

	public CadObject getSource() {
		return model;
	}

	public void setController(ComponentController c) {
		controller = c;
	}

	/** The controller node of the row's model. */
	public ComponentController getComponent() {
		return controller;
	}

	public ComponentController getNode() {
		return controller;
	}

	public String getTypeName() {
		return model.getType();
	}

	public String getDisplayName() {
		return model.getName();
	}

	public ModelObject getView() {
		return table;
	}

	public void setTable(TableManagerPanel t) {
		table = t;
	}

	public void setOwner(ModelObject view) {
		// Any view other than a TableManagerPanel leaves the table unchanged.
		if (view instanceof TableManagerPanel)
			setTable((TableManagerPanel)view);
	}

	/** Appends the row to its table. */
	public void execute() {
		table.addObject(this);
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Package-private, because SelectionModel's mark calls it to keep the highlight in step with
	 * the selection.
	 */
	void setSelected(boolean b) {
		selected = b;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		g.setColor(selected ? new Color(184, 207, 229) : Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.lightGray);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		g.setColor(Color.black);
		// Centres the baseline: at the 22-pixel height with an ascent of 12, y = (22 + 12) / 2 - 2
		// = 15.
		int y = (getHeight() + g.getFontMetrics().getAscent()) / 2 - 2;
		g.drawString(model.getName() == null ? "" : model.getName(), 6, y);
		g.setColor(Color.gray);
		// The type name starts at the row's middle, so a long name can run under it.
		g.drawString(model.getType(), getWidth() / 2, y);
	}
}

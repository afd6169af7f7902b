package com.zenbetro.mvc.swing.tree1.dnd;

import java.io.Serializable;

/**
 * The rows of the tree nodes being dragged.
 */
public class NodeInfo_rows implements Serializable {
	private int[] rows;

	public NodeInfo_rows(int[] rows) {
		this.rows = rows;
	}

	public int[] getRows() { return rows; }
}

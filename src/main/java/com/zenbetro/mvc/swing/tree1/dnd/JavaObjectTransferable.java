package com.zenbetro.mvc.swing.tree1.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries one Java object within the VM, under the flavor of its class named "Java Object".
 */
public class JavaObjectTransferable implements Transferable {
	private Object data;
	private DataFlavor flavor;

	public JavaObjectTransferable(Object data) {
		this.data = data;
		flavor = new DataFlavor(data.getClass(), "Java Object");
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{flavor};
	}

	public boolean isDataFlavorSupported(DataFlavor f) {
		return flavor.equals(f);
	}

	public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
		if(!isDataFlavorSupported(f))
			throw new UnsupportedFlavorException(f);
		return data;
	}
}

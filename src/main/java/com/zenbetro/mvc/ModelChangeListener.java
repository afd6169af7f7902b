/*
 * Receives the ModelChangeEvent fired when a controller applies its edits.
 */
package com.zenbetro.mvc;

import java.util.EventListener;

public interface ModelChangeListener extends EventListener {
	public void modelChange(ModelChangeEvent e);
}

package com.zenbetro.container;

import com.zenbetro.cad.CadObject;

/**
 * An object drawn behind the others (printed first).
 */
public class BackgroundObject extends BaseObject {

	public BackgroundObject(CadObject co) {
		super(co);
	}

	public int getLayer() {
		return -100;
	}
}

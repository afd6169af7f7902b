package com.zenbetro.container;

import com.zenbetro.cad.CadObject;

/**
 * A frame around a part of the drawing, drawn behind the objects (printed after the
 * backgrounds).
 */
public class FrameObject extends BaseObject {

	public FrameObject(CadObject co) {
		super(co);
	}

	public int getLayer() {
		return -50;
	}
}

/*
 * Concrete BaseObject that adds nothing; both constructors pass their argument straight through.
 */
package com.zenbetro.container;

import com.zenbetro.cad.CadObject;

public class DefaultTableObject extends BaseObject {

	protected DefaultTableObject(boolean daddy) {
		super(daddy);
	}

	public DefaultTableObject(CadObject dataObject) {
		super(dataObject);
	}
	
}

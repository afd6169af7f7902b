/*
 * Version label constants; VERSION_CURRENT carries the same label as VERSION_2_0_PRO.
 */
package com.zenbetro.cad;

public class Version {

	public Version() {
		super();
	}

	public static final String VERSION_2_0_PRO = "2.0Pro";

	public static final String VERSION_1_9_PRO = "1.9Pro";

	public static final String VERSION_CURRENT = "2.0Pro";
}

/*
 * Walks up the parents of c, starting above c itself, and returns the first JFrame, or null if
 * there is none.
 */
package com.zenbetro.utils;

import java.awt.Component;

import javax.swing.JFrame;

public class SwingUtils {
	
	public static JFrame getParentFrame( Component c ) {
		Component cc = c.getParent();
		while( !(cc instanceof JFrame) && cc != null) {
			cc = cc.getParent();
		}
		return (JFrame)cc;
	}
}

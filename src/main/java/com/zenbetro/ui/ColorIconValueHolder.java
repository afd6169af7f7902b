/*
 * IconValueHolder that also carries one fixed color, exposed through ColorProvider. Each shorter
 * constructor passes nulls for the parts it omits. getColor ignores its argument and may return
 * null.
 */
package com.zenbetro.ui;

import java.awt.Color;

import javax.swing.Icon;

public class ColorIconValueHolder extends IconValueHolder implements ColorProvider {
    protected Color color;

    public ColorIconValueHolder(Object value) {
	this(value, null, null, null);
    }

    public ColorIconValueHolder(Object value, ToStringProvider toStringProvider) {
	this(value, toStringProvider, null, null);
    }

    public ColorIconValueHolder(Object value, Icon icon) {
	this(value, null, icon, null);
    }

    public ColorIconValueHolder(Object value, Color color) {
	this(value, null, null, color);
    }

    public ColorIconValueHolder(Object value, ToStringProvider toStringProvider, Icon icon, Color color) {
	super(value, toStringProvider, icon);
	this.color = color;
    }

    public Color getColor(Object obj) {
	return color;
    }
}

package com.zenbetro.container;

import java.util.ArrayList;

/**
 * A message to a GraphicsManager or a graphics object. Types: 1 switch to the tool in argument
 * 0, 2 a partner handle moved by (argument 0, argument 1), 4 delete or parameter change, 5 open a
 * container, 6 container changed (detail 0 retitle, 1 reactivate), 7 close a container.
 */
public class ModelEvent {

	private int type;
	private int detail;
	private int index;
	private Object param;
	private Object object;
	private ArrayList arguments = new ArrayList();

	public ModelEvent(int type, Object obj) {
		this.type = type;
		object = obj;
	}

	/** For type 1 param is the old tool or null, obj the new tool (argument 0). */
	public ModelEvent(int type, Object param, Object obj) {
		this(type, obj);
		this.param = param;
		arguments.add(obj);
	}

	public ModelEvent(int type, int detail, Object obj) {
		this(type, obj);
		this.detail = detail;
	}

	public int getType() {
		return type;
	}

	public int getDetail() {
		return detail;
	}

	public Object getParam() {
		return param;
	}

	public BaseObject getObject() {
		return (BaseObject)object;
	}

	public Object getArgument(int i) {
		return arguments.get(i);
	}

	public void addParameter(Object arg) {
		arguments.add(arg);
	}

	public void setIndex(int index) {
		this.index = index;
	}
}

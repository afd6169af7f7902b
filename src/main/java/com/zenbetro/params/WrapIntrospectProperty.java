package com.zenbetro.params;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A property read and written through a getter and a setter of a target object. Its type is
 * the getter's return type. Without a setter it cannot be written.
 */
public class WrapIntrospectProperty extends ParamsProperty {
	private Object target;
	private Method getter;
	private Method setter;

	public WrapIntrospectProperty(String name, String displayName, String description, Object target,
			Method getter, Method setter, boolean canEdit, boolean canRead, boolean canWrite) {
		super(name, displayName, description, canEdit, canRead, canWrite && setter != null);
		this.target = target;
		this.getter = getter;
		this.setter = setter;
	}

	public Object getValue() {
		return invoke(getter, new Object[0]);
	}

	protected void putValue(Object value) {
		invoke(setter, new Object[]{value});
	}

	private Object invoke(Method m, Object[] args) {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Property " + name + ": " + m.getName() + " failed", e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Property " + name + ": " + m.getName() + " not accessible", e);
		}
	}

	public Class getType() { return getter.getReturnType(); }
}

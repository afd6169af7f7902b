package com.zenbetro.ui;

/**
 * Values offered for a type: true and false for boolean types, none for the others.
 * The target is a type name or a Class.
 */
public class StandardDefaultValueProvider implements DefaultValueProvider {
    private static final Object[] BOOLEANS = { Boolean.TRUE, Boolean.FALSE };

    public Object[] getDefaultValues(Object target) {
        Object type = target instanceof Class ? ((Class) target).getName() : target;
        if ("boolean".equals(type) || "java.lang.Boolean".equals(type)) {
            return BOOLEANS;
        }
        return new Object[0];
    }
}

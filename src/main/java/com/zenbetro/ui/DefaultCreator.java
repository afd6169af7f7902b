/*
 * Converts a source value, usually cell text, into an object of the type named at construction.
 * Primitive names and their wrapper classes are parsed from the trimmed text. Any other name is
 * loaded with Class.forName; the source is returned as is when it is already an instance, else its
 * untrimmed text goes to a static valueOf(String) returning the type, else to a String
 * constructor. Parse errors, unknown classes and failed reflective calls are wrapped in a
 * CreatorException naming the type and source.
 */
package com.zenbetro.ui;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Makes an object of the named type from a source value, usually the text typed in a cell.
 * Primitive names ("int") give their wrapper objects. Other types are made with a static
 * valueOf(String) or a constructor taking a String.
 */
public class DefaultCreator implements Creator {
    private String type;

    public DefaultCreator(String type) {
        this.type = type;
    }

    public Object create(Object source) throws CreatorException {
        // A null source gives null whatever the type.
        if (source == null) {
            return null;
        }
        try {
            String text = source.toString().trim();
            if ("int".equals(type) || "java.lang.Integer".equals(type)) {
                return Integer.valueOf(text);
            } else if ("long".equals(type) || "java.lang.Long".equals(type)) {
                return Long.valueOf(text);
            } else if ("short".equals(type) || "java.lang.Short".equals(type)) {
                return Short.valueOf(text);
            } else if ("byte".equals(type) || "java.lang.Byte".equals(type)) {
                return Byte.valueOf(text);
            } else if ("double".equals(type) || "java.lang.Double".equals(type)) {
                return Double.valueOf(text);
            } else if ("float".equals(type) || "java.lang.Float".equals(type)) {
                return Float.valueOf(text);
            } else if ("boolean".equals(type) || "java.lang.Boolean".equals(type)) {
                // Boolean.valueOf alone would turn any text other than true into false, so other
                // words are rejected; case is ignored, so TRUE is accepted.
                if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) {
                    throw new IllegalArgumentException("Not a boolean: " + text);
                }
                return Boolean.valueOf(text);
            } else if ("char".equals(type) || "java.lang.Character".equals(type)) {
                // The length is checked on the untrimmed source, so a single space is a valid char
                // and " a" is not.
                if (source.toString().length() != 1) {
                    throw new IllegalArgumentException("Not a single character: " + source);
                }
                return new Character(source.toString().charAt(0));
            }
            Class c = Class.forName(type);
            if (c.isInstance(source)) {
                return source;
            }
            try {
                Method valueOf = c.getMethod("valueOf", new Class[] { String.class });
                // The return type check skips a valueOf whose result is not of the type.
                // java.math.BigDecimal has no valueOf(String), so the NoSuchMethodException falls
                // through to new BigDecimal(String).
                if (Modifier.isStatic(valueOf.getModifiers()) && c.isAssignableFrom(valueOf.getReturnType())) {
                    return valueOf.invoke(null, new Object[] { source.toString() });
                }
            } catch (NoSuchMethodException e) {
                // no valueOf, try the constructor
            }
            return c.getConstructor(new Class[] { String.class }).newInstance(new Object[] { source.toString() });
        } catch (Exception e) {
            throw new CreatorException("Cannot create " + type + " from \"" + source + "\".", e);
        }
    }
}

/*
 * Turns any object into text by asking an ordered list of providers, each optionally guarded by a
 * filter at the same index, and returning the first non-null answer. When no provider answers, it
 * formats arrays, enumerations, iterators, collections and maps itself, and every element goes
 * back through the same provider chain. It also describes strings that look like JVM array type
 * descriptors. Everything else, null included, goes to a default provider, which is replaced by a
 * custom one when a null text or an exception text is supplied.
 */
package com.zenbetro.ui;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

/**
 * Used to format objects to string using an array of ToStringProviders
 * with an optional array of filters for this providers.
 */
public class ToStringManager implements ToStringProvider {
    /**
     * Tried in array order, so earlier providers take priority.
     */
    private ToStringProvider[] providers;
    /**
     * Parallel to providers, so filters[i] guards providers[i]; a null array or a null entry lets
     * every object through.
     */
    private ObjectFilter[] filters;
    private ToStringProvider defaultToStringProvider = DefaultToStringProvider.DEAFAULT_PROVIDER;

    /**
     * Creates toString provider with given providers.
     * @param providers toString providers.
     */
    public ToStringManager(ToStringProvider[] providers) {
        // With no filters and no default texts, the shared default provider is kept.
        this(providers, null, null, null);
    }

    /**
     * Creates toString provider with given providers and filters.
     * @param providers toString providers.
     * @param filters filters.
     * @param defaultNullValue default string for null objects.
     * @param defaultExceptionValue default string for bad objects.
     */
    public ToStringManager(ToStringProvider[] providers, ObjectFilter[] filters, String defaultNullValue, String defaultExceptionValue) {
        if (providers == null) {
            throw new IllegalArgumentException("Providers array is null.");
        }
        this.providers = providers;
        if (filters != null && providers.length != filters.length) {
            throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
        }
        this.filters = filters;
        // A custom default provider is built when either text is non-null; the other text is
        // passed on as null.
        if(defaultNullValue != null || defaultExceptionValue != null) {
            this.defaultToStringProvider = new DefaultToStringProvider(defaultNullValue, defaultExceptionValue);
        }
    }

    /**
     * Tries to convert given object to string using array of ToStringProviders.
     * Arrays, enumerations, iterators, collections and maps without their own toString()
     * method are listed element by element; strings naming an array class are described
     * as "Array of ...". Everything else goes to the default provider.
     *
     * @param object object to convert.
     * @return String representation of object.
     */
    public String toString(Object object) {
        for (int i = 0; i < this.providers.length; i++) {
            // A filter that rejects the object skips only its own provider.
            if (this.filters != null && this.filters[i] != null && !this.filters[i].accept(object)) {
                continue;
            }
            String result;
            try {
                result = this.providers[i].toString(object);
            } catch(Exception ignored) {
                continue;
            }
            if (result != null) {
                return result;
            }
        }
        if (object != null) {
            Class objClass = object.getClass();
            // Arrays reach this point only after every provider returned null; an empty array
            // gives "{}".
            if (objClass.isArray()) {
                // формируем простое представление для массива
                String result = "{";
                // Reference arrays can be cast to Object[], and each element is formatted through
                // this method, so nested arrays and null elements follow the same rules.
                if (!objClass.getComponentType().isPrimitive()) {
                    Object[] objArr = (Object[]) object;
                    for (int i = 0; i < objArr.length; i++) {
                        result += this.toString(objArr[i]);
                        if (i != objArr.length - 1) {
                            result += ", ";
                        }
                    }
                } else {
                    try {
                        // Primitive arrays cannot be cast to Object[], so elements are read by
                        // reflection after matching the component type's name; an int array {1, 2}
                        // gives "{1, 2}".
                        int objLength = Array.getLength(object);
                        for (int i = 0; i < objLength; i++) {
                            if (objClass.getComponentType().getName().equals("boolean")) {
                                result += Array.getBoolean(object, i);
                            } else if (objClass.getComponentType().getName().equals("byte")) {
                                result += Array.getByte(object, i);
                            } else if (objClass.getComponentType().getName().equals("char")) {
                                result += Array.getChar(object, i);
                            } else if (objClass.getComponentType().getName().equals("short")) {
                                result += Array.getShort(object, i);
                            } else if (objClass.getComponentType().getName().equals("int")) {
                                result += Array.getInt(object, i);
                            } else if (objClass.getComponentType().getName().equals("long")) {
                                result += Array.getLong(object, i);
                            } else if (objClass.getComponentType().getName().equals("float")) {
                                result += Array.getFloat(object, i);
                            } else if (objClass.getComponentType().getName().equals("double")) {
                                result += Array.getDouble(object, i);
                            }
                            if (i != objLength - 1) {
                                result += ", ";
                            }
                        }
                    } catch (Exception ignored) {
                        // Any reflection failure replaces the whole result with "[?]" rather than
                        // returning a partial list.
                        return "[?]";
                    }
                }
                result += "}";
                return  result;
            } else if (!hasItsOwnToStringMethod(objClass)) {
                // Enumerations and iterators are consumed by formatting and have no elements left
                // once this returns.
                if (object instanceof Enumeration || object instanceof Iterator) {
                    // формируем простое представление для итератора
                    String result = "{";
                    if (object instanceof Enumeration) {
                        Enumeration enumer = (Enumeration) object;
                        while (enumer.hasMoreElements()) {
                            result += this.toString(enumer.nextElement());
                            if (enumer.hasMoreElements()) {
                                result += ", ";
                            }
                        }
                    } else if (object instanceof Iterator) {
                        Iterator iter = (Iterator) object;
                        while (iter.hasNext()) {
                            Object obj = iter.next();
                            // Map entries are written as key=value with each side formatted
                            // separately, which is how maps end up as {k=v, ...}.
                            if (obj instanceof Map.Entry) {
                                result += this.toString(((Map.Entry) obj).getKey());
                                result += "=";
                                result += this.toString(((Map.Entry) obj).getValue());
                            } else {
                                result += this.toString(obj);
                            }
                            if (iter.hasNext()) {
                                result += ", ";
                            }
                        }
                    }
                    result += "}";
                    return result;
                } else if (object instanceof Collection) {
                    // Collections and maps are reduced to an iterator and formatted by the branch
                    // above.
                    return this.toString(((Collection) object).iterator());
                } else if (object instanceof Map) {
                    return this.toString(((Map) object).entrySet().iterator());
                }
            } else if (object instanceof String) {
                String objectStr = ((String)object).trim();
                if (objectStr.startsWith("[")) {
                    objectStr = objectStr.substring(1);
                    String result = "Array of ";
                    // Only one array level is described: "[[I" leaves "[I", which matches neither
                    // form and falls through to the default provider, as do unknown single
                    // letters.
                    if (objectStr.length() == 1) {
                        if (objectStr.equals("Z")) {
                            return result + "boolean";
                        } else if (objectStr.equals("B")) {
                            return result + "byte";
                        } else if (objectStr.equals("C")) {
                            return result + "char";
                        } else if (objectStr.equals("S")) {
                            return result + "short";
                        } else if (objectStr.equals("I")) {
                            return result + "int";
                        } else if (objectStr.equals("J")) {
                            return result + "long";
                        } else if (objectStr.equals("F")) {
                            return result + "float";
                        } else if (objectStr.equals("D")) {
                            return result + "double";
                        }
                    } else if (objectStr.startsWith("L") && objectStr.endsWith(";")) {
                        return result + objectStr.substring(1, objectStr.length() - 1);
                    }
                }
            }
        }
        // Reached by null, by objects that match nothing above, and by unmatched strings and
        // containers that declare their own toString.
        return this.defaultToStringProvider.toString(object);
    }

    /**
     * Returns true only when objClass itself declares a public no-argument toString that returns
     * String. A missing method makes getDeclaredMethod throw, and that, like the two explicit
     * throws, yields false.
     */
    protected boolean hasItsOwnToStringMethod(Class objClass) {
        try {
            Method toStringMethod = objClass.getDeclaredMethod("toString");
            if((toStringMethod.getModifiers() & Modifier.PUBLIC) == 0) {
                throw new Exception();
            }
            if(!String.class.isAssignableFrom(toStringMethod.getReturnType())) {
                throw new Exception();
            }
        } catch(Exception ignored) {
            return false;
        }
        return true;
    }
}

package com.zenbetro.params;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Parameter lists kept per class (by class name): one class-specific list and any number of
 * named variants (templates).
 */
public class ParamsManager {
	private static ParamsManager instance;

	private Map classParams = new HashMap();
	private Map classVariants = new HashMap();

	public static synchronized ParamsManager instance() {
		if(instance == null)
			instance = new ParamsManager();
		return instance;
	}

	/** True when the named class can be loaded and is baseClass or a subtype of it. */
	public static boolean isInstanceOf(Class baseClass, String className) {
		try {
			return baseClass.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}
	}

	/** Names of the classes that have a list or a variant, sorted. */
	public Collection getClasses() {
		TreeSet names = new TreeSet(classParams.keySet());
		names.addAll(classVariants.keySet());
		return names;
	}

	public void addClassInfo(Class clazz, ParamsList params) {
		classParams.put(clazz.getName(), params);
	}

	/** The list of that class; an empty list when it has none. */
	public ParamsList getClassSpecificParams(String className) {
		ParamsList pl = (ParamsList)classParams.get(className);
		return pl != null ? pl : new ParamsList();
	}

	/** Adds or replaces the named variant of the class. */
	public void addClassVariant(Class clazz, ParamsList params, String variant) {
		Map variants = (Map)classVariants.get(clazz.getName());
		if(variants == null) {
			variants = new LinkedHashMap();
			classVariants.put(clazz.getName(), variants);
		}
		variants.put(variant, params);
	}

	/** Variant names of the class in the order they were added; empty for none or null. */
	public Collection getVariantNames(Class clazz) {
		Map variants = clazz == null ? null : (Map)classVariants.get(clazz.getName());
		return variants == null ? new ArrayList() : new ArrayList(variants.keySet());
	}

	/** The named variant of the class, or null. */
	public ParamsList getClassVariant(Class clazz, String variant) {
		Map variants = clazz == null ? null : (Map)classVariants.get(clazz.getName());
		return variants == null ? null : (ParamsList)variants.get(variant);
	}
}

package com.zenbetro.container;

import com.zenbetro.utils.ResourceManager;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Saves and loads the state of a GraphicsManager (which may be null for the class-wide stores)
 * in a data format version; the version is "" (the long tag names) until one is set.
 */
public abstract class XmlStorage {

	/*
	 * Parameter values are saved under the URI of their class and read back through the class
	 * the URI names, which takes the saved text: Strings, Integers, Booleans and colours.
	 */
	static {
		ResourceManager rm = ResourceManager.instance();
		String[] plain = { "java.lang.String", "java.lang.Integer", "java.lang.Boolean" };
		for (int i = 0; i < plain.length; i++)
			rm.add(plain[i], plain[i]);
		rm.add("java.awt.Color", ParamColor.class.getName());
		rm.addAlias("java.awt.Color", "java.awt.Color");
	}

	protected Log log = LogFactory.getLog(getClass());

	protected GraphicsManager graphicsManager;

	private String version = "";

	public XmlStorage(GraphicsManager manager) {
		graphicsManager = manager;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public abstract boolean save(Object destination);

	public abstract boolean load(Object source) throws Exception;

	public boolean saveParamsClasses(String resourceName) {
		return false;
	}

	public boolean loadParamsClasses(String resourceName) {
		return false;
	}

	/**
	 * Saves to the file when a name is given and its folder exists or can be made.
	 */
	public boolean canSave(String fileName) {
		if (fileName == null)
			return false;
		File dir = new File(fileName).getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
			return false;
		return save(fileName);
	}
}

package com.zenbetro.cad;

/**
 * The classes the factories build. A class listed here gets its localized name prefix and a
 * generated name when built; subclasses keep the name they were given. Graphics objects are built
 * through a constructor taking constructorParamTypes, the model being its only argument.
 */
public class CadConfig {

	public static Class[] constructorParamTypes;

	public static Class cadObjectClass;

	public static Class componentBasicClass;

	public static Class componentClass;

	public static Class containerClass;

	public static Class linkClass;

	private static CadConfig instance;

	/**
	 * Sets the defaults on the first call only.
	 */
	public static synchronized void init() {
		if (instance != null)
			return;
		constructorParamTypes = new Class[] { CadObject.class };
		cadObjectClass = CadObject.class;
		componentBasicClass = BasicComponent.class;
		componentClass = Component21.class;
		containerClass = ContainerComponent.class;
		linkClass = Link2.class;
		instance = new CadConfig();
	}

	public static CadConfig getInstance() {
		init();
		return instance;
	}
}

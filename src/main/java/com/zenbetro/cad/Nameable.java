package com.zenbetro.cad;

/**
 * For objects whose name can be read and replaced.
 */
public interface Nameable {

	/** Returns the name of the object.
	 * 
	 * @return String the name of the object
	 */
	public String getName();

	/** Sets the name of the object.
	 * 
	 * @param name the new name
	 */
	public void setName(String name);

}

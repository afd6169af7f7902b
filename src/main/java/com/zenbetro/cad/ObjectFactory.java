package com.zenbetro.cad;

import com.zenbetro.model.graphic.ShapeGraphic;

/**
 * Interface ObjectFactory for generate GrafObjects
 *
 */
public interface ObjectFactory {

  /**
   * Find for the specified 'model' type, and create.
   * a graphics objects under this type.
   *
   * @param model the model of the graphics object.
   * @throws CadTypeException
   * @return GraphicsObject the object reflected.
   */
  public CadEvent createObject(CadObject model) throws CadTypeException;

  /**
   * Return the class related to the 'modelname'.
   * @param modelname String
   * @return Class
   * @throws CadTypeException
   */
  public Class findClass(String modelname) throws CadTypeException;

	/**
	 * Resolves a type name to its shape graphic; failures come back as CadTypeException.
	 */
	public ShapeGraphic lookupType(String type) throws CadTypeException;	

}

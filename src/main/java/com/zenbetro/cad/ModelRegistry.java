package com.zenbetro.cad;

import com.zenbetro.model.data.CadDataModel;

/** Interface ModelRegistry
 *
 */
public interface ModelRegistry {
	
	/**
	 * Name and description of the registry itself, apart from the model names passed to findModel
	 * and findModelType.
	 */
	public String getModelName();
	
	public String getDescription();

	/** Find for the specified 'modelname', and create.
	 * a graphics objects under this model.
	 *
	 * @param modelname the name of the graphics object.
	 * @throws CadTypeException
	 * @return CadObject the object reflected.
	 */
	public CadObject findModel(String modelname) throws CadTypeException;
	
	/** Find for the specified 'modelname', and return correspondent dataModel
	 * 
	 * @param modelname
	 * @return the data model
	 * @throws CadTypeException
	 */
	public CadDataModel findModelType(String modelname) throws CadTypeException;
}

package com.zenbetro.cad;

import com.zenbetro.model.BaseModel;

/**
 * Persistable Object Interface의 chained method가 정의되어 있다.
 */
public interface Persistable {	

	/** Writes the state of this Object into the given BaseModel
	 * 
	 * 
	 * @param model
	 * @return BaseModel the model holding the state of the object
	 */
	public BaseModel writeState(BaseModel model);

	/** Sets the state of this Object from the given BaseModel
	 * 
	 * 
	 * @param model
	 * @return boolean whether the state has been read correctly
	 */
	public boolean readState(BaseModel model);
}

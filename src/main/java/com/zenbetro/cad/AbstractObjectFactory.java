package com.zenbetro.cad;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AbstractObjectFactory class.
 *
 */
public abstract class AbstractObjectFactory implements ObjectFactory {

	protected Log log;

	public AbstractObjectFactory() {
		log = LogFactory.getLog(this.getClass());
	}

	/**
	 * Find for the specified 'model' type, and create.
	 * a graphics objects under this type.
	 *
	 * @param model the model of the graphics object.
	 * @throws CadTypeException
	 * @return CadEvent the object reflected.
	 */
	public CadEvent createObject(CadObject model) throws CadTypeException {
		// Must run before constructorParamTypes is read below.
		CadConfig.init();

		Class grClass = findClass(model.getType());
		try {
			// The graphics class needs a public constructor matching
			// CadConfig.constructorParamTypes, and the model is its only argument. Any reflection
			// failure is logged with its cause and rethrown as CadTypeException carrying only the
			// message.
			Constructor ctor = grClass.getConstructor(CadConfig.constructorParamTypes);
			return (CadEvent) ctor.newInstance(model);
		} catch (Exception ex) {
			log.error("Could not create graphics object of type " + model.getType(), ex);
			if (ex.getCause() != null) {
				log.error("Cause " + ex.getCause().getMessage(), ex.getCause());
			}

			throw new CadTypeException(ex.getMessage());
		}

	}
}

package com.zenbetro.cad;

import com.zenbetro.cad.operation.OperationHistory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Ties each document or type name to its model registry, graphics object factory, controller,
 * id store, settings and operation history. Model providers and graph builders are registered
 * under their own names; a composite document names one of each. Documents naming the same model
 * factory share one controller, id store, settings and history. A name that is not a composite
 * document stands for itself.
 */
public class CadEnvironment {

	private static CadEnvironment instance;

	private Map modelProviders = new HashMap();

	private Map graphBuilders = new HashMap();

	/** document name -> String[] { model factory name, graph factory name } */
	private Map documents = new HashMap();

	private Map views = new HashMap();

	/** the maps below are keyed by model factory name */
	private Map controllers = new HashMap();

	private Map sequenceStores = new HashMap();

	private Map settings = new HashMap();

	private Map histories = new HashMap();

	private Map documentRegistries = new HashMap();

	public static synchronized CadEnvironment getInstance() {
		if (instance == null)
			instance = new CadEnvironment();
		return instance;
	}

	public void register(String name, ModelRegistry modelProvider) {
		modelProviders.put(name, modelProvider);
	}

	public void register(String name, ObjectFactory graphBuilder) {
		graphBuilders.put(name, graphBuilder);
	}

	public void register(String docName, String modelFactoryName, String graphFactoryName) {
		documents.put(docName, new String[] { modelFactoryName, graphFactoryName });
	}

	public void register(String name, ModelObject view) {
		views.put(name, view);
	}

	public void registerView(String name, ModelObject view) {
		register(name, view);
	}

	/**
	 * Sends the command to every registered view except source; true only if all of them
	 * succeed.
	 */
	public boolean fireEvent(ModelObject source, String command, Object[] params) {
		boolean okay = true;
		for (Iterator it = views.values().iterator(); it.hasNext();) {
			ModelObject view = (ModelObject)it.next();
			if (view != source)
				okay &= view.invokeMethod(command, params);
		}
		return okay;
	}

	private String modelName(String docName) {
		String[] parts = (String[])documents.get(docName);
		return parts == null ? docName : parts[0];
	}

	private String graphName(String docName) {
		String[] parts = (String[])documents.get(docName);
		return parts == null ? docName : parts[1];
	}

	/**
	 * Null when no model provider is registered for the document.
	 */
	public ModelRegistry getModelRegistry(String docName) {
		return (ModelRegistry)modelProviders.get(modelName(docName));
	}

	public ModelRegistry getRegistry(String docName) {
		return getModelRegistry(docName);
	}

	/**
	 * Null when no graph builder is registered for the document.
	 */
	public ObjectFactory getObjectFactory(String docName) {
		return (ObjectFactory)graphBuilders.get(graphName(docName));
	}

	public ObjectFactory getFactory(String docName) {
		return getObjectFactory(docName);
	}

	/**
	 * Created on first use, with the registry's root container type.
	 */
	public synchronized CadController getController(String docName) {
		String key = modelName(docName);
		CadController controller = (CadController)controllers.get(key);
		if (controller == null) {
			ModelRegistry registry = getModelRegistry(key);
			controller = new CadController(key, registry == null
				? ContainerComponent.TYPE_NAME : registry.getDescription());
			controllers.put(key, controller);
		}
		return controller;
	}

	private static synchronized Object lookup(Map map, String key, Class type) {
		Object value = map.get(key);
		if (value == null) {
			try {
				value = type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e.toString());
			}
			map.put(key, value);
		}
		return value;
	}

	public SequenceStore getSequenceStore(String docName) {
		return (SequenceStore)lookup(sequenceStores, modelName(docName), SequenceStore.class);
	}

	public SequenceStore getStore(String docName) {
		return getSequenceStore(docName);
	}

	public SequenceStore getSettings(String docName) {
		return (SequenceStore)lookup(settings, modelName(docName), SequenceStore.class);
	}

	public OperationHistory getOperationHistory(String docName) {
		return (OperationHistory)lookup(histories, modelName(docName), OperationHistory.class);
	}

	public OperationHistory getHistory(String docName) {
		return getOperationHistory(docName);
	}

	public OperationHistory getUndoManager(String docName) {
		return getOperationHistory(docName);
	}

	/**
	 * The graphics objects live in the views of the document (not shared with other documents).
	 */
	public DocumentRegistry getDocumentRegistry(String docName) {
		return (DocumentRegistry)lookup(documentRegistries, docName, DocumentRegistry.class);
	}
}

/*
 * Saves and loads a CAD model tree, its graphic tree and the state of extra views as one XML
 * document, using XMLServer and a NodeShell cursor that moves into and out of tags. saveXML writes
 * ID counters first, then the model objects, then the graphic objects, and then the extra views.
 * loadDocument reads them back in the same order, because each graphic object finds its model node
 * by the stored modelID. The element names come from getTagNameMap, chosen by the version string:
 * saving always uses the short "2.0Pro" names, while a file with no version tag is read with the
 * long names. The static helpers write and read parameter lists, per-class parameters and colour
 * templates in the same nested tag layout.
 */
package com.zenbetro.container;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ControlGroup;
import com.zenbetro.cad.ModelObject;
import com.zenbetro.cad.ModelRegistry;
import com.zenbetro.cad.ObjectFactory;
import com.zenbetro.cad.SequenceStore;
import com.zenbetro.model.BaseModel;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.Property;
import com.zenbetro.utils.Filter;
import com.zenbetro.utils.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.LogFactory;

import xmlparser.NodeShell;
import xmlparser.XMLServer;

/**
 * Класс обеспечивает специализированное
 * сохранение в (загрузку из) файл(а) состояния модели объектов 
 * из менеджера графических объектов.
 */
public class ModelXmlStore extends XmlStorage {

	/**
	 * Folder under the user's home directory that holds the colour templates file read and written
	 * by the two static template methods at the end.
	 */
	public final static String APP_DIR_NAME = ".efficient_soft";

	private final static String COLOR_TEMPLATES_FILE_NAME = "color_templates.xml";
	
	/**
	 * Always read and written under this literal name, never through getTagNameMap, so the version
	 * can be found before the name set is chosen.
	 */
	public final static String TAG_VERSION			="version";
	/**
	 * These TAG_ constants are keys into getTagNameMap; the element name that actually appears in
	 * the XML is the map's value for the key.
	 */
	public final static String TAG_CAD				="CAD";
	public final static String TAG_TEMPL			="TEMPL";
	public final static String TAG_MODEL			="Model";
	public final static String TAG_GRAPHIC			="Graphic";
	public final static String TAG_ADDITION_GRAPHIC	="AdditionGraphic";
	public final static String TAG_ID_GENERATOR		="ID_Generator";
	public final static String TAG_GRAPH_ORIGIN		="GraphOrigin";
	public final static String TAG_PARAMS			="params";
	public final static String TAG_LINK				="Link";
	public final static String TAG_OBJECT			="Object";
	public final static String TAG_MODEL_ID			="modelID";
	public final static String TAG_TYPE				="type";
	public final static String TAG_TYPES			="Types";
	public final static String TAG_PARAMS_LIST		="ParamsList";
	public final static String TAG_OBJECT_VALUE		="object";
	public final static String TAG_CLASS			="class";
	public final static String TAG_VALUE			="value";
	public final static String TAG_GROUP			="group";
	public final static String TAG_NAME				="name";
	public final static String TAG_DISPLAY_NAME		="displayName";
	public final static String TAG_PROPERTY			="property";
	public final static String TAG_CAN_READ			="canRead";
	public final static String TAG_CAN_WRITE		="canWrite";
	public final static String TAG_CAN_EDIT			="canEdit";
	public final static String TAG_VARIANT			="variant";


	/**
	 * Builds a new map on every call, so callers look it up again per method. Example: for
	 * "2.0Pro", TAG_PARAMS_LIST maps to "PL" and TAG_OBJECT maps to "O". For any other string,
	 * including "", each key maps to a name equal to its own constant, such as "ParamsList".
	 */
	public static Map getTagNameMap(String version){
		Map m;

		m = new HashMap();	
		
		// Exact, case-sensitive match: only this string selects the short names; every other
		// version falls to the long-name branch.
		if(version.equals("2.0Pro")){
			m.put(TAG_CAD,					"CAD"	); 
			m.put(TAG_TEMPL,				"TEMPL"	); 
			m.put(TAG_MODEL,				"Model"	); 
			m.put(TAG_GRAPHIC,				"Graphic"	); 
			m.put(TAG_ADDITION_GRAPHIC,		"aGr"	); 
			m.put(TAG_ID_GENERATOR,			"ID_Gen"	); 
			m.put(TAG_GRAPH_ORIGIN,			"gOrig"	); 	
			m.put(TAG_PARAMS,				"prms"	); 
			m.put(TAG_LINK,					"L"	); 
			m.put(TAG_OBJECT,				"O"	); 
			m.put(TAG_MODEL_ID,				"mID"	); 
			m.put(TAG_TYPE,					"t"	); 
			m.put(TAG_TYPES,				"Types"	); 
			m.put(TAG_PARAMS_LIST,			"PL"	); 
			m.put(TAG_OBJECT_VALUE,			"obj"	); 
			m.put(TAG_CLASS,				"cl"	); 
			m.put(TAG_VALUE,				"vl"	); 
			m.put(TAG_GROUP,				"gr"	); 
			m.put(TAG_NAME,					"n"	); 
			m.put(TAG_DISPLAY_NAME,			"dN"	); 
			m.put(TAG_PROPERTY,				"pr"	); 
			m.put(TAG_CAN_READ,				"R"	); 
			m.put(TAG_CAN_WRITE,			"W"	); 
			m.put(TAG_CAN_EDIT,				"E"	); 
			m.put(TAG_VARIANT,				"var"	); 	
		}else{
			m.put(TAG_CAD,					"CAD"); 
			m.put(TAG_TEMPL,				"TEMPL"); 
			m.put(TAG_MODEL,				"Model"); 
			m.put(TAG_GRAPHIC,				"Graphic"); 
			m.put(TAG_ADDITION_GRAPHIC,		"AdditionGraphic"); 
			m.put(TAG_ID_GENERATOR,			"ID_Generator"); 
			m.put(TAG_GRAPH_ORIGIN,			"GraphOrigin"); 	
			m.put(TAG_PARAMS,				"params"); 
			m.put(TAG_LINK,					"Link"); 
			m.put(TAG_OBJECT,				"Object"); 
			m.put(TAG_MODEL_ID,				"modelID"); 
			m.put(TAG_TYPE,					"type"); 
			m.put(TAG_TYPES,				"Types"); 
			m.put(TAG_PARAMS_LIST,			"ParamsList"); 
			m.put(TAG_OBJECT_VALUE,			"object"); 
			m.put(TAG_CLASS,				"class"); 
			m.put(TAG_VALUE,				"value"); 
			m.put(TAG_GROUP,				"group"); 
			m.put(TAG_NAME,					"name"); 
			m.put(TAG_DISPLAY_NAME,			"displayName"); 
			m.put(TAG_PROPERTY,				"property"); 
			m.put(TAG_CAN_READ,				"canRead"); 
			m.put(TAG_CAN_WRITE,			"canWrite"); 
			m.put(TAG_CAN_EDIT,				"canEdit"); 
			m.put(TAG_VARIANT,				"variant"); 
		}
		
		return m;
	} 
	

	/**
	 * Конструктор
	 * @param manager ссылка на паренещий менеджер 
	 */
	public ModelXmlStore(GraphicsManager manager){
		// The manager passed here is kept by XmlStorage as graphicsManager. Its type name selects
		// the controller, factory, registry and sequence store used by every save and load.
		super(manager);
	}

	/**
	 * Процедура сохранения модели в файл.
	 * @param destination - имя файла, куда сохраняются данные.
	 * @return - true - если сохранение успешно завершено;
	 * иначе false.
	 */
	@Override
	public boolean save(Object destination){
		// The destination is treated as a file path through toString; a null result from saveXML
		// means some step failed.
		return saveXML(destination.toString(), true) != null;
	}

	/**
	 * Процедура загрузки модели в объекты из источника. 
	 * @param	source - ссылка на входной поток данных.
	 * @return - true - если загрузка успешно завершина; 
	 * иначе false.
	 */
	@Override
	public boolean load(Object source) throws Exception{
		// The source is treated as a file path through toString; see loadXML for how open and read
		// errors turn into false.
		return loadXML(source.toString());
	}

	/**
	 * Hook called between the ID counters and the model objects while saving; here it adds nothing
	 * and always succeeds.
	 */
	protected boolean saveModelExtras(NodeShell stream){
		return true;
	}

	/**
	 * Hook called after the ID counters are read and before the objects are loaded; here it
	 * accepts every document. A false result only marks the load as failed and does not stop it.
	 */
	protected boolean validateModel(NodeShell stream){
		return true;
	}

			
	/**
	 * Процедура сохранения данных в XML-формате
	 * @param source - имя документа.
	 * @param flSave - сохранять в файл или в оперативку
	 * @return данные в xml-формате; null - если сохранение не удалось.
	 */
	protected String saveXML(String source, boolean flSave){
		// Setting the version first makes every following getTagNameMap call return the short
		// names. The version tag written below records this, so loadDocument picks the same names
		// again.
		setVersion("2.0Pro");
		log.trace("saveXML = "+source+"    ver="+getVersion());
		String modelElementName; 
		Map majorNames = getTagNameMap(getVersion());
		
		CadEnvironment cad = CadEnvironment.getInstance();
		CadController controller = cad.getController(graphicsManager.getTypeName());
		SequenceStore generators = cad.getSequenceStore(graphicsManager.getTypeName());
		ControlGroup rootModel = controller.getRootNode();
		XMLServer xs = XMLServer.GetXMLServer();
		// Creates the document under the source name with a CAD root; the NodeShell below refers
		// to it by the same name.
		xs.CreateNewDocument(source, majorNames.get(TAG_CAD).toString());
		
		NodeShell xmlNode = new NodeShell(source);
		xmlNode.addTagValue(TAG_VERSION, getVersion());
		xmlNode.addTag(majorNames.get(TAG_MODEL).toString());
		// The cursor now stands inside Model. The three save steps below each add their own tags
		// there and must leave the cursor where they found it.
		xmlNode.seekToSubTag(majorNames.get(TAG_MODEL).toString(), 0);
		/**
		 * Сохраняем модель		 * 
		 */		
		if(!saveIdGenerators(xmlNode, generators))return null;
		// Each failing step returns null at once, so the Graphic section is only written after the
		// whole model is written.
		if(!saveModelExtras(xmlNode))return null;
		if(!saveModel(xmlNode, rootModel))return null;
		xmlNode.seekToParentTag(); // Go to parent
		log.trace("Model successfuly saved !");

		// Save Graphic
		xmlNode.addTag(majorNames.get(TAG_GRAPHIC).toString());
		xmlNode.seekToSubTag(majorNames.get(TAG_GRAPHIC).toString(), 0);

		// The graphic tree is rebuilt from the manager at save time. Its root's user object must
		// be a BaseObject, because saveGraph casts it.
		DefaultMutableTreeNode rootGraph = super.graphicsManager.buildObjectTree(null, null);
		if(!saveGraph(xmlNode, rootGraph))return null;
		
		xmlNode.seekToParentTag(); // Go to parent
		log.trace("Graph successfuly saved !");
		
		// Save Additional Graphs
		saveAdditionalGraphs(xmlNode, controller);
		// saveAdditionalGraphs catches its own exceptions, so a failure there never turns the
		// result into null.
		log.trace("AdditionalGraph successfuly saved !");

		// The XML text is captured before the optional file write and the close, so it is returned
		// even when flSave is false and nothing goes to disk.
		modelElementName = xmlNode.getDocumentAsString(source);
		// Save XML doc		
		if(flSave)xmlNode.SaveDocument(source);

		if(!xs.CloseDocument(source))return null; // Close doc
		return modelElementName;
	}

	/**
	 * Процедура сохранения генераторов ID 
	 * в формате XML.
	 * @param stream - поток данных, в коотрый будут записаны данные.
	 * @param generators - ссылка на генераторы последовательностей 
	 * @return - true - если сохранение выполнено усперно;
	 * иначе false.
	 */
	protected final boolean saveIdGenerators(NodeShell stream, SequenceStore generators){
		// Writes one child tag per counter, named after the counter and holding its current value.
		// Example: a counter "Node" at 42 becomes a Node tag with the text 42 inside the ID_Gen
		// tag. loadIdGenerators reads these back.
		Map majorNames = getTagNameMap(getVersion());
		
		stream.addTag(majorNames.get(TAG_ID_GENERATOR).toString());
		stream.seekToSubTag(majorNames.get(TAG_ID_GENERATOR).toString(), 0);
		
		Object[] keys = generators.getCounterNames();
		for(int i=0; i<keys.length; i++){
			String key = keys[i].toString();
			stream.addTagValue(key, ""+generators.getCounter(key));
			log.trace("Save key = "+key+"  maxID = "+generators.getCounter(key));
		}
		stream.seekToParentTag(); // Go to parent
		return true;
	}
	

	/**
	 * Процедура сохранения модели объекта 
	 * в формате XML.
	 * @param parentXMLNode - поток данных, в коотрый будут записаны данные.
	 * @param node - модель по которой будет сохраняться данные.
	 * @return - true - если сохранение выполнено усперно;
	 * иначе false.
	 */
	protected boolean saveModel(NodeShell parentXMLNode, ComponentController node){
		Map majorNames = getTagNameMap(getVersion());
		CadObject model = node.getModel();
		log.trace("Model Save obj = "+model.getName()+"    ID = "+model.getSequenceId());
				
		// An invisible object is skipped together with its whole subtree, because the recursion
		// below is never reached. The skip still counts as success.
		if(!model.isVisible()) 
			return true; // просто не сохраняем невидимые
		
		String modelElementName;
		// Any type starting with "Link" gets a Link element and any other type gets an Object
		// element. loadObjects relies on this split to load links after the objects at the same
		// level.
		if(model.getType().startsWith("Link"))
			modelElementName= majorNames.get(TAG_LINK).toString();
		else modelElementName= majorNames.get(TAG_OBJECT).toString();

		parentXMLNode.addTag(modelElementName);
		parentXMLNode.seekToSubTag(modelElementName, 0);
			
		// Save Type
		parentXMLNode.setAttribute(majorNames.get(TAG_TYPE).toString(), model.getType());
		
		// Save Model Data
		BaseModel modelData = model.writeState(null);
		// The model state is stamped with the version being written before toMap, so it can shape
		// its map for that format. Nested maps become nested tags through writeMap.
		modelData.setVersion(getVersion());
		writeMap(parentXMLNode, modelData.toMap());

		// Children are written inside the parent's element, so the XML nesting follows the
		// controller tree. The first failing child aborts the whole save.
		for(int i=0; i<node.getChildCount(); i++)
			if(!saveModel(parentXMLNode, node.getChild(i)))
				return false;

		// Leaves the cursor on the parent element again, which the caller's loop over siblings
		// depends on.
		parentXMLNode.seekToParentTag();
		return true;
	}	


	/**
	 * Процедура сохранения модели графического представления
	 * в формате XML.
	 * @param parentXMLNode - поток данных, в коотрый будут записаны данные.
	 * @param singleNode - ссылка на узел дерева, из котрого берем данные
	 * @return - true - если сохранение выполнено успепно;
	 * иначе false.
	 */
	protected boolean saveGraph(NodeShell parentXMLNode, DefaultMutableTreeNode singleNode){
		Map majorNames = getTagNameMap(getVersion());
		// Every tree node must carry a BaseObject as user object. Its CadObject gives the type,
		// visibility and the sequence ID stored as modelID.
		BaseObject gModel = (BaseObject)singleNode.getUserObject();
		CadObject model = gModel.getCadObject();
		
		log.trace("Graph Save obj = "+model.getName()+"    ID = "+model.getSequenceId());
				
		// Invisible graphic objects are skipped with their subtree, the same as in saveModel.
		if(!model.isVisible()) 
			return true; // просто не сохраняем невидимые
		
		String modelElementName;
		if(model.getType().startsWith("Link"))
			modelElementName= majorNames.get(TAG_LINK).toString();
		else modelElementName= majorNames.get(TAG_OBJECT).toString();

		parentXMLNode.addTag(modelElementName);
		parentXMLNode.seekToSubTag(modelElementName, 0);
		
		// Save Type
		parentXMLNode.setAttribute(majorNames.get(TAG_TYPE).toString(), model.getType());

		// Save Model Data
		BaseModel modelData = gModel.writeState(null);
		modelData.setVersion(getVersion());
		// Graphic state is written as flat tags, each value passed through Filter.code. It is read
		// back by readParamsMap, which decodes each value and does not descend into nested tags.
		Map mm = modelData.toMap();
		
		Object keys[] = mm.keySet().toArray();
		for(int i=0; i<keys.length; i++){
			parentXMLNode.addTagValue(keys[i].toString(), Filter.code(mm.get(keys[i]).toString()));
		}
		
		// Save ID CAD model
		parentXMLNode.addTagValue(majorNames.get(TAG_MODEL_ID).toString(), Long.toString(model.getSequenceId()));
		// Save Params
		parentXMLNode.addTag(majorNames.get(TAG_PARAMS_LIST).toString());
		// The parameter list goes into its own ParamsList child, so loadGraphicObject can reach it
		// separately from the flat state tags.
		parentXMLNode.seekToSubTag(majorNames.get(TAG_PARAMS_LIST).toString(), 0);
		writeParamsList(parentXMLNode, gModel.getParams(), getVersion());
		parentXMLNode.seekToParentTag();
		
		// Children of a disabled object are not saved, even when they are visible.
		if(model.isEnabled()){		
			for(int i=0; i<singleNode.getChildCount(); i++)
				if(!saveGraph(parentXMLNode, (DefaultMutableTreeNode)singleNode.getChildAt(i)))
					return false;
		}
		parentXMLNode.seekToParentTag();
		return true;
	}

	/**
	 * Opens the file, hands it to loadDocument and closes the stream in finally. A missing file or
	 * an I/O error is logged and gives false instead of an exception.
	 */
	protected boolean loadXML(String source){
		FileInputStream fis;
		try {
			fis = new FileInputStream(source);
			try {
				return loadDocument(source, fis);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			log.error("Failed -> loadXML("+source+")", e);
		} catch (IOException e) {
			log.error("Failed -> loadXML("+source+")", e);
		}
		
		return false;
	}

	/**
	 * Replaces the current content: the manager is reset and the ID counters cleared before
	 * anything is read. Each failing step sets res to false, but the load goes on, so a partly
	 * damaged file still loads as much as it can.
	 */
	protected boolean loadDocument(String source, InputStream src){
		boolean res = true;
		XMLServer xs = XMLServer.GetXMLServer();
		if(!xs.OpenDocument(src, source)) return false;
		
		String typeName = graphicsManager.getTypeName();
		CadEnvironment cad = CadEnvironment.getInstance();
		SequenceStore generators = cad.getSequenceStore(typeName);
		ObjectFactory factory = cad.getObjectFactory(typeName);
		CadController controller = cad.getController(typeName);
		ModelRegistry registry = cad.getModelRegistry(typeName);

		// The main manager is registered with the controller before any object is added, so
		// objects applied during loading reach this view.
		graphicsManager.reset();
		controller.addView(graphicsManager); // сразу регистрируем главный вьюер
		
		generators.clear();
		NodeShell xmlNode = new NodeShell(source);
		// Load Model
		xmlNode.seekToMainTag();// Go to begin
		
		// The version tag is read with its literal name before the name map is known. A missing
		// tag becomes "", which selects the long names.
		String ver = xmlNode.getTagValue(TAG_VERSION);
		if(ver == null) ver = "";
		setVersion(ver);
		Map majorNames = getTagNameMap(getVersion());
		log.trace("loadXML = "+source+"    ver="+getVersion());
		
		// ID counters are restored before any object is created. Model objects are all added to
		// the controller here, before the Graphic section is read, because loadGraphicObject finds
		// each node through controller.getNode(modelID).
		if(!xmlNode.seekToSubTag(majorNames.get(TAG_MODEL).toString()))res = false; 
		if(!loadIdGenerators(xmlNode, generators)) res = false;
		if(!validateModel(xmlNode)) res = false;
		if(!loadObjects(xmlNode, registry, controller)) res = false;
		xmlNode.seekToParentTag();

		// Load Graphic Objects
		if(!xmlNode.seekToSubTag(majorNames.get(TAG_GRAPHIC).toString())) res = false;
		// If the Graphic tag is missing the method still runs from the current cursor position,
		// and the result is already marked false.
		if(!loadGraphicObjects(xmlNode, controller, factory)) res = false;
		xmlNode.seekToParentTag();
		
		// Load Additional Graphs
		loadAdditionalGraphs(xmlNode, controller);
		
		// The document is closed and the stream closed again here, whatever the earlier steps
		// returned.
		if(!xs.CloseDocument(source)) res = false;

		try {
			src.close();
		} catch (IOException e) {
			log.error("", e);
			res = false;
		}

		return res;
	}

	/**
	 * Works like loadDocument but forces the type attribute of the first Object under Model to the
	 * given type before reading. A document saved from one object can therefore be loaded as
	 * another type. The extra views are refreshed at the end.
	 */
	protected boolean loadSingleObject(String source, InputStream src, String type){
		boolean res = true;
		XMLServer xs = XMLServer.GetXMLServer();
		if(!xs.OpenDocument(src, source)) return false;
		
		String typeName = graphicsManager.getTypeName();
		CadEnvironment cad = CadEnvironment.getInstance();
		SequenceStore generators = cad.getSequenceStore(typeName);
		ObjectFactory factory = cad.getObjectFactory(typeName);
		CadController controller = cad.getController(typeName);
		ModelRegistry registry = cad.getModelRegistry(typeName);

		graphicsManager.reset();
		controller.addView(graphicsManager);
		
		generators.clear();
		NodeShell xmlNode = new NodeShell(source);
		// Load Model
		xmlNode.seekToMainTag();// Go to begin
		
		String ver = xmlNode.getTagValue(TAG_VERSION);
		if(ver == null) ver = "";
		setVersion(ver);
		Map majorNames = getTagNameMap(getVersion());
		log.trace("loadXML = "+source+"    ver="+getVersion());
		
		// Here a missing Model tag ends the load at once, and the document and stream are closed
		// before returning false, unlike in loadDocument.
		if(!xmlNode.seekToSubTag(majorNames.get(TAG_MODEL).toString())){
			xs.CloseDocument(source);
			try {
				src.close();
			} catch (IOException e) {
				log.error("", e);
			}
			return false;
		}
		// The type is written into the parsed document in memory, so loadModelObject then reads
		// this type and not the stored one.
		xmlNode.seekToSubTag(majorNames.get(TAG_OBJECT).toString());
		xmlNode.setAttribute(majorNames.get(TAG_TYPE).toString(), type);
		xmlNode.seekToParentTag();
		if(!loadIdGenerators(xmlNode, generators)) res = false;
		if(!validateModel(xmlNode)) res = false;
		if(!loadObjects(xmlNode, registry, controller)) res = false;
		xmlNode.seekToParentTag();

		// Load Graphic Objects
		if(!xmlNode.seekToSubTag(majorNames.get(TAG_GRAPHIC).toString())) res = false;
		if(!loadGraphicObjects(xmlNode, controller, factory)) res = false;
		xmlNode.seekToParentTag();
		
		loadAdditionalGraphs(xmlNode, controller);
		// Only views other than the main manager are listed. Each one is redrawn after its state
		// and default objects are loaded.
		ArrayList<ModelObject> dGrMgrList = getAdditionalManagers(controller);
		for(int i=0; i<dGrMgrList.size(); i++){
			dGrMgrList.get(i).updateView();
		}
		
		if(!xs.CloseDocument(source)) res = false;

		try {
			src.close();
		} catch (IOException e) {
			log.error("", e);
			res = false;
		}

		return res;
	}
	
	
	/**
	 * Процедура загрузки модели объекта 
	 * из формата XML.
	 * @param modelStream - поток данных, из которого читается состояние.
	 * @param registry - реестр моделей.
	 * @param controller - контроллер, в который добавляется объект.
	 */
	protected void loadModelObject(NodeShell modelStream, ModelRegistry registry, CadController controller){
		Map majorNames = getTagNameMap(getVersion());
		
		try{
			// The type attribute chooses both the CadObject instance and its state holder from the
			// registry. An unknown type or any read error falls into the catch below and only
			// skips this object.
			String type = modelStream.getAttribute(majorNames.get(TAG_TYPE).toString());
			CadObject co = registry.findModel(type);
			BaseModel mData = registry.findModelType(type);

			mData.setVersion(getVersion());
			// readNestedMap reads every child tag of the element, so nested Object or Link
			// children of this element also show up as entries in the map.
			mData.fromMap(readNestedMap(modelStream));
			
			// If readState rejects the data, the object is logged and not added to the controller.
			// Its children are still visited by loadObjects.
			boolean setData = co.readState(mData);
			
			if(!setData){
				log.error("Error loading model object "+
						" type = "+type+
						"   objName = "+co.getName()+
						"   setData = "+setData);
				return;
			}

			// The result of addObject is only logged; a refused object does not fail the load.
			boolean res = controller.addObject(co);
			log.trace("Load obj = "+co.getName()+"    ID = "+co.getSequenceId()+"   res = "+res);
		}catch(Exception e){
			log.trace("Error loading object model", e);
		}
	}


	protected boolean loadIdGenerators(NodeShell stream, SequenceStore generators){
		// A document without the ID generator tag is accepted as is, and the counters simply stay
		// cleared.
		if(!stream.seekToSubTag(getTagNameMap(getVersion()).get(TAG_ID_GENERATOR).toString())){
			log.trace("Can't seek <ID_Generator> tag");
			return true;
		}
		
		// Walks the children in order with getFirstTagName and getNextTagName. A child whose text
		// is not a number is skipped silently and the walk goes on.
		String key = stream.getFirstTagName();
		while(key != null){
			try{
				long maxID = Long.parseLong(stream.getTagValue(key));
				log.trace("Load key = "+key+"  maxID = "+maxID);
				
				// Each stored value is passed to updateValue under the counter's own name, so new
				// objects get IDs that follow on from the saved ones.
				generators.updateValue(key, "Increment_Sequence", maxID);
			}catch(NumberFormatException e){
			}

			key = stream.getNextTagName();
		}
		
		stream.seekToParentTag(); // Go to parent
		return true;
	}

	/**
	 * Процедура загрузки модели по данным из формата XML.
	 * Загруженная модель добавляется к контроллеру
	 * @param stream - поток данных
	 * @param registry - реестр моделей
	 * @param controller - контроллер, в который добавляются объекты
	 * @return - true
	 */
	protected final boolean loadObjects(NodeShell stream, ModelRegistry registry, CadController controller) {
		// load objects
		Map majorNames = getTagNameMap(getVersion());
		// Each Object at this level is loaded and then recursed into before the cursor returns. So
		// a parent is always added to the controller before its children.
		int i, count = stream.countTags(majorNames.get(TAG_OBJECT).toString()); // Objects
		for(i=0; i<count; i++){
			stream.seekToSubTag(majorNames.get(TAG_OBJECT).toString(), i);
			loadModelObject(stream, registry, controller);
			loadObjects(stream, registry, controller);
			stream.seekToParentTag(); // Go to parent
		}
		// Link elements are handled only after every Object at the same level, together with all
		// their subtrees, is in the controller. Tags nested inside a Link are not descended into.
		count = stream.countTags(majorNames.get(TAG_LINK).toString()); // Link
		for(i=0; i<count; i++){
			stream.seekToSubTag(majorNames.get(TAG_LINK).toString(), i);
			loadModelObject(stream, registry, controller);
			stream.seekToParentTag(); // Go to parent
		}

		return true;
	}

	/**
	 * Процедура загрузки графического объекта 
	 * из формата XML.
	 * @param doc - поток данных, из которого читается состояние.
	 * @param controller - контроллер, в который добавляется объект.
	 * @param factory - фабрика графических объектов.
	 */
	protected void loadGraphicObject(NodeShell doc, CadController controller, ObjectFactory factory){
		Map majorNames = getTagNameMap(getVersion());
		ComponentController node;
		CadObject model;
		BaseModel mData;
		BaseObject graphicModel;

		// The active panel is remembered so that a change caused by loading this object can be
		// reported once, after the work is done.
		ContainerPanel prevPanel = graphicsManager.getActivePanel();
		try{
			// Load ID
			long modeleID = Long.parseLong(doc.getTagValue(majorNames.get(TAG_MODEL_ID).toString()));
			// modelID ties this graphic entry to a model node loaded earlier. A missing node or
			// missing model makes the entry be skipped without a log entry. A non-numeric ID goes
			// to the catch below.
			node = controller.getNode(modeleID);
			
			if(node == null) return;

			model = node.getModel();
			if(model == null) return;
			
			// Load Data
			mData = factory.lookupType(model.getType());
			// The state holder comes from the model's type and the graphic object is created for
			// that model, so both match the model loaded earlier rather than anything stored in
			// the graphic section.
			graphicModel = (BaseObject)factory.createObject(model);
			graphicModel.setManager(super.graphicsManager);
			mData.setVersion(getVersion());
			// The flat reading takes every child tag of the element, including modelID and
			// ParamsList, and ParamsList becomes "" since it holds no text.
			mData.fromMap(readParamsMap(doc));
			boolean setData = graphicModel.readState(mData);
			
			if(!setData){
				log.error("Error loading graphicModel object "+
						" type = "+model.getType()+
						"   objName = "+model.getName()+
						"   setData = "+setData);
				return;
			}
			

			// The object is applied to the controller before its parameters are set. Parameters
			// are loaded into the same instance just afterwards.
			controller.applyChange(graphicModel);
			
			// Params
			doc.seekToSubTag(majorNames.get(TAG_PARAMS_LIST).toString(), 0);
			// Parameters are read in the current file's version, so short or long names match
			// whatever the document used.
			graphicModel.loadParams(readParamsList(doc, getVersion()));
			doc.seekToParentTag();
			
			// Loading mode is turned off only when every step succeeds; an early return or
			// exception leaves the flag as it was.
			graphicModel.setLoading(false);			
		}catch(Exception e){
			log.error("Error loading single graphic object", e);
		}
		
		// Runs even after a failed load. A ModelEvent with code 5 is sent for the previous panel's
		// container only if the active panel is now a different one.
		if(prevPanel != null && prevPanel != graphicsManager.getActivePanel())
			graphicsManager.handleMessage(new ModelEvent(5, prevPanel.getContainer()));
		
	}


	/**
	 * Процедура загрузки графических объектов по данным из формата XML.
	 * Загруженные объекты добавляются к контроллеру
	 * @param stream - поток данных
	 * @param controller - контроллер, в который добавляются объекты
	 * @param factory - фабрика графических объектов
	 * @return - true
	 */
	protected final boolean loadGraphicObjects(NodeShell stream, CadController controller, ObjectFactory factory){
		// load objects
		Map majorNames = getTagNameMap(getVersion());
		// Mirrors loadObjects over the Graphic section: each Object and its subtree, then the
		// Links at that level without descending into them.
		int i, count = stream.countTags(majorNames.get(TAG_OBJECT).toString());
		for(i=0; i<count; i++){
			stream.seekToSubTag(majorNames.get(TAG_OBJECT).toString(), i);
			loadGraphicObject(stream, controller, factory);
			loadGraphicObjects(stream, controller, factory);
			stream.seekToParentTag(); // Go to parent
		}

		// load links
		count = stream.countTags(majorNames.get(TAG_LINK).toString());
		for(i=0; i<count; i++){
			stream.seekToSubTag(majorNames.get(TAG_LINK).toString(), i);
			loadGraphicObject(stream, controller, factory);
			stream.seekToParentTag(); // Go to parent
		}
		
		return true;
	}


	/**
	 * Процедура сохранения дополнительных графических 
	 * моделей в формате XML
	 * @param stream - поток данных для вывода
	 * @param controller контроллер дерева, в рамках которого ищутся 
	 * дополнительные графические объекты.
	 */
	protected final void saveAdditionalGraphs(NodeShell stream, CadController controller){
		// One AdditionalGraphic element is written per extra view, numbered from 1 by i+1.
		// loadAdditionalGraphs walks them with a counter starting at 1. Any exception ends the
		// loop, is logged at trace level and is not reported to saveXML.
		Map majorNames = getTagNameMap(getVersion());
		
		try{
			ModelObject outMgr;
			// Save Additional Vewers
			ArrayList<ModelObject> dGrMgrList = getAdditionalManagers(controller);
			Map mm;
			for(int i=0; i<dGrMgrList.size(); i++){
				outMgr = dGrMgrList.get(i);
				stream.addTag(majorNames.get(TAG_ADDITION_GRAPHIC).toString());
				stream.pushToSubTag(majorNames.get(TAG_ADDITION_GRAPHIC).toString(), i+1);
				// GraphOrigin stores the view's type name, which is the key loadAdditionalGraphs
				// uses with controller.findView.
				stream.addTagValue(majorNames.get(TAG_GRAPH_ORIGIN).toString(), outMgr.getTypeName());
				mm = outMgr.getProperties(); 
				// A view with no properties gets only its GraphOrigin tag, and when loaded it
				// receives null in setProperties.
				if(mm != null){
					stream.addTag(majorNames.get(TAG_PARAMS).toString());
					stream.pushToSubTag(majorNames.get(TAG_PARAMS).toString(), 0);
					writeMap(stream, mm);
					stream.popToParentTag(); // params
					log.trace("AddGraphManager = "+outMgr.getTypeName()+"   successfuly saved!");
				}
				stream.popToParentTag(); // AdditionalGraph
			}
		}catch(Exception e){
			log.trace("Failed to save additional graph Managers.", e);
		}		
	}	

	/**
	 * Процедура загрузки дополнительных графических 
	 * моделей из формата XML
	 * @param xmlNode - поток данных для чтения
	 * @param controller контроллер дерева, в рамках которого ищутся 
	 * дополнительные графические объекты.
	 */
	protected final void loadAdditionalGraphs(NodeShell xmlNode, CadController controller){
		Map majorNames = getTagNameMap(getVersion());
		
		try{
			ModelObject outMgr;
			// Load Additional Viewers
			ArrayList<ModelObject> dGrMgrList = getAdditionalManagers(controller);
			Map mm;
			String origin;
			// Stored entries are read by index starting at 1 until pushToSubTag finds no more.
			int aGrIndex = 1;
			
			while(xmlNode.pushToSubTag(majorNames.get(TAG_ADDITION_GRAPHIC).toString(), aGrIndex++)){
				origin = xmlNode.getTagValue(majorNames.get(TAG_GRAPH_ORIGIN).toString());
				// The stored view is found by its type name in the controller's registered views;
				// a name with no view gives null and the entry is skipped.
				outMgr = controller.findView(origin);
				mm = null;
				log.trace("try to load Manager = "+outMgr+"    origin = "+origin);
				if(xmlNode.pushToSubTag(majorNames.get(TAG_PARAMS).toString(), 0)){
					mm = readNestedMap(xmlNode);
					xmlNode.popToParentTag();
				}
				// A stored state is applied only to a view that is still waiting and accepts it.
				// The view is then removed from the waiting list, so a second entry with the same
				// origin is ignored.
				if(((outMgr != null)) && dGrMgrList.contains(outMgr) && (outMgr.setProperties(mm))){
					dGrMgrList.remove(outMgr);
					log.trace("additional Manager = "+outMgr.getTypeName()+"    origin = "+origin+"   successfuly loaded!");
				}
				
				xmlNode.popToParentTag();
			}
			// Load Default Managers State
			loadDefaultAdditional(dGrMgrList);
		}catch(Exception e){
			log.trace("Failed to load additional graph Managers.", e);
		}		
	}	

	/**
	 * Процедура-функция формирования списка дополнительных
	 * графических объектов, в рамках указанного контроллера дерева
	 * @param controller контроллер
	 * @return массив дополнительных графических объектов
	 */
	private ArrayList<ModelObject> getAdditionalManagers(CadController controller){
		ArrayList<ModelObject> dGrMgrList = new ArrayList<ModelObject>();
		ModelObject gm;
		// Collects every view registered with the controller in index order, then removes the main
		// manager. The result holds only extra views, and save and load number them the same way.
		int count = controller.getViewCount();
		for(int i=0; i<count; i++){
			gm = controller.getView(i);
			dGrMgrList.add(gm);
		}
		// Remove Main Mgr
		dGrMgrList.remove(graphicsManager);
		return dGrMgrList;
	}


	/**
	 * Процедура построения графических объектов по умолчанию
	 * для дополнительных графических менеджеров
	 * @param dGrMgrList список дополнительных графических менеджеров
	 */
	private void loadDefaultAdditional(ArrayList<ModelObject> dGrMgrList){
		// Load Default Managers State
		for(int i=0; i<dGrMgrList.size(); i++){ 
			ModelObject gm = dGrMgrList.get(i);
			log.trace("load_DefaultAdditional grMgr = "+gm.getClass()+"   factory = "+gm.getTypeName());
			// Each extra view uses the controller for its own type name. The root node itself is
			// not drawn; building starts from its children.
			ComponentController root = CadEnvironment.getInstance().getController(gm.getTypeName()).getRootNode();
			
			for(int j=0; j<root.getChildCount(); j++)
				buildGraphicObjects(root.getChild(j), gm);
		}
	}

	/**
	 * Walks the model tree depth-first. For each node it creates the factory's event for the
	 * model, gives it the extra view as owner, executes it and applies it to that view's
	 * controller.
	 */
	protected void buildGraphicObjects(ComponentController main, ModelObject addMgr){
		CadController controller = CadEnvironment.getInstance().getController(addMgr.getTypeName());
		ObjectFactory factory = CadEnvironment.getInstance().getObjectFactory(addMgr.getTypeName());
		CadEvent event;
		
		try{
			// If the factory can't create an event for a node, this node and its whole subtree are
			// skipped for this view.
			event = factory.createObject(main.getModel());
		}catch(CadTypeException e){
			log.trace("Error creating graphic object", e);
			return;
		}
		
		event.setOwner(addMgr);
		event.execute();
		controller.applyChange(event);
		
		for(int i=0; i<main.getChildCount(); i++)
			buildGraphicObjects(main.getChild(i), addMgr);
	}
	

	
	/***************************************************/
	/******* Common Params Map methods *****************/
	/***************************************************/

	public static Map readParamsMap(NodeShell stream){
		// Reads one level of child tags into a flat map of decoded strings. A tag with no text
		// becomes "", so every child name appears as a key.
		Map m = new HashMap();
		String  k = null, v = null;
		
		k = stream.getFirstTagName();
		while(k != null){
			v = stream.getTagValue(k);
			if(v == null) v = "";
			else v = Filter.decode(v);
			m.put(k, v);
			k = stream.getNextTagName();
		}
				
		return m;
	}
	
	
	/**
	 * Turns a tag tree back into maps. A child with text becomes a decoded string, a child without
	 * text is read as a nested map, and an empty nested map becomes "". Example: a child a holding
	 * 1 and a child b holding a child c with 2 give {a="1", b={c="2"}}.
	 */
	public static Map readNestedMap(NodeShell stream){
		Map m = new HashMap();
		String value, prev="", k;
		
		k = stream.getFirstTagName();
		// The walk also ends when the next name equals the one just read. So of two or more
		// sibling tags in a row with the same name, only the first is taken.
		while((k != null)&&(!prev.equals(k))){
			prev = k;
			value = stream.getTagValue(k);
			if(value != null) m.put(k, Filter.decode(value));
			else{
				// Moves into the child so the recursive call reads its children, then returns to
				// the parent before the walk goes on.
				stream.pushToSubTag(k, 0);
				Map mm = readNestedMap(stream);
				if((mm != null) && (!mm.isEmpty()))
					m.put(k, mm);
				else m.put(k, "");
				stream.popToParentTag();
			}
			k = stream.getNextTagName();
		}
				
		return m;
	}


	/**
	 * Inverse of readNestedMap: a Map value becomes a nested tag and any other non-null value
	 * becomes a coded text tag. Null values are left out, so their keys are absent when the map is
	 * read back. An error on one entry is logged and the rest are still written.
	 */
	protected void writeMap(NodeShell stream, Map map){
		Object tags[] = map.keySet().toArray();
		String tag;
		Object entry;
		
		for(int i=0; i<tags.length; i++){
			tag = (String)tags[i];
			entry = map.get(tags[i]);
			try{
				if(entry instanceof Map){
					stream.addTag(tag);
					stream.pushToSubTag(tag, 0);
					writeMap(stream, (Map)entry);
					stream.popToParentTag();
				}else if(entry != null){
					// Values pass through Filter.code here and readNestedMap decodes them, so both
					// sides must use the same Filter.
					String val = Filter.code(entry.toString());
					stream.addTagValue(tag, val);
				}
			}catch(Exception e){
				log.error("Error in xmlNode = "+stream.getName()+
						"   type = "+stream.getAttribute("type")+
						"   add  tag = "+tag+
						"  val = "+entry, e);
			}
		}
	}

	/***************************************************/
	/******* Env methods *****************************/
	/***************************************************/

	/**
	 * Метод сохраняет в файл своистсва параметров, связанных с классами
	 * @param resourceName - имя (локальное) файла, куда будет помещено состояние службы
	 * @return true - если успешно записано
	 */
	@Override
	public boolean saveParamsClasses(String resourceName){
		// Create new doc
		XMLServer xs = XMLServer.GetXMLServer();
		// The root, Types and class tags use literal names, while the parameter lists inside use
		// the names for the current version. loadParamsClasses looks up the same literals.
		xs.CreateNewDocument(resourceName, "CAD");
		
		NodeShell ns = new NodeShell(resourceName);
		ns.addTag("Types");
		ns.seekToSubTag("Types", 0);
		
		// One class element is written per class known to ParamsManager, holding its name and its
		// class-specific parameter list. An error in one list is logged and the next class is
		// still written.
		ParamsManager pm = ParamsManager.instance();
		String key;
		Object[] keys = pm.getClasses().toArray();
		for(int j=0; j<keys.length; j++){
			key = (String)keys[j];
			ns.addTag("class");
			ns.seekToSubTag("class", 0);
			ns.addTagValue("name", key);
			try {
				writeParamsList(ns, pm.getClassSpecificParams(key), getVersion());
			} catch (Exception e) {
				log.error("Error saving class specific params", e);
			}
			ns.seekToParentTag();
		}
		// Save Doc
		ns.SaveDocument(resourceName);
		
		// Close doc
		return xs.CloseDocument(resourceName);
	}

	/**
	 * Метод помещает в поток состояние списка параметров
	 * @param stream - целевой поток, куда будет помезено состояние
	 * @param tl - объект, свойства из которого помещаются в поток
	 * @param ver - версия
	 * @return true - если успешно помещено
	 */
	public static boolean writeParamsList(NodeShell stream, ParamsList tl, String ver){
		// Writes groups, and inside them properties, each with a name and an object tag that holds
		// a class string and a coded value. Empty groups are left out. A permission flag is
		// written only when it is false, and readParamsList treats a missing flag as true.
		Map majorNames = getTagNameMap(ver);
		Group grp;
		ParamsProperty prop;
		Object object;
		String className, uri;
		ResourceManager rm = ResourceManager.instance();
		// Common params
		for(int i=0; i<tl.getGroupCount(); i++){
			grp = tl.getGroup(i);
			if(grp.size() == 0) continue;		
			stream.addTag(majorNames.get(TAG_GROUP).toString());
			stream.seekToSubTag(majorNames.get(TAG_GROUP).toString(), 0);
			stream.addTagValue(majorNames.get(TAG_NAME).toString(), grp.getName());
			stream.addTagValue(majorNames.get(TAG_DISPLAY_NAME).toString() ,grp.getDisplayName());
			for(int j=0; j<grp.size(); j++){
				prop = grp.get(j);
				// Properties that can't be read or are not marked for saving are left out, so they
				// are absent when the list is read back.
				if(!prop.canRead() || !prop.canSave()){
					continue;
				}
				stream.addTag(majorNames.get(TAG_PROPERTY).toString());
				stream.seekToSubTag(majorNames.get(TAG_PROPERTY).toString(), 0);
				stream.addTagValue(majorNames.get(TAG_NAME).toString(), prop.getName());
				// save attr if false
				if(!prop.canRead()) stream.addTagValue(majorNames.get(TAG_CAN_READ).toString(), Boolean.toString(prop.canRead()));
				if(!prop.canWrite()) stream.addTagValue(majorNames.get(TAG_CAN_WRITE).toString(), Boolean.toString(prop.canWrite()));
				if(!prop.canEdit()) stream.addTagValue(majorNames.get(TAG_CAN_EDIT).toString(), Boolean.toString(prop.canEdit()));
				//
				try{				
					stream.addTag(majorNames.get(TAG_OBJECT_VALUE).toString());
					stream.seekToSubTag(majorNames.get(TAG_OBJECT_VALUE).toString(), 0);
					object = prop.getValue();
					// A null value is stored with empty class and value tags.
					if(object == null) {
						stream.addTagValue(majorNames.get(TAG_CLASS).toString(),"");
						stream.addTagValue(majorNames.get(TAG_VALUE).toString(),"");
					} else{
						className = object.getClass().getName();
						// get URI
						uri = rm.getURI(className);
						// The class is stored as the URI that ResourceManager gives for the
						// runtime class name. readParamsList turns it back through getObsolete
						// before Class.forName.
						stream.addTagValue(majorNames.get(TAG_CLASS).toString(), uri);
						// Only the toString form is kept. On reading, the object is rebuilt
						// through its constructor that takes one String, so a value type needs
						// such a constructor that accepts its own toString output.
						stream.addTagValue(majorNames.get(TAG_VALUE).toString(), Filter.code(object.toString()));
					}
					stream.seekToParentTag();
				}catch(Exception e){
					LogFactory.getLog(new ModelXmlStore(null).getClass()).error(
							"Error loading ParamsList", e);
				}
				stream.seekToParentTag();
			}
			stream.seekToParentTag();
		}
		
		return true;
		
	}


	/**
	 * Метод загружает из файла своистсва параметров, связанных с классами
	 * @param resourceName - имя (локальное) файла, откуда читается состояние службы
	 * @return true - если документ успешно закрыт
	 */
	@Override
	public boolean loadParamsClasses(String resourceName){
		XMLServer xs = XMLServer.GetXMLServer();
		
		// Opens the named resource with a CAD root. A missing Types tag closes the document and
		// returns false.
		NodeShell nh = new NodeShell(resourceName, "CAD");
		nh.seekToMainTag();
		if(!nh.seekToSubTag("Types")){
			xs.CloseDocument(resourceName);
			return false;
		}
		
		ParamsManager pm = ParamsManager.instance();
		int i = 1;
		String className;
		// Classes are visited by index from 1 until none is left. Each one's name is resolved with
		// Class.forName and registered together with its parameter list.
		while(nh.seekToSubTag("class", i++)){
			className = nh.getTagValue("name"); 
			try {
				// An unknown class or a bad list is logged and only that class is skipped; the
				// cursor still goes back to Types below.
				pm.addClassInfo(Class.forName(className), 
						readParamsList(nh, getVersion()));
			} catch (Exception e) {
				log.error("Error loading specific params", e);
			}
			nh.seekToParentTag();
		}
		
		return xs.CloseDocument(resourceName);
	}

    /**
	 * Метод читает из потока состояние списка параметров
	 * @param stream - поток, откуда читается состояние
	 * @param ver - версия
	 * @return прочитанный список параметров
	 */
	public static ParamsList readParamsList(NodeShell stream, String ver){
		// Rebuilds a ParamsList from the layout made by writeParamsList, with groups and
		// properties visited by index from 1. Each property is added to the group named in its
		// enclosing group tag.
		Map majorNames = getTagNameMap(ver);
		String gName, pName;
		String obsoleteName, tmpVal, className;
		Object object;
		ResourceManager rm = ResourceManager.instance();

		ParamsList plst = new ParamsList();
		boolean canRead, canWrite, canEdit;
		
		int i = 1;
		while(stream.seekToSubTag(majorNames.get(TAG_GROUP).toString(), i++)){
			gName = stream.getTagValue(majorNames.get(TAG_NAME).toString());
			plst.addGroup(gName, stream.getTagValue(majorNames.get(TAG_DISPLAY_NAME).toString()));
			int j = 1;
			while(stream.seekToSubTag(majorNames.get(TAG_PROPERTY).toString(), j++)){
				pName = stream.getTagValue(majorNames.get(TAG_NAME).toString());
				if(pName == null) pName = "";
				// read attributes
				tmpVal = stream.getTagValue(majorNames.get(TAG_CAN_READ).toString());
				// A missing flag means true, matching writeParamsList, which writes a flag only
				// when it is false.
				canRead = (tmpVal != null) ? Boolean.valueOf(tmpVal).booleanValue() : true;
				tmpVal = stream.getTagValue(majorNames.get(TAG_CAN_WRITE).toString());
				canWrite = (tmpVal != null) ? Boolean.valueOf(tmpVal).booleanValue() : true;
				tmpVal = stream.getTagValue(majorNames.get(TAG_CAN_EDIT).toString());
				canEdit = (tmpVal != null) ? Boolean.valueOf(tmpVal).booleanValue() : true;
				//
				if(stream.seekToSubTag(majorNames.get(TAG_OBJECT_VALUE).toString(), 0)){
					try{
						className = stream.getTagValue(majorNames.get(TAG_CLASS).toString());
						tmpVal = stream.getTagValue(majorNames.get(TAG_VALUE).toString());
						// Only when both the class and value tags are missing is a property added
						// with a null value.
						if((tmpVal == null) && (className == null)){
							plst.addProperty(new Property(pName, null, null, null,
									canEdit, canRead, canWrite, null), gName);
						}else{
							if(tmpVal == null) tmpVal = new String("");
							// A missing value tag becomes an empty string before decoding. A
							// present class is then resolved through ResourceManager.getObsolete
							// and created with its one-String constructor, so classes stored under
							// an older name still resolve.
							tmpVal = Filter.decode(tmpVal);
							// check className for obsolete name
							obsoleteName = rm.getObsolete(className);
							// Load Obj
							object = Class.forName(obsoleteName).getConstructor(
									new Class[]{new String("").getClass()}).
									newInstance(new Object[]{tmpVal});
							//
							plst.addProperty(new Property(pName, object, null, null, canEdit, canRead, canWrite),
									gName);					
						}
					}catch(Exception e){
						LogFactory.getLog(new ModelXmlStore(null).getClass()).error(
								"Error loading ParamsList", e);
					}
					// Both parent moves run even when the object could not be built, so the next
					// property is still read from the right level.
					stream.seekToParentTag();
				}
				stream.seekToParentTag();
			}
			stream.seekToParentTag();
		}
		return plst;
	}

	// Поиск стартуем в домашнем каталоге
	public static boolean loadColorTemplates(){
		File aps;
		File f;
		// The file lives at the user's home directory, then the application folder, then the
		// template file name. When it does not exist, false is returned and no templates are
		// loaded.
		aps = new File(System.getProperty("user.home"), APP_DIR_NAME);
		f = new File(aps, COLOR_TEMPLATES_FILE_NAME);
		if(f.exists() && f.isFile()){
			String fName = f.getAbsolutePath();
			XMLServer xs = XMLServer.GetXMLServer();
			
			NodeShell nh = new NodeShell(fName, TAG_TEMPL);
			nh.seekToMainTag();
			
			ParamsManager pm = ParamsManager.instance();
			int i = 1, j;
			ParamsList pl;
			String className, templateName;
			// Each class element names its class in an attribute. Its params children, indexed
			// from 1, each hold one named variant that is added to ParamsManager.
			while(nh.seekToSubTag("class", i++)){
				className = nh.getAttribute("name"); 
				j = 1;
				while(nh.seekToSubTag(TAG_PARAMS, j++)){
					templateName = nh.getAttribute(TAG_VARIANT);
					// The empty version selects the long tag names, matching saveColorTemplates,
					// which also writes with "".
					pl = readParamsList(nh, "");
					try {
						pm.addClassVariant(Class.forName(className), pl, templateName);
					} catch (Exception e) {
						LogFactory.getLog(new ModelXmlStore(null).getClass()).error(
								"Error loading template "+templateName, e);
					}
					nh.seekToParentTag();
				}
				nh.seekToParentTag();
			}
			
			return xs.CloseDocument(fName);
		}
		return false;
	}
	
	/**
	 * Сохранение шаблонов отображения фигур с разными мектами
	 * @return true - если успешно записано
	 */
	public static boolean saveColorTemplates(){
		File aps;
		File f;
		String fName;
		aps = new File(System.getProperty("user.home"), APP_DIR_NAME);
		f = new File(aps, COLOR_TEMPLATES_FILE_NAME);
		fName = f.getAbsolutePath();
		
		XMLServer xs = XMLServer.GetXMLServer();
		// Create new doc
		xs.CreateNewDocument(fName, TAG_TEMPL);
		
		// Writes one class element per class known to ParamsManager. Each holds one params element
		// per variant name, with the variant in an attribute and its parameter list inside.
		NodeShell ns = new NodeShell(fName);
		
		String key, key2;
		Object[] keys = null;
		Object[] keys2 = null;
		ParamsManager pm = ParamsManager.instance();
		keys = pm.getClasses().toArray();
		for(int j=0; j<keys.length; j++){
			key = (String)keys[j];
			ns.addTag("class");
			ns.seekToSubTag("class", 0);
			ns.setAttribute("name", key);
			Class clazz = null;
			// If the class can't be loaded the exception is ignored and clazz stays null for the
			// variant lookups below.
			try {
				clazz = Class.forName(key);
			} catch (ClassNotFoundException e) {
			}
			keys2 = pm.getVariantNames(clazz).toArray();
			for(int i=0; i<keys2.length; i++){
				key2 = (String)keys2[i];
				ns.addTag(TAG_PARAMS);
				// Variants are addressed from 1 by i+1, the same numbering that loadColorTemplates
				// uses when reading them back.
				ns.seekToSubTag(TAG_PARAMS, i+1);
				ns.setAttribute(TAG_VARIANT, key2);
				
				writeParamsList(ns, pm.getClassVariant(clazz, key2), "");

				ns.seekToParentTag();
			}
			ns.seekToParentTag();
		}
		// Save Doc
		ns.SaveDocument(fName);
		
		// Close doc
		return xs.CloseDocument(fName);
	}

}

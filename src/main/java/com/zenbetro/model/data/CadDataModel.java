/*
 * Holds the ids, container id, name and type of a cad object and converts them to and from a map
 * whose keys depend on the version inherited from BaseModel. toMap and fromMap both look up the
 * real key names through keyNamesForVersion, so the version must be set before either call and
 * must match the format of the map being read. Subclasses call these methods first and then add
 * their own keys to the same map.
 */
package com.zenbetro.model.data;

import com.zenbetro.cad.Nameable;
import com.zenbetro.model.BaseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

//ids, container, name and type of a cad object, converted to and from key/value maps
public class CadDataModel 
extends BaseModel
implements Nameable{

	/**
	 * Logical key names; keyNamesForVersion maps each one to the key actually written, which
	 * equals these values for any version other than "2.0Pro".
	 */
	public static final String schIdKey = "SCHID";
	public static final String cadIdKey = "CADID";
	public static final String containerIdKey = "containerID";
	public static final String nameKey = "name";
	public static final String typeKey = "type";
	
	private long
		schId = 0,
		cadId = 0,
		containerId = 0;
	private String
		name = "",
		type = "";
	
	public CadDataModel(){
	}
	
	public Map toMap(){
		// The TreeMap keeps output keys sorted as strings, e.g. CADID, SCHID, containerID, name,
		// type in the default format.
		Map model = new TreeMap();
		
		//add keys to map specific to data version
		Map keyNames = keyNamesForVersion( this.getVersion() );
		model.put( keyNames.get(CadDataModel.schIdKey), 
					new Long( this.getSchId() ) );
		model.put( keyNames.get(CadDataModel.cadIdKey), 
					new Long( this.getCadId() ) );
		model.put( keyNames.get(CadDataModel.containerIdKey), 
					new Long( this.getContainerId() ) );
		model.put( keyNames.get(CadDataModel.nameKey), 
					this.getName() );
		model.put( keyNames.get(CadDataModel.typeKey), 
					this.getType() );
		
		return model;
	}
	
	public void fromMap( Map m ){
				
		Map keyNames = keyNamesForVersion( this.getVersion() );
		Object schId = m.get( keyNames.get(CadDataModel.schIdKey) );
		Object cadId = m.get( keyNames.get(CadDataModel.cadIdKey) );
		Object name = m.get( keyNames.get(CadDataModel.nameKey) );
		Object type = m.get( keyNames.get(CadDataModel.typeKey) );
		Object containerId = m.get( keyNames.get(CadDataModel.containerIdKey) );
		
		// Each value must be present: a missing key leaves a null whose toString throws a
		// NullPointerException that is not caught here. A NumberFormatException is logged, and
		// fields set before the bad value keep their new values, so a bad cadId leaves schId
		// updated and containerId, name and type unchanged.
		try{
			this.setSchId( Long.parseLong( schId.toString() ) );
			this.setCadId( Long.parseLong( cadId.toString() ) );
			this.setContainerId( Long.parseLong( containerId.toString() ) );
			this.setName( name.toString() );
			this.setType( type.toString() );
		}catch (NumberFormatException e)
			{
			log.error( "Error loading caddatamodel from map", e );
			}
		log.trace( "fromStringMap" +"  state = " +getName() );
	}

	//getters and setters
	public long getSchId() {
		return schId;
	}
	public long getCadId() {
		return cadId;
	}
	public long getContainerId() {
		return containerId;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public void setSchId(long id) {
		this.schId = id;
	}
	public void setCadId(long id) {
		this.cadId = id;
	}
	public void setContainerId( long containerId) {
		this.containerId = containerId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * "2.0Pro" selects the short names; every other string, including the empty version set by the
	 * BaseModel constructor, gets the long names. dataVersion must not be null since equals is
	 * called on it.
	 */
	public static Map keyNamesForVersion(String dataVersion) {
		Map names = new HashMap();
		
		if (dataVersion.equals( "2.0Pro" )) {
			names.put(CadDataModel.cadIdKey, "ID");
			names.put(CadDataModel.schIdKey, "sID");
			names.put(CadDataModel.nameKey, "N");
			names.put(CadDataModel.typeKey, "Ty");
			names.put(CadDataModel.containerIdKey, "cID");
		}else {
			names.put(CadDataModel.cadIdKey, "CADID");
			names.put(CadDataModel.schIdKey, "SCHID");
			names.put(CadDataModel.nameKey, "name");
			names.put(CadDataModel.containerIdKey, "containerID");
			names.put(CadDataModel.typeKey, "type");
		}

		
		
		return names;
	}
	
}

package com.zenbetro.model;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseModel
	{
	//data format version, selects the key names used when converting to and from maps
	private String version;
	
	protected Log log = LogFactory.getLog(getClass());
	
	public BaseModel() {
		// Keeps the version non-null, since every key name lookup calls equals on it.
		this.setVersion("");
	}
	
	public Map toMap(){
		return null;
	}
	
	public void fromMap(Map m){
		
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String dataFormatVersion) {
		this.version = dataFormatVersion;
	}
	
}

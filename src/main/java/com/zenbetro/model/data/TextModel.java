/*
 * Adds a text value to the cad data map, under "txt" for version "2.0Pro" and "text" otherwise.
 */
package com.zenbetro.model.data;

import java.util.HashMap;
import java.util.Map;

public class TextModel 
extends CadDataModel
	{

	protected static final String textKey = "text";
	private String text;
	
	public TextModel() {
		super();
	}
	
	public Map toMap(){
		Map m = super.toMap();
		
		m.put( TextModel.keyNamesForVersion( this.getVersion() ).get(TextModel.textKey), 
				this.getText() );
		
		return m;
	}
	
	public void fromMap(Map m){
		super.fromMap(m);

		// A missing text key sets text to null rather than failing; text is also null until set,
		// so toMap can write a null value.
		Object text = m.get( TextModel.keyNamesForVersion( this.getVersion() ).get( TextModel.textKey) );
		this.setText( text == null ? null : text.toString() );
	}

	//getters and setters
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}	
	
	/**
	 * Holds only the text key; the cad keys come from CadDataModel.keyNamesForVersion, which
	 * super.toMap and super.fromMap call directly.
	 */
	public static Map keyNamesForVersion(String dataVersion) {
		Map names = new HashMap();
		
		if (dataVersion.equals( "2.0Pro" )) {
			names.put(TextModel.textKey, "txt");
		}else {
			names.put(TextModel.textKey, "text");
		}
		
		return names;
	}
}

/*
 * Adds the ids of the two objects a link connects to the cad data map. toMap and fromMap run the
 * CadDataModel step first and then handle the two extra keys, found through this class's
 * keyNamesForVersion, which adds them to the CadDataModel key names for the same version.
 */
package com.zenbetro.model.data;

import java.util.Map;

public class LinkDataModel 
extends CadDataModel{

	private long
		connectObjId1,
		connectObjId2;
	
	public static final String
		connectObjId1Key = "connectObjID1",
		connectObjId2Key = "connectObjID2";
	
	public LinkDataModel() {
		super();
		connectObjId1 = 0;
		connectObjId2 = 0;
	}
	
	public Map toMap(){
		Map model = super.toMap();
		Map keyNames = LinkDataModel.keyNamesForVersion( this.getVersion() );
		
		model.put( keyNames.get(LinkDataModel.connectObjId1Key),
						new Long( this.getConnectObjId1() ) );
		model.put( keyNames.get(LinkDataModel.connectObjId2Key),
						new Long( this.getConnectObjId2() ) );
		
		return model;
	}
		
	public void fromMap(Map m){
		// Runs first, so a NullPointerException from a missing cad value stops here before the
		// link ids are read.
		super.fromMap(m);
		
		Map keyNames = LinkDataModel.keyNamesForVersion( this.getVersion() );
		Object oID1 = m.get( keyNames.get(LinkDataModel.connectObjId1Key) );
		Object oID2 = m.get( keyNames.get(LinkDataModel.connectObjId2Key) );
		
		// Both ids must be present or toString throws an uncaught NullPointerException; a bad
		// first id leaves both ids unchanged, while a bad second id leaves only the first updated.
		try{
			this.setConnectObjId1( Long.parseLong( oID1.toString() ) );
			this.setConnectObjId2( Long.parseLong( oID2.toString() ) );	
			
			log.trace( "link = " +this.getName() +"   oID1 = " +this.getConnectObjId1() 
							+"   oID2 = " +this.getConnectObjId2() ); 	
		}catch (NumberFormatException e) {
			log.error( "Invalid link connected obj id", e );
			System.out.println(e);
		}
			
	}
	
	//getters and setters

	public long getConnectObjId1() {
		return connectObjId1;
	}

	public long getConnectObjId2() {
		return connectObjId2;
	}

	public void setConnectObjId1(long connectObjId1) {
		this.connectObjId1 = connectObjId1;
	}

	public void setConnectObjId2(long connectObjId2) {
		this.connectObjId2 = connectObjId2;
	}
	
	public static Map keyNamesForVersion(String dataVersion) {
		
		Map names = CadDataModel.keyNamesForVersion( dataVersion );
		
		// "2.0Pro" writes oID1 and oID2; other versions use the constant names themselves.
		if (dataVersion.equals( "2.0Pro" )) {
			names.put(LinkDataModel.connectObjId1Key, "oID1");
			names.put(LinkDataModel.connectObjId2Key, "oID2");
		}else {
			names.put(LinkDataModel.connectObjId1Key, LinkDataModel.connectObjId1Key);
			names.put(LinkDataModel.connectObjId2Key, LinkDataModel.connectObjId2Key);
		}

		
		
		return names;
	}
	
}

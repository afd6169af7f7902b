/*
 * Extends the shape graphic with a start and an end point, written after the shape keys under
 * names from graphicKeyNames. getX, getY, setX and setY are overridden to use the start point, so
 * the X and Y keys written and read by ShapeGraphic also carry the start point, and the inherited
 * position is not used.
 */
package com.zenbetro.model.graphic;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

public class LineGraphic 
extends ShapeGraphic
	{

	protected static final String startPointXKey = "startP_X";
	protected static final String startPointYKey = "startP_Y";
	protected static final String endPointXKey = "endP_X";
	protected static final String endPointYKey = "endP_Y";
	
	private Point startPoint, endPoint;

	public LineGraphic(){
		super();
		startPoint = new Point();
		endPoint = new Point();
	}
	
	public Map toMap() {
		Map m = super.toMap();
		Map keyNames = LineGraphic.graphicKeyNames(getVersion() );

		// With version "2.0Pro", start (3,4) and end (10,12), the map gets x=3 and y=4 from the
		// shape step, then sPx=3, sPy=4, ePx=10, ePy=12.
		m.put( keyNames.get(LineGraphic.startPointXKey), 
				new Integer( startPoint.x ) );
		m.put( keyNames.get(LineGraphic.startPointYKey), 
				new Integer( startPoint.y ) );
		m.put( keyNames.get(LineGraphic.endPointXKey), 
				new Integer( endPoint.x ) );
		m.put( keyNames.get(LineGraphic.endPointYKey), 
				new Integer( endPoint.y ) );
		
		return m;
	}
	
	public void fromMap(Map m) {
		// A shape step that fails on missing keys only logs, so the line coordinates are still
		// read afterwards.
		super.fromMap(m);
		Map keyNames = LineGraphic.graphicKeyNames(getVersion() );
		try {
			Object sX = m.get( keyNames.get(LineGraphic.startPointXKey) );
			Object sY = m.get( keyNames.get(LineGraphic.startPointYKey) );
			Object eX = m.get( keyNames.get(LineGraphic.endPointXKey) );
			Object eY = m.get( keyNames.get(LineGraphic.endPointYKey) );
		
			// Each coordinate is optional: a missing key keeps the current value, which after the
			// shape step may already be the X or Y value. A NumberFormatException stops at that
			// coordinate and leaves the rest unchanged.
			if (sX != null) startPoint.x = Integer.parseInt( sX.toString() );
			if (sY != null) startPoint.y = Integer.parseInt( sY.toString() );
			if (eX != null) endPoint.x = Integer.parseInt( eX.toString() );
			if (eY != null) endPoint.y = Integer.parseInt( eY.toString() );
		} catch(NumberFormatException e) {	
			log.error( "Error loading link coord p",
						e);
		}
		
	}
	
	//getters and setters
	public int getX() {
		return startPoint.x;
	}
	
	public int getY() {
		return startPoint.y;
	}
	
	public int getEndPointX() {
		return endPoint.x;
	}
	
	public int getEndPointY() {
		return endPoint.y;
	}
	
	public void setX(int x) {
		this.startPoint.x = x;
	}
	
	public void setY(int y) {
		this.startPoint.y = y;
	}
	
	public void setEndPointX(int x) {
		this.endPoint.x = x;
	}
	
	public void setEndPointY(int y) {
		this.endPoint.y = y;
	}
	
	public static Map graphicKeyNames(String dataVersion) {
		Map names = new HashMap();
		
		if (dataVersion.equals( "2.0Pro" )) {
			names.put(LineGraphic.startPointXKey, "sPx");
			names.put(LineGraphic.startPointYKey, "sPy");
			names.put(LineGraphic.endPointXKey, "ePx");
			names.put(LineGraphic.endPointYKey, "ePy");
		}else {			
			names.put(LineGraphic.startPointXKey, LineGraphic.startPointXKey);
			names.put(LineGraphic.startPointYKey, LineGraphic.startPointYKey);
			names.put(LineGraphic.endPointXKey, LineGraphic.endPointXKey);
			names.put(LineGraphic.endPointYKey, LineGraphic.endPointYKey);
		}
		return names;
	}
	
}

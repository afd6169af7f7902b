/*
 * Holds a shape's position, size and list of connect points and converts them to and from a map,
 * with key names chosen by the BaseModel version through graphicKeyNames. toMap and fromMap go
 * through the getters and setters rather than the fields, so subclasses that override them, as
 * LineGraphic does for X and Y, change what these keys hold. Subclasses call these methods first
 * and add their own keys to the same map.
 */
package com.zenbetro.model.graphic;

import com.zenbetro.model.BaseModel;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

//graphic attributes of caddata shapes
public class ShapeGraphic 
extends BaseModel
	{

	protected static final String xKey = "X";  
	protected static final String yKey = "Y";
	protected static final String widthKey = "W";
	protected static final String heightKey = "H";
	protected static final String connectPointXKey = "connectP_X";
	protected static final String connectPointYKey = "connectP_Y";

	/**
	 * Position, width and height start at 0, and there are no connect points until added.
	 */
	private Point position;
	private int width, height;
	private Vector connectPoints;

	public ShapeGraphic(){
		position = new Point();
		connectPoints = new Vector();
	}

	public  Map toMap() {
		Map m = new TreeMap();
		
		Map keyNames = ShapeGraphic.graphicKeyNames(this.getVersion() );
		m.put( keyNames.get(ShapeGraphic.xKey), 
				new Integer( this.getX() ) );
		m.put( keyNames.get(ShapeGraphic.yKey), 
				new Integer( this.getY() ) );
		m.put( keyNames.get(ShapeGraphic.widthKey), 
				new Integer( this.getWidth() ) );
		m.put( keyNames.get(ShapeGraphic.heightKey), 
				new Integer( this.getHeight() ) );

		//connect points are stored under the key name followed by their index
		int i = 0;
		// Point i is written under the X and Y names followed by i, e.g. two points in the default
		// format give connectP_X0, connectP_Y0, connectP_X1, connectP_Y1; with "2.0Pro" the
		// prefixes are cPx and cPy.
		for( ; i<connectPoints.size(); i++){		
			Point cP = (Point)(connectPoints.get(i));
			m.put(keyNames.get(ShapeGraphic.connectPointXKey).toString() +i, 
					new Integer(cP.x) );
			m.put(keyNames.get(ShapeGraphic.connectPointYKey).toString() +i, 
					new Integer(cP.y) );
		}
		
		return m;
	}

	public void fromMap(Map stringMap) {
		Map keyNames = ShapeGraphic.graphicKeyNames(this.getVersion() );
		Object x = stringMap.get( keyNames.get(ShapeGraphic.xKey) );
		Object y = stringMap.get( keyNames.get(ShapeGraphic.yKey) );
		Object w = stringMap.get( keyNames.get(ShapeGraphic.widthKey) );
		Object h = stringMap.get( keyNames.get(ShapeGraphic.heightKey) );
		
		// X, Y, width and height are required; a missing one throws a NullPointerException, caught
		// and logged below, and setters that ran before it keep their new values.
		try {
			this.setX( Integer.parseInt( x.toString() ) );
			this.setY( Integer.parseInt( y.toString() ) );
			this.setWidth( Integer.parseInt( w.toString() ) );
			this.setHeight( Integer.parseInt( h.toString() ) );
			int i = 0;
			Object connectPX = stringMap.get( keyNames.get(ShapeGraphic.connectPointXKey).toString() +i );
			Object connectPY = stringMap.get( keyNames.get(ShapeGraphic.connectPointYKey).toString() +i );
			// Connect points are read from index 0 until either key is missing, and are appended
			// to the current list.
			while (connectPX != null && connectPY != null) {
				this.addConnectPoint( Integer.parseInt( connectPX.toString()),
										Integer.parseInt(connectPY.toString()) );
				i = i + 1;
				connectPX = stringMap.get( keyNames.get(ShapeGraphic.connectPointXKey).toString() +i);
				connectPY = stringMap.get( keyNames.get(ShapeGraphic.connectPointYKey).toString() +i );
			}
			
		} catch(NumberFormatException e) {	
			log.error( "Error reading CADDataGraphic = "+stringMap.toString(), e );
		} catch(NullPointerException e) {
			//some shape attributes are missing from the map
			log.error( "Error reading CADDataGraphic = "+stringMap.toString(), e );
		}

	}
	
	
	//getters and setters
	public int getX() {
		return position.x;
	}
	public int getY() {
		return position.y;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getConnectPointCount() {
		return connectPoints.size();
	}
	public int getConnectPointX(int i) {
		return ((Point)(connectPoints.get(i))).x;
	}
	public int getConnectPointY(int i) {
		return ((Point)(connectPoints.get(i))).y;
	}
	
	public void setX(int x) {
		this.position.x = x;
	}
	public void setY(int y) {
		this.position.y = y;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void addConnectPoint(int x, int y) {
		connectPoints.add( new Point(x,y) );
	}
	
	/**
	 * "2.0Pro" selects the short lowercase names; any other non-null version uses the constant
	 * values themselves.
	 */
	public static Map graphicKeyNames(String dataVersion) {
		Map names = new HashMap();
		
		if (dataVersion.equals( "2.0Pro" )) {
			names.put(ShapeGraphic.xKey, "x");
			names.put(ShapeGraphic.yKey, "y");
			names.put(ShapeGraphic.widthKey, "w");
			names.put(ShapeGraphic.heightKey, "h");
			names.put(ShapeGraphic.connectPointXKey, "cPx");
			names.put(ShapeGraphic.connectPointYKey, "cPy");
		}else {
			names.put(ShapeGraphic.xKey, ShapeGraphic.xKey);
			names.put(ShapeGraphic.yKey, ShapeGraphic.yKey);
			names.put(ShapeGraphic.widthKey, ShapeGraphic.widthKey);
			names.put(ShapeGraphic.heightKey, ShapeGraphic.heightKey);
			names.put(ShapeGraphic.connectPointXKey, ShapeGraphic.connectPointXKey);
			names.put(ShapeGraphic.connectPointYKey, ShapeGraphic.connectPointYKey);
		}

		
		
		return names;
	}
	
}

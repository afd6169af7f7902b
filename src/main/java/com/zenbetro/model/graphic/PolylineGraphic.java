/*
 * Extends the line with an ordered list of break points, stored after the line keys as numbered X
 * and Y keys starting at index 0. toMap and fromMap use the same numbering, so a map written by
 * toMap reads back into the same points in the same order when loaded into an object with no break
 * points.
 */
package com.zenbetro.model.graphic;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PolylineGraphic 
extends LineGraphic
	{
	
	protected static final String breakPointXKey = "breakP_X";
	protected static final String breakPointYKey = "breakP_Y";

	private Vector breakPoints;
	
	public PolylineGraphic() {
		super();
		breakPoints = new Vector();
	}
	
	public Map toMap() {
		Map m = super.toMap();
		Map keyNames = PolylineGraphic.graphicKeyNames(getVersion() );

		int i = 0;
		for( ; i<breakPoints.size(); i++){		
			Point cP = (Point)(breakPoints.get(i));
			// Two break points (5,6) and (7,8) in the default format give breakP_X0=5,
			// breakP_Y0=6, breakP_X1=7, breakP_Y1=8.
			m.put(keyNames.get(PolylineGraphic.breakPointXKey).toString() +i, 
					new Integer(cP.x) );
			m.put(keyNames.get(PolylineGraphic.breakPointYKey).toString() +i, 
					new Integer(cP.y) );
		}
		
		return m;
	}

	public void fromMap(Map m) {
		super.fromMap(m);

		Map keyNames = PolylineGraphic.graphicKeyNames(getVersion() );
		try {
			int i = 0;
			Object breakPX = m.get( keyNames.get(PolylineGraphic.breakPointXKey).toString() +i );
			Object breakPY = m.get( keyNames.get(PolylineGraphic.breakPointYKey).toString() +i );
			// Reading stops at the first index missing either key, so a gap drops all later
			// points. Points are appended, so break points already held are kept, and a
			// NumberFormatException keeps those read before it.
			while (breakPX != null && breakPY != null) {
				this.addBreakPoint( Integer.parseInt( breakPX.toString()),
										Integer.parseInt(breakPY.toString()) );
				i = i + 1;
				breakPX = m.get( keyNames.get(PolylineGraphic.breakPointXKey).toString() +i );
				breakPY = m.get( keyNames.get(PolylineGraphic.breakPointYKey).toString() +i);
			}
		} catch(NumberFormatException e) {	
			log.error( "Error loading bpoints from strmap", e );
		} 
	}

	//getters and setters
	public int getBreakPointCount() {
		return breakPoints.size();
	}
	public int getBreakPointX(int i) {
		// An index outside 0 to getBreakPointCount()-1 throws from Vector.get.
		return ((Point)(breakPoints.get(i))).x;
	}
	public int getBreakPointY(int i) {
		return ((Point)(breakPoints.get(i))).y;
	}
	public void addBreakPoint(int x, int y) {
		breakPoints.add( new Point(x,y) );
	}

	public static Map graphicKeyNames(String dataVersion) {
		Map names = new HashMap();
		
		if (dataVersion.equals( "2.0Pro" )) {
			names.put(PolylineGraphic.breakPointXKey, "bPx");
			names.put(PolylineGraphic.breakPointYKey, "bPy");
		}else {			
			names.put(PolylineGraphic.breakPointXKey, PolylineGraphic.breakPointXKey);
			names.put(PolylineGraphic.breakPointYKey, PolylineGraphic.breakPointYKey);
		}
		return names;
	}
	
}

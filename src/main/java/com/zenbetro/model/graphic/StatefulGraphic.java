/*
 * Adds a state string, "close" until set, to the shape graphic map.
 */
package com.zenbetro.model.graphic;

import java.util.Map;

//shape graphic with a state value, "close" by default
public class StatefulGraphic
extends ShapeGraphic
	{

	protected static final String stateKey = "state";
	
	private String state;
	
	public StatefulGraphic() {
		super();
		state = "close";
	}

	public Map toMap() {
		Map m = super.toMap();
		
		// The state key is not looked up by version, so both formats use "state".
		m.put( StatefulGraphic.stateKey, this.getState() );
		
		return m;
	}
	public void fromMap(Map m) {
		super.fromMap(m);

		Object sta = m.get( StatefulGraphic.stateKey );
		// A missing state keeps the current value.
		if (sta != null) {		
			this.setState( sta.toString() );
		}
	}
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
}

package com.zenbetro.workflow.templates;

import java.io.Serializable;

/*
 * Holds a workflow and its geometry
 */
public class WFHolder implements Serializable {

	//
	// Workfow body
	//
	private WFTemplate WF;
	
	//
	// Workflow geometry
	//
	private String Geometry;
	
	/**
	 * Keeps the template reference as passed, so later edits show through getWF.
	 */
	public WFHolder(WFTemplate wf, String geometry) {
	WF = wf;
	Geometry = geometry;}
	
	public WFTemplate getWF() {
		return(WF);
	}
	
	public String getGeometry() {
		return(Geometry);
	}
}

package com.zenbetro.workflow.templates;

import com.zenbetro.organization.structure.Organization;

import java.io.Serializable;

/**
 * Pairs an organization with its chart geometry; both references are kept as passed, not copied.
 */
public class OrgHolder implements Serializable {
	
	//
	// Organization Body
	//
	private Organization Org;
	
	//
	// Location in the organizational chart as a serialized string
	//
	private String Geometry;
	
	public OrgHolder(Organization org, String geometry) {
		Org = org;
		Geometry = geometry;
	}

	public Organization getOrg() {
		return Org;
	}
	
	public String getGeometry() {
		return Geometry;
	}
	
	
}

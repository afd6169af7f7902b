package com.zenbetro.workflow;

/**
 * A named result of a workflow state, with the id it has in the database.
 */
public class StateResult {

	private String name;

	private long dbId;

	public StateResult(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}
}

package com.zenbetro.cad;

/**
 * A connection point of a model object, in the document of its owner. Two connectors are joined both ways: each one's
 * getConnected returns the other. A connector that accepts input joins one that accepts output.
 */
public class CadConnector {

	private CadObject owner;

	private String name;

	private boolean acceptsInput;

	private boolean acceptsOutput;

	private CadConnector connected;

	/**
	 * A connector that accepts both input and output.
	 */
	public CadConnector(CadObject owner, String docName) {
		this(owner, docName, true, true);
	}

	public CadConnector(CadObject owner, String docName, boolean acceptsInput,
		boolean acceptsOutput) {
		this.owner = owner;
		this.acceptsInput = acceptsInput;
		this.acceptsOutput = acceptsOutput;
	}

	public CadObject getOwner() {
		return owner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean acceptsInput() {
		return acceptsInput;
	}

	public boolean acceptsOutput() {
		return acceptsOutput;
	}

	public CadConnector getConnected() {
		return connected;
	}

	public boolean isConnected() {
		return connected != null;
	}

	/**
	 * True when both connectors are free, belong to different owners and one of them accepts
	 * input while the other accepts output.
	 */
	public boolean canConnectTo(CadConnector con) {
		if (con == null || con == this || isConnected() || con.isConnected()
			|| con.getOwner() == owner)
			return false;
		return (acceptsInput && con.acceptsOutput())
			|| (acceptsOutput && con.acceptsInput());
	}

	/**
	 * Joins this connector with con, both ways.
	 * 
	 * @throws IllegalArgumentException when canConnectTo(con) is false
	 */
	public void connect(CadConnector con) {
		if (!canConnectTo(con))
			throw new IllegalArgumentException("cannot connect " + this + " to " + con);
		setConnectedTo(con);
	}

	/**
	 * Joins this connector with con, both ways, without checks; null only drops the current
	 * partner.
	 */
	public void setConnectedTo(CadConnector con) {
		if (connected != null && connected != con)
			connected.connected = null;
		connected = con;
		if (con != null) {
			if (con.connected != null && con.connected != this)
				con.connected.connected = null;
			con.connected = this;
		}
	}

	/**
	 * The connector at the other side of the connection, or null.
	 */
	public CadConnector getPartnerConnector() {
		return connected;
	}

	/**
	 * Joins this connector with con, both ways, without checks.
	 */
	public void connectWith(CadConnector con) {
		setConnectedTo(con);
	}

	/**
	 * Drops the connection on both sides; the owner keeps this connector.
	 */
	public void clearConnections() {
		setConnectedTo(null);
	}

	/**
	 * A taken connector refuses new connections.
	 */
	public boolean isForbidden() {
		return isConnected();
	}

	/**
	 * A free connector that accepts input or output can be connected.
	 */
	public boolean isAllowed() {
		return !isConnected() && (acceptsInput || acceptsOutput);
	}

	/**
	 * Drops the connection on both sides and tells the owner, which may remove this connector.
	 */
	public void disconnect() {
		setConnectedTo(null);
		owner.disconnect(this, false);
	}

	public String toString() {
		return name != null ? name : super.toString();
	}
}

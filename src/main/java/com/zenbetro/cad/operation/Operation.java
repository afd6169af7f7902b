package com.zenbetro.cad.operation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract atomic Operation Implements so called Command Pattern Every possible
 * operation that takes place on the Cad Documents, Models, Controllers or
 * Views, and can be undoed/redoed is implemented as a subclass of this
 * class.
 */
public abstract class Operation {

	public static String NEW_OBJECT_TYPE="NEW_CAD_OBJECT";
	public static String DEL_OBJECT_TYPE="DEL_CAD_OBJECT";
	public static String CONNECT_OBJECT_TYPE="CONNECT_OBJECT";
	/** undo and redo branches */
	protected CompositeOp undoBranch, redoBranch;
	/** Local refernce to the system logger */
	protected Log log = LogFactory.getLog(getClass());

	/**
	 * Constructs new empty Operation
	 */
	public Operation() {
		// Both branches exist from construction. Subclasses can add to them or replay them without
		// null checks, even while they are empty.
		undoBranch = new CompositeOp();
		redoBranch = new CompositeOp();
	}

	/**
	 * Main method, called to setup the operation and perform it.
	 * 
	 * @param o
	 *            arbitrary parameter, specific for each operation type.
	 */
	public boolean execute(Object o) {

		// The non-short-circuit & runs all three steps even when an earlier one returns false, so
		// setParameters and apply must cope with a failed prepare. The result is true only if all
		// three succeed.
		boolean result = prepare(o) & setParameters(o) & apply(o);

		return result;
	}

	/**
	 * Internal method to prepare/configure the op.
	 */
	public abstract boolean prepare(Object o);

	/**
	 * Internal method to setup operation parameters.
	 */
	public abstract boolean setParameters(Object o);

	/**
	 * Internal method to apply operation.
	 */
	public abstract boolean apply(Object o);

	/**
	 * Internal method to undo operation. Called by the OperationHistory.
	 */
	public abstract boolean undo();

	/**Internal method to redo operation. Called by the OperationHistory.
	 */
	public abstract boolean redo();
}

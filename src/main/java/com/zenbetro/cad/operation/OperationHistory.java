package com.zenbetro.cad.operation;

import java.util.LinkedList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Storage for operation history containing userCommand structure
 */
public class OperationHistory {

	/** maximum number of the undo operations saved */
	private static final int MAX_CHAIN_SIZE = 16;

	/** list of undo branches */
	private LinkedList chains;

	/** list for redo branch */
	private LinkedList redoChains;

	/**
	 * True between begin and commit or cancel. Only one chain can be open at a time, and add is
	 * refused while none is open.
	 */
	private boolean started;

	/** Local refernce to the system logger */
	private Log log = LogFactory.getLog(getClass());

	public OperationHistory() {
		chains = new LinkedList();
		redoChains = new LinkedList();
		started = false;
	}

	/**
	 * begin(). Start an operation chain. boolean begin()
	 */
	public boolean begin() {
		if (started == true) {
			log.error("*** OPERATION CHAIN ALREADY STARTED!");
			return false;
		}
		log.trace("*--- Starting new operation chain --- >>>");
		// create new history chain & add it to the end
		chains.addLast(new LinkedList());
		started = true;
		return true;
	}

	/**
	 * commit(). Finish an operation chain.
	 */
	public boolean commit() {
		if (started == false) {
			log.error("*** NO OPERATION CHAIN TO FINISH!");
			return false;
		}
		// The trim counts the new chain: with 16 chains kept, committing a 17th drops the oldest.
		// Empty chains are removed so that undo never pops a no-op.
		if (((LinkedList) chains.getLast()).size() != 0) {
			// trim oldest chains
			while (chains.size() > MAX_CHAIN_SIZE)
				chains.removeFirst();
		} else {
			chains.removeLast();
			log.trace("No operation in the chain. Canceling it!");
		}
		started = false;
		log.trace("*--- operation chain finished --- <<<");
		return true;
	}

	/**
	 * cancel(). Undoes and drops the current operation chain.
	 */
	public boolean cancel() {
		if (started == false)
			return false;

		LinkedList currentChain = (LinkedList) chains.getLast();
		// call each operation's undo method in reverse order
		log.trace("canceling operation chain.");
		boolean result = true;
		// Operations are undone in reverse order, so each one sees the state left by those added
		// before it.
		for (int i = currentChain.size() - 1; i >= 0; i--) {
			Operation op = (Operation) currentChain.get(i);
			log.trace("undoing "+op.getClass().getName());
			result &= op.undo();
		}

		// release operations from current chain
		chains.removeLast();

		started = false;
		return result;
	}

	/**
	 * add(Operation op). Adds an operation to the chain.
	 */
	public boolean add(Operation op) {
		if (started == false) {
			return false;
		}
		log.trace("adding op "+op.getClass().getName());
		LinkedList currentChain = (LinkedList) chains.getLast();
		// add operation to the end
		currentChain.addLast(op);
		// Clear forward redo branch
		redoChains.clear();
		return true;
	}

	/**
	 * clear(). Clears the storage and all undo\redo information
	 */
	public void clear() {
		chains.clear();
		redoChains.clear();
		started = false;
	}

	/**
	 * undo(). Pop one element, which represents operation containing one
	 * (or more) undo chain-operations, undoes them one at a time and adds
	 * removed operation to the redo branch.
	 */
	public boolean undo() {
		if (chains.size() < 1)
			return false;
		if (started == true) {
			log.warn("WARNING: undo called before finishing op.chain!");
			// An open chain is committed first so its operations are part of what gets undone. If
			// it was empty, commit removes it, and the count is checked again.
			commit();
			// committing an empty chain removes it
			if (chains.size() < 1)
				return false;
		}
		log.trace("==--- Start undo operation --- >>> ");
		// pop the last chain operation
		LinkedList chain = (LinkedList) chains.getLast();

		// call each operation's undo method in reverse order
		boolean result = true;
		for (int i = chain.size() - 1; i >= 0; i--) {
			Operation op = (Operation) chain.get(i);
			log.trace("undoing "+op.getClass().getName());
			// &= keeps running the remaining operations after a failure. The chain moves to the
			// redo list either way.
			result &= op.undo();
		}
		log.trace("==--- End undo operation --- <<< ");
		
		chains.removeLast();

		// add operation to the head of redo branch
		redoChains.addFirst(chain);
		return result;
	}

	/**
	 * redo(). Pop the operation from the redo branch and redoes it
	 */
	public boolean redo() {
		if (redoChains.size() < 1)
			return false;
		if (started == true) {
			log.warn("WARNING: redo called before finishing op.chain!");
			// Reaching here with a chain open means nothing was added since begin, because add
			// clears the redo chains. This commit therefore only drops an empty chain.
			commit();
		}
		// call each operation's redo method in order
		boolean result = true;
		// get the first chain in the redo branch
		LinkedList chain = (LinkedList) redoChains.getFirst();

		log.trace("==--- Start redo operation --- >>> ");
		// Redo runs forward, the reverse of undo. A redone chain goes back on the undo list
		// without the MAX_CHAIN_SIZE trim.
		for (int i = 0; i < chain.size(); i++) {
			Operation op = (Operation) chain.get(i);
			log.trace("redoing "+op.getClass().getName());
			result &= op.redo();
		}
		log.trace("==--- End redo operation --- <<< ");
		redoChains.removeFirst();
		// place the operation to the end of the undo list
		chains.addLast(chain);

		return result;
	}
}

package com.zenbetro.ui;

/**
 * Holder object for ID's of {@link java.lang.Long long} type.
 */
public class LongIDHolder extends GenericHolder {

	private long id;

	/**
	 * No argument constructor.
	 */
	public LongIDHolder(){
		super();
	}

	/**
	 * Constructor with long ID values.
	 * @param id long
	 * @param name String
	 */
	public LongIDHolder(long id, String name) {
		// The inherited int ID is fixed at 0, and the real ID is kept in the long field.
		super(0,name);
		this.id = id;
	}

	/**
	 * Gets the long ID.
	 * @return long
	 */
	public long getLongID(){
		return id;
	}

	/**
	 * Always throws an {@link UnsupportedOperationException} since ID's use <code>long</code> type.
	 * @return int
	 * @throws UnsupportedOperationException always
	 */
	public int getID(){
		throw new UnsupportedOperationException("Use getLongId() instead of getID().");
	}
	
	public boolean equals(Object other) {
		if (this==other) {
			return true;
		}
		if (!(other instanceof LongIDHolder)) {
			return false;
		}
		LongIDHolder that = (LongIDHolder)other;
		// Equality depends on the ID alone. Names are ignored.
		if (this.id==that.id) {
			return true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		// The hash uses only the ID, so it agrees with equals. IDs 1234 and 34 both hash to 34,
		// and negative IDs give negative hashes.
		return (int)(id%100);
	}
	
}

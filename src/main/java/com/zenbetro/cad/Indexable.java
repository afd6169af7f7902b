package com.zenbetro.cad;

/**
 * Interface for indexed objects.
 */
public interface Indexable {

    /**
     * Sets the position that getIndex returns.
     */
    public void setIndex(int index);

    public int getIndex();

}

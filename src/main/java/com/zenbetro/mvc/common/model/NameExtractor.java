package com.zenbetro.mvc.common.model;

/**
 * Gives the name to show for an object.
 */
public interface NameExtractor {
	public Object extractName(Object data);
}

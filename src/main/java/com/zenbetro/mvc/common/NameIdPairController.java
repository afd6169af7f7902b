package com.zenbetro.mvc.common;

/**
 * Acts on the pairs a name/id view shows.
 */
public interface NameIdPairController {
	public void deleteRequested(NameIdPair pair);
}

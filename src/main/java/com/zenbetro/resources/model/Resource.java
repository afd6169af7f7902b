/*
 * A type of the server's business-resource model (com.zenbetro.resources), not among
 * these sources. Only its name is used here (in remote interface signatures and fields), so it
 * has no members.
 */
package com.zenbetro.resources.model;

import java.io.Serializable;

public class Resource implements Serializable
{
}

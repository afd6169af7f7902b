/*
 * A type of the server's object-type model (com.zenbetro.compliance), not among
 * these sources. Only its name is used here (in remote interface signatures and fields), so it
 * has no members.
 */
package com.zenbetro.compliance.model;

import java.io.Serializable;

public class TypeBase implements Serializable
{
}

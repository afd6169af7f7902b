/*
 * A type of the server's Derby storage objects (com.zenbetro.taw.derby.objects), not
 * among these sources. Only its name is used here (in remote interface signatures and fields), so
 * it has no members.
 */
package com.zenbetro.taw.derby.objects;

import java.io.Serializable;

public class TabTemplate implements Serializable
{
}

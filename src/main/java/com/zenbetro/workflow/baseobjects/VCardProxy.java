/*
 * A serializable class with no fields or methods of its own.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

public class VCardProxy implements Serializable
{
}

/*
 * An empty serializable class: it declares no fields or methods.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

public class ProjectNSD implements Serializable
{
}

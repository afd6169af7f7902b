/*
 * Holds one set of workflow-template parameters (a template id, state, label, an entries Vector
 * and a map of WFParameter objects) and turns that map into table rows. Each row is a Vector of
 * name, value and a Boolean required flag. The fields are plain state set through the setters. The
 * map is read by getParameterRows, and a map passed in is read by the static toRows and by
 * allRequiredFilled.
 */
package com.zenbetro.client;

import com.zenbetro.workflow.templates.WFParameter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class ParameterSet implements Serializable
{
  int templateId;
  int state;
  String label = null;
  Vector entries = null;
  HashMap parameters = null;

  public ParameterSet()
  {
  }

  public void setState (int newValue)
  {
	state = newValue;
  }

  public int getState ()
  {
	return state;
  }

  public void setLabel (String newValue)
  {
	label = newValue;
  }

  public String getLabel ()
  {
	return label;
  }

  public void setTemplateId (int tempId)
  {
	templateId = tempId;
  }

  public int getTemplateId ()
  {
	return templateId;
  }

  /**
   * Puts every field back to its unset form: -1 for both ints and null for the label, entries and
   * map. After this, getParameterRows returns null.
   */
  public void reset ()
  {
	setTemplateId (-1);
	setState (-1);
	setLabel ((String) null);
	setEntries ((Vector) null);
	setParameters ((HashMap) null);
  }

  public void setEntries (Vector newVect)
  {
	entries = newVect;
  }

  public Vector getEntries ()
  {
	return entries;
  }

  public void setParameters (HashMap newVect)
  {
	parameters = newVect;
  }

  public HashMap getParameters ()
  {
	return parameters;
  }

  /**
   * Builds one row of [map key, value cast to String, Boolean required] per entry, in the
   * HashMap's unspecified key order. A null map gives null and an empty map gives an empty Vector.
   */
  public Vector getParameterRows ()
  {
	if (parameters == null)
	  return (Vector) null;
	Vector resVector = new Vector ();
	Object [] idSet = parameters.keySet ().toArray ();
	int ind;
	Object key;
	WFParameter tempParam;
	String paramValue;
	boolean paramRequired;
	for (ind=0; ind < idSet.length; ind++)
	{
	  Vector tempVector = new Vector ();
	  key = idSet[ind];
	  tempParam = (WFParameter) parameters.get (key);
	  paramValue = (String) tempParam.getValue ();
	  paramRequired = tempParam.isRequired ();
 	  tempVector.add ((String) key);
	  tempVector.add (paramValue);
	  tempVector.add (new Boolean (paramRequired));
	  resVector.add (tempVector);
	}
    return resVector;
  }

  /**
   * Unlike getParameterRows, rows follow the TreeSet order from TaskUtils.sortParameters and take
   * the name from the WFParameter rather than the map key. Null elements are skipped.
   */
  public static Vector toRows (HashMap paramset)
  {
	if (paramset == null)
	  return (Vector) null;
	TreeSet sorted = TaskUtils.sortParameters (paramset);
    Vector result = new Vector ();
	Iterator srIt = sorted.iterator ();
	WFParameter param = null;
    while (srIt.hasNext ())
    {
	  param = (WFParameter) srIt.next ();
	  if (param == null)
	    continue;
	  Vector row = new Vector ();
	  row.add (param.getName ());
	  row.add (param.getValue ());
	  row.add (new Boolean (param.isRequired ()));
	  result.add (row);
    }
    return result;
  }
/** 
 * Checks that every required parameter has a non-empty value.
 * @param spvParams HashMap of WFParameter objects
 * @return boolean true if all required parameters are set correctly, false otherwise
 */
  public boolean allRequiredFilled (HashMap spvParams)
  {
    // A null or empty map counts as fully filled.
    if (spvParams == null || spvParams.size () <= 0)
  	return true;
    Object [] paramNames = spvParams.keySet ().toArray ();
    int ind;
    Vector tempVector;
    WFParameter tempParameter;
    String paramValue;
    for (ind=0; ind < paramNames.length; ind++)
    {
      tempVector = new Vector ();
      tempParameter = (WFParameter) spvParams.get (paramNames[ind]);
	  paramValue = (String) tempParameter.getValue ();
   	  if (tempParameter.isRequired ())
	  {
	    // Blank text counts as empty: a required value of "  " trims to length 0, so the method
	    // returns false. Values of parameters that are not required are never checked.
	    if (paramValue == null || paramValue.trim ().length () == 0)
		  return false;
	  }
    }
    return true;
  }
}

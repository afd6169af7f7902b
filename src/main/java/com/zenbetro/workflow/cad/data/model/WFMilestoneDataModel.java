package com.zenbetro.workflow.cad.data.model;

import com.zenbetro.model.data.CadDataModel;

/**
 * Data model of a workflow milestone: the base map form of a CAD object.
 */
public class WFMilestoneDataModel extends CadDataModel {
}

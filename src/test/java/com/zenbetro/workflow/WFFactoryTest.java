/*
 * For each workflow type name, checks three things: findModel returns an object of the expected
 * class, that object carries the type and the factory's document name, and findModelType returns
 * the matching data model class. The types, classes and models arrays are read together by index.
 * The test also checks a label's default name and that registering the factory yields a controller
 * whose root model is a WFState.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.workflow.cad.data.model.WFMilestoneDataModel;
import com.zenbetro.workflow.serialization.StateMapper;
import com.zenbetro.workflow.serialization.TransitionMapper;

import org.junit.Test;

public class WFFactoryTest {

	@Test
	public void createsEachWorkflowTypeWithItsDataModel() throws Exception {
		WFFactory f = new WFFactory("WFTestModel");
		String[] types = { "Container.WFState", "Link.WFTransition", "Container.WFMilestone", "WFMilestoneGroup",
			"Component.WF.MeetPoint", "Component.WF.Notification" };
		Class[] classes = { WFState.class, WFTransition.class, WFMilestone.class, WFMilestoneGroup.class,
			WFMeetPoint.class, WFNotification.class };
		Class[] models = { StateMapper.class, TransitionMapper.class, WFMilestoneDataModel.class,
			com.zenbetro.model.data.CadDataModel.class, StateMapper.class, StateMapper.class };
		for (int i = 0; i < types.length; i++) {
			CadObject o = f.findModel(types[i]);
			assertSame(classes[i], o.getClass());
			assertEquals(types[i], o.getType());
			assertEquals("WFTestModel", o.getDocumentName());
			// The milestone group uses the base CadDataModel, while meet points and notifications
			// share StateMapper with states.
			assertSame(models[i], f.findModelType(types[i]).getClass());
		}
		assertEquals("Label", f.findModel("CADLabel").getName().split(" ")[0]);
		// the root container of a workflow document is a state
		CadEnvironment.getInstance().register("WFTestModel", f);
		assertTrue(CadEnvironment.getInstance().getController("WFTestModel").getRootNode().getModel() instanceof WFState);
	}
}

/*
 * Tests CustomParamListController over a ParamsList with three properties in group "COMMON" and a
 * ListInfo that names only Name and Owner. With commit disabled, edits go to a copy that
 * applyChanges writes back; applyChanges returns the model object and notifies listeners. With
 * commit enabled, each edit reaches the source at once and cancel restores it. JUnit creates a new
 * instance for each test, so model and changes start empty every time.
 */
package com.zenbetro.mvc;

import static org.junit.Assert.*;

import com.zenbetro.params.ParamsList;
import com.zenbetro.params.Property;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CustomParamListControllerTest {
	private final ParamsList model = new ParamsList();
	private final List changes = new ArrayList();

	private ListInfo info() {
		// Owner differs from the other two only in its first boolean, and the last test expects
		// edits to it not to be applied. Hidden is left out of the group info built below.
		model.addProperty(new Property("Name", "first", "Name", null, true, true, true), "COMMON");
		model.addProperty(new Property("Owner", "sys", "Owner", null, false, true, true), "COMMON");
		model.addProperty(new Property("Hidden", "h", "Hidden", null, true, true, true), "COMMON");
		ListInfo li = new ListInfo(model);
		GroupInfo gi = new GroupInfo("COMMON");
		gi.addParamInfo(new ParamInfo("Name"));
		gi.addParamInfo(new ParamInfo("Owner"));
		li.addGroupInfo(gi);
		return li;
	}

	private CustomParamListController controller(ListInfo li) {
		// applyChanges returns this object, and listeners receive it as the event's model.
		CustomParamListController c = new CustomParamListController(li, "the model");
		c.addModelChangeListener(new ModelChangeListener() {
			public void modelChange(ModelChangeEvent e) { changes.add(e.getModel()); }
		});
		return c;
	}

	private Object value(String name) {
		return model.getProperty(name, "COMMON").getValue();
	}

	@Test
	public void editsACopyUntilApplied() {
		ListInfo li = info();
		// With commit disabled, the controller edits a copy, so the source keeps "first" until
		// apply.
		li.setCommitEnabled(false);
		CustomParamListController c = controller(li);
		c.getParams().getProperty("Name", "COMMON").setValue("second");
		c.getParams().getProperty("Hidden", "COMMON").setValue("shown");
		assertEquals("first", value("Name"));

		assertEquals("the model", c.applyChanges());
		assertEquals("second", value("Name"));
		// Hidden is not named in the info, so its edit in the copy is not written back.
		assertEquals("only the properties the info names", "h", value("Hidden"));
		assertEquals(1, changes.size());
		// The group has one UI control per named parameter, in the order they were added.
		assertEquals(2, c.getGroupController(0).getUICtrlSize());
		assertEquals("Owner", c.getGroupController(0).getUICtrl(1).getProperty().getName());
	}

	@Test
	public void cancelDropsEditsOfTheCopy() {
		ListInfo li = info();
		li.setCommitEnabled(false);
		CustomParamListController c = controller(li);
		c.getParams().getProperty("Name", "COMMON").setValue("second");
		// cancel resets the copy to the source values, so the apply that follows writes "first"
		// again.
		c.cancelChanges();
		assertEquals("first", c.getParams().getProperty("Name", "COMMON").getValue());
		c.applyChanges();
		assertEquals("first", value("Name"));
	}

	@Test
	public void commitAppliesEachEditAndCancelRestores() {
		// Commit is enabled by default, so each edit goes straight to the source without any
		// model-change event.
		CustomParamListController c = controller(info());
		c.getParams().getProperty("Name", "COMMON").setValue("second");
		assertEquals("second", value("Name"));
		assertTrue("listeners hear only of applyChanges", changes.isEmpty());
		c.cancelChanges();
		assertEquals("first", value("Name"));
	}

	@Test
	public void readOnlyAndRefusedValuesAreNotApplied() {
		ListInfo li = info();
		li.setCommitEnabled(false);
		ParamsList edited = new ParamsList(model);
		edited.getProperty("Owner", "COMMON").setValue("me");
		// The edited copy is passed in here. Apply still returns "m", but Owner keeps "sys".
		CustomParamListController c = new CustomParamListController(li, "m", edited);
		assertEquals("m", c.applyChanges());
		assertEquals("sys", value("Owner"));

		model.getProperty("Name", "COMMON").setValue("first");
		ParamsList wrongType = new ParamsList();
		// An Integer value for the String property Name makes applyChanges return null and leaves
		// the source unchanged.
		wrongType.addProperty(new Property("Name", Integer.valueOf(1), null, null, true, true, true), "COMMON");
		assertNull(new CustomParamListController(li, "m", wrongType).applyChanges());
		assertEquals("first", value("Name"));
	}
}

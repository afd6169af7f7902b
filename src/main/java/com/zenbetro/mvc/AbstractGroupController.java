package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.info.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one group in an editor: one UI controller per property the GroupInfo names, in
 * its order (every property of the group when no info is given). Names the group lacks are
 * skipped.
 */
public class AbstractGroupController {
	protected Group group;
	protected GroupInfo info;
	protected List uiCtrls = new ArrayList();

	public AbstractGroupController(Group group, GroupInfo info) {
		this.group = group;
		this.info = info;
		if(info == null) {
			for(int i = 0; i < group.size(); i++)
				uiCtrls.add(new UICtrl(group.get(i)));
		} else {
			for(int i = 0; i < info.getParamInfoCount(); i++) {
				ParamsProperty p = group.get(info.getParamInfo(i).getName());
				if(p != null)
					uiCtrls.add(new UICtrl(p));
			}
		}
	}

	public Group getGroup() { return group; }

	public GroupInfo getGroupInfo() { return info; }

	public int getUICtrlSize() { return uiCtrls.size(); }

	public UICtrl getUICtrl(int index) { return (UICtrl)uiCtrls.get(index); }

	/** The controller of one property row. */
	public static class UICtrl {
		private ParamsProperty property;

		public UICtrl(ParamsProperty property) {
			this.property = property;
		}

		public ParamsProperty getProperty() { return property; }
	}
}

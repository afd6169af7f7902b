package com.zenbetro.params.info;

import java.util.ArrayList;
import java.util.List;

/**
 * Which properties of a group an editor shows, in order, and the view that shows the group.
 */
public class GroupInfo {
	private String name;
	private String displayName;
	private Object groupView;
	private List paramInfos = new ArrayList();

	public GroupInfo(String name) {
		this(name, null, null);
	}

	public GroupInfo(String name, String displayName, Object groupView) {
		this.name = name;
		this.displayName = displayName;
		this.groupView = groupView;
	}

	public String getName() { return name; }

	/** The label to show, or null for the group's own. */
	public String getDisplayName() { return displayName; }

	public Object getGroupView() { return groupView; }

	public void setGroupView(Object groupView) { this.groupView = groupView; }

	public void addParamInfo(ParamInfo info) { paramInfos.add(info); }

	public void removeAllParamInfo() { paramInfos.clear(); }

	public int getParamInfoCount() { return paramInfos.size(); }

	public ParamInfo getParamInfo(int index) { return (ParamInfo)paramInfos.get(index); }
}

package com.zenbetro.params.info;

import com.zenbetro.params.ParamsList;

import java.util.ArrayList;
import java.util.List;

/**
 * What an editor shows of a ParamsList: its groups in order, and a title. With commit enabled
 * (the default) each edit is applied to the list as it is made.
 */
public class ListInfo {
	private ParamsList params;
	private String name;
	private boolean commitEnabled = true;
	private List groupInfos = new ArrayList();

	public ListInfo(ParamsList params) {
		this.params = params;
	}

	public ParamsList getParams() { return params; }

	public void setParams(ParamsList params) { this.params = params; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public boolean isCommitEnabled() { return commitEnabled; }

	public void setCommitEnabled(boolean commitEnabled) { this.commitEnabled = commitEnabled; }

	public void addGroupInfo(GroupInfo info) { groupInfos.add(info); }

	public int getGroupInfoCount() { return groupInfos.size(); }

	public GroupInfo getGroupInfo(int index) { return (GroupInfo)groupInfos.get(index); }

	/** The group info of that name, or null. */
	public GroupInfo getGroupInfo(String name) {
		for(int i = 0; i < groupInfos.size(); i++) {
			GroupInfo gi = getGroupInfo(i);
			if(gi.getName().equals(name))
				return gi;
		}
		return null;
	}
}

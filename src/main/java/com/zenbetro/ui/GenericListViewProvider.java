/*
 * Turns a GenericHolder into a list view: getComponent reads the holder's value under the
 * inherited key and, if it is a List, hands it to a new GenericListView together with the nested
 * view provider and split orientation. generateViewComponent is the single point where that view
 * is built, so subclasses can swap the view type while keeping the lookup. The main method
 * demonstrates the flow by storing files chosen in a file chooser under a key and showing them
 * with an image file view provider beside the list.
 */
package com.zenbetro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class GenericListViewProvider	extends	GenericViewProvider	{
	
	public static final int HORIZONTAL	=	JSplitPane.HORIZONTAL_SPLIT;
	public static final int VERTICAL	=	JSplitPane.VERTICAL_SPLIT;
	
	protected ViewProvider viewProvider;
	protected int orientation;
	
	/**
	 * No nested provider is given, so the views produced show the list alone, without a detail
	 * side.
	 */
	public GenericListViewProvider(Object key)	{
		this(null,null,null,key,null,HORIZONTAL);
	}
	
	public GenericListViewProvider(String name, String toolTip, Icon icon,	Object key)	{
		this(name,toolTip,icon,key,null,HORIZONTAL);
	}

	public GenericListViewProvider(String name, String toolTip, Icon icon,
			Object key,	ViewProvider viewProvider, int orientation)	{
		super(name,toolTip,icon,key);
		this.viewProvider=viewProvider;
		this.orientation=orientation;
	}
	
	public	Component getComponent(Object target)	{
		List list=null;
		// Any target that is not a GenericHolder, or whose value under the key is not a List,
		// leads to null being passed on as the list.
		if (target instanceof GenericHolder)	{
			Object obj=((GenericHolder)target).getValue(key);
			if (obj instanceof List)	{
				list=(List)obj;
			}
		}
		return	generateViewComponent(list);
	}
	
	/**
	 * Builds the view; this one uses the three-argument GenericListView constructor, so no
	 * ToStringProvider is applied and a scroll pane wraps the detail view.
	 */
	protected	Component generateViewComponent(List list)	{
		return	new GenericListView(viewProvider,orientation,list);
	}

	
	public static void main(String[] args)	{
		JFrame frame=new JFrame("GenericListViewProvider test");
		String key="key";
		ViewProvider viewProvider=new ImageFileViewProvider();
		GenericListViewProvider provider=new GenericListViewProvider(
				"List view",null,null,key,viewProvider,HORIZONTAL);
		frame.getContentPane().setLayout(new BorderLayout());
		GenericHolder holder=new GenericHolder(0,"0");
		JFileChooser fileChooser=new JFileChooser();
		fileChooser.setMultiSelectionEnabled(true);
		int result=fileChooser.showOpenDialog(frame);
		// The frame is only built and shown when the user approves the chooser; cancelling ends
		// main with no window.
		if (result==JFileChooser.APPROVE_OPTION)	{
			List list=new ArrayList();
			File[] files=fileChooser.getSelectedFiles();
			for (int i=0;i<files.length;i++)	{
				list.add(files[i]);
			}
			// The files go in under the same key the provider was created with, which is the key
			// getComponent reads back.
			holder.setValue(key,list);
			frame.getContentPane().add(provider.getComponent(holder),
					BorderLayout.CENTER);
			frame.setSize(800,600);
			frame.validate();
			frame.setLocationRelativeTo(null);
			frame.addWindowListener(new WindowAdapter()	{
				public	void windowClosing(WindowEvent e)	{
					System.exit(0);
				}
			});
			frame.show();
		}
	}

}

/*
 * Shows a list and, when a view provider is given, puts it in a split pane whose other side shows
 * a component built from the selected element. The constructors store their settings, then init
 * builds the layout and wires selection, then initData wraps the given list in a DefaultListModel
 * and installs it. The selection listener reads from the model field, so every selection is served
 * by the model most recently set by initData. Calling initData again replaces the shown data
 * without rebuilding the layout.
 */
package com.zenbetro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GenericListView	extends	JPanel	{
	
	public static final int ORIENTATION_HORIZONTAL	=	JSplitPane.HORIZONTAL_SPLIT;
	public static final int ORIENTATION_VERTICAL	=	JSplitPane.VERTICAL_SPLIT;
	
	protected ViewProvider viewProvider;
	protected int orientation;
	protected DefaultListModel model;
	
	protected JList list	=	new JList();
	protected JScrollPane listScrollPane	=	new JScrollPane(list);
	protected JScrollPane viewScrollPane;
	protected JSplitPane splitPane;
	protected ToStringProvider toStringProvider;
	protected boolean withoutScrollPane;
	
	public GenericListView()	{
		this(null,ORIENTATION_VERTICAL,null,null,false);
	}

	public GenericListView(ViewProvider viewProvider, int orientation)	{
		this(viewProvider,orientation,null,null,false);
	}
	
	public GenericListView(ViewProvider viewProvider, int orientation,
			List aList)	{
		this(viewProvider,orientation,aList,null,false);
	}
	
	public GenericListView(ViewProvider viewProvider, int orientation,
			List aList, ToStringProvider toStringProvider)	{
		this(viewProvider,orientation,aList,toStringProvider,false);
	}

	public GenericListView(ViewProvider viewProvider, int orientation,
			List aList, ToStringProvider toStringProvider,
			boolean withoutScrollPane)	{
		this.viewProvider=viewProvider;
		this.orientation=orientation;
		this.toStringProvider=toStringProvider;
		this.withoutScrollPane=withoutScrollPane;
		init();
		initData(aList);
	}
	
	/**
	 * The split pane and selection listener exist only when a view provider is given; otherwise
	 * the list fills the panel alone, and splitPane stays null, which setResizeWeight requires not
	 * to be.
	 */
	private void init()	{
		setLayout(new BorderLayout());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (viewProvider!=null)	{
			if (!withoutScrollPane)	{
				viewScrollPane=new JScrollPane();
			}
			splitPane=new JSplitPane();
			list.addListSelectionListener(new ListSelectionListener()	{
				public	void valueChanged(ListSelectionEvent e)	{
					// Events fired while the selection is still being dragged are skipped, so the
					// detail view is rebuilt once per final selection.
					if (e.getValueIsAdjusting())	{
						return;
					}
					Object target=null;
					int selectedtIndex=list.getSelectedIndex();
					// With no selection the index is -1, so the provider is asked for a component
					// for null.
					if (selectedtIndex>-1)	{
						target=model.get(selectedtIndex);
					}
					Component viewComponent=viewProvider.getComponent(target);
					// With a scroll pane the viewport content is swapped; without one the
					// provider's component itself becomes the split pane's second side.
					if (viewScrollPane!=null)	{
						viewScrollPane.getViewport().removeAll();
						viewScrollPane.getViewport().add(viewComponent);
					}
					else	{
						splitPane.setRightComponent(viewComponent);
					}
				}
			});
			splitPane.setOrientation(orientation);
			splitPane.setLeftComponent(listScrollPane);
			// When withoutScrollPane is set this passes null, so the second side stays empty until
			// the first selection.
			splitPane.setRightComponent(viewScrollPane);
			// The list side takes 40% of any extra space when the pane is resized.
			splitPane.setResizeWeight(0.4);
			add(splitPane,BorderLayout.CENTER);
		}
		else	{
			add(listScrollPane,BorderLayout.CENTER);
		}
	}
	
	/**
	 * Each call builds a fresh model and reapplies the stored toStringProvider, so elements render
	 * the same way after the data is replaced.
	 */
	public	void initData(List aList)	{
		model=new DefaultListModel(aList);
		model.setToStringProvider(toStringProvider);
		list.setModel(model);
	}
	
	public JList getList()	{
		return	list;
	}

	public	void setResizeWeight(double weight)	{
		splitPane.setResizeWeight(weight);
	}

}

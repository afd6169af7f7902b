package com.zenbetro.task;

import com.zenbetro.business.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*
* 	Utility functions for easier task graph analysis.
*   Static functions only - no instantiation needed.  
*/
public class TaskGraphUtils
{
	//cannot be used for instantiation
	private TaskGraphUtils()
	{}

	//farthest time in the future
	private static Date farFuture = new Date(Long.MAX_VALUE);
	//farthest time back in the past
	private static Date distantPast = new Date(Long.MIN_VALUE);

	//traverses the graph and disables all tasks which 
	//cannot be activated at this moment
	public static void resolveActivation(Task2 leaf)
	{
		// Walks the subtree depth first; each call also recurses into every child, including ones
		// it has just switched off.
		if (leaf == null)
		{
			return;
		}

		//repeat until a pass changes nothing
		boolean resolved;
		// Alternative and 'any' links are pruned only on the first pass of each call; later passes
		// only spread deactivation.
		boolean checkAlternatives = true;
		// Repeats while a pass turned something off; nothing is ever switched on here, so the loop
		// ends.
		do
		{
			resolved = false;

			//check whether each child can be reached by at least one link
			for (int i = 0; i < leaf.getChildCount(); i++)
			{
				Task2 child = leaf.getChild(i);

				if (child.isOn())
				{
					if (leaf.isOn())
					{
						//handle alternative branches
						if (checkAlternatives)
						{
							TaskLink selected = null;
							//determine which alternative has been chosen (at most one)
							if (child.hasStart())
							{
								for (int j = 0; j < child.linkCount(); j++)
								{
									TaskLink tl = child.getLink(j);
									// The "" default makes a link without a mode property simply
									// not match.
									if (tl.getProperties().getProperty("mode","").equals("alternative") && 
											tl.isActivated())
									{
										// Only the first activated alternative link is kept, in
										// link order.
										selected = tl;
										break;
									}
								}
								if (selected != null)
								{
									//mark all other alternatives as off
									for (int j = 0; j < child.linkCount(); j++)
									{
										TaskLink tl = child.getLink(j);
										if (tl.getProperties().getProperty("mode","").equals("alternative"))
										{
											// Every other alternative link is switched off, even
											// one that is itself activated.
											if (!selected.equals(tl))
											{
												if (tl.isOn())
												{
													resolved = true;
													tl.setOn(false);
												}
											}
										}
									}
								}
							}
							//handle 'any' links
							// note: handled only for scheduled tasks
							if (child.isScheduled())
							{
								for (int j = 0; j < child.linkCount(); j++)
								{
									TaskLink tl = child.getLink(j);
									// For a scheduled child, 'any' links that have not been
									// activated are switched off.
									if (tl.getProperties().getProperty("mode","").equals("any"))
									{
										if (!tl.isActivated())
										{
											if (tl.isOn())
											{										
												resolved = true;
												tl.setOn(false);
											}
										}
									}
								}
							}
						}

						//If there are no incoming activation links which
						//have not been disabled, deactivate this child.
						if (child.hasBackLinks())		
						{
							// A child with no back links at all is never deactivated here.
							boolean active = false;
							for (int j = 0; j < child.backLinkCount(); j++)
							{
								if ((child.getBackLink(j)).isOn())
								{
									active = true;
									break;
								}
							}
							if (!active)
							{
								//deactivate task and its links
								resolved = true;
								// Deactivation also switches off the child's forward links, which
								// can leave later tasks without an enabled back link on the next
								// pass.
								deactivate(child);
							}
						}
					}
					else
					{
						//deactivate task
						//via deactivate() deactivate its links too
						resolved = true;
						// A child of a switched-off task is always switched off too.
						deactivate(child);
					}                
				}
				resolveActivation(child);
			}
			//only relevant on first pass
			checkAlternatives = false;
		} while (resolved);
	}

	//sets all descendant tasks to be activated
	public static void activateRecursively(Task2 leaf)
	{
		if (leaf == null)
		{
			return;
		}
		for (int i = 0; i < leaf.getChildCount(); i++)
		{
			Task2 child = leaf.getChild(i);

			activate(child);
			activateRecursively(child);
		}
	}

	/**
	 * Switches off the task and all its forward links; back links are left as they are.
	 */
	public static void deactivate(Task2 leaf)
	{
		setActive(leaf, false);
	}

	public static void activate(Task2 leaf)
	{
		setActive(leaf, true);
	}

	public static void setActive(Task2 leaf, boolean active)
	{
		if (leaf == null)
		{
			return;
		}
		leaf.setOn(active);
		//modify all links
		for (int i = 0; i < leaf.linkCount(); i++)
		{
			leaf.getLink(i).setOn(active);
		}    
	}

	//finds forward links of leaf which
	//have the specified property
	public static List findLinks(Task2 leaf, String property, String existence)
	{
		return filterLinks(leaf, property, existence, false);
	}    

	//finds links of leaf's forward/back links which
	//have the specified property
	//property=propertyName, null means don't care
	//existence=propertyValue, null means check for existence of property    
	public static List filterLinks(Task2 leaf, String property, String existence, boolean backLinks)
	{
		// Always returns a new list of TaskLink objects, empty for a null task.
		List matches = new ArrayList();

		if (leaf == null)
		{
			return matches;
		}

		int linkCount = backLinks ? leaf.backLinkCount() : leaf.linkCount();

		//parse links		
		for (int i = 0; i < linkCount; i++)
		{
			TaskLink tl = backLinks ? leaf.getBackLink(i) : leaf.getLink(i);
			// With no property name, every link matches.
			if (property != null)
			{
				//check for existence of property and 
				//its value (if specified) 				
				String value = tl.getProperties().getProperty(property);
				// With a value given, it must match exactly; with none, any value of the property
				// matches.
				if (existence != null)
				{
					if (existence.equals(value))
					{
						matches.add(tl);
					}
				}
				else
				{
					if (value != null)
					{
						matches.add(tl);
					}
				}
			}
			else
			{
				//link matches conditions
				matches.add(tl);
			}
		}
		return matches;
	}

	//finds all links of the specified leaf which have the
	//property: mode=all
	public static List findAllLinks(Task2 leaf)
	{
		return filterLinks(leaf, "mode", "all", false);
	}    

	//finds all links of the specified leaf which have the
	//property: mode=any
	public static List findAnyLinks(Task2 leaf)
	{
		return filterLinks(leaf, "mode", "any", false);
	}    

	//finds all links of the specified leaf which have the
	//property: mode=alternative
	public static List findAlternativeLinks(Task2 leaf)
	{
		return filterLinks(leaf, "mode", "alternative", false);
	}    

	//finds all links of the specified leaf which have the
	//property: mode=time
	public static List findTimeLinks(Task2 leaf)
	{
		return filterLinks(leaf, "mode", "time", false);
	}    

	//finds all back links of the specified leaf which have the
	//property: linkType=notification
	public static List findNotificationLinks(Task2 leaf)
	{
		return filterLinks(leaf, "linkType", "notification", true);
	}    

	//finds all back links of the specified leaf which have the
	//property: linkType=activation
	public static List findActivationLinks(Task2 leaf)
	{
		return filterLinks(leaf, "linkType", "activation", true);
	}    

	//finds the first child which has no back links
	public static Task2 findLeafTask(Task2 leaf)
	{
		// Returns null when the task is null or every child has back links.
		Task2 complex = null;
		if (leaf != null)
		{
			//check all subtasks
			for (int i = 0; i < leaf.getChildCount(); i++)
			{
				Task2 child = leaf.getChild(i);
				if (child.backLinkCount() == 0)
				{
					complex = child;
					break;
				}
			}
		}
		return complex;
	}

	//Calculate the planned duration of this (sub)task.
	//Will return 0 if Task2 object does not contain enough
	//information.
	public static long getDurationMillis(Task2 leaf)
	{
		if (leaf == null || 
				leaf.getPlannedEnd() == null || 
				leaf.getPlannedStart() == null)
		{
			return 0;
		}

		// Negative if the planned end precedes the planned start.
		long dur = (leaf.getPlannedEnd().getTime() - leaf.getPlannedStart().getTime());

		return dur;
	}

	//Return the actual cyclic duration of the task (if it has been scheduled)
	// <-> Date(end)-Date(start)
	public static long getCyclicDurationMillis(Task2 leaf)
	{
		if (leaf == null || !leaf.isScheduled())
		{
			return 0;
		}
		// Scheduled tasks are expected to have both start and end set; a null there throws.
		return leaf.getEnd().getTime() - leaf.getStart().getTime();
	}

	//Examine leaf and determine if it is ready 
	//to be executed.
	public static boolean isReady(Task2 leaf)
	{
		boolean enabled = false;
		if (leaf != null)
		{
			//leaf is enabled if at least one of activation links is enabled,
			// otherwise if there are notification links and all enabled
			// notification links have been activated
			List activationLinks = findActivationLinks(leaf);
			// Any single activation link that is both on and activated makes the task ready.
			for (Iterator i = activationLinks.iterator(); i.hasNext(); )
			{
				TaskLink tl = (TaskLink)i.next();
				if (tl.isOn() && tl.isActivated())
				{
					enabled = true;
					break;
				}
			}
			if (!enabled)
			{
				//check all notification links for activation
				List notificationLinks = findNotificationLinks(leaf);
				// With no notification links the task is not ready; links that are off are
				// skipped, so a list of only switched-off links counts as ready.
				enabled = !notificationLinks.isEmpty();
				for (Iterator i = notificationLinks.iterator(); enabled && i.hasNext(); )
				{
					TaskLink tl = (TaskLink)i.next();
					if (tl.isOn())
					{	
						enabled &= tl.isActivated();
					}
					else
					{
						continue;
					}
				}
			}
		}
		return enabled;
	}

	//finds the next link which is nearest to being enabled
	public static TaskLink findNextLink(Task2 leaf)
	{
		//determine what link has to be activated the soonest

		// points to the link with the earliest 
		// activation condition satisfied
		TaskLink link = null;
		// point in time at which the earliest link will become available
		Date linkActivation = null;
		// Returns null for a null task or when neither kind of link can fire.
		if (leaf != null)
		{
			//loop 1: find the link that first allows us to continue
			linkActivation = farFuture;
			List activationLinks = findActivationLinks(leaf);
			for (Iterator i = activationLinks.iterator(); i.hasNext(); )
			{
				TaskLink tl = (TaskLink)i.next();
				if (tl.isOn() && tl.isActivated())
				{
					//Activation is considered to happen when task finishes
					//unless specified by activationPeriod property.
					Date childDate = tl.getSource().getPlannedEnd();
					// A missing or non-numeric activationPeriod throws here and is ignored,
					// keeping the planned end. Example: planned start 10:00 with activationPeriod
					// 1800000 gives 10:30.
					try
					{
						long childDuration = Long.parseLong(tl.getProperties().getProperty("activationPeriod"));
						if (childDuration >= 0)
						{
							childDate = new Date(tl.getSource().getPlannedStart().getTime() + childDuration);
						}
					}
					catch (Exception e)
					{}
					// Strict comparison; on equal dates the earlier link in the list wins.
					if (childDate.before(linkActivation))
					{
						linkActivation = childDate;
						link = tl;
					}
				}
			}
			//loop 2: find the link that enables us to start the task
			TaskLink secondLink = link;
			Date secondActivation = linkActivation;
			link = null;
			// distantPast makes any real date later; notification links need all to fire, so the
			// latest one decides.
			linkActivation = distantPast;
			List notificationLinks = findNotificationLinks(leaf);
			for (Iterator i = notificationLinks.iterator(); i.hasNext(); )
			{
				TaskLink tl = (TaskLink)i.next();
				//ignore disabled links
				if (!tl.isOn())
				{
					continue;
				}
				if (!tl.isActivated())
				{
					//one of the notifying links is not activated
					// => no notification link chosen
					link = null;
					break;
				}

				//Activation is considered to happen when task finishes
				//unless specified by an activationPeriod property.
				Date childDate = tl.getSource().getPlannedEnd();
				try
				{
					long childDuration = Long.parseLong(tl.getProperties().getProperty("activationPeriod"));
					if (childDuration >= 0)
					{
						childDate = new Date(tl.getSource().getPlannedStart().getTime() + childDuration);
					}
				}
				catch (Exception e)
				{}                

				if (childDate.after(linkActivation))
				{
					linkActivation = childDate;
					link = tl;
				}
			}

			//choose link that is the first to activate
			if (secondLink != null)
			{
				// The activation link wins when no notification link qualifies or it fires
				// strictly earlier; on a tie the notification link is returned.
				if (link == null || linkActivation.after(secondActivation))
				{
					link = secondLink;
				}
			}
		}
		return link;
	}

	//returns total duration of all children of specified task
	public static long getTotalDuration(Task2 complexLeaf)
	{
		return sumDurations(complexLeaf, false, false);
	}

	//returns active duration of specified task
	public static long getActiveDuration(Task2 complexLeaf)
	{
		return sumDurations(complexLeaf, true, false);
	}

	//returns cyclic duration of the scheduled children of a task
	public static long getNotificationDuration(Task2 complexLeaf)
	{
		return sumDurations(complexLeaf, true, true);
	}

	//returns active and/or total duration of 
	//specified task depending on filter
	//filterScheduled - only scheduled tasks
	//cyclicTime - use cyclic time instead of planned time	
	public static long sumDurations(Task2 complexLeaf, boolean filterScheduled, boolean cyclicTime)
	{
		long duration = 0;
		if (complexLeaf != null)
		{
			//add direct children
			for (int i = 0; i < complexLeaf.getChildCount(); i++)
			{
				Task2 child = complexLeaf.getChild(i);
				// A switched-off or filtered-out child is skipped together with its whole subtree.
				if (!child.isOn())
				{
					//count only active tasks
					continue;
				}
				if (filterScheduled && !child.isScheduled())
				{
					//should we ignore not yet scheduled tasks?
					continue;
				}
				// A child whose counted children sum to more than zero contributes that sum
				// instead of its own duration. Example: a child planned at 2h whose active
				// children total 90min adds 90min.
				long childDuration = sumDurations(child, filterScheduled, cyclicTime);
				if (childDuration > 0)
				{
					//if task is complex - sum its children
					duration += childDuration;
				}
				else
				{
					//add actual task duration
					duration += cyclicTime ? getCyclicDurationMillis(child) : getDurationMillis(child);
				}
			}
		}
		return duration;
	}

	//Formatting utilities

	//formats time difference in a meaningful way
	public static String formatDifference(Date d1, Date d2)
	{
		return TimeUtils.getDiferenceAsString(d1, d2);
	}    

	//formats time difference in a meaningful way	
	public static String formatDuration(long millis)
	{
		return TimeUtils.getDiferenceAsString(millis);
	}    

	//parses time duration strings
	public static long parseDuration(String duration)
	{
		return TimeUtils.getDiferenceAsLong(duration);
	}

	public static int compareDates(Date d1, Date d2)
	{
		return TimeUtils.compareDates(d1, d2);
	}
}

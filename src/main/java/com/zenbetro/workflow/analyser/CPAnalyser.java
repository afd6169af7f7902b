/*
 * Computes critical-path data for a workflow template, using times from a WorkTimeCalculator.
 * calculateTimeToEnd walks backward level by level from the states that have no outgoing links,
 * over incoming AND, OR and XOR links, and raises each State's stored time-to-end to the largest
 * sum it finds. findCPStates then walks forward from state 0, at each state keeping the outgoing
 * targets with the largest time-to-end within a one-second tolerance, and returns the traversed
 * edges as TwoStateHolder pairs. findActiveTasksOnCP and findProjectCPStates do the same for
 * running tasks. The forward walks read values the backward pass stored, so that pass must run
 * first.
 */
package com.zenbetro.workflow.analyser;

import com.zenbetro.util.TimeUnitImplementation;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.templates.WFTemplate;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CPAnalyser {

	/**
	 * This field is static yet assigned in every constructor call, so it is null until a
	 * CPAnalyser exists; output is logged under PlannedEndAnalyser's category.
	 */
	protected static Log logger;

	/**
	 * Maps each upstream state reached in the backward pass to the downstream state whose link
	 * reached it last; it is replaced on each calculateTimeToEnd.
	 */
	protected HashMap calcStates;

	/**
	 * Time-to-end values within 1000 ms of the value that started the current group count as ties.
	 */
	protected final static long tolerance = 1000;	//one second

	protected WorkTimeCalculator workTimeCalc;

	public CPAnalyser(WorkTimeCalculator workTimeCalc) {
		this.workTimeCalc = workTimeCalc;
		logger = LogFactory.getFactory().getInstance(PlannedEndAnalyser.class);
	}

	public void calculateTimeToEnd(WFTemplate wf, Date prevEndDate) {
		logger.trace("1)  calculateTimeToEnd .............   prevEndDate = " + prevEndDate);
		// Without an end date nothing is computed, and the states keep their earlier time-to-end
		// values.
		if(prevEndDate == null) {
			return;
		}
		Vector finalStates = this.findFinalStates(wf);
		HashMap finalStatesDates = new HashMap();
		for(int i = 0; i < finalStates.size(); i++) {
			State s = (State) finalStates.elementAt(i);
			// A final state's time-to-end is prevEndDate minus the date that calculateWorkingDate
			// returns for its max period; that date also seeds the walk up its incoming links.
			Date startDate = workTimeCalc.calculateWorkingDate(prevEndDate, s.getMaxPeriod(), false);
			long timeToEnd = prevEndDate.getTime() - startDate.getTime();
			finalStatesDates.put(s, startDate);
			logger.trace("calcTimeToEnd  s = " + s.getName() + "  ID = " + s.getDBID() + "    tu = " + s.getMaxPeriod());
			s.setTimeToEnd(timeToEnd);
		}
		calcStates = new HashMap();
		recursiveCalcTimeToEnd(finalStatesDates);
	}

	private Vector findFinalStates(WFTemplate wf) {
		Vector res = new Vector();
		HashMap allStates = wf.getAllStates();
		Object keys[] = allStates.keySet().toArray();
		for(int i = 0; i < keys.length; i++) {
			State s = (State) allStates.get(keys[i]);
			if(s.getOut().isEmpty()) {
				res.addElement(s);
			}
		}
		return res;
	}

	private void recursiveCalcTimeToEnd(HashMap state_date) {
		if(state_date == null || state_date.size() <= 0) {
			return;
		}
		else {
			// Gathers the next level up; a state reached from two downstream states keeps the date
			// from whichever was expanded last.
			HashMap newStates = new HashMap();
			Object[] states = state_date.keySet().toArray();
			for(int i = 0; i < states.length; i++) {
				State s = (State) states[i];
				Date prevEndDate = (Date) state_date.get(s);
				expandStates(newStates, s.getIn().getAndLinks(), s, prevEndDate);
				expandStates(newStates, s.getIn().getOrLinks(), s, prevEndDate);
				expandStates(newStates, s.getIn().getXorLinks(), s, prevEndDate);
			}
			recursiveCalcTimeToEnd(newStates);
		}	
	}

	private void expandStates(HashMap newStates, Vector links, State fromState, Date prevEndDate) {
		if(fromState == null || links == null) {
			return;
		}
		if(newStates == null) {
			newStates = new HashMap();
		}
		
		for(int i = 0; i < links.size(); i++) {
			Link l = (Link) links.elementAt(i);
			State upperState = l.getOut();
			logger.trace("calcTimeToEnd  s = " + upperState.getName() + "  ID = " + upperState.getDBID() + "    tu = " + upperState.getMaxPeriod());
			// The upstream state's span is prevEndDate minus the date that calculateWorkingDate
			// gives for its max period; adding the downstream time-to-end gives the path total.
			Date stateDate = workTimeCalc.calculateWorkingDate(prevEndDate, upperState.getMaxPeriod(), false);
			long maxPeriod = prevEndDate.getTime() - stateDate.getTime();
			long timeToEnd = maxPeriod + fromState.getTimeToEnd();
			// Keeps the maximum: if branches below give 5 h and 8 h, the state ends with 8 h in
			// either arrival order. Upstream values are only ever raised here.
			if(timeToEnd > upperState.getTimeToEnd()) {
				upperState.setTimeToEnd(timeToEnd);
			}
			newStates.put(upperState, stateDate);
			calcStates.put(upperState, fromState);
		}
	}

	public Vector findCPStates(WFTemplate wf, Date startDate) throws WFAnalyseException {
		if(wf == null) {
			throw new WFAnalyseException("The workflow is null");
		}
		State startState = wf.getState(0);
		if(startState == null) {
			throw new WFAnalyseException("The workflow is not finalized.");
		}
		// A non-positive time-to-end at the start state yields an empty path instead of a walk.
		if(startState.getTimeToEnd() <= 0) {
			return new Vector();
		}
		Vector res = new Vector();
		Vector states = new Vector();
		states.addElement(startState);
		recursiveCPFinder(states, res, startDate);
		return res;
	}

	protected void recursiveCPFinder(Vector states, Vector cp, Date startDate) {
		if(states == null || states.size() <= 0) {
			return;
		}
		if(cp == null) {
			cp = new Vector();
		}
		Vector newStates = new Vector();
		for(int i = 0; i < states.size(); i++) {
			State s = (State) states.elementAt(i);
			findThoseOnCP(newStates, s, cp, startDate);
		}
		recursiveCPFinder(newStates, cp, startDate);
	}

	protected void findThoseOnCP(Vector newStates, State prevOnCP, Vector cp, Date startDate) {
		if(prevOnCP == null) {
			return;
		}
		if(newStates == null) {
			newStates = new Vector();
		}
		if(cp == null) {
			cp = new Vector();
		}
		Vector cpStates = new Vector();
		long cpTime = 0;
		Vector links = prevOnCP.getOut().getAllLinks();
		for(int j = 0; j < links.size(); j++) {
			Link l = (Link) links.elementAt(j);
			State s = l.getIn();
			// The first target starts the group; a group whose value is 0 is replaced by the next
			// target whatever that target's value is.
			if(cpTime == 0 || cpStates.size() == 0) {	// First state
				cpStates.clear();
				cpTime = s.getTimeToEnd();
				cpStates.addElement(s);
			}
			else {
				long sTime = s.getTimeToEnd();
				// Comparison is against the group's first value, not its largest. For example,
				// with targets at 5000, 5900 and 6500 ms, 5900 joins 5000, then 6500 is 1500 above
				// 5000 and replaces both. Targets more than 1000 ms below are ignored.
				if(sTime - cpTime > tolerance) {
					cpStates.clear();
					cpTime = s.getTimeToEnd();
					cpStates.addElement(s);
				}
				else if(Math.abs(sTime - cpTime) <= tolerance) {
					cpStates.addElement(s);
				}
			}
		}
		cpForkDecision(newStates, cpStates, cp, prevOnCP);
	}

	protected void cpForkDecision(Vector newCP_States, Vector currentCP_States, Vector resultCP_States, State prevOnCP_State) {
		// Adding next states
		for(int i = 0; i < currentCP_States.size(); i++) {
			if(!newCP_States.contains(currentCP_States.elementAt(i))) {
				newCP_States.addElement(currentCP_States.elementAt(i));
			}
			// Edges leaving a state whose DBID is 0 are followed but not added to the result.
			if(prevOnCP_State.getDBID() != 0) {
				resultCP_States.addElement(new TwoStateHolder(prevOnCP_State, (State) currentCP_States.elementAt(i)));
			}
		}
	}

	/**
	 * The activeTasks should be ordered by the time to end
	 */
	public Vector findActiveTasksOnCP(Vector activeTasks, WFTemplate projectWF, Date startDate) {
		Vector cp = new Vector();
		if(activeTasks.size() <= 0) {
			return cp;
		}
		// Relies on the caller's ordering of activeTasks; the first task seeds the same tolerance
		// grouping that findThoseOnCP uses.
		ExtendedTask cpTask = (ExtendedTask) activeTasks.elementAt(0);
		updateTimeToEnd(cpTask, projectWF, startDate);
		cp.addElement(cpTask);
		for(int i = 1; i < activeTasks.size(); i++) {
			ExtendedTask et = (ExtendedTask) activeTasks.elementAt(i);
			updateTimeToEnd(et, projectWF, startDate);
			if(getRealTimeToEnd(et) - getRealTimeToEnd(cpTask) > tolerance) {
				cp.clear();
				cpTask = et;
				cp.addElement(cpTask);
			}
			else if(Math.abs(getRealTimeToEnd(et) - getRealTimeToEnd(cpTask)) <= tolerance) {
				cp.addElement(et);
			}
		}
		return cp;
	}

	private void updateTimeToEnd(ExtendedTask task, WFTemplate projectWF, Date startDate) {
		State s = projectWF.getState(task.getID());
		if(s == null) {
			return;
		}
		// Starts at 0, so a state whose outgoing links are all activated or absent leaves the task
		// with a time-to-end of 0.
		long newTimeToEnd = 0;
		newTimeToEnd = findNewTimeToEnd(s, s.getOut().getAndLinks(), newTimeToEnd, startDate);
		newTimeToEnd = findNewTimeToEnd(s, s.getOut().getOrLinks(), newTimeToEnd, startDate);
		newTimeToEnd = findNewTimeToEnd(s, s.getOut().getXorLinks(), newTimeToEnd, startDate);
		newTimeToEnd = findNewTimeToEnd(s, s.getOut().getTimeLinks(), newTimeToEnd, startDate);
		task.setTimeToEnd(newTimeToEnd);
	}

	private long findNewTimeToEnd(State s, HashMap links, long tempTimeToEnd, Date startDate) {
		if(links == null) {
			return tempTimeToEnd;
		}
		long res = 0;
		// Each unactivated link contributes its target's time-to-end plus the link's activation
		// period if that period is positive and shorter than statePeriod, otherwise plus
		// statePeriod. With statePeriod 2 h, a 30 min link adds 30 min, and a 0 or 3 h link adds 2
		// h.
		long statePeriod = workTimeCalc.calculateWorkingPeriod(startDate, s.getMaxPeriod(), true);
		Object keys[] = links.keySet().toArray();
		for(int i = 0; i < keys.length; i++) {
			Vector v = (Vector) links.get(keys[i]);
			for(int j = 0; j < v.size(); j++) {
				Link l = (Link) v.elementAt(j);
				if(!l.isActivated()) {
					long linkPeriod = workTimeCalc.calculateWorkingPeriod(startDate, l.getActivationPeriod(), true);
					State cs = l.getIn();
					long temp = cs.getTimeToEnd();
					if(linkPeriod > 0 && linkPeriod < statePeriod) {
						temp = temp + linkPeriod;
					}
					else {
						temp = temp + statePeriod;
					}
					if(temp > res) {
						res = temp;
					}
				}
			}
		}
		return (res > tempTimeToEnd ? res : tempTimeToEnd);
	}

	public Vector findProjectCPStates(Vector activeTasks, WFTemplate projectWF, Date startDate) {
		Vector activeCp = findActiveTasksOnCP(activeTasks, projectWF, startDate);
		Vector states = new Vector();
		Vector cp = new Vector();
		for(int i = 0; i < activeCp.size(); i++) {
			ExtendedTask t = (ExtendedTask) activeCp.elementAt(i);
			State s = projectWF.getState(t.getID());
			// One active task without a state makes the whole result null, while a non-positive
			// time-to-end gives an empty Vector.
			if(s == null) {
				return null;
			}
			if(s.getTimeToEnd() <= 0) {
				return new Vector();
			}
			states.addElement(s);
		}
		recursiveCPFinder(states, cp, new Date());
		return cp;
	}

	public boolean isOnCP(ExtendedTask task, Vector activeTasks, WFTemplate projectWF, Date startDate) {
		return findActiveTasksOnCP(activeTasks, projectWF, startDate).contains(task);
	}

	/**
	 * Return the period that this task is needed to finish its execution
	 */
	private long getRealTimeToEnd(Task t) {
		Date fd = t.getFinalDate();
		Date sd = t.getStartDate();
		if(fd == null || sd == null) {
			return 0;
		}
		// period is the planned duration and res is the time left before the final date, floored
		// at 0. For example, with start at hour 0, final at hour 4, now hour 2 and time-to-end 10
		// h, the result is 10 - 4 + 2 = 8 h, and after hour 4 it is 6 h.
		long period = fd.getTime() - sd.getTime();
		Date cd = new Date();
		long res = fd.getTime() - cd.getTime();
		res = res > 0 ? res : 0;
		return t.getTimeToEnd() - period + res;
	}

	public static void main(String[] args) throws Exception {
		// Demo with links 1 to 2 to 3 and 1 to 4 to 5; state 6 has no links, so it also counts as
		// final. calculateTimeToEnd runs before findCPStates, and results are logged at trace
		// level.
		WFTemplate wf = new WFTemplate("Koncertna proiava.");
		wf.addState(1, "State 1", "", new TimeUnitImplementation(10, TimeUnitImplementation.MINUTE), (long) (10*60*60*1000), "rosishte001", "RB00", 0, -1);
		wf.addState(2, "State 2", "", new TimeUnitImplementation(20, TimeUnitImplementation.MINUTE), (long) (20*60*60*1000), "vsk003", "Rec00", 0, -1);
		wf.addState(3, "State 3", "", new TimeUnitImplementation(10, TimeUnitImplementation.MINUTE), (long) (10*60*60*1000), "rosishte001", "RB00", 0, -1);
		wf.addState(4, "State 4", "", new TimeUnitImplementation(20, TimeUnitImplementation.MINUTE), (long) (20*60*60*1000), "rosishte001", "RB00", 0, -1);
		wf.addState(5, "State 5", "", new TimeUnitImplementation(10, TimeUnitImplementation.MINUTE), (long) (10*60*60*1000), "rosishte001", "RB00", 0, -1);
		wf.addState(6, "State 6", "", new TimeUnitImplementation(40, TimeUnitImplementation.MINUTE), (long) (40*60*60*1000), "rosishte001", "RB00", 0, -1);
		wf.addLink(1, 2, "Inkaso", 0, Link.AND_LINK, "1", false, -1, null, -1);
		wf.addLink(2, 3, "Inkaso", 0, Link.AND_LINK, "1", false, -1, null, -1);
		wf.addLink(1, 4, "Inkaso", 0, Link.AND_LINK, "1", false, -1, null, -1);
		wf.addLink(4, 5, "Inkaso", 0, Link.AND_LINK, "1", false, -1, null, -1);
		Date date = new Date();
		wf.finalizeState();
		CPAnalyser cpa = new CPAnalyser(new WorkTimeCalculatorImplementation(null, null, null));
		cpa.calculateTimeToEnd(wf, date);
		Vector v = cpa.findCPStates(wf, date);
		for(int i = 0; i < v.size(); i++) {
			TwoStateHolder t = (TwoStateHolder) v.elementAt(i);
			State from = t.getFrom();
			State to = t.getTo();
			logger.trace("CP from " + from.getName() + " to " + to.getName());
		}
	}
}

package com.zenbetro.workflow.gui;

import com.zenbetro.cad.CadObject;
import com.zenbetro.container.WorkflowValidator;
import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;

import java.util.Date;

/**
 * The designer's workflow check: each state is planned for one working day (8 hours of work) by
 * the work calendar of the session.
 */
public class WorkflowCheckerImpl extends WorkflowValidator {

	private static final long WORKING_DAY = 8 * 3600000L;

	private WorkTimeCalculatorImplementation calculator;

	public WorkflowCheckerImpl(WorkflowDataModel view, WorkTimeCalculatorImplementation calculator) {
		super(view);
		this.calculator = calculator;
	}

	protected long getDuration(CadObject state) {
		Date now = new Date();
		return calculator.calculateWorkingDate(now, WORKING_DAY).getTime() - now.getTime();
	}
}

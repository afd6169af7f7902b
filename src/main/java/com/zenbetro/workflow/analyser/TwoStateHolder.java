package com.zenbetro.workflow.analyser;

import com.zenbetro.workflow.baseobjects.State;

/**
 * A pair of states, such as the two ends of a critical-path step.
 */
public class TwoStateHolder
{
	private State from;
	private State to;

	public TwoStateHolder(State from, State to)
	{
		this.from = from;
		this.to = to;
	}

	public State getFrom()
	{
		return from;
	}

	public State getTo()
	{
		return to;
	}
}

package com.zenbetro.workflow.analyser;

import com.zenbetro.workflow.baseobjects.State;

/**
 * A pair of states, such as the two ends of a critical-path step.
 */
public class TwoStateHolder
{
	private State s1;
	private State s2;

	public TwoStateHolder(State s1, State s2)
	{
		this.s1 = s1;
		this.s2 = s2;
	}

	public State getS1()
	{
		return s1;
	}

	public State getS2()
	{
		return s2;
	}
}

/*
 * Base of a state's incoming and outgoing link sets. Holder is the owning State, and subclasses
 * stamp it onto each link they add.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

public class BaseInOutLinks implements Serializable
{


    State Holder;

    public BaseInOutLinks(State holder)
    {
        Holder = holder;
    }

    public void setHolder(State holder)
    {
        Holder = holder;
    }

}

/*
 * ValueHolder tagged with the non-working-day marker; its three constructors pass their arguments
 * straight to ValueHolder and add nothing else.
 */
package com.zenbetro.business;

import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ValueHolder;

public class NonWorkingDayValueHolder extends ValueHolder implements NonWorkingDayFlag {

    
    public NonWorkingDayValueHolder() {
        super();
    }

    public NonWorkingDayValueHolder(Object value) {
        super(value);
    }

    public NonWorkingDayValueHolder(Object value, ToStringProvider toStringProvider) {
        super(value, toStringProvider);
    }
}

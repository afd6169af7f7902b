/*
 * Icon value holder tagged with the non-working-day marker. Each constructor passes its arguments
 * unchanged to the IconValueHolder constructor of the same shape and adds no state or behavior.
 */
package com.zenbetro.business;

import com.zenbetro.ui.IconValueHolder;
import com.zenbetro.ui.ToStringProvider;

import javax.swing.Icon;

public class NonWorkingDayIconValueHolder extends IconValueHolder implements NonWorkingDayFlag{

    public NonWorkingDayIconValueHolder(Object value) {
        super(value);
    }

    public NonWorkingDayIconValueHolder(Object value, ToStringProvider toStringProvider) {
        super(value, toStringProvider);
    }

    public NonWorkingDayIconValueHolder(Object value, Icon icon) {
        super(value, icon);
    }

    public NonWorkingDayIconValueHolder(Object value, ToStringProvider toStringProvider, Icon icon) {
        super(value, toStringProvider, icon);
    }
}

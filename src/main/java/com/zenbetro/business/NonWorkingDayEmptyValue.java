/*
 * Empty cell value that also carries the non-working-day marker.
 */
package com.zenbetro.business;

import com.zenbetro.ui.EmptyValue;

public class NonWorkingDayEmptyValue extends EmptyValue implements NonWorkingDayFlag {
}

/*
 * Marker interface with no members; implementing types can be recognized with an instanceof check.
 */
package com.zenbetro.business;

public interface NonWorkingDayFlag {}

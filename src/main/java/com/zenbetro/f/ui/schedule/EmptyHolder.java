/*
 * Declares a public class with no members, so its instances hold no state.
 */
package com.zenbetro.f.ui.schedule;

public class EmptyHolder {
}

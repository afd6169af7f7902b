/*
 * Checks that Term's store string reads back as an equal term for working and calendar durations,
 * checks its readable text, and checks that an empty text yields the given default in
 * milliseconds.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import org.junit.Test;

public class TermTest {

	@Test
	public void storeStringReadsBackEqual() {
		Term t = new Term("3d");
		assertEquals("3 d w", t.toStoreString());
		assertEquals(t, Term.fromStoreString(t.toStoreString()));
		assertEquals("3 working days", t.toString());

		t.setCalendarTime(Term.CALENDAR);
		// 2 * 60 * 60 * 1000 milliseconds is two hours.
		t.set(2 * 60 * 60 * 1000);
		Term back = Term.fromStoreString(t.toStoreString());
		assertEquals(t, back);
		assertEquals("2 calendar hours", back.toString());
		assertFalse(t.equals(Term.fromStoreString("120 ' c")));
	}

	@Test
	public void emptyTextTakesTheDefaultInMilliseconds() {
		assertEquals(7200000L, new Term("", 7200000L).get());
	}
}

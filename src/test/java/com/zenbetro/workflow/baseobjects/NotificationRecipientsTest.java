/*
 * Checks the text encoding of notification recipients, which holds three ID sets: types, roles and
 * employees. Each set is written between its own begin and end markers, and every id in it is
 * followed by ";". Parsing reads the same form back.
 */
package com.zenbetro.workflow.baseobjects;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class NotificationRecipientsTest {

    @Test
    public void encodesAndDecodesTypeRoleAndEmployeeIds() {
        NotificationRecipients notif = new NotificationRecipients();
        // The ids go in out of order, yet the encoding lists them as 1;2, so the sets come out
        // sorted.
        notif.getTypesIDs().add(new Long(2));
        notif.getTypesIDs().add(new Long(1));
        notif.getRolesIDs().add(new Long(3));
        notif.getEmployesIDs().add(new Long(5));
        notif.getEmployesIDs().add(new Long(6));
        String encoded = notif.toString();
        // Every section is written, and the last id in a section keeps its trailing ";".
        assertEquals("tB1;2;tErB3;rEeB5;6;eE", encoded);

        NotificationRecipients decoded = new NotificationRecipients(encoded);
        assertEquals(new TreeSet(Arrays.asList(1L, 2L)), decoded.getTypesIDs());
        assertEquals(new TreeSet(Arrays.asList(3L)), decoded.getRolesIDs());
        // Encoding the parsed object gives back the same string, so the format round-trips.
        assertEquals(encoded, decoded.toString());
    }

    @Test
    public void skipsBadIdsAndKeepsEmptySections() {
        // "x" is not a number and is dropped, 7 is kept, and the empty role and employee sections
        // parse as empty sets.
        NotificationRecipients decoded = new NotificationRecipients("tBx;7;tErBrEeBeE");
        assertEquals(new TreeSet(Arrays.asList(7L)), decoded.getTypesIDs());
        assertTrue(decoded.getRolesIDs().isEmpty());
        // Empty sections still write their begin and end markers.
        assertEquals("tB7;tErBrEeBeE", decoded.toString());
    }
}

/*
 * Round-trips a StateMapper through toMap and fromMap and checks the name, department id and state
 * results that come back.
 */
package com.zenbetro.workflow.serialization;

import static org.junit.Assert.*;

import com.zenbetro.workflow.StateResult;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class StateMapperTest {

    @Test
    public void stateResultsGoThroughTheMapSortedByName() {
        StateMapper state = new StateMapper();
        state.setVersion("2.0Pro");
        state.setName("Review");
        state.setDepId(Long.valueOf(12));
        // The HashSet is filled with the later name first, so it gives no order of its own.
        Set results = new HashSet();
        StateResult rejected = new StateResult("rejected");
        rejected.setDbId(7);
        results.add(rejected);
        results.add(new StateResult("approved"));
        state.setStateResults(results);

        Map map = state.toMap();
        StateMapper copy = new StateMapper();
        // The copy gets the same version before fromMap reads the map.
        copy.setVersion("2.0Pro");
        copy.fromMap(map);

        assertEquals("Review", copy.getName());
        assertEquals(Long.valueOf(12), copy.getDepId());
        // The copy yields the results sorted by name, "approved" before "rejected", whatever order
        // the HashSet had.
        Iterator it = copy.getStateResults().iterator();
        assertEquals("approved", ((StateResult)it.next()).getName());
        StateResult second = (StateResult)it.next();
        assertEquals("rejected", second.getName());
        // The database id set on one result survives the round trip.
        assertEquals(7, second.getDbId());
    }
}

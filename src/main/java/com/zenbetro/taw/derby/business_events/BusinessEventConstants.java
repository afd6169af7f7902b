/*
 * Declares no members of its own and only inherits the object type codes.
 */
package com.zenbetro.taw.derby.business_events;

import com.zenbetro.taw.derby.TawObjectConstants;

public interface BusinessEventConstants extends TawObjectConstants {
    
}

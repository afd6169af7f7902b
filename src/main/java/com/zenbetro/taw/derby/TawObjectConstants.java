/*
 * Numeric object type codes, inherited by interfaces that extend this one.
 */
package com.zenbetro.taw.derby;

public interface TawObjectConstants {
    
//
//   Object Types
//

    int OBJECT_TYPE_EVENT = 10;
    int OBJECT_TYPE_INCOMING_MESSAGE = 11;
    int OBJECT_TYPE_OUTGOING_MESSAGE = 12;

    
}

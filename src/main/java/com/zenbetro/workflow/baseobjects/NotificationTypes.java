/*
 * Long codes 0 to 3 for notification audiences, with NOTIFY_ALL listing all four in code order.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

public interface NotificationTypes
 extends Serializable
{
    
   public static final Long NOTIFY_ALL_TEAM    = new Long(0);
   public static final Long NOTIFY_ALL_PASSED  = new Long(1);
   public static final Long NOTIFY_ALL_WAITING = new Long(2);
   public static final Long NOTIFY_ALL_ACTIVE  = new Long(3);
   
   public static final Long[] NOTIFY_ALL =
	   {NOTIFY_ALL_TEAM
   	   ,NOTIFY_ALL_PASSED
   	   ,NOTIFY_ALL_WAITING
   	   ,NOTIFY_ALL_ACTIVE
       };
   
}

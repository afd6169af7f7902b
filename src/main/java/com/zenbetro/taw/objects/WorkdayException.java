/*
 * Declares accessors for a dated entry with a free-text description and an integer type, which is
 * TYPE_WORKING (1) or TYPE_HOLIDAY (2).
 */
package com.zenbetro.taw.objects;

import java.util.Date;

public interface WorkdayException {

    public static final int TYPE_WORKING = 1;
    public static final int TYPE_HOLIDAY = 2;

    public Date getDay();

    public void setDay(Date day);

    public String getDescription();

    public void setDescription(String description);

    /**
     * TYPE_WORKING, TYPE_HOLIDAY
     */
    public int getType();

    public void setType(int type);

}

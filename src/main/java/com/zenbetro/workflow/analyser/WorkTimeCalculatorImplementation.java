/*
 * Computes deadline dates by moving a start date forward or backward over working time only.
 * isWorkingDay decides each calendar day from three shared collections: exception dates that force
 * a working day, weekday numbers that are days off, and holiday dates that are days off. The
 * TimeUnit overload branches on the unit. Days step one whole working day at a time, and hours,
 * minutes and seconds are counted minute by minute through the dayTimePeriods windows. Years,
 * months, weeks and calendar units are added plainly. The array overload chains single units, and
 * calculateWorkingPeriod turns the resulting date back into a millisecond span.
 */
package com.zenbetro.workflow.analyser;

import com.zenbetro.util.TimeUnit;
import com.zenbetro.util.TimeUnitImplementation;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkTimeCalculatorImplementation
 implements WorkTimeCalculator
{
   /**
    * Minutes since midnight from the hour and minute fields, with seconds ignored, so 13:45 gives
    * 825; the working-time loops compare this against DayTimePeriod bounds.
    */
   public int timeMinutes(Calendar now)
     {
     	int hour = now.get(Calendar.HOUR_OF_DAY);
     	int min  = now.get(Calendar.MINUTE);
     	
     	return hour*60+min;
     	
     }

   
    
    /**
     * Working window within a day, bounded in minutes since midnight, so the default 0 to 1440
     * covers the whole day.
     */
    public class DayTimePeriod
     {
       public int start;
       public int end;
       
       public DayTimePeriod(int start, int end)
        {
           this.start = start;
           this.end = end;
        }
       
       /**
        * Membership depends on direction: going up, the start minute belongs to the window and the
        * end does not; going down, the end belongs and the start does not. For window 540–1020,
        * minute 540 is in going up but not going down.
        */
       public boolean isIn(int now, boolean up)
        {
          if(up)
           {
             if(now < end && now >= start)
              return true;
             else
              return false;
           }
          else
           {
             if(now <=end && now > start)
              return true;
             else
              return false;
           }
        }
       
       /**
        * Minutes left in the window going up, or minutes already passed going down; for window
        * 540–1020 at minute 600 that is 420 up or 60 down. No range check is made, so a time
        * outside the window gives a negative or oversized value.
        */
       public int calculate(int now, boolean up)
        {
          if(up)
           {
             return (end-now);
           }
          else
           {
             return now-start;
           }
        }
       
     }
	
 
   /**
    * Shared by all instances; the constructor reassigns it to a log named for the runtime class.
    */
   protected static Log logger = LogFactory.getLog(WorkTimeCalculatorImplementation.class);
   
   /**
    * Calendar.DAY_OF_WEEK numbers, read back as Integer, that are days off.
    */
   private Vector leisureDays;
   /**
    * Keyed by Date and its values are never read; only the month and day of month of each key
    * count, so a holiday recurs every year.
    */
   private HashMap hollyDays;
   /**
    * Keyed by Date and matched on month and day only, like hollyDays; a match makes the day
    * working before the other two collections are checked.
    */
   private HashMap exceptions;//a day in which it isn't dayoff;
   /**
    * Working windows walked first to last going up and last to first going down, so they must be
    * in ascending, non-overlapping order.
    */
   private LinkedList dayTimePeriods;

   /**
    * Starts with no days off, so every day works, and with one window spanning the whole day.
    */
   public WorkTimeCalculatorImplementation()
    {
     	 
     logger = LogFactory.getLog(getClass());
     
     leisureDays = new Vector();
     hollyDays   = new HashMap();
     exceptions  = new HashMap();
     
     dayTimePeriods = new LinkedList();
     dayTimePeriods.add(new DayTimePeriod(0,24*60));
    }
   
   /**
    * Calls this() first so the logger and default window are set, then keeps the given collections
    * themselves rather than copies, so later changes by the caller show through; any of them may
    * be null, which isWorkingDay treats as empty.
    */
   public WorkTimeCalculatorImplementation(Vector leisureDays,
                                           HashMap hollyDays,
                                           HashMap exceptions
                                           )
    {
      this();
      this.leisureDays = leisureDays;
      this.hollyDays   = hollyDays;
      this.exceptions  = exceptions;
    }
   
   
    public Vector getLeisureDays()
     {
        return leisureDays;
     }
 
 
    public void setLeisureDays(Vector leisureDays)
     {
        this.leisureDays = leisureDays;
     }

    public HashMap getHollyDays()
     {
        return hollyDays;
     }


    public void setHollydaysDays(HashMap hollyDays)
     {
        this.hollyDays = hollyDays;
     }

    public HashMap getExceptions()
     {
        return exceptions;
     }


    public void setExceptions(HashMap exceptions)
     {
        this.exceptions = exceptions;
     }


    /**
     * Adds a millisecond period, counting each working day as its full 24 hours and skipping days
     * off whole; dayTimePeriods plays no part. From 22:00 on a working day with 3 hours, 2 hours
     * remain till midnight, leaving 1 hour. The call then recurses from midnight and, if the next
     * day works, returns 01:00. One recursion happens per day crossed.
     */
    public Date calculateWorkingDate(Date startDate, long period)
     {
       long newPeriod = period;
       
       long timeTillEndOfTheDay = calcTimeTillEndOfTheDay(startDate);
       
       // On a day off newPeriod stays the full period, so the time till midnight is skipped
       // without being counted.
       if(isWorkingDay(startDate))
        {
          newPeriod = period - timeTillEndOfTheDay;
		  
          if(newPeriod <= 0)
           {
             //working day is full enough to accomodate this period of time
             return new Date(startDate.getTime() + period);
           } 
         } 
        
        // Midnight that starts the next day.
        Date newStartDate = new Date(startDate.getTime() + timeTillEndOfTheDay);
        
        //continue from the start of the next day
        return calculateWorkingDate(newStartDate, newPeriod);
        
     }

     
    /**
     * Moves startDate up (forward) or down (backward) by one TimeUnit. A null start gives null and
     * a null period gives a copy of the start. A unit with no Calendar constant gives null after
     * an error is logged.
     */
    public Date calculateWorkingDate(Date startDate, com.zenbetro.util.TimeUnit period, boolean up)
     {
       if(startDate==null)
        return null;
        
       if(period == null)
        return new Date(startDate.getTime());
       
       Calendar c = Calendar.getInstance();
       c.setTime(startDate);
       
		//converting TimeUnit period in Calendar period
       long periodType = period.getTimeUnitType();
       int calendarType = TimeUnitImplementation.getUnitTypeDateConstant(periodType);
       
       if(calendarType == -1)
        {
          logger.error("DANGER....   calculateWorkingDate:     calendar constant not found. TimeUnit: "+period);
          return null;
        } 
       else
        {
          // Only non-calendar units shorter than a week skip days off; calendar units and years,
          // months and weeks go to the plain Calendar.add branch at the end.
          if(   !period.isCalendar()
                          && calendarType != Calendar.YEAR
                          && calendarType != Calendar.MONTH
                          && calendarType != Calendar.WEEK_OF_YEAR
                          )
           {
             //      если это не календарные и не годы-месяцы-недели, то добавление происходит с учетом
             //      свободных времен.
             if(calendarType == Calendar.DAY_OF_YEAR)
              {
                
                //цикл на добавление дней с учетом выходных
                logger.trace("NOW = "+c.getTime());
              
                int step = -1;
                if(up) step = 1;
   
                // Each unit moves one day in the chosen direction, then keeps stepping past days
                // off, so the result lands on a working day at the same time of day; the start day
                // itself is never checked. With Saturday and Sunday off, Friday plus one day gives
                // Monday.
                for(int i=0; i<period.getTimeUnits(); i++)
                 {
                   //переместим на один день
                   c.add(calendarType, step);
                   //если отдыхный день, то переместимся на следующий день
                   while(!isWorkingDay(c))
                    {
                      c.add(calendarType, step);
                    }
                   
                 }              
                
              }
             else
              {
                //цикл на добавление часов и минут с учетом выходных
                //остаток или избыток минут
                long totalMinutes = 0;
                // Set on each step back to the previous day, whose 23:59 then stands for its end,
                // minute 1440.
                boolean dayEnd = false;
                                
                // Converted to whole minutes; seconds are divided by 60 with truncation, so 90
                // seconds count as 1 minute and under 60 as none. Any other unit leaves 0, and the
                // date comes back unchanged.
                if(calendarType == Calendar.HOUR_OF_DAY)
                 {
                     totalMinutes = period.getTimeUnits() * 60; 
                 }
                if(calendarType == Calendar.MINUTE)
                 {
                     totalMinutes = period.getTimeUnits(); 
                 }
                if(calendarType == Calendar.SECOND)
                 {
                     totalMinutes = period.getTimeUnits()/60; 
                 }
                
                // Each pass handles the current day. A working day uses up minutes from its
                // windows; if minutes are left, or the day is off, the date moves to the next
                // day's midnight going up or the previous day's 23:59 going down.
                while(totalMinutes > 0) // оставшиеся минутки
                 {
                   logger.trace("NOW = "+c.getTime());
                 
                   if(up)
                    {
                       //если рабочий день, то добавляем
                       if(isWorkingDay(c) && dayTimePeriods.size() > 0)
                        {
                           int nowMin = timeMinutes(c);
						   logger.trace("1) Now min = "+nowMin);
                           //скоько еще осталось до конца дня
                           
                           for(int i=0; i<dayTimePeriods.size(); i++)
                            {
                             DayTimePeriod dayTime = (DayTimePeriod)dayTimePeriods.get(i);
                             // Windows that already ended are skipped, and time before a window's
                             // start is clamped away, so gaps between windows are not counted.
                             if(nowMin < dayTime.end)
                              {
                                 if(nowMin < dayTime.start)
                                   nowMin = dayTime.start;
                              	 logger.trace("2) Now min = "+nowMin);
                                 int delta = (dayTime.end-nowMin); 
                                 logger.trace("delta = "+delta);
                              	 // With the default window, starting at 23:00 with 120 minutes
                              	 // gives delta 60, leaving 60. The day then rolls to the next
                              	 // midnight, where delta 1440 fits and MINUTE is set to 60, which
                              	 // Calendar turns into 01:00.
                              	 if(delta >= totalMinutes)
                                  {
                                    //putting the end of the period
                                    int hour = nowMin/60;
                                    int min = (nowMin%60) + (int)totalMinutes; //минут может получиться больше 60, Calendar их перенесет
                                    c.set(Calendar.HOUR_OF_DAY, hour); 
                                    c.set(Calendar.MINUTE,      min); 
                                    totalMinutes = 0;
                                    break;
                                  }
                                 else
                                  {
                                    //уменьшим на остаток периода, и пойдем дальше
                                    totalMinutes -= delta;
                                 	// Continuing from this window's end lets the next window clamp
                                 	// to its own start.
                                 	nowMin = dayTime.end;  
                                  }
                              }
                            }
                         
                           //проверим, остались ли минуты, 
						   //если остались, придется перекинутться на следующий день
                           if(totalMinutes > 0)
                            {
                            	//переведем на начало следующего дня
                              	c.add(Calendar.DAY_OF_YEAR, 1);
                              	c.set(Calendar.HOUR_OF_DAY, 0); 
                              	c.set(Calendar.MINUTE, 0); 
                            }
                         }//---если рабочий день
                       else
                        {
                          //если не рабочий день, то просто скачем на следующий день
                          //переведем на начало следующего дня                     
                            	c.add(Calendar.DAY_OF_YEAR, 1);
                              	c.set(Calendar.HOUR_OF_DAY, 0); 
                              	c.set(Calendar.MINUTE, 0); 
                        }
                    }
                   else
                    {
                     //вычитание
                     //если рабочий день, то вычитаем
                     if(isWorkingDay(c) && dayTimePeriods.size() > 0)
                      {
                        // dayEnd makes the first pass after stepping back start at 1440 rather
                        // than 1439, so the last minute of that day is counted.
                        int nowMin = dayEnd ? 24*60 : timeMinutes(c);
                        dayEnd = false;
					    logger.trace("1) Now min = "+nowMin);
                        //сколько прошло с начала дня
                        
                        for(int i=dayTimePeriods.size()-1; i>=0; i--)
                         { 
                          DayTimePeriod dayTime = (DayTimePeriod)dayTimePeriods.get(i);
                          // Mirror of the up loop: windows starting at or after the current minute
                          // are skipped, and times past a window's end are clamped to it.
                          if(nowMin > dayTime.start)
                           {
                              if(nowMin > dayTime.end)
                                nowMin = dayTime.end;
                           	 logger.trace("2) Now min = "+nowMin);
                              int delta = (nowMin - dayTime.start);
                              logger.trace("delta = "+delta);
                           
                           	  // With the default window, subtracting 720 minutes from 10:00 gives
                           	  // delta 600, leaving 120. The previous day is entered at 1440, where
                           	  // delta 1440 fits, and hour 24 with minute −120 is set, which
                           	  // Calendar resolves to 22:00 of that day.
                           	  if(delta >= totalMinutes)
                               {
                                 //putting the end of the period
                                 int hour = nowMin/60;
                                 int min = (nowMin%60) - (int)totalMinutes; //минут может получиться меньше 0, Calendar их перенесет
                                 c.set(Calendar.HOUR_OF_DAY, hour); 
                                 c.set(Calendar.MINUTE,      min); 
                                 totalMinutes = 0;
                                 break; 
                               } 
                              else
                               {
                                 //уменьшим на остаток периода, и пойдем дальше
                                 totalMinutes -= delta;
                              	 nowMin = dayTime.start;  
                               }   
                           }
                         }
                      
                        //проверим, остались ли минуты, 
						//если остались, придется перекинутться на предыдущий день
                        if(totalMinutes > 0)
                         {
                         	//переведем на конец предыдущего дня
                           	c.add(Calendar.DAY_OF_YEAR, -1);
                              // The count goes on from the end of the previous day, so under the
                              // default 0–1440 period a full earlier day gives 1440 minutes.
                              c.set(Calendar.HOUR_OF_DAY, 23); 
                              c.set(Calendar.MINUTE, 59); 
                              dayEnd = true;
                         }
                      }     //---если рабочий день
                     else
                      {
                        //если не рабочий день, то просто скачем на предыдущий день
                      	c.add(Calendar.DAY_OF_YEAR, -1);
                        c.set(Calendar.HOUR_OF_DAY, 23); 
                        c.set(Calendar.MINUTE, 59); 
                        dayEnd = true;
                      }
                     
                    }  
                   
                 }
                
              }//--- если это час минута или секунда
           }//end ообычное добавление
          else
           {
             //календарное добавление без учета выходных
             if(up)
              c.add(calendarType, (int)period.getTimeUnits());
            else
             c.add(calendarType, -(int)period.getTimeUnits());
           }
        }
      
       return c.getTime();
      }
   
    /**
     * Applies the units one after another, each starting from the previous result, so hours then
     * days can differ from days then hours. A null from any step stays null through the rest, and
     * an empty array returns startDate itself.
     */
    public Date calculateWorkingDate(Date startDate, com.zenbetro.util.TimeUnit[] period, boolean up)
     {
        Date tmpStartDate = startDate;
        for(int i=0; i<period.length; i++)
         {
           tmpStartDate = calculateWorkingDate(tmpStartDate, period[i], up);
         }
        
        return tmpStartDate;
     }

     
    /**
     * Length of the move in milliseconds, non-negative in either direction; a null start or an
     * unknown unit gives 0, the same as a zero period.
     */
    public long calculateWorkingPeriod(Date startDate, com.zenbetro.util.TimeUnit[] period, boolean up)
     {
        Date finalDate = calculateWorkingDate(startDate, period, up);
        
     	if(finalDate == null)
         return 0;
         
        return Math.abs(finalDate.getTime() - startDate.getTime());
     }


    /**
     * Single-unit form of the span above, likewise 0 when the date calculation gives null.
     */
    public long calculateWorkingPeriod(Date startDate, com.zenbetro.util.TimeUnit period, boolean up)
     {
        Date finalDate = calculateWorkingDate(startDate, period, up);
     
        if(finalDate == null)
           return 0;
         
        return Math.abs(finalDate.getTime() - startDate.getTime());
     }

    /**
     * Milliseconds until the next midnight in the default time zone, found with a cleared calendar
     * set to the next day's date; a day number past the month's end rolls over through Calendar
     * leniency. From 22:30 this gives 5,400,000.
     */
    public long calcTimeTillEndOfTheDay(Date date)
     {
     	//return number of milisecond left till the end of the day
     	Calendar c = Calendar.getInstance();
     	c.setTime(date);
        
     	Calendar c1 = Calendar.getInstance();
     	c1.clear();
        
        c1.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)+1);

        return (c1.getTime().getTime()-date.getTime());
     }

    public boolean isWorkingDay(Date date)
     {
     	Calendar c = Calendar.getInstance();
     	c.setTime(date);
        return isWorkingDay(c);
     }

    /**
     * The order of checks decides the result. An exception date makes the day working even if its
     * weekday is off or it is a holiday; otherwise an off weekday or a holiday makes it a day off,
     * and any other day works. Dates are compared on month and day of month only, in the default
     * time zone.
     */
    public boolean isWorkingDay(Calendar c)
     {
        
        Calendar tempc = Calendar.getInstance();
        //сначала проверим исключения: такой день рабочий, даже если он выходной
        if(exceptions != null)
         {
           Object[] keys = exceptions.keySet().toArray();
            for(int i=0; i<keys.length; i++)
             {
               Date d = (Date)keys[i];
               tempc.setTime(d);
               
               if(c.get(Calendar.MONTH) == tempc.get(Calendar.MONTH)
                && c.get(Calendar.DATE)  == tempc.get(Calendar.DATE) )
                 {
                   return true;
                 }  
             }  
           
         }
        
     	if(leisureDays != null)
        {
     		for(int i=0; i<leisureDays.size(); i++)
     		{
             int ld = (Integer)leisureDays.elementAt(i);
     		if(c.get(Calendar.DAY_OF_WEEK) == ld)
             {
               return false;
             }  
     		}
        }	
        
     	if(hollyDays != null)
        {
           Object[] keys = hollyDays.keySet().toArray();
            for(int i=0; i<keys.length; i++)
             {
               Date d = (Date)keys[i];
               tempc.setTime(d);
               
               if(c.get(Calendar.MONTH) == tempc.get(Calendar.MONTH)
                && c.get(Calendar.DATE)  == tempc.get(Calendar.DATE) )
                 {
                   return false;
                 }  
             }
        
        }	      
       
        return true;
     }

    /**
     * With the default constructor every day works, so chaining 10 and 8 hours forward from 11
     * o'clock lands 18 hours later, at the same minute past 05:00 the next day; the results are
     * logged at trace level only.
     */
    public static void main(String[] args)
     {
        WorkTimeCalculatorImplementation calc = new WorkTimeCalculatorImplementation();
        Calendar c  = Calendar.getInstance();
        c.set(Calendar.YEAR,  2006);
        c.set(Calendar.MONTH, Calendar.APRIL);
        c.set(Calendar.DAY_OF_MONTH, 25);
        c.set(Calendar.HOUR_OF_DAY, 11);
       
        Date startDate = c.getTime();
        
        com.zenbetro.util.TimeUnit tu[] = {new TimeUnitImplementation(10, TimeUnitImplementation.HOUR, false)
                                     ,new TimeUnitImplementation(8, TimeUnitImplementation.HOUR, false)
                                     };
        Date endDate = calc.calculateWorkingDate(startDate, tu, true);
        
        logger.trace("startDate = "+startDate);
        logger.trace("endDate = "+endDate);
        long p = endDate.getTime() - startDate.getTime();
        logger.trace("p = "+p+"    p[min] "+(p/60000));
        
     }
   
   
}

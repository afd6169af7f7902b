package com.zenbetro.swing;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/** This is a little class that associates a set of Colorable objects with a timer class.
 * The timer calls the Collorables periodicly to get the actual color at the spcified
 * point in time. The color values are set up to span from a point in time that has colorA
 * as color to a point in time that has colorB as a color and than back to colorA.
 * This process is done cyclic, and takes roundTime milliseconds for a full cycle. <br>
 * At each intermediate time between colorA and colorB, calcColorArray calculates the
 * color by performing the standard linear approximation for each color component.
 * The time resolution is given by stepTime. All ColorableFlashers share a single timer.<br>
  */
public class ColorableFlasher {

    /**
     * Runs on the shared timer thread, so Colorables receive their colors off the Swing event
     * thread.
     */
    private class ColorableFlasherTimerTask extends TimerTask {
        /**
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            colorize();
        }
    }

    /** shared timer
     */
    private static final Timer flashTimer = new Timer (true);

    /** Object fo supportin changelistener functionality
     */
    private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
    /** Collection of Colorables.
     */
    private ArrayList colorables = new ArrayList();
    /** One of the two colors dthat are to be the start and end colors for one
     * color cycle
     */
    private Color colorA = Color.green;
    /** One of the two colors dthat are to be the start and end colors for one
     * color cycle
     */
    private Color colorB = Color.red;
    /** This is the time amount in milliseconts for one cyclus round.
     */
    private int roundTime = 500;
    /** This is the step size in milliseconds. If roundTime is not multiply of stepTime,
     * rounTime will be increased to fix this.
     */
    private int stepTime = 50;
    /** The color to be used for each step of one round, indexed by step number.
     */
    protected Color colorArray[];
    /** This timerTask of this flasher, scheduled on the shared timer.
     */
    protected TimerTask timerTask;

    /** Simple Constructor
     */
    public ColorableFlasher() {
        // Builds the color table from the defaults (500 ms round, 50 ms step). No task runs until
        // a Colorable is added.
        super();
        calcColorArray();
    }

    /** @see Component#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public synchronized void addPropertyChangeListener( PropertyChangeListener l ) {
        propertyChangeListeners.addPropertyChangeListener( l );
    }

    /** @see Component#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public synchronized void removePropertyChangeListener( PropertyChangeListener l ) {
        propertyChangeListeners.removePropertyChangeListener( l );
    }

    /** Adds a Colorable to the list
     */
    public synchronized void addColorable(Colorable colorable) {
        // Duplicates are ignored. The list itself is the lock shared with colorize.
        synchronized (colorables) {
            if (!colorables.contains(colorable)) {
                colorables.add(colorable);
            }
        }
        // Only the first Colorable starts a task; later adds reuse it.
        if (timerTask == null) setTimer();
    }

    /** removes a Colorable to the list
     */
    public synchronized void removeColorable(Colorable colorable) {
        boolean stop = false;
        synchronized (colorables) {
            colorables.remove(colorable);
            // The task is cancelled once the last Colorable is gone. A later addColorable starts a
            // new one, because timerTask is then null.
            stop = colorables.isEmpty();
        }
        if (stop) stopTimer();
    }

    /** Set one of the two base colors that are used for the calculations.
     * Fires propertychange with property "colorA".
     */
    public void setColorA(Color newColorA) {
        Color oldColorA = colorA;
        colorA = newColorA;
        // PropertyChangeSupport fires nothing when the old and new values are equal. The table is
        // rebuilt and the task rescheduled either way.
        propertyChangeListeners.firePropertyChange("colorA", oldColorA, newColorA);
        calcColorArray();
        setTimer();
    }

    /** Get one of the two base colors that are used for the calculations.
     */
    public Color getColorA() {
        return colorA;
    }

    /** Set one of the two base colors that are used for the calculations.
     * Fires a propertychange with property name "colorB".
     */
    public void setColorB(Color newColorB) {
        Color oldColorB = colorB;
        colorB = newColorB;
        propertyChangeListeners.firePropertyChange("colorB", oldColorB, newColorB);
        calcColorArray();
        setTimer();
    }

    /** Get one of the two base colors that are used for the calculations.
     */
    public Color getColorB() {
        return colorB;
    }

    /** Set the time for a complete cycle.
     */
    public void setRoundTime(int newRoundTime) {
        int oldRoundTime = roundTime;
        roundTime = newRoundTime;
        // calcColorArray may round roundTime afterwards, so getRoundTime can differ from the value
        // reported here. For example, 570 with step 50 becomes 600.
        propertyChangeListeners.firePropertyChange("roundTime", oldRoundTime, newRoundTime);
        calcColorArray();
        setTimer();
    }

    /** Get the time for a complete cycle.
     */
    public int getRoundTime() {
        return roundTime;
    }

    /** Set the time that defines the time between color updates.
     */
    public void setStepTime(int newStepTime) {
        int oldStepTime = stepTime;
        // stepTime must be positive, because calcColorArray and colorize divide by it. The task is
        // rescheduled so the new step becomes the timer period.
        stepTime = newStepTime;
        propertyChangeListeners.firePropertyChange("stepTime", oldStepTime, newStepTime);
        calcColorArray();
        setTimer();
    }

    /** Get the time that defines the time between color updates.
     */
    public int getStepTime() {
        return stepTime;
    }

    /** This is the function that actually does the color update. It is supposed to be
     * called by Timer regularly. Each Colorable gets the color of the current step
     * of the cycle.
     */
    protected void colorize() {
        // The phase comes from wall-clock time, so flashers with equal settings change color in
        // step. For example, time mod 500 = 437 with step 50 gives step 8.
        long  l = System.currentTimeMillis();
        Color[] cls = colorArray;
        l /= stepTime;
        l %= cls.length;
        int stepNo = (int) l;
        // The index is in range because it is taken modulo the length of the table it reads.
        Color c = cls[stepNo];

        // The lock is held while each Colorable is updated, so add and remove wait for a full
        // pass.
        synchronized(colorables) {
            for (Iterator iter = colorables.iterator(); iter.hasNext();) {
                Colorable item = (Colorable) iter.next();
                item.setColorableColor(c);
            }
        }
    }

    /** This method calculates the actual color values for all the steps in one round.
     * This is normally necessary when one of the four public values is altered.
     */
    protected void calcColorArray() {
        // Steps are rounded up to an even count of at least 2, so the cycle splits into two equal
        // halves. 500/50 gives 10 steps; 20/50 gives 0, which is raised to 2, and roundTime
        // becomes 100.
        int steps = roundTime / stepTime;
        // align steps to be even
        steps = 2 * ((steps+1) /2);
        if (steps < 2) steps = 2;
        roundTime = steps * stepTime; // round roundtime to multiply of stepsTime

        Color[] cls = new Color[steps];


        // fill beginning and endpoints of the cycle
        cls[0] = colorA;
        // colorB sits at the midpoint index n; with 10 steps that is index 5.
        int n = steps / 2;
        cls[n] = colorB;

        int r1 = colorA.getRed();
        int g1 = colorA.getGreen();
        int b1 = colorA.getBlue();

        int r2 = colorB.getRed();
        int g2 = colorB.getGreen();
        int b2 = colorB.getBlue();

        // fill first half of the cycle with gradual color changes
        for (int i = 1; i< n; i++) {
            // Linear blend from colorA toward colorB. With n = 5, step 2 lies 2/5 of the way.
            // Components truncate toward zero and stay within 0..255.
            double d = (double)i;
            d /= n;
            int r = (int)(r1 + (r2-r1)*d);
            int g = (int)(g1 + (g2-g1)*d);
            int b = (int)(b1+ (b2-b1)*d);
            cls[i] = new Color(r, g, b);
        }
        // fill 2nd half of the cycle with gradual color changes
        for (int i = n; i< steps; i++) {
            // The second half blends back from colorB. Index n gives d = 0 and rewrites colorB.
            // The last index stops one step short of colorA, which index 0 supplies.
            double d = (double)(i-n);
            d /= n;
            int r = (int)(r2 + (r1-r2)*d);
            int g = (int)(g2 + (g1-g2)*d);
            int b = (int)(b2+ (b1-b2)*d);
            cls[i] = new Color(r, g, b);
        }
        // The new table is published by a single assignment and never filled in place.
        colorArray = cls;
    }

    /** Schedule a new timer task on the shared timer.
     */
    protected void setTimer() {
        // Any earlier task is cancelled first, so each flasher has at most one task on the shared
        // timer.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new ColorableFlasherTimerTask();
        // A start date in the past runs the task at once; it then repeats every stepTime ms with
        // fixed delay. The timer is one daemon thread shared by all flashers, so a slow Colorable
        // delays every other flasher.
        flashTimer.schedule(timerTask, new Date(0), stepTime);

    }

    /** Stop the timer task of this flasher.
     */
    protected void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}

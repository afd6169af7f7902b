/*
 * Stores a task's time offset as days, hours and minutes, plus a type and a text label. The type
 * is AFTER_START or BEFORE_END. serialize writes the fields as "days|hours|minutes|type|text", and
 * the String constructor reads that form back. calculateTime converts the offset to milliseconds.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Этот класс хранит графики выполнения заданий
 */
public class TaskSchedule implements Serializable {

    public static final short AFTER_START = 0;
    public static final short BEFORE_END = 1;

    /** количество дней */
    private int days = 0;
    /** количество часов */
    private int hours = 0;
    /** количество минут */
    private int minutes = 0;
    /** тип - отсчет времени с начала старта процесса или до конца */
    private short type = AFTER_START;
    /** название/краткое описание графика */
    private String text = "";


    public TaskSchedule(){
    }

    public TaskSchedule(TaskSchedule ts){
        days = ts.getDays();
        hours = ts.getHours();
        minutes = ts.getMinutes();
        type = ts.getType();
        text = ts.getText();
    }

    /**
     * Reads four numeric tokens, then takes everything after the fourth separator as the text, so
     * the text may itself contain "|".
     */
    public TaskSchedule(String serializedTS){
        String d;
        String h;
        String m;
        String t;

        StringTokenizer st = new StringTokenizer(serializedTS, "|");
        try{
            d = st.nextToken();
            h = st.nextToken();
            m = st.nextToken();
            t = st.nextToken();

            days = Integer.parseInt(d);
            hours = Integer.parseInt(h);
            minutes = Integer.parseInt(m);
            type = Short.parseShort(t);

            // For "1|2|30|0|Review", pos = 1+1+1+1+2+1+1+1 = 9, which makes the text "Review".
            int pos = d.length() + 1 + h.length() + 1 +  m.length() + 1 + t.length() + 1;
            text = serializedTS.substring(pos);
        }
        catch(Exception ex){}
    }

    public String serialize(){
        return days + "|" +
                hours + "|" +
                minutes + "|" +
                type + "|" +
                text;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getHours() {
        return hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getType() {
        return type;
    }

    /**
     * 24L makes the arithmetic long. For 1 day, 2 hours and 30 minutes: ((24 + 2) * 60 + 30) *
     * 60000 = 95,400,000 ms.
     */
    public long calculateTime(){
        return (((days * 24L + hours) * 60 + minutes) * 60 * 1000);
    }

    /**
     * Produces the same field values as the copy constructor.
     */
    public TaskSchedule copy(){
        TaskSchedule ts = new TaskSchedule();
        ts.setDays(days);
        ts.setHours(hours);
        ts.setMinutes(minutes);
        ts.setText(text);
        ts.setType(type);
        return ts;
    }
}

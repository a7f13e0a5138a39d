/*
 * Holds one row as name, phone, description, state and date texts plus a long time, all as plain
 * get/set pairs.
 */
package com.dy.hsd.credit.buyer.bean;

/** One logistics step or the courier header of an order. */
public class LogisticsInfoBean {
    private String name;
    private String tell;
    private String desc;
    private String state;
    /**
     * date is text while time is a separate long; nothing here keeps the two in step, and an unset
     * time reads as 0.
     */
    private String date;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

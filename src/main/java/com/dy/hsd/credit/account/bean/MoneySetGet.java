/*
 * Holds one money record: the add time, amount and description as strings, plus an int status.
 */
package com.dy.hsd.credit.account.bean;

public class MoneySetGet {

    private String lg_add_time;
    private String lg_av_amount;
    private String lg_desc;
    /**
     * A primitive int, so an unset status reads as 0 rather than null, unlike the string fields.
     */
    private int status;

    public String getLg_add_time() {
        return lg_add_time;
    }

    public void setLg_add_time(String lg_add_time) {
        this.lg_add_time = lg_add_time;
    }

    public String getLg_av_amount() {
        return lg_av_amount;
    }

    public void setLg_av_amount(String lg_av_amount) {
        this.lg_av_amount = lg_av_amount;
    }

    public String getLg_desc() {
        return lg_desc;
    }

    public void setLg_desc(String lg_desc) {
        this.lg_desc = lg_desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

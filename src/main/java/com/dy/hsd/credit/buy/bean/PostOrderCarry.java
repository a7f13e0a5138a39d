/*
 * Plain holder for one delivery option's name, price, content, state and pay value. Each field is
 * a String with a matching getter and setter, and unset fields read as null. No parsing or checks
 * are done, so numeric and state values must be interpreted by the caller.
 */
package com.dy.hsd.credit.buy.bean;

/** Delivery option of a building-goods order. */
public class PostOrderCarry {
    private String dis_name;
    private String dis_price;
    private String dis_content;
    private String dis_state;
    private String to_pay;

    public String getDis_name() {
        return dis_name;
    }

    public void setDis_name(String dis_name) {
        this.dis_name = dis_name;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public String getDis_content() {
        return dis_content;
    }

    public void setDis_content(String dis_content) {
        this.dis_content = dis_content;
    }

    public String getDis_state() {
        return dis_state;
    }

    public void setDis_state(String dis_state) {
        this.dis_state = dis_state;
    }

    public String getTo_pay() {
        return to_pay;
    }

    public void setTo_pay(String to_pay) {
        this.to_pay = to_pay;
    }
}

/*
 * Holds one coupon as strings: its own id, the coupon id, the amount, the minimum spend, a text
 * note, the start and end times, and a status. Nothing here parses, compares or checks these
 * values.
 */
package com.dy.hsd.credit.fitment.bean;

/** A shop coupon or one of the member's coupons. */
public class CouponTicket {

    private String id;
    private String coupon_id;
    /**
     * money and min_money are text. Checking whether an order reaches min_money needs numeric
     * parsing, because as strings "100" sorts before "50".
     */
    private String money;
    private String min_money;
    private String info;
    private String add_time;
    private String end_time;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

/*
 * Public-field holder for one payment option; select defaults to 0.
 */
package com.dy.hsd.credit.buy.bean;

public class PaymentBean {

    public String payment_code;
    public String payment_name;
    public int select;//0未选择，1已选择
}

/*
 * Holds one instalment as a rate text, an amount and an int state.
 */
package com.dy.hsd.credit.buyer.bean;

/** One instalment of a decoration order. */
public class DecorateOrderPay {
    private String rate;
    /**
     * A double, so it can carry binary rounding error; round it before showing or summing.
     */
    private double money;
    private int state;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

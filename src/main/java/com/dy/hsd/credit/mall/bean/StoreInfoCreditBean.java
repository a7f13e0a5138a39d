package com.dy.hsd.credit.mall.bean;

/** One shop credit score. */
public class StoreInfoCreditBean {

    private double credit;

    public double getCredit() {
        return credit;
    }

}

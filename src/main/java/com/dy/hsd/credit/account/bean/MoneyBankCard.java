/*
 * Holds a bank card's id, bank name and card number as strings with getters only.
 */
package com.dy.hsd.credit.account.bean;

/** A bank card of the member (c=Bank&a=index). */
public class MoneyBankCard {

    private String id;
    private String bank_name;
    private String bank_num;

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_num() {
        return bank_num;
    }
}

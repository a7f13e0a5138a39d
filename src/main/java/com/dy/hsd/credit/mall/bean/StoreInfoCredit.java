/*
 * Groups a store's three credit items, for description, service and delivery, each a
 * StoreInfoCreditBean with its own getter and setter. Each one stays null until it is set.
 */
package com.dy.hsd.credit.mall.bean;

public class StoreInfoCredit {

    private StoreInfoCreditBean store_desccredit;
    private StoreInfoCreditBean store_servicecredit;
    private StoreInfoCreditBean store_deliverycredit;

    /**
     * The getters return the stored instance as is, and no default object is created.
     */
    public StoreInfoCreditBean getStore_deliverycredit() {
        return store_deliverycredit;
    }

    public void setStore_deliverycredit(StoreInfoCreditBean store_deliverycredit) {
        this.store_deliverycredit = store_deliverycredit;
    }

    public StoreInfoCreditBean getStore_desccredit() {
        return store_desccredit;
    }

    public void setStore_desccredit(StoreInfoCreditBean store_desccredit) {
        this.store_desccredit = store_desccredit;
    }

    public StoreInfoCreditBean getStore_servicecredit() {
        return store_servicecredit;
    }

    public void setStore_servicecredit(StoreInfoCreditBean store_servicecredit) {
        this.store_servicecredit = store_servicecredit;
    }
}

package com.dy.hsd.credit.apply.entity;

/**
 * One store of store_info that a courier can deliver for; select marks a pick in PsWinStore.
 */
public class PsStoreBean {
    private String store_id;
    private String store_name;
    private boolean select;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

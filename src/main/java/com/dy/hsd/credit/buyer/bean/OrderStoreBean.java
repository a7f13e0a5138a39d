/*
 * Holds a store's id, name, phone and QQ as text with plain get/set pairs. It is Serializable for
 * Intent or Bundle use, and BuildOrderDetail reuses it for its store block.
 */
package com.dy.hsd.credit.buyer.bean;

import java.io.Serializable;

/** Shop of a mall order. */
public class OrderStoreBean implements Serializable {
    private String store_id;
    private String store_name;
    private String store_phone;
    /**
     * Named store_qq here, while BuildOrderBean spells the same kind of field stroe_qq, so copying
     * between them must map the names by hand.
     */
    private String store_qq;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_qq() {
        return store_qq;
    }

    public void setStore_qq(String store_qq) {
        this.store_qq = store_qq;
    }
}

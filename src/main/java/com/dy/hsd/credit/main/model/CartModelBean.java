/*
 * Holds one store's cart lines together with a store-level select flag.
 */
package com.dy.hsd.credit.main.model;

import java.util.List;

/**
 * The cart lines of one store.
 */
public class CartModelBean {
    private String store_name;
    private List<CartGoodsBean> car_info;
    /**
     * This flag is separate from each line's select flag. Nothing here syncs them in either
     * direction.
     */
    private boolean select;

    public String getStore_name() {
        return store_name;
    }

    public List<CartGoodsBean> getCar_info() {
        return car_info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

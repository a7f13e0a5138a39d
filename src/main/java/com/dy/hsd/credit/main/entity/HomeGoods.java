/*
 * Holds one home feed goods entry: ids, name, image, price and promotion price, all as read-only
 * strings.
 */
package com.dy.hsd.credit.main.entity;

/**
 * A goods entry of the home feed.
 */
public class HomeGoods {
    private String goods_id;
    private String store_id;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    /**
     * The promotion price is separate text and may be null. Picking which price to show is left to
     * the caller.
     */
    private String goods_promotion_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }
}

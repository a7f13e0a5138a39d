/*
 * Holds one search result goods entry as strings: ids, name, image, price, sales number and goods
 * type. Every field has a getter and a setter.
 */
package com.dy.hsd.credit.main.model;

/**
 * A goods entry of the search results.
 */
public class SearchCustomBean {
    private String goods_id;
    private String store_id;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    /**
     * The sales number is text, so ranking by it needs parsing. Compared as strings, "9" sorts
     * after "10".
     */
    private String goods_salenum;
    private String goods_type;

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

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getGoods_type() {
        return goods_type;
    }

    /**
     * Setters store values without any check or conversion. A null replaces the earlier value.
     */
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }
}

/*
 * Holds one cart line: ids, store and goods names, image, price, a text quantity, weight and spec
 * name, plus an int count and a select flag.
 */
package com.dy.hsd.credit.main.model;

/**
 * A cart line.
 */
public class CartGoodsBean {
    private String id;
    private String goods_id;
    private String store_id;
    private String store_name;
    private String goods_name;
    private String goods_img;
    private String goods_price;
    /**
     * goods_num is text and count is an int. Each has its own setter, and nothing here keeps the
     * two in step, so a change to one leaves the other unchanged.
     */
    private String goods_num;
    private String g_weight;
    private String gcspname;
    private int count;
    /**
     * The select flag starts false and is changed only through setSelect.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getG_weight() {
        return g_weight;
    }

    public String getGcspname() {
        return gcspname;
    }

    public boolean isSelect() {
        return select;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

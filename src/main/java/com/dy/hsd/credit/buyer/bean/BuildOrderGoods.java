/*
 * Holds one goods line as five text fields with plain get/set pairs. Count, price and weight are
 * text too, so OrderGoodsBuildAdapter prints them as received and only drops null, empty or "null"
 * values.
 */
package com.dy.hsd.credit.buyer.bean;

/** Goods line of a building order. */
public class BuildOrderGoods {
    private String goods_name;
    private String goods_num;
    private String goods_pay_price;
    private String goods_image;
    /**
     * OrderGoodsBuildAdapter appends "kg" after this value, so a value that already carries a unit
     * would show it twice.
     */
    private String g_weight;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_pay_price() {
        return goods_pay_price;
    }

    public void setGoods_pay_price(String goods_pay_price) {
        this.goods_pay_price = goods_pay_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getG_weight() {
        return g_weight;
    }

    public void setG_weight(String g_weight) {
        this.g_weight = g_weight;
    }
}

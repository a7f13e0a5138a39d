/*
 * Holds one goods line of an order as text fields with plain get/set pairs. It is Serializable, so
 * it can travel in an Intent or Bundle. No serialVersionUID is declared, so the JVM derives one
 * from the class shape, and adding or removing a field changes it and stops data serialized by an
 * older build from being read.
 */
package com.dy.hsd.credit.buyer.bean;

import java.io.Serializable;

/** Goods line of a mall order. */
public class OrderGoodsBean implements Serializable {
    /**
     * Every field is a String, including ids, prices, counts and rates, so a value that was never
     * set reads as null and not as 0.
     */
    private String rec_id;
    private String order_id;
    private String goods_id;
    private String goods_name;
    /**
     * goods_price and goods_pay_price are kept apart; nothing here derives one from the other or
     * compares them.
     */
    private String goods_price;
    /**
     * The count is text; parse it before any arithmetic and expect null.
     */
    private String goods_num;
    private String goods_image;
    private String goods_pay_price;
    private String store_id;
    private String buyer_id;
    private String goods_type;
    /**
     * The rate is text, with no range check or numeric form here.
     */
    private String commis_rate;
    private String gc_id;
    private String gcspid;
    private String gcspname;
    private String gaccss;
    /**
     * Same name as the weight field of BuildOrderGoods, but the two types are unrelated, so a
     * value must be copied by hand between them.
     */
    private String g_weight;
    /**
     * goodsAttr and goodsAdd are camelCase unlike the snake_case fields above, so any mapping by
     * field name must use these exact spellings.
     */
    private String goodsAttr;
    private String goodsAdd;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_pay_price() {
        return goods_pay_price;
    }

    public void setGoods_pay_price(String goods_pay_price) {
        this.goods_pay_price = goods_pay_price;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getCommis_rate() {
        return commis_rate;
    }

    public void setCommis_rate(String commis_rate) {
        this.commis_rate = commis_rate;
    }

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGcspid() {
        return gcspid;
    }

    public void setGcspid(String gcspid) {
        this.gcspid = gcspid;
    }

    public String getGcspname() {
        return gcspname;
    }

    public void setGcspname(String gcspname) {
        this.gcspname = gcspname;
    }

    public String getGaccss() {
        return gaccss;
    }

    public void setGaccss(String gaccss) {
        this.gaccss = gaccss;
    }

    public String getG_weight() {
        return g_weight;
    }

    public void setG_weight(String g_weight) {
        this.g_weight = g_weight;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getGoodsAdd() {
        return goodsAdd;
    }

    public void setGoodsAdd(String goodsAdd) {
        this.goodsAdd = goodsAdd;
    }
}

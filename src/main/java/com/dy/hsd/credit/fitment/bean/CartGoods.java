/*
 * Plain data holder for one cart line, with string fields and three numeric fields: count, price1
 * and priceTotal.
 */
package com.dy.hsd.credit.fitment.bean;

public class CartGoods {
    private String attr;
    private String gcspid;
    private String goods_amount;
    private String goods_name;
    private String goods_num;
    private String id;
    /**
     * Primitive int, so it reads 0 until set, while the string fields read null.
     */
    private int count;
    private String goods_storage;
    /**
     * Stored as a double, unlike the string goods_amount; no code here ties the two together.
     */
    private double price1;

    /**
     * Set only through its setter; this class does not compute it from count or price1.
     */
    private double priceTotal;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getGcspid() {
        return gcspid;
    }

    public void setGcspid(String gcspid) {
        this.gcspid = gcspid;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Holds one home list row. The constructor fixes the name and type. A section row then gets an
 * item list through setList, while a store row gets its store fields through the other setters.
 */
package com.dy.hsd.credit.main.model;

import java.util.List;

/**
 * One row of the home list: a section (name, type, items) or a nearby store.
 */
public class HomeModel {
    private String name;
    private String type;
    /**
     * The list is null until setList runs, so readers of getList must handle null.
     */
    private List<HomeItemBean> list;
    private String store_id;
    private String store_label;
    /**
     * xing is an int and reads 0 unless set. The other store fields read null unless set.
     */
    private int xing;
    private String store_sales;
    private String store_order_min_price;
    private String distance;

    /**
     * type is stored as given and never checked against any set of values.
     */
    public HomeModel(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<HomeItemBean> getList() {
        return list;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_label() {
        return store_label;
    }

    public int getXing() {
        return xing;
    }

    public String getStore_sales() {
        return store_sales;
    }

    public String getStore_order_min_price() {
        return store_order_min_price;
    }

    public String getDistance() {
        return distance;
    }

    public void setList(List<HomeItemBean> list) {
        this.list = list;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public void setXing(int xing) {
        this.xing = xing;
    }

    public void setStore_sales(String store_sales) {
        this.store_sales = store_sales;
    }

    public void setStore_order_min_price(String store_order_min_price) {
        this.store_order_min_price = store_order_min_price;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}

/*
 * Holds one store for the home, market and nearby lists. Its fields are strings except xing, which
 * is an int. Every field has a setter, and most also have a getter. No value is checked or
 * converted, so sales, minimum order price and distances stay raw text.
 */
package com.dy.hsd.credit.main.entity;

/**
 * A store of the home, market and nearby lists.
 */
public class HomeStore {
    private String store_id;
    private String store_name;
    private String store_label;
    /**
     * xing is the one numeric field and starts at 0 when unset.
     */
    private int xing;
    private String store_sales;
    private String store_order_min_price;
    /**
     * distances and distance are independent fields, and nothing here derives one from the other.
     */
    private String distances;
    private String distance;
    private String store_deliverycredit;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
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

    public String getDistances() {
        return distances;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Setters store values as given, so null replaces an earlier value.
     */
    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setStore_deliverycredit(String store_deliverycredit) {
        this.store_deliverycredit = store_deliverycredit;
    }
}

/*
 * Serializable data holder for a store list entry: id, name, sales, integer score, two distance
 * strings, minimum order price and a label.
 */
package com.dy.hsd.credit.fitment.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole entry be put into an Intent or Bundle.
 */
public class ShopsBean implements Serializable {



    private String store_id;
    private String store_name;
    private String store_sales;
    /**
     * Primitive int, so it reads 0 when the value is never set, while the string fields read null.
     */
    private int score;
    /**
     * distances and distance below are separate fields with separate accessors, and neither is
     * derived from the other.
     */
    private String distances;



    /**
     * Kept as a string; a caller parses it before comparing it with an order total.
     */
    private String store_order_min_price;//起送价
    private String store_label;//商家tag


    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_label() {
        return store_label;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_order_min_price() {
        return store_order_min_price;
    }

    public void setStore_order_min_price(String store_order_min_price) {
        this.store_order_min_price = store_order_min_price;
    }

    public String getStore_sales() {
        return store_sales;
    }

    public void setStore_sales(String store_sales) {
        this.store_sales = store_sales;
    }
}

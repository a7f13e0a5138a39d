/*
 * Carries one shop's search-result fields as plain values, with no logic beyond getters and
 * setters. Every field except starNum is a String, so values that may look numeric, such as
 * saleNum, limitPrice and distance, are held as text, and starNum is 0 when never set.
 */
package com.dy.hsd.credit.main.model;

public class SearchShopBean {

    /**
     * The fields have package access, so code in the same package can read or write them directly,
     * bypassing the setters.
     */
    String id;
    String name;
    String image;
    int starNum;
    String saleNum;
    String limitPrice;
    /**
     * distance and distances are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    String distance;
    String distances;
    String tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

/*
 * Holds one selectable category entry: id, name, optional image, a selection flag, and two string
 * fields for a home flag and an order number that are set only through setters.
 */
package com.dy.hsd.credit.common;

public class TypeList {
    String tId;
    String tName;
    String tImage;
    boolean isSelected;

    public String getIsHome() {
        return isHome;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Stored as strings and left null until their setters are called; no constructor fills them.
     */
    String isHome, orderNum;

    /**
     * isSelected keeps Java's default of false.
     */
    public TypeList(String id, String name, String image) {
        tId = id;
        tName = name;
        tImage = image;
    }

    /**
     * Leaves tImage null; the explicit false matches the default.
     */
    public TypeList(String id, String name) {
        tId = id;
        tName = name;
        isSelected = false;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettImage() {
        return tImage;
    }

    public void settImage(String tImage) {
        this.tImage = tImage;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }




}

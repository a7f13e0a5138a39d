/*
 * Holds one row as five text fields with plain get/set pairs.
 */
package com.dy.hsd.credit.buyer.bean;

/** Measured size or extra item of a custom order. */
public class BuildingCustomBean {
    private String title;
    /**
     * num and price are text, so any total built from them must parse both and handle null.
     */
    private String num;
    private String price;
    /**
     * type and tag are free text; nothing here limits them to a fixed set of values.
     */
    private String type;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

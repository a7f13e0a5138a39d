/*
 * Holds one fresh-market row with name, price, format, count and image as strings, kept exactly as
 * set.
 */
package com.dy.hsd.credit.mall.bean;

/** A fresh-market goods row. */
public class StoreFreshBean {

    private String name;
    private String price;
    /**
     * format has a getter but no setter, so it stays null unless filled by reflection.
     */
    private String format;
    /**
     * count is text, so a check such as count > 0 needs parsing first.
     */
    private String count;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFormat() {
        return format;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}

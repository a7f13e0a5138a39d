/*
 * Holds one cell of a home section as strings: id, sId, name, image, price, type and limit. No
 * value is checked when set.
 */
package com.dy.hsd.credit.main.model;

/**
 * One goods or store cell of a home section.
 */
public class HomeItemBean {
    private String id;
    private String sId;
    private String name;
    private String img;
    private String price;
    /**
     * type and limit can be set but have no getter in this class.
     */
    private String type;
    private String limit;

    public String getId() {
        return id;
    }

    /**
     * The accessor names keep the field's odd casing, so they read getsId and setsId.
     */
    public String getsId() {
        return sId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}

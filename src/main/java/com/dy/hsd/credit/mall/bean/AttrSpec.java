/*
 * Plain holder for one priced spec: id, price and image stay strings exactly as set, with no
 * parsing, formatting or null checks in any accessor.
 */
package com.dy.hsd.credit.mall.bean;

/** The priced spec for a chosen value set (c=Goods&a=getprice). */
public class AttrSpec {

    private String id;
    private String price;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}

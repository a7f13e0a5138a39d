/*
 * Holds one name and price pair, both as text. The price is never parsed or checked here.
 */
package com.dy.hsd.credit.fitment.bean;

/** One name/price row of a configured custom goods. */
public class BuilsAboutGoods {
    private String name;
    private String price;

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
}

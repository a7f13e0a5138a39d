/*
 * Holds one custom attribute option as strings: id, title, type, price, images and count. A select
 * flag, false by default, marks whether the option is picked.
 */
package com.dy.hsd.credit.fitment.bean;

/** One option of a custom goods attribute. */
public class GoodsCustomAttr {

    private String id;
    private String title;
    private String type;
    /**
     * price and count are text. A total such as price 12.5 with count 2 giving 25 needs both
     * values parsed by the caller.
     */
    private String price;
    private String images;
    private String count;
    /**
     * Each option keeps its own flag. Clearing the other options when one is picked is up to the
     * caller.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}

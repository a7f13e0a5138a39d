/*
 * Holds one goods card as strings: id, store id, name, price, promotion price, image and stock.
 * Prices and stock stay text, so any arithmetic needs parsing by the caller.
 */
package com.dy.hsd.credit.fitment.bean;

/** A goods card: a store's custom-made goods or a hot-sale item. */
public class CommodityGoods {
    private String goods_id;
    private String store_id;
    private String goods_name;
    private String goods_price;
    private String goods_promotion_price;
    private String goods_image;
    private String goods_storage;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * The setter name differs from the field it writes, which is store_id.
     */
    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * This setter writes goods_promotion_price. Because its name does not follow the field name,
     * look for it under price_promotion.
     */
    public void setPrice_promotion(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }
}

/*
 * Carries one goods item for both list rows and the detail page, with every scalar held as a
 * string exactly as set. It nests other beans: goods_images holds further GoodsDetailBean objects,
 * and sp_name holds GoodsSpName groups, each with its own value list. goods_images,
 * goods_marketprice and goods_body have getters but no setters, so they stay null unless filled by
 * reflection.
 */
package com.dy.hsd.credit.mall.bean;

import java.util.List;

/** A goods item: list row and detail page (c=Goods&a=index goods_info). */
public class GoodsDetailBean {

    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Self-typed list: each image entry is another GoodsDetailBean, so only the fields present in
     * that entry are filled and the rest stay null.
     */
    private List<GoodsDetailBean> goods_images;
    /**
     * Prices are strings; any arithmetic on them needs parsing by the caller, and a null or
     * non-numeric value fails in that parser, not here.
     */
    private String goods_price;
    private String goods_promotion_price;
    private String goods_marketprice;
    private String goods_salenum;
    private String goods_storage;
    private String goods_body;
    private String g_weight;
    private String store_id;
    private String store_name;
    private String store_order_min_price;
    /**
     * Spec groups for the item, each pairing a group name with its values; null until setSp_name
     * is called.
     */
    private List<GoodsSpName> sp_name;
    /**
     * A string, not a boolean, so callers compare its text rather than test it directly.
     */
    private String isMoreSpec;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public List<GoodsDetailBean> getGoods_images() {
        return goods_images;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public String getG_weight() {
        return g_weight;
    }

    public void setG_weight(String g_weight) {
        this.g_weight = g_weight;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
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

    public List<GoodsSpName> getSp_name() {
        return sp_name;
    }

    public void setSp_name(List<GoodsSpName> sp_name) {
        this.sp_name = sp_name;
    }

    public String getIsMoreSpec() {
        return isMoreSpec;
    }

    public void setIsMoreSpec(String isMoreSpec) {
        this.isMoreSpec = isMoreSpec;
    }

}

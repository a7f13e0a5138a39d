/*
 * Serializable data holder for one goods item. It has flat string fields for store, name, prices,
 * sales and stock, an image string, a list of banner images, and two kinds of attribute lists.
 * attr and goods_attr hold GoodsCustomAttrs groups, each a name with a list of options, while
 * goods_access is a flat GoodsCustomAttr list.
 */
package com.dy.hsd.credit.fitment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the object go into an Intent or Bundle as a whole. Java serialization then
 * also walks the list fields.
 */
public class GoodsBean implements Serializable{
    private String store_id;
    private String goods_image;
    private String g_type;
    private String goods_name;
    private String goods_id;
    /**
     * Prices and counts are strings, so callers parse them before doing any arithmetic.
     */
    private String goods_price;
    private String goods_costprice;
    private String goods_salenum;
    private String goods_storage;
    /**
     * Holds the same type as goods_attr below; only the field name tells them apart.
     */
    private List<GoodsCustomAttrs> attr;
    private String g_weight;
    /**
     * A single-level list, unlike the grouped GoodsCustomAttrs lists.
     */
    private List<GoodsCustomAttr> goods_access;//配件

    /**
     * Separate from goods_image, which holds one image string.
     */
    private List<GoodsImgBean> banner_images;

    private List<GoodsCustomAttrs> goods_attr;//属性

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    public List<GoodsCustomAttrs> getAttr() {
        return attr;
    }

    public void setAttr(List<GoodsCustomAttrs> attr) {
        this.attr = attr;
    }

    public List<GoodsImgBean> getBanner_images() {
        return banner_images;
    }

    public void setBanner_images(List<GoodsImgBean> banner_images) {
        this.banner_images = banner_images;
    }

    public String getG_weight() {
        return g_weight;
    }

    public void setG_weight(String g_weight) {
        this.g_weight = g_weight;
    }

    public List<GoodsCustomAttr> getGoods_access() {
        return goods_access;
    }

    public void setGoods_access(List<GoodsCustomAttr> goods_access) {
        this.goods_access = goods_access;
    }

    public List<GoodsCustomAttrs> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<GoodsCustomAttrs> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_costprice() {
        return goods_costprice;
    }

    public void setGoods_costprice(String goods_costprice) {
        this.goods_costprice = goods_costprice;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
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

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}

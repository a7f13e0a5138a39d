/*
 * Flat record of a store's attributes: ids, names, owner and seller names, images, times, state,
 * credit scores, prices, contact fields and coordinates. The fields are private and the class
 * declares no accessors or constructor, so Java code can reach them only through reflection.
 */
package com.dy.hsd.credit.mall.bean;

public class StoreBean {

    private String shop_type;
    private String store_id;
    private String store_name;
    private String grade_id;
    private String member_id;
    private String member_name;
    private String seller_name;
    private String store_avatar;
    private String store_banner;
    private String store_ww;
    private String store_time;
    private String store_end_time;
    private String store_state;
    private String store_close_info;
    private String sc_id;
    private String store_recommend;
    private String store_sales;
    private String store_collect;
    private String store_desccredit;
    private String store_servicecredit;
    private String store_deliverycredit;
    private String store_qq;
    private String store_zy;
    private String store_description;
    private String store_workingtime;
    private String store_label;
    /**
     * store_credit is the only numeric field, a double; every other field, including sales, prices
     * and coordinates, is a String.
     */
    private double store_credit;
    private String store_stamp;
    private String store_order_min_price;
    private String store_order_shipping_price;
    private String store_printdesc;
    private String store_rate;
    private String store_sort;
    private String store_keywords;
    private String store_phone;
    private String store_aftersales;
    private String store_presales;
    private String store_after;
    private String gc_id;
    private String zixcost;
    private String costprice;
    private String lng;
    private String lat;
    private String distance;

}

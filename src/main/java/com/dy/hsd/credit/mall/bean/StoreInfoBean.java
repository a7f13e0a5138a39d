/*
 * Carries a store's detail data: identity, label, sales, minimum order price, working time,
 * images, company address and phone, QQ, a grade name and credit data. Each of the fifteen fields
 * has a plain getter and setter with no checks. Every field is a String except store_credit, which
 * holds a nested StoreInfoCredit.
 */
package com.dy.hsd.credit.mall.bean;

public class StoreInfoBean {

    private String store_id;
    private String store_name;
    private String store_label;
    private String store_sales;
    private String store_order_min_price;
    private String store_workingtime;
    private String store_avatar;
    private String store_banner;
    private String company_address;
    private String company_address_detail;
    private String company_phone;
    private String store_qq;
    private String sg_name;
    /**
     * store_credits is a string kept apart from store_credit below; the two are set and read
     * separately, and nothing here keeps them in step.
     */
    private String store_credits;
    /**
     * Nested holder of the description, service and delivery credit items; it is null until set,
     * so callers check it before reading its parts.
     */
    private StoreInfoCredit store_credit;

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getStore_qq() {
        return store_qq;
    }

    public void setStore_qq(String store_qq) {
        this.store_qq = store_qq;
    }

    public String getCompany_address_detail() {
        return company_address_detail;
    }

    public void setCompany_address_detail(String company_address_detail) {
        this.company_address_detail = company_address_detail;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getSg_name() {
        return sg_name;
    }

    public void setSg_name(String sg_name) {
        this.sg_name = sg_name;
    }

    public String getStore_avatar() {
        return store_avatar;
    }

    public void setStore_avatar(String store_avatar) {
        this.store_avatar = store_avatar;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    /**
     * Returns the stored nested object itself, so changes made through it are seen by this bean.
     */
    public StoreInfoCredit getStore_credit() {
        return store_credit;
    }

    public void setStore_credit(StoreInfoCredit store_credit) {
        this.store_credit = store_credit;
    }

    public String getStore_credits() {
        return store_credits;
    }

    public void setStore_credits(String store_credits) {
        this.store_credits = store_credits;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_label() {
        return store_label;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * The price is kept as text, so callers must parse it before doing any arithmetic.
     */
    public String getStore_order_min_price() {
        return store_order_min_price;
    }

    public void setStore_order_min_price(String store_order_min_price) {
        this.store_order_min_price = store_order_min_price;
    }

    public String getStore_sales() {
        return store_sales;
    }

    public void setStore_sales(String store_sales) {
        this.store_sales = store_sales;
    }

    /**
     * Working time is a free string, and no format is checked here.
     */
    public String getStore_workingtime() {
        return store_workingtime;
    }

    public void setStore_workingtime(String store_workingtime) {
        this.store_workingtime = store_workingtime;
    }
}

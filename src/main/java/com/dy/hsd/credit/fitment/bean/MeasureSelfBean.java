/*
 * Mutable holder that gathers order-form data in one place. It carries build money and its limit,
 * service price, goods type, coupon id, store contacts, the delivery address, chosen attributes,
 * quantity, amounts and cost prices. It also holds a PostOrderCarry delivery choice, a payment-way
 * string and an int type. Each value is read and written only through its own getter and setter,
 * and no method here checks or derives one value from another.
 */
package com.dy.hsd.credit.fitment.bean;

import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.buy.bean.PostOrderCarry;

import java.util.List;

public class MeasureSelfBean {
    /**
     * The money and its limit are separate strings; nothing in this class checks one against the
     * other.
     */
    private String bulid_money;
    private String bulid_limit_money;
    private String service_price;
    private String g_type;//商品类型
    /**
     * Stays null until a coupon is set.
     */
    private String couponId;
    private String store_phone;
    private String store_qq;
    /**
     * The address exists twice, as three flat strings and as a UserAdrAdrBean in adrDefault; the
     * setters do not keep them in step.
     */
    private String adrId;
    private String adrUser;
    private String adrInfo;
    private UserAdrAdrBean adrDefault;
    /**
     * Holds the attribute options chosen for the order as a flat GoodsCustomAttr list.
     */
    private List<GoodsCustomAttr> goods_attr;
    /**
     * Quantity and amount are strings and must be parsed before any arithmetic.
     */
    private String goods_num;
    private String goods_amount;
    private String goods_costprice;
    /**
     * Paired with goods_costprice as a string limit; no check between them is made here.
     */
    private String goods_costprice_limit;
    /**
     * Holds a PostOrderCarry object, while the payment way below is only a string.
     */
    private PostOrderCarry sendWay;//送货方式
    private String payWay;//支付方式
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int type;

    public String getBulid_limit_money() {
        return bulid_limit_money;
    }

    public void setBulid_limit_money(String bulid_limit_money) {
        this.bulid_limit_money = bulid_limit_money;
    }

    public String getBulid_money() {
        return bulid_money;
    }

    public void setBulid_money(String bulid_money) {
        this.bulid_money = bulid_money;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public UserAdrAdrBean getAdrDefault() {
        return adrDefault;
    }

    public void setAdrDefault(UserAdrAdrBean adrDefault) {
        this.adrDefault = adrDefault;
    }

    public String getAdrId() {
        return adrId;
    }

    public void setAdrId(String adrId) {
        this.adrId = adrId;
    }

    public String getAdrInfo() {
        return adrInfo;
    }

    public void setAdrInfo(String adrInfo) {
        this.adrInfo = adrInfo;
    }

    public String getAdrUser() {
        return adrUser;
    }

    public void setAdrUser(String adrUser) {
        this.adrUser = adrUser;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public List<GoodsCustomAttr> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<GoodsCustomAttr> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_costprice() {
        return goods_costprice;
    }

    public void setGoods_costprice(String goods_costprice) {
        this.goods_costprice = goods_costprice;
    }

    public String getGoods_costprice_limit() {
        return goods_costprice_limit;
    }

    public void setGoods_costprice_limit(String goods_costprice_limit) {
        this.goods_costprice_limit = goods_costprice_limit;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public PostOrderCarry getSendWay() {
        return sendWay;
    }

    public void setSendWay(PostOrderCarry sendWay) {
        this.sendWay = sendWay;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_qq() {
        return store_qq;
    }

    public void setStore_qq(String store_qq) {
        this.store_qq = store_qq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds the delivery side of one order and sits inside MallOrderBean as orderAddress: shipping,
 * evaluation, voucher and receiver region values as strings, plus the receiver address as a
 * UserAdrAdrBean. Being Serializable, it is written out together with its parent order, so its
 * reciver_info object must be serializable too, or serialization fails.
 */
package com.dy.hsd.credit.mall.bean;

import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import java.io.Serializable;

/** An order's delivery part (extend_order_common). */
public class MallOrderSendBean implements Serializable {

    /**
     * Like its parent, it declares no serialVersionUID, so the computed value changes with any
     * field change and older serialized copies stop deserializing.
     */
    private String daddress_id;
    private String store_id;
    private String shipping_time;
    private String shipping_express_id;
    private String evaluation_time;
    private String evalseller_state;
    private String evalseller_time;
    /**
     * A separate copy from MallOrderBean's order_message; setting either leaves the other as it
     * was.
     */
    private String order_message;
    private String order_pointscount;
    /**
     * Voucher price and code are kept as given; nothing links them or checks that a price comes
     * with a code.
     */
    private String voucher_price;
    private String voucher_code;
    private String deliver_explain;
    private String reciver_name;
    /**
     * Region ids from province down to reciver_zhen_id are separate strings; this class does not
     * check that a city lies within its province.
     */
    private String reciver_province_id;
    private String reciver_city_id;
    private String promotion_info;
    private String reciver_county_id;
    private String reciver_zhen_id;
    /**
     * peisongfei, peisongjuli, send and the goods_aweight pair are stored as strings as set; no
     * units or numbers are parsed here.
     */
    private String peisongfei;
    private String peisongjuli;
    private String send;
    private String goods_aweight_amount;
    private String goods_aweight;
    /**
     * Structured receiver address, null until setReciver_info is called; unlike MallOrderBean's
     * reciver_info it is an object, not a string.
     */
    private UserAdrAdrBean reciver_info;

    public void setDaddress_id(String daddress_id) {
        this.daddress_id = daddress_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public void setShipping_express_id(String shipping_express_id) {
        this.shipping_express_id = shipping_express_id;
    }

    public void setEvaluation_time(String evaluation_time) {
        this.evaluation_time = evaluation_time;
    }

    public void setEvalseller_state(String evalseller_state) {
        this.evalseller_state = evalseller_state;
    }

    public void setEvalseller_time(String evalseller_time) {
        this.evalseller_time = evalseller_time;
    }

    public String getOrder_message() {
        return order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public void setOrder_pointscount(String order_pointscount) {
        this.order_pointscount = order_pointscount;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    public void setDeliver_explain(String deliver_explain) {
        this.deliver_explain = deliver_explain;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    public void setReciver_province_id(String reciver_province_id) {
        this.reciver_province_id = reciver_province_id;
    }

    public void setReciver_city_id(String reciver_city_id) {
        this.reciver_city_id = reciver_city_id;
    }

    public void setPromotion_info(String promotion_info) {
        this.promotion_info = promotion_info;
    }

    public void setReciver_county_id(String reciver_county_id) {
        this.reciver_county_id = reciver_county_id;
    }

    public void setReciver_zhen_id(String reciver_zhen_id) {
        this.reciver_zhen_id = reciver_zhen_id;
    }

    public void setPeisongfei(String peisongfei) {
        this.peisongfei = peisongfei;
    }

    public void setPeisongjuli(String peisongjuli) {
        this.peisongjuli = peisongjuli;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public void setGoods_aweight_amount(String goods_aweight_amount) {
        this.goods_aweight_amount = goods_aweight_amount;
    }

    public void setGoods_aweight(String goods_aweight) {
        this.goods_aweight = goods_aweight;
    }

    public UserAdrAdrBean getReciver_info() {
        return reciver_info;
    }

    public void setReciver_info(UserAdrAdrBean reciver_info) {
        this.reciver_info = reciver_info;
    }

}

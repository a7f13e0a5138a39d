/*
 * Carries the full detail of one order: state texts, time and recipient fields, money texts, a
 * store block as an OrderStoreBean and goods lines as BuildOrderGoods. It repeats several
 * BuildOrderBean fields (order_sn, the state texts, types, if_lock, car_id, store_id,
 * order_amount), but the two types are unrelated. Values must therefore be copied by hand when
 * both are needed.
 */
package com.dy.hsd.credit.buyer.bean;

import java.util.List;

/** Building/custom order detail (OrderBuild detail reply). */
public class BuildOrderDetail {
    private String order_sn;
    private String order_state;
    private String status;
    private String status_type;
    private String types;
    /**
     * The only boolean here; a value that was never set reads as false.
     */
    private boolean if_lock;
    private String car_id;
    private String store_id;
    /**
     * Times are kept as text in whatever form they arrive; nothing here parses or formats them.
     */
    private String add_time;
    private String yy_time;
    /**
     * Recipient name, phone and address are single texts with no format checks.
     */
    private String receive_name;
    private String phone;
    private String address;
    /**
     * acreage and bulid_money are text, so any area or cost arithmetic must parse them and handle
     * null.
     */
    private String acreage;
    private String bulid_money;
    /**
     * A flag held as a String rather than a boolean, so callers compare text instead of testing
     * truth; null means it was never set.
     */
    private String is_bill_bulid_money;
    private String carry_type;
    private String coupon;
    /**
     * goods_amount, coupon, shipping_fee and order_amount are separate texts, and this class does
     * not check that they add up.
     */
    private String goods_amount;
    private String shipping_fee;
    private String order_amount;
    private String order_message;
    private String payment_name;
    /**
     * Reuses the mall order's store type. OrderStoreBean is Serializable while this class is not,
     * so only the store block can go into an Intent extra as a Serializable by itself.
     */
    private OrderStoreBean extend_store;
    /**
     * Uses the same goods line type as BuildOrderBean, so OrderGoodsBuildAdapter can show either
     * list. Null until set.
     */
    private List<BuildOrderGoods> extend_order_goods;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_type() {
        return status_type;
    }

    public void setStatus_type(String status_type) {
        this.status_type = status_type;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public boolean isIf_lock() {
        return if_lock;
    }

    public void setIf_lock(boolean if_lock) {
        this.if_lock = if_lock;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getYy_time() {
        return yy_time;
    }

    public void setYy_time(String yy_time) {
        this.yy_time = yy_time;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getBulid_money() {
        return bulid_money;
    }

    public void setBulid_money(String bulid_money) {
        this.bulid_money = bulid_money;
    }

    public String getIs_bill_bulid_money() {
        return is_bill_bulid_money;
    }

    public void setIs_bill_bulid_money(String is_bill_bulid_money) {
        this.is_bill_bulid_money = is_bill_bulid_money;
    }

    public String getCarry_type() {
        return carry_type;
    }

    public void setCarry_type(String carry_type) {
        this.carry_type = carry_type;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_message() {
        return order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public OrderStoreBean getExtend_store() {
        return extend_store;
    }

    public void setExtend_store(OrderStoreBean extend_store) {
        this.extend_store = extend_store;
    }

    public List<BuildOrderGoods> getExtend_order_goods() {
        return extend_order_goods;
    }

    /**
     * Keeps the caller's list object; no copy is made.
     */
    public void setExtend_order_goods(List<BuildOrderGoods> extend_order_goods) {
        this.extend_order_goods = extend_order_goods;
    }
}

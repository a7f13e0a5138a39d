/*
 * Holds one mall order as flat strings, booleans and one int, plus three nested parts: the store
 * (extend_store), the delivery part (orderAddress, a MallOrderSendBean) and the goods lines
 * (extend_order_goods). Fields are stored and returned as set, with no parsing, defaults or
 * cross-checks, so amounts, states and times stay text, and any agreement between goods_amount and
 * order_amount is only what the setters were given. Because it is Serializable, a whole order with
 * its nested parts can be written out as one object graph through Java serialization.
 */
package com.dy.hsd.credit.mall.bean;

import com.dy.hsd.credit.buyer.bean.OrderGoodsBean;
import com.dy.hsd.credit.buyer.bean.OrderStoreBean;
import java.io.Serializable;
import java.util.List;

/** A mall order as the order list and detail parse it. */
public class MallOrderBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
     * removing a field changes it, and copies serialized earlier then fail with
     * InvalidClassException.
     */
    private String order_id;
    /**
     * order_id and order_sn are separate strings; nothing here derives one from the other.
     */
    private String order_sn;
    private String pay_sn;
    private String store_id;
    private String store_name;
    private String buyer_id;
    private String buyer_name;
    private String buyer_email;
    /**
     * Time fields hold the raw text given to their setters; no format or time zone is applied, so
     * any display or comparison has to parse them elsewhere.
     */
    private String add_time;
    private String payment_code;
    private String payment_time;
    private String shipping_time;
    private String finnshed_time;
    /**
     * Money fields through shipping_fee are strings; a sum such as goods_amount plus shipping_fee
     * needs parsing, and a null or non-numeric value fails in that parser rather than in this
     * bean.
     */
    private String goods_amount;
    private String order_amount;
    private String pd_amount;
    private String shipping_fee;
    /**
     * State codes are strings, so callers compare text: an equals check matches only the exact
     * characters, and calling a method on a state that was never set throws NullPointerException.
     */
    private String order_state;
    private String refund_type;
    private String refund_state;
    private String evaluation_state;
    private String evaluation_time;
    private String lock_state;
    private String delete_state;
    private String refund_amount;
    private String shipping_code;
    private String order_message;
    /**
     * This reciver_info is a plain string, unlike the UserAdrAdrBean field of the same name inside
     * orderAddress; the two are filled separately, and this class never syncs them.
     */
    private String reciver_name;
    private String reciver_info;
    private String reciver_province_id;
    private String reciver_city_id;
    private String order_type;
    private String quota_amount;
    private String api_pay_state;
    private String coupon_money;
    private String carry_type;
    private String reduce_price;
    private String chain_id;
    private String types;
    private String type_jc;
    /**
     * Display text held apart from the order_state code; setting one leaves the other unchanged.
     */
    private String state_desc;
    private String payment_name;
    private String status_type;
    private String zixcost;
    private String status;
    private String proof_show;
    /**
     * peisong_fee_money here and peisongfei in orderAddress are separate fields that this class
     * does not keep equal.
     */
    private String peisong_fee_money;
    private String order_message1;
    private String order_bill;
    private String order_return_price;
    private String service_price;
    /**
     * Neither totalPrice nor totalCount is computed from extend_order_goods here; each holds only
     * what its setter received.
     */
    private String totalPrice;
    /**
     * Action flags start false, so a flag that was never set reads the same as one set to false.
     */
    private boolean if_cancel;
    private boolean if_refund_cancel;
    private boolean if_complain;
    private boolean if_receive;
    private boolean if_lock;
    private boolean if_deliver;
    private boolean if_evaluation;
    private boolean if_delete;
    private boolean if_drop;
    private boolean if_restore;
    /**
     * Defaults to 0 when never set; it is not derived from the size of extend_order_goods.
     */
    private int totalCount;
    /**
     * Serializing this bean also serializes these three parts, so every object stored in them must
     * be serializable or writeObject throws NotSerializableException.
     */
    private OrderStoreBean extend_store;
    /**
     * Delivery part, kept apart from this bean's own store_id and order_message; changing one side
     * does not touch the other.
     */
    private MallOrderSendBean orderAddress;
    /**
     * Goods lines; the getter returns this same list reference, so edits through it change the
     * order, and it is null until set.
     */
    private List<OrderGoodsBean> extend_order_goods;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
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

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public void setBuyer_email(String buyer_email) {
        this.buyer_email = buyer_email;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public void setFinnshed_time(String finnshed_time) {
        this.finnshed_time = finnshed_time;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setPd_amount(String pd_amount) {
        this.pd_amount = pd_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    /**
     * Returns the code exactly as set, or null when no setter was called.
     */
    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public void setEvaluation_time(String evaluation_time) {
        this.evaluation_time = evaluation_time;
    }

    public void setLock_state(String lock_state) {
        this.lock_state = lock_state;
    }

    public void setDelete_state(String delete_state) {
        this.delete_state = delete_state;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    /**
     * Returns this order's own message; the delivery part keeps a separate order_message that may
     * differ.
     */
    public String getOrder_message() {
        return order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    /**
     * Returns the string form; the structured address is reached through
     * getOrderAddress().getReciver_info(), which throws NullPointerException when orderAddress is
     * null.
     */
    public String getReciver_info() {
        return reciver_info;
    }

    public void setReciver_info(String reciver_info) {
        this.reciver_info = reciver_info;
    }

    public void setReciver_province_id(String reciver_province_id) {
        this.reciver_province_id = reciver_province_id;
    }

    public void setReciver_city_id(String reciver_city_id) {
        this.reciver_city_id = reciver_city_id;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setQuota_amount(String quota_amount) {
        this.quota_amount = quota_amount;
    }

    public void setApi_pay_state(String api_pay_state) {
        this.api_pay_state = api_pay_state;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getCarry_type() {
        return carry_type;
    }

    public void setCarry_type(String carry_type) {
        this.carry_type = carry_type;
    }

    public void setReduce_price(String reduce_price) {
        this.reduce_price = reduce_price;
    }

    public void setChain_id(String chain_id) {
        this.chain_id = chain_id;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setType_jc(String type_jc) {
        this.type_jc = type_jc;
    }

    public String getState_desc() {
        return state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getStatus_type() {
        return status_type;
    }

    public void setStatus_type(String status_type) {
        this.status_type = status_type;
    }

    public void setZixcost(String zixcost) {
        this.zixcost = zixcost;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProof_show(String proof_show) {
        this.proof_show = proof_show;
    }

    public String getPeisong_fee_money() {
        return peisong_fee_money;
    }

    public void setPeisong_fee_money(String peisong_fee_money) {
        this.peisong_fee_money = peisong_fee_money;
    }

    public void setOrder_message1(String order_message1) {
        this.order_message1 = order_message1;
    }

    public String getOrder_bill() {
        return order_bill;
    }

    public void setOrder_bill(String order_bill) {
        this.order_bill = order_bill;
    }

    public String getOrder_return_price() {
        return order_return_price;
    }

    public void setOrder_return_price(String order_return_price) {
        this.order_return_price = order_return_price;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setIf_cancel(boolean if_cancel) {
        this.if_cancel = if_cancel;
    }

    public boolean isIf_refund_cancel() {
        return if_refund_cancel;
    }

    public void setIf_refund_cancel(boolean if_refund_cancel) {
        this.if_refund_cancel = if_refund_cancel;
    }

    public void setIf_complain(boolean if_complain) {
        this.if_complain = if_complain;
    }

    public void setIf_receive(boolean if_receive) {
        this.if_receive = if_receive;
    }

    public boolean isIf_lock() {
        return if_lock;
    }

    public void setIf_lock(boolean if_lock) {
        this.if_lock = if_lock;
    }

    public void setIf_deliver(boolean if_deliver) {
        this.if_deliver = if_deliver;
    }

    public void setIf_evaluation(boolean if_evaluation) {
        this.if_evaluation = if_evaluation;
    }

    public void setIf_delete(boolean if_delete) {
        this.if_delete = if_delete;
    }

    public void setIf_drop(boolean if_drop) {
        this.if_drop = if_drop;
    }

    public void setIf_restore(boolean if_restore) {
        this.if_restore = if_restore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public OrderStoreBean getExtend_store() {
        return extend_store;
    }

    public void setExtend_store(OrderStoreBean extend_store) {
        this.extend_store = extend_store;
    }

    /**
     * Null when no delivery part was set, so callers must check before reading nested fields.
     */
    public MallOrderSendBean getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(MallOrderSendBean orderAddress) {
        this.orderAddress = orderAddress;
    }

    public List<OrderGoodsBean> getExtend_order_goods() {
        return extend_order_goods;
    }

    public void setExtend_order_goods(List<OrderGoodsBean> extend_order_goods) {
        this.extend_order_goods = extend_order_goods;
    }

}

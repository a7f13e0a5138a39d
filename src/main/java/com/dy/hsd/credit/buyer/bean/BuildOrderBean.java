/*
 * Holds one order row: ids, state texts, two flags, a count, store contact fields and the order's
 * goods lines. Every member is a plain get/set pair with no checks or conversions.
 */
package com.dy.hsd.credit.buyer.bean;

import java.util.List;

/** Building/custom order in the order list. */
public class BuildOrderBean {
    private String order_id;
    private String order_sn;
    /**
     * order_state, status_type and status are three separate texts, and nothing in this class
     * keeps them consistent with one another.
     */
    private String order_state;
    private String status_type;
    /**
     * A plain int, so a value that was never set reads as 0 and not as null, unlike the String
     * fields around it.
     */
    private int count;
    private String status;
    /**
     * Both booleans default to false, so an order whose flags were never set reads as not locked
     * and not evaluated.
     */
    private boolean if_lock;
    private boolean if_evaluation;
    private String types;
    private String car_id;
    private String refund_state;
    private String evaluation_state;
    private String store_id;
    private String store_name;
    /**
     * The amount is kept as text; any sum or comparison must parse it first and handle null.
     */
    private String order_amount;
    /**
     * Spelled stroe_qq, and the getter and setter use the same spelling, so a rename must change
     * all three together.
     */
    private String stroe_qq;
    private String store_phone;
    /**
     * Null until set. OrderGoodsBuildAdapter, which takes this same list type, counts a null list
     * as zero rows.
     */
    private List<BuildOrderGoods> goods;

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

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getStatus_type() {
        return status_type;
    }

    public void setStatus_type(String status_type) {
        this.status_type = status_type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isIf_lock() {
        return if_lock;
    }

    public void setIf_lock(boolean if_lock) {
        this.if_lock = if_lock;
    }

    public boolean isIf_evaluation() {
        return if_evaluation;
    }

    public void setIf_evaluation(boolean if_evaluation) {
        this.if_evaluation = if_evaluation;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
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

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getStroe_qq() {
        return stroe_qq;
    }

    public void setStroe_qq(String stroe_qq) {
        this.stroe_qq = stroe_qq;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public List<BuildOrderGoods> getGoods() {
        return goods;
    }

    /**
     * Stores the given list itself and not a copy, so later changes to it show through getGoods.
     */
    public void setGoods(List<BuildOrderGoods> goods) {
        this.goods = goods;
    }
}

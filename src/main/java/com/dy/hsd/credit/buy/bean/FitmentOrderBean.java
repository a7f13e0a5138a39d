/*
 * Plain data holder for an order being placed: delivery address fields and an address object,
 * payment options, goods, coupons, price figures, the available carry options with the chosen one,
 * and store information. It has no logic; each getter returns its field exactly as stored and each
 * setter replaces it, so lists are shared by reference with whoever set them.
 */
package com.dy.hsd.credit.buy.bean;

import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;

import java.util.List;

public class FitmentOrderBean {

    private String adrId;
    private String adrUser;
    private String adrInfo;
    private String otherNote;
    /**
     * Payment options; in each PaymentBean the select field marks the chosen one.
     */
    private List<PaymentBean> payment;
    private List<FitmentGoodsBean> list;
    private List<CouponTicket> memcoupopn;
    /**
     * All price and amount fields are kept as String, so callers must parse them before doing any
     * arithmetic.
     */
    private String price_send;//配送金额
    private String price_cheap;//优惠金额
    private String price_amount;
    private String amount;
    /**
     * Set independently of carrylist; nothing here checks that it is one of the listed options.
     */
    private PostOrderCarry sendWay;//已选物流方式
    private List<PostOrderCarry> carrylist;
    /**
     * Kept alongside the separate adrId, adrUser and adrInfo strings; setting one does not update
     * the others.
     */
    private UserAdrAdrBean addressA;
    private StoreInfoBean store_info;

    public String getPrice_amount() {
        return price_amount;
    }

    public void setPrice_amount(String price_amount) {
        this.price_amount = price_amount;
    }

    public String getPrice_cheap() {
        return price_cheap;
    }

    public void setPrice_cheap(String price_cheap) {
        this.price_cheap = price_cheap;
    }

    public String getPrice_send() {
        return price_send;
    }

    public void setPrice_send(String price_send) {
        this.price_send = price_send;
    }

    public UserAdrAdrBean getAddressA() {
        return addressA;
    }

    public void setAddressA(UserAdrAdrBean addressA) {
        this.addressA = addressA;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<PostOrderCarry> getCarrylist() {
        return carrylist;
    }

    public void setCarrylist(List<PostOrderCarry> carrylist) {
        this.carrylist = carrylist;
    }

    public List<FitmentGoodsBean> getList() {
        return list;
    }

    public void setList(List<FitmentGoodsBean> list) {
        this.list = list;
    }

    public List<CouponTicket> getMemcoupopn() {
        return memcoupopn;
    }

    public void setMemcoupopn(List<CouponTicket> memcoupopn) {
        this.memcoupopn = memcoupopn;
    }

    public String getOtherNote() {
        return otherNote;
    }

    public void setOtherNote(String otherNote) {
        this.otherNote = otherNote;
    }

    public List<PaymentBean> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentBean> payment) {
        this.payment = payment;
    }

    public PostOrderCarry getSendWay() {
        return sendWay;
    }

    public void setSendWay(PostOrderCarry sendWay) {
        this.sendWay = sendWay;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }
}

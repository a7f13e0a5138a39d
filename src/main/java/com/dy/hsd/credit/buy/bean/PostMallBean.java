/*
 * Mutable row model for a checkout list. One class carries the fields for every kind of row, and
 * the kind is fixed by the string passed to the constructor. The class sets nothing except
 * itemType and does no checks, so every other field stays null until its setter is called. Goods
 * data, shop data, totals, bill and return details, coupons and delivery choices all sit side by
 * side, so readers branch on getItemType before relying on any group.
 */
package com.dy.hsd.credit.buy.bean;

import com.dy.hsd.credit.fitment.bean.CouponTicket;

import java.util.List;

/** One checkout row: a "shop" header, a "goods" line or a store's "order" footer. */
public class PostMallBean {
    /**
     * Set only in the constructor and given no setter, so a row keeps its kind for its whole life.
     */
    private String itemType;
    private String id;
    private String member_id;
    private String member_name;
    /**
     * Product fields stored as raw strings. Nothing here links num, price and amount, so changing
     * one does not update the others.
     */
    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String goods_num;
    private String goods_price;
    private String goods_amount;
    private String add_time;
    private String gcspid;
    private String gcspname;
    private String type;
    private String g_weight;
    /**
     * Shop-level fields. No code here ties them to the product fields above, so the code that
     * builds the rows decides which rows carry them.
     */
    private String shopId;
    private String shopName;
    private String shopTime;
    private String goodsIds;
    /**
     * Totals are plain strings filled in from outside. The bean does not recompute them when goods
     * fields change.
     */
    private String totalNum;
    private String totalPay;
    private String totalPayG;
    private String totalSongZ;
    /**
     * The store_bill and store_return groups are separate string slots with no defaults, and each
     * stays null until its own setter runs.
     */
    private String store_bill;
    private String store_bill_head;
    private String store_bill_info;
    private String store_return;
    private String store_return_y;
    private String store_return_price;
    private String store_return_info;
    private String itemParam;
    /**
     * The chosen coupon's id and price sit beside the full coupons list. Nothing here checks that
     * couponId matches an entry in that list.
     */
    private String coupon;
    private String couponId;
    private String couponPrice;
    /**
     * The list getters return the same list object the bean holds, and the setters store the given
     * reference as it is. Editing a list obtained from a getter, or one passed to a setter,
     * therefore changes this row too.
     */
    private List<CouponTicket> coupons;
    private List<SendWayMallBean> sends;
    /**
     * The delivery id, the two delivery strings and the send fields are set separately from the
     * sends list. Keeping them in step with a chosen SendWayMallBean is left to the caller.
     */
    private String deliveryId;
    private String delivery0;
    private String delivery1;
    private String sendName1;
    private String sendName2;
    private String sendDesc;
    private String sendPay;

    /**
     * There is no no-argument constructor, so every row is built by passing its kind, and all
     * other fields start as null.
     */
    public PostMallBean(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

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

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGcspid() {
        return gcspid;
    }

    public void setGcspid(String gcspid) {
        this.gcspid = gcspid;
    }

    public String getGcspname() {
        return gcspname;
    }

    public void setGcspname(String gcspname) {
        this.gcspname = gcspname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getG_weight() {
        return g_weight;
    }

    public void setG_weight(String g_weight) {
        this.g_weight = g_weight;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTime() {
        return shopTime;
    }

    public void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }

    public String getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * The value comes back as stored. A caller that parses it has to handle null as well as
     * non-numeric text, because setTotalPay accepts any string.
     */
    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public String getTotalPayG() {
        return totalPayG;
    }

    public void setTotalPayG(String totalPayG) {
        this.totalPayG = totalPayG;
    }

    public String getTotalSongZ() {
        return totalSongZ;
    }

    public void setTotalSongZ(String totalSongZ) {
        this.totalSongZ = totalSongZ;
    }

    public String getStore_bill() {
        return store_bill;
    }

    public void setStore_bill(String store_bill) {
        this.store_bill = store_bill;
    }

    public String getStore_bill_head() {
        return store_bill_head;
    }

    public void setStore_bill_head(String store_bill_head) {
        this.store_bill_head = store_bill_head;
    }

    public String getStore_bill_info() {
        return store_bill_info;
    }

    public void setStore_bill_info(String store_bill_info) {
        this.store_bill_info = store_bill_info;
    }

    public String getStore_return() {
        return store_return;
    }

    public void setStore_return(String store_return) {
        this.store_return = store_return;
    }

    public String getStore_return_y() {
        return store_return_y;
    }

    public void setStore_return_y(String store_return_y) {
        this.store_return_y = store_return_y;
    }

    public String getStore_return_price() {
        return store_return_price;
    }

    public void setStore_return_price(String store_return_price) {
        this.store_return_price = store_return_price;
    }

    public String getStore_return_info() {
        return store_return_info;
    }

    public void setStore_return_info(String store_return_info) {
        this.store_return_info = store_return_info;
    }

    public String getItemParam() {
        return itemParam;
    }

    public void setItemParam(String itemParam) {
        this.itemParam = itemParam;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * As with the totals, this is unparsed text. Subtracting it from a total, for example 100.00
     * minus 20.00 giving 80.00, has to be done outside the bean.
     */
    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public List<CouponTicket> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponTicket> coupons) {
        this.coupons = coupons;
    }

    public List<SendWayMallBean> getSends() {
        return sends;
    }

    public void setSends(List<SendWayMallBean> sends) {
        this.sends = sends;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getDelivery0() {
        return delivery0;
    }

    public void setDelivery0(String delivery0) {
        this.delivery0 = delivery0;
    }

    public String getDelivery1() {
        return delivery1;
    }

    public void setDelivery1(String delivery1) {
        this.delivery1 = delivery1;
    }

    public String getSendName1() {
        return sendName1;
    }

    public void setSendName1(String sendName1) {
        this.sendName1 = sendName1;
    }

    public String getSendName2() {
        return sendName2;
    }

    public void setSendName2(String sendName2) {
        this.sendName2 = sendName2;
    }

    public String getSendDesc() {
        return sendDesc;
    }

    public void setSendDesc(String sendDesc) {
        this.sendDesc = sendDesc;
    }

    public String getSendPay() {
        return sendPay;
    }

    public void setSendPay(String sendPay) {
        this.sendPay = sendPay;
    }
}

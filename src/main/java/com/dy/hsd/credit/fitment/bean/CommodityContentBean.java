/*
 * Groups the goods list, the goods categories and the coupon tickets of one store page, together
 * with the store's minimum order price.
 */
package com.dy.hsd.credit.fitment.bean;

import java.util.List;

public class CommodityContentBean {

	private List<CommodityGoods> goods;
	private List<CommodityCategory> goods_class;
	private List<CouponTicket> coupon;

	/**
	 * Kept as a string, so a caller must parse it before comparing it with an order total.
	 */
	private String store_order_min_price;

	public List<CouponTicket> getCoupon() {
		return coupon;
	}

	public String getStore_order_min_price() {
		return store_order_min_price;
	}

	public void setStore_order_min_price(String store_order_min_price) {
		this.store_order_min_price = store_order_min_price;
	}

	public void setCoupon(List<CouponTicket> coupon) {
		this.coupon = coupon;
	}

	public List<CommodityGoods> getGoods() {
		return goods;
	}
	public void setGoods(List<CommodityGoods> goods) {
		this.goods = goods;
	}
	public List<CommodityCategory> getGoods_class() {
		return goods_class;
	}
	public void setGoods_class(List<CommodityCategory> goods_class) {
		this.goods_class = goods_class;
	}
}

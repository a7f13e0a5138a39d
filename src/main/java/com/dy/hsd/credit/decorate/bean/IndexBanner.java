/*
 * Models one banner entry as string fields plus a nested IndexCon object that holds the two
 * adv_pic values. Every other field, including dates, counts and sort positions, is kept as text
 * with plain accessors and no conversion, so the caller must parse values before ordering by
 * slide_sort or comparing dates.
 */
package com.dy.hsd.credit.decorate.bean;

public class IndexBanner {

	private String adv_id;
	/**
	 * Typed as the inner class IndexCon rather than a string, so the picture fields are reached
	 * through getAdv_content(), and it stays null until set.
	 */
	private IndexCon adv_content;
	private String adv_end_date;
	private String adv_start_date;
	private String adv_title;
	private String ap_id;
	private String buy_style;
	private String click_num;
	private String goldpay;
	private String is_allow;
	private String member_id;
	private String member_name;
	/**
	 * Held as text, so sorting banners on it compares strings unless the caller parses it first:
	 * "10" sorts before "9" as text.
	 */
	private String slide_sort;
	
	
	
	public String getAdv_end_date() {
		return adv_end_date;
	}
	public void setAdv_end_date(String adv_end_date) {
		this.adv_end_date = adv_end_date;
	}
	public String getAdv_id() {
		return adv_id;
	}
	public void setAdv_id(String adv_id) {
		this.adv_id = adv_id;
	}
	public IndexCon getAdv_content() {
		return adv_content;
	}
	public void setAdv_content(IndexCon adv_content) {
		this.adv_content = adv_content;
	}
	public String getAdv_start_date() {
		return adv_start_date;
	}
	public void setAdv_start_date(String adv_start_date) {
		this.adv_start_date = adv_start_date;
	}
	public String getAdv_title() {
		return adv_title;
	}
	public void setAdv_title(String adv_title) {
		this.adv_title = adv_title;
	}
	public String getAp_id() {
		return ap_id;
	}
	public void setAp_id(String ap_id) {
		this.ap_id = ap_id;
	}
	public String getBuy_style() {
		return buy_style;
	}
	public void setBuy_style(String buy_style) {
		this.buy_style = buy_style;
	}
	public String getClick_num() {
		return click_num;
	}
	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}
	public String getGoldpay() {
		return goldpay;
	}
	public void setGoldpay(String goldpay) {
		this.goldpay = goldpay;
	}
	public String getIs_allow() {
		return is_allow;
	}
	public void setIs_allow(String is_allow) {
		this.is_allow = is_allow;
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
	public String getSlide_sort() {
		return slide_sort;
	}
	public void setSlide_sort(String slide_sort) {
		this.slide_sort = slide_sort;
	}
	
	/**
	 * Declared as a non-static inner class, so every instance is tied to an enclosing IndexBanner
	 * and must be created as banner.new IndexCon().
	 */
	public class IndexCon{

		private String adv_pic;
		private String adv_pic_url;
		
		public String getAdv_pic() {
			return adv_pic;
		}
		public void setAdv_pic(String adv_pic) {
			this.adv_pic = adv_pic;
		}
		public String getAdv_pic_url() {
			return adv_pic_url;
		}
		public void setAdv_pic_url(String adv_pic_url) {
			this.adv_pic_url = adv_pic_url;
		}
		
		
	}
	
}

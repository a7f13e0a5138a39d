/*
 * Carries four string values (a buyer name, a member avatar, and the values named xiaoqu and
 * yuyue_time) through plain getters and setters with no parsing, defaults or checks, so unset
 * fields read as null.
 */
package com.dy.hsd.credit.decorate.bean;

public class ForemanMiss {

	private String buyer_name;
	private String member_avatar;
	private String xiaoqu;
	private String yuyue_time;
	public String getBuyer_name() {
		return buyer_name;
	}
	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	public String getXiaoqu() {
		return xiaoqu;
	}
	public void setXiaoqu(String xiaoqu) {
		this.xiaoqu = xiaoqu;
	}
	public String getYuyue_time() {
		return yuyue_time;
	}
	public void setYuyue_time(String yuyue_time) {
		this.yuyue_time = yuyue_time;
	}
	
	
}

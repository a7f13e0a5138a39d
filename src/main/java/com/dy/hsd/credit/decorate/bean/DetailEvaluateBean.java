/*
 * Holds one package review as strings: the reviewer's avatar, name, time and content, plus the
 * serving worker's role, name and avatar. Only getters exist, so each value stays null unless
 * written from outside these methods.
 */
package com.dy.hsd.credit.decorate.bean;

/** 套餐评价 */
public class DetailEvaluateBean {

	private String seval_member_avatar;
	private String seval_is_show;
	private String seval_membername;
	/**
	 * The time is kept as raw text and never parsed here, so any formatting or ordering by time is
	 * left to the caller.
	 */
	private String seval_addtime;
	private String seval_content;
	private String xiaoqu;
	private String service_role;
	private String service_name;
	private String service_avatar;

	public String getSeval_member_avatar() {
		return seval_member_avatar;
	}
	public String getSeval_is_show() {
		return seval_is_show;
	}
	public String getSeval_membername() {
		return seval_membername;
	}
	public String getSeval_addtime() {
		return seval_addtime;
	}
	public String getSeval_content() {
		return seval_content;
	}
	public String getXiaoqu() {
		return xiaoqu;
	}
	public String getService_role() {
		return service_role;
	}
	public String getService_name() {
		return service_name;
	}
	public String getService_avatar() {
		return service_avatar;
	}
}

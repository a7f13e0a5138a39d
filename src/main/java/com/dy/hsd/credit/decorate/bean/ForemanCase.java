/*
 * Holds one foreman case entry as plain strings. id, title and limit_pic can be both read and
 * written, while info, is_show and member_id are reachable through setters alone.
 */
package com.dy.hsd.credit.decorate.bean;

/** 工长案例 */
public class ForemanCase {

	private String id;
	private String title;
	private String limit_pic;
	private String info;
	private String is_show;
	private String member_id;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLimit_pic() {
		return limit_pic;
	}
	/**
	 * Each setter stores the given reference with no check, so null or empty text is kept as is.
	 */
	public void setLimit_pic(String limit_pic) {
		this.limit_pic = limit_pic;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
}

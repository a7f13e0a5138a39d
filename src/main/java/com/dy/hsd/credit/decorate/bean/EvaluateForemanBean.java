/*
 * Holds one evaluation record as flat string fields plus a list of image strings, with one getter
 * and setter per field and no checks or conversion. Every value, including seval_addtime and
 * seval_is_show, is kept as text, so callers must parse any number, time or flag themselves.
 */
package com.dy.hsd.credit.decorate.bean;

import java.util.List;

public class EvaluateForemanBean {

	private String service_avatar;
	private String service_name;
	private String service_role;
	private String seval_satrt;
	private String seval_content;
	private String seval_addtime;
	private String seval_membername;
	/**
	 * Kept as a String rather than a boolean, so any show or hide check has to compare text
	 * values.
	 */
	private String seval_is_show;
	private String seval_member_avatar;
	private String xiaoqu;
	/**
	 * Stays null until setListImg is called, and the getter returns the stored list object itself,
	 * so changes made through it show up in this bean.
	 */
	private List<String> listImg;
	
	
	public List<String> getListImg() {
		return listImg;
	}
	public void setListImg(List<String> listImg) {
		this.listImg = listImg;
	}
	public String getSeval_member_avatar() {
		return seval_member_avatar;
	}
	public void setSeval_member_avatar(String seval_member_avatar) {
		this.seval_member_avatar = seval_member_avatar;
	}
	public String getSeval_is_show() {
		return seval_is_show;
	}
	public void setSeval_is_show(String seval_is_show) {
		this.seval_is_show = seval_is_show;
	}
	public String getSeval_membername() {
		return seval_membername;
	}
	public void setSeval_membername(String seval_membername) {
		this.seval_membername = seval_membername;
	}
	
	public String getSeval_addtime() {
		return seval_addtime;
	}
	public void setSeval_addtime(String seval_addtime) {
		this.seval_addtime = seval_addtime;
	}
	public String getSeval_content() {
		return seval_content;
	}
	public void setSeval_content(String seval_content) {
		this.seval_content = seval_content;
	}
	public String getXiaoqu() {
		return xiaoqu;
	}
	public void setXiaoqu(String xiaoqu) {
		this.xiaoqu = xiaoqu;
	}
	public String getService_avatar() {
		return service_avatar;
	}
	public void setService_avatar(String service_avatar) {
		this.service_avatar = service_avatar;
	}
	public String getService_name() {
		return service_name;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	public String getService_role() {
		return service_role;
	}
	public void setService_role(String service_role) {
		this.service_role = service_role;
	}
	public String getSeval_satrt() {
		return seval_satrt;
	}
	public void setSeval_satrt(String seval_satrt) {
		this.seval_satrt = seval_satrt;
	}
	
}

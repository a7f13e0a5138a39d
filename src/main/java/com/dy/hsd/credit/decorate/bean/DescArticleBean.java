/*
 * Holds one article row as eleven text fields. Only the first six have getters; the last five can
 * be set but cannot be read back through this class. There are no checks or conversions on any
 * value.
 */
package com.dy.hsd.credit.decorate.bean;

/** 装修攻略文章 */
public class DescArticleBean {

	private String article_id;
	private String article_limit_pic;
	private String article_time;
	private String article_title;
	/**
	 * The click count is text, so parse it before any arithmetic and expect null when it was never
	 * set.
	 */
	private String click_num;
	private String desc;
	private String ac_id;
	private String article_content;
	private String article_show;
	private String article_sort;
	private String article_url;

	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public String getArticle_limit_pic() {
		return article_limit_pic;
	}
	public void setArticle_limit_pic(String article_limit_pic) {
		this.article_limit_pic = article_limit_pic;
	}
	public String getArticle_time() {
		return article_time;
	}
	public void setArticle_time(String article_time) {
		this.article_time = article_time;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getClick_num() {
		return click_num;
	}
	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * ac_id and the four setters after it have no matching getters, so values stored through them
	 * stay inside the object.
	 */
	public void setAc_id(String ac_id) {
		this.ac_id = ac_id;
	}
	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}
	public void setArticle_show(String article_show) {
		this.article_show = article_show;
	}
	public void setArticle_sort(String article_sort) {
		this.article_sort = article_sort;
	}
	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}
}

/*
 * Holds one article's text fields as strings. No constructor or setter assigns them, so every
 * getter returns null until something outside these methods writes the fields.
 */
package com.dy.hsd.credit.decorate.bean;

/** 文章详情 */
public class DetailArticleInfo {

	private String title;
	private String info;
	private String add_time;
	private String article_title;
	private String article_content;
	private String article_time;
	private String descinfo;
	private String movie;

	public String getTitle() {
		return title;
	}
	public String getInfo() {
		return info;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getArticle_title() {
		return article_title;
	}
	public String getArticle_content() {
		return article_content;
	}
	public String getArticle_time() {
		return article_time;
	}
	public String getDescinfo() {
		return descinfo;
	}
	public String getMovie() {
		return movie;
	}
}

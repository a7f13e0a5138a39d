/*
 * Holds one entry of an IndexModel article list: an id, a picture string and a title, all kept as
 * strings with plain accessors. It is Serializable so that a serialized IndexModel can carry its
 * items.
 */
package com.dy.hsd.credit.decorate.bean;

import java.io.Serializable;

public class IndexModelItem implements Serializable {

	private String article_id;
	private String article_limit_pic;
	private String article_title;
	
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
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	
	
}

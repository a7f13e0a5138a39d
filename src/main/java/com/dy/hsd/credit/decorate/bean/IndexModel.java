/*
 * Groups a named list of IndexModelItem entries with one picture string. It is Serializable, and
 * its only constructor requires the model name, so it has no no-argument constructor.
 */
package com.dy.hsd.credit.decorate.bean;

import java.io.Serializable;
import java.util.List;

public class IndexModel implements Serializable{

	
	private String modelName;

	private String limit_pic;
	private List<IndexModelItem> article ;

	public IndexModel(String modelName) {
		super();
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public List<IndexModelItem> getArticle() {
		return article;
	}

	public void setArticle(List<IndexModelItem> article) {
		this.article = article;
	}

	public String getLimit_pic() {
		return limit_pic;
	}

	public void setLimit_pic(String limit_pic) {
		this.limit_pic = limit_pic;
	}
	
	
	
}

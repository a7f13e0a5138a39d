/*
 * Collects the content blocks of one home-page response: three IndexModel sections, a banner list,
 * and lists typed IndexPackage and IndexMsg. Fields are only stored and returned, with no copying
 * or null checks, so a block that was never set reads as null.
 */
package com.dy.hsd.credit.decorate.bean;

import java.util.List;

/**
 * 首页
 *
 */
public class SDHZIndexBean{
	/**
	 * Same IndexModel type as articleanli and articlerecord; the three differ only in which
	 * accessor a caller uses.
	 */
	private IndexModel articlepic;
	private List<IndexBanner> banner;
	private List<IndexPackage> taocanlist;
	private List<IndexMsg> articlekuaixun;
	private IndexModel articleanli;//装修案例
	private IndexModel articlerecord;//记录
	
	
	public IndexModel getArticleanli() {
		return articleanli;
	}
	public void setArticleanli(IndexModel articleanli) {
		this.articleanli = articleanli;
	}
	public List<IndexMsg> getArticlekuaixun() {
		return articlekuaixun;
	}
	public void setArticlekuaixun(List<IndexMsg> articlekuaixun) {
		this.articlekuaixun = articlekuaixun;
	}
	public IndexModel getArticlepic() {
		return articlepic;
	}
	public void setArticlepic(IndexModel articlepic) {
		this.articlepic = articlepic;
	}
	public IndexModel getArticlerecord() {
		return articlerecord;
	}
	public void setArticlerecord(IndexModel articlerecord) {
		this.articlerecord = articlerecord;
	}
	public List<IndexBanner> getBanner() {
		return banner;
	}
	public void setBanner(List<IndexBanner> banner) {
		this.banner = banner;
	}
	public List<IndexPackage> getTaocanlist() {
		return taocanlist;
	}
	public void setTaocanlist(List<IndexPackage> taocanlist) {
		this.taocanlist = taocanlist;
	}
	
	
}

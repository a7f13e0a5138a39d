package com.dy.hsd.credit.decorate.bean;

/**
 * A news article title of the ticker.
 */
public class IndexMsg {
    private String article_title;

    public String getArticle_title() {
        return article_title;
    }
}

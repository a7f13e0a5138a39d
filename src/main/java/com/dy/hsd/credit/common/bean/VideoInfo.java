/*
 * Read-only row of four text fields with getters only; the fields can only be filled by code that
 * writes fields directly.
 */
package com.dy.hsd.credit.common.bean;

/**
 * One row of adv_more / articleKuaixun.
 */
public class VideoInfo {
    private String article_id;
    private String article_title;
    private String article_time;
    private String clicknum;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_time() {
        return article_time;
    }

    public String getClicknum() {
        return clicknum;
    }
}

/*
 * Read-only row of six text fields with getters only. With no setters and no constructor
 * arguments, the fields can only be filled by code that writes fields directly, such as a
 * reflection-based JSON parser.
 */
package com.dy.hsd.credit.buyer.bean;

/** A decoration diary of the member (m=HuizhuangApi&c=MNote&a=lists). */
public class DecorateDiary {

    private String article_id;
    private String article_title;
    private String article_limit_pic;
    private String article_time;
    private String article_content;
    private String desc;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_limit_pic() {
        return article_limit_pic;
    }

    public String getArticle_time() {
        return article_time;
    }

    public String getArticle_content() {
        return article_content;
    }

    public String getDesc() {
        return desc;
    }
}

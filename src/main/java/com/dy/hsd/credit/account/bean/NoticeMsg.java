/*
 * Read-only holder of a notice's id, title and content, all strings with getters and no setters.
 */
package com.dy.hsd.credit.account.bean;

/** A notice of the notice list (c=User&a=tongzhi). */
public class NoticeMsg {

    private String article_id;
    private String article_title;
    private String article_content;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_content() {
        return article_content;
    }
}

/*
 * Holds one option as id, name and content texts plus a select flag, all as plain get/set pairs
 * with no checks.
 */
package com.dy.hsd.credit.buy.bean;

/** Delivery mode (p) or its variant (v) of a mall store. */
public class SendWayMallChildBean {
    private String id;
    private String dis_name;
    private String dis_content;
    /**
     * Starts false. Nothing in this class clears the flag on other options, so the caller must
     * keep any one-of-many choice.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDis_name() {
        return dis_name;
    }

    public void setDis_name(String dis_name) {
        this.dis_name = dis_name;
    }

    public String getDis_content() {
        return dis_content;
    }

    public void setDis_content(String dis_content) {
        this.dis_content = dis_content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Holds one store evaluation: the reviewer's avatar and name, the time it was added, its text,
 * three credit scores, an explanation, a show flag, and ids and names for the member, order and
 * store. All sixteen fields are Strings with plain getters and setters, so numbers, times and
 * flags arrive as text and callers must parse them.
 */
package com.dy.hsd.credit.mall.bean;

public class StoreSeval {

    private String member_avatar;
    /**
     * member_name and seval_membername are separate fields, and nothing here links one to the
     * other.
     */
    private String member_name;
    /**
     * Stored exactly as received; no time format is checked or converted.
     */
    private String seval_addtime;
    private String seval_content;
    /**
     * The three credit fields are text. Comparing them as numbers needs a parse first, and a null
     * or non-numeric value makes that parse fail.
     */
    private String seval_deliverycredit;
    private String seval_desccredit;
    private String seval_explain;
    private String seval_id;
    /**
     * The show flag is a String, not a boolean, so callers compare its text.
     */
    private String seval_is_show;
    private String seval_memberid;
    private String seval_membername;
    /**
     * seval_orderid and seval_orderno are kept separately, so code that links a review to an order
     * must pick which one to match.
     */
    private String seval_orderid;
    private String seval_orderno;
    private String seval_servicecredit;
    private String seval_storeid;
    private String seval_storename;

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getSeval_addtime() {
        return seval_addtime;
    }

    public void setSeval_addtime(String seval_addtime) {
        this.seval_addtime = seval_addtime;
    }

    public String getSeval_content() {
        return seval_content;
    }

    public void setSeval_content(String seval_content) {
        this.seval_content = seval_content;
    }

    public String getSeval_deliverycredit() {
        return seval_deliverycredit;
    }

    public void setSeval_deliverycredit(String seval_deliverycredit) {
        this.seval_deliverycredit = seval_deliverycredit;
    }

    public String getSeval_desccredit() {
        return seval_desccredit;
    }

    public void setSeval_desccredit(String seval_desccredit) {
        this.seval_desccredit = seval_desccredit;
    }

    public String getSeval_explain() {
        return seval_explain;
    }

    public void setSeval_explain(String seval_explain) {
        this.seval_explain = seval_explain;
    }

    public String getSeval_id() {
        return seval_id;
    }

    public void setSeval_id(String seval_id) {
        this.seval_id = seval_id;
    }

    public String getSeval_is_show() {
        return seval_is_show;
    }

    public void setSeval_is_show(String seval_is_show) {
        this.seval_is_show = seval_is_show;
    }

    public String getSeval_memberid() {
        return seval_memberid;
    }

    public void setSeval_memberid(String seval_memberid) {
        this.seval_memberid = seval_memberid;
    }

    public String getSeval_membername() {
        return seval_membername;
    }

    public void setSeval_membername(String seval_membername) {
        this.seval_membername = seval_membername;
    }

    public String getSeval_orderid() {
        return seval_orderid;
    }

    public void setSeval_orderid(String seval_orderid) {
        this.seval_orderid = seval_orderid;
    }

    public String getSeval_orderno() {
        return seval_orderno;
    }

    public void setSeval_orderno(String seval_orderno) {
        this.seval_orderno = seval_orderno;
    }

    public String getSeval_servicecredit() {
        return seval_servicecredit;
    }

    public void setSeval_servicecredit(String seval_servicecredit) {
        this.seval_servicecredit = seval_servicecredit;
    }

    public String getSeval_storeid() {
        return seval_storeid;
    }

    public void setSeval_storeid(String seval_storeid) {
        this.seval_storeid = seval_storeid;
    }

    public String getSeval_storename() {
        return seval_storename;
    }

    public void setSeval_storename(String seval_storename) {
        this.seval_storename = seval_storename;
    }
}

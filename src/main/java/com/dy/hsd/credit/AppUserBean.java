/*
 * Read-only holder of a member's id, name, avatar, mobile and a message. With no setters or
 * constructor, its fields can be filled only from outside, by reflection.
 */
package com.dy.hsd.credit;

/**
 * 登录用户（失败时只带message）
 */
public class AppUserBean {
    private String member_id;
    private String member_name;
    private String member_avatar;
    private String member_mobile;
    private String message;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMessage() {
        return message;
    }
}

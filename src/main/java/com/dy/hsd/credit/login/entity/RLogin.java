/*
 * Login reply: ActivityEnter treats code 1 as success, and content holds the logged-in user or, on
 * failure, the message.
 */
package com.dy.hsd.credit.login.entity;

import com.dy.hsd.credit.AppUserBean;

/**
 * 登录
 */

public class RLogin {
    private AppUserBean content;

    private int code;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AppUserBean getContent() {
        return content;
    }

    public void setContent(AppUserBean content) {
        this.content = content;
    }


}

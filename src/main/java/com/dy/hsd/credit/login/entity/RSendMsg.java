/*
 * Maps the reply to a code request. The outer int code and the inner String code are separate
 * fields.
 */
package com.dy.hsd.credit.login.entity;

/**
 * 短信验证码 {"code":1,"content":{"code":"...","message":"..."}}
 */
public class RSendMsg {

    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * The inner code and message are read-only strings and stay null if the reply has no content.
     */
    public static class ContentBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}

package com.dy.hsd.credit.apply.control;

/**
 * Reply of check_work / check_foreman: the application's status ("1".."7"), or a message.
 */
public class RespPsCheck {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}

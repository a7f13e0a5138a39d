package com.dy.hsd.credit.apply.control;

/**
 * Reply of xieyi: the join agreement as HTML.
 */
public class RespProtocol {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String doc_content;

        public String getDoc_content() {
            return doc_content;
        }
    }
}

/*
 * Response body holding an integer code and a content object whose only field is the message text.
 */
package android.dy.common;

/**
 * 接口回复 {"code":1,"content":{"message":"..."}}
 */
public class ResponseCodeMsg {

    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}

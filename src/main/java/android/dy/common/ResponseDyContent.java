/*
 * Generic response body holding an integer code plus content of whatever type T the caller names.
 */
package android.dy.common;

/**
 * 接口回复 {"code":1,"content":任意内容}
 */
public class ResponseDyContent<T> {

    private int code;
    private T content;

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}

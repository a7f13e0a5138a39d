package com.dy.hsd.credit.apply.control;

/**
 * Reply of store_grade; only its code is read.
 */
public class RespStoreGrade {
    private int code;

    public int getCode() {
        return code;
    }
}

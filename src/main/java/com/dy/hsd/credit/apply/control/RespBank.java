package com.dy.hsd.credit.apply.control;

/**
 * Reply of bank_code; only its code is read.
 */
public class RespBank {
    private int code;

    public int getCode() {
        return code;
    }
}

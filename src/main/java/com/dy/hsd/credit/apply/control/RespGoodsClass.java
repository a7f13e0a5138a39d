package com.dy.hsd.credit.apply.control;

/**
 * Reply of goodsclass; only its code is read.
 */
public class RespGoodsClass {
    private int code;

    public int getCode() {
        return code;
    }
}

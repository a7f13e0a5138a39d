package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.PsWayBean;

import java.util.List;

/**
 * Reply of carry_type: the delivery ways.
 */
public class RespPsWay {
    private int code;
    private List<PsWayBean> content;

    public int getCode() {
        return code;
    }

    public List<PsWayBean> getContent() {
        return content;
    }
}

/*
 * Named group of GoodsCustomAttr options, read through getName and getSp.
 */
package com.dy.hsd.credit.fitment.bean;

import java.util.List;

public class GoodsCustomAttrs {
    private String name;
    private List<GoodsCustomAttr> sp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsCustomAttr> getSp() {
        return sp;
    }

    public void setSp(List<GoodsCustomAttr> sp) {
        this.sp = sp;
    }
}

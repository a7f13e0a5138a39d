package com.dy.hsd.credit.mall.bean;

import java.util.List;

/** The spec groups of one goods item (c=Goods&a=getspec). */
public class GoodsSpec {

    private List<GoodsSpName> sp_name;

    public List<GoodsSpName> getSp_name() {
        return sp_name;
    }

    public void setSp_name(List<GoodsSpName> sp_name) {
        this.sp_name = sp_name;
    }

}

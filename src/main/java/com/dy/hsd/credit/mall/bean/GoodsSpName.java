/*
 * Pairs one spec group name with its values; sp_val has a getter but no setter, so it stays null
 * unless filled by reflection.
 */
package com.dy.hsd.credit.mall.bean;

import java.util.List;

/** One spec group: its name and values. */
public class GoodsSpName {

    private String sp_name;
    private List<GoodsSpVal> sp_val;

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public List<GoodsSpVal> getSp_val() {
        return sp_val;
    }

}

/*
 * Holds one spec value as a string id and a display name, with plain getters and setters and no
 * other logic.
 */
package com.dy.hsd.credit.mall.bean;

public class GoodsSpVal {

    private String sp_val_id;
    private String sp_val_name;

    public String getSp_val_name() {
        return sp_val_name;
    }

    public void setSp_val_name(String sp_val_name) {
        this.sp_val_name = sp_val_name;
    }

    public String getSp_val_id() {
        return sp_val_id;
    }

    public void setSp_val_id(String sp_val_id) {
        this.sp_val_id = sp_val_id;
    }
}

package com.dy.hsd.credit.apply.entity;

/**
 * One area (province, city or county) of get_area.
 */
public class ProvinceCCountiesBean {
    private String area_id;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}

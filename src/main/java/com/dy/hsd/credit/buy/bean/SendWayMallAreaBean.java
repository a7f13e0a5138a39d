/*
 * Holds one entry as an id, a name text and an area text plus a select flag. Each member is a
 * plain get/set pair with no checks or conversions.
 */
package com.dy.hsd.credit.buy.bean;

/** Pickup point of a mall store. */
public class SendWayMallAreaBean {
    private String dlyp_id;
    private String dlyp_address_name;
    private String dlyp_area_info;
    /**
     * Defaults to false, so a new entry reads as unselected until setSelect(true) is called.
     */
    private boolean select;

    public String getDlyp_id() {
        return dlyp_id;
    }

    public void setDlyp_id(String dlyp_id) {
        this.dlyp_id = dlyp_id;
    }

    public String getDlyp_address_name() {
        return dlyp_address_name;
    }

    public void setDlyp_address_name(String dlyp_address_name) {
        this.dlyp_address_name = dlyp_address_name;
    }

    public String getDlyp_area_info() {
        return dlyp_area_info;
    }

    public void setDlyp_area_info(String dlyp_area_info) {
        this.dlyp_area_info = dlyp_area_info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

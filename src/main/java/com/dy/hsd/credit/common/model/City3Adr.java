/*
 * Read-only area row of three text fields with getters only; only code that writes fields directly
 * can fill them.
 */
package com.dy.hsd.credit.common.model;

/** An area of the area list (c=Address&a=arealist). */
public class City3Adr {

    private String area_id;
    private String area_name;
    private String area_code;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_code() {
        return area_code;
    }
}

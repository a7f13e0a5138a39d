package com.dy.hsd.credit.main.model;

/**
 * A goods category of the home grid.
 */
public class MainTabBean {
    private String sc_id;
    private String sc_name;
    private String sc_image;

    public String getSc_id() {
        return sc_id;
    }

    public String getSc_name() {
        return sc_name;
    }

    public String getSc_image() {
        return sc_image;
    }
}

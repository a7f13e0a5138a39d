package com.dy.hsd.credit.decorate.bean;

/**
 * A decoration package picture of the decorate home; location 0 or 1 picks its place.
 */
public class IndexPackage {
    private String id;
    private String limit_pic;
    private String location;

    public String getId() {
        return id;
    }

    public String getLimit_pic() {
        return limit_pic;
    }

    public String getLocation() {
        return location;
    }
}

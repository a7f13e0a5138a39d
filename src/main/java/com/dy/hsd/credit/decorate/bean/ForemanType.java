/*
 * Pairs a type id with its name; both are set once by the constructor, and no method changes them
 * afterwards.
 */
package com.dy.hsd.credit.decorate.bean;

/** A foreman/service type offered when joining. */
public class ForemanType {

    private String g_id;
    private String g_name;

    public ForemanType(String g_id, String g_name) {
        this.g_id = g_id;
        this.g_name = g_name;
    }

    public String getG_id() {
        return g_id;
    }

    public String getG_name() {
        return g_name;
    }
}

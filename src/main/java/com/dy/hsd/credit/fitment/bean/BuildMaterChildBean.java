/*
 * Holds one sub-category's id and name plus a select flag that starts false. Every field has a
 * getter and a setter, and no value is checked.
 */
package com.dy.hsd.credit.fitment.bean;

/**
 * A sub-category of a building-materials market.
 */
public class BuildMaterChildBean {
    private String gc_id;
    private String gc_name;
    private boolean select;

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

package com.dy.hsd.credit.apply.entity;

/**
 * One delivery way of carry_type; select marks a pick in PsWinCarry.
 */
public class PsWayBean {
    private String id;
    private String dis_name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getDis_name() {
        return dis_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

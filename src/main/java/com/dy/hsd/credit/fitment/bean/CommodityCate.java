/*
 * Holds one store child category's id, name and select flag. The flag starts false, and the
 * setters store values without any check.
 */
package com.dy.hsd.credit.fitment.bean;

/** A child goods category of a store. */
public class CommodityCate {
    private String stc_id;
    private String stc_name;
    /**
     * Toggling this flag on one child leaves its siblings unchanged; keeping a single selection is
     * up to the caller.
     */
    private boolean select;

    public String getStc_id() {
        return stc_id;
    }

    public void setStc_id(String stc_id) {
        this.stc_id = stc_id;
    }

    public String getStc_name() {
        return stc_name;
    }

    public void setStc_name(String stc_name) {
        this.stc_name = stc_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

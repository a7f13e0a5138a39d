/*
 * Holds one parent category's id and name, a select flag and its child category list. The list is
 * stored and returned by reference, and it is null until it is set.
 */
package com.dy.hsd.credit.fitment.bean;

import java.util.List;

/** A parent goods category of a store with its children. */
public class CommodityCategory {
    private String stc_id;
    private String stc_name;
    /**
     * This flag is separate from each child's select flag. Selecting a parent changes no child,
     * and selecting a child changes no parent.
     */
    private boolean select;
    private List<CommodityCate> child;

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

    public List<CommodityCate> getChild() {
        return child;
    }

    public void setChild(List<CommodityCate> child) {
        this.child = child;
    }
}

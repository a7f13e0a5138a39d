/*
 * Holds one market tab with its id, name, a select flag, its sub-category list and its shop list.
 * The setters store the given lists by reference, so later changes a caller makes to those lists
 * show through the getters.
 */
package com.dy.hsd.credit.fitment.bean;

import java.util.List;

/**
 * A building-materials market tab with its sub-categories and shops.
 */
public class BuildMaterCateBean {
    private String gc_id;
    private String gc_name;
    /**
     * The flag starts false. Nothing in this class ties it to the children's own select flags.
     */
    private boolean select;
    private List<BuildMaterChildBean> child;
    private List<ShopsBean> shop;

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public boolean isSelect() {
        return select;
    }

    public List<BuildMaterChildBean> getChild() {
        return child;
    }

    public List<ShopsBean> getShop() {
        return shop;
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

    /**
     * A null list is stored as given, so callers iterating getChild or getShop must handle null.
     */
    public void setChild(List<BuildMaterChildBean> child) {
        this.child = child;
    }

    public void setShop(List<ShopsBean> shop) {
        this.shop = shop;
    }
}

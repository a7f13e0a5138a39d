/*
 * Holds one shop goods class with stc_id, stc_name, a select flag and a StoreGoodsNameBean child
 * list, each returned exactly as set.
 */
package com.dy.hsd.credit.mall.bean;

import java.util.List;

/** A shop's goods class with its children (c=Store&a=StoreClass). */
public class StoreGoodsCateBean {

    private String stc_id;
    private String stc_name;
    /**
     * Children reuse the stc_id and stc_name field names; the list is null until setChild runs,
     * and getChild returns the same reference.
     */
    private List<StoreGoodsNameBean> child;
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

    public List<StoreGoodsNameBean> getChild() {
        return child;
    }

    public void setChild(List<StoreGoodsNameBean> child) {
        this.child = child;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}

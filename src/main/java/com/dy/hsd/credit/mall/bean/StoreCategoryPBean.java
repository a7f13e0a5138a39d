/*
 * Holds a first-level category with its StoreCategoryCBean children and its own select flag.
 */
package com.dy.hsd.credit.mall.bean;

import java.util.List;

/** A first-level goods category with its children. */
public class StoreCategoryPBean {

    private String id;
    private String name;
    /**
     * Returned by reference and null until setChild runs; selecting this parent does not change
     * any child's select flag, and the reverse holds too.
     */
    private List<StoreCategoryCBean> child;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StoreCategoryCBean> getChild() {
        return child;
    }

    public void setChild(List<StoreCategoryCBean> child) {
        this.child = child;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}

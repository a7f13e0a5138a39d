/*
 * Holds one sub-category entry: id, name and a select flag that starts false and changes only
 * through setSelect; nothing here clears select on other entries, so keeping one choice is left to
 * callers.
 */
package com.dy.hsd.credit.mall.bean;

/** A sub-category of a market tab. */
public class MarketShopBean {

    private String id;
    private String name;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}

/*
 * Describes one market category: id, name, a list of MarketShopBean children, a list of HomeStore
 * shops and a selection flag, all exposed through getters and setters without checks.
 */
package com.dy.hsd.credit.mall.bean;

import com.dy.hsd.credit.main.entity.HomeStore;

import java.util.List;

public class MarketCategoryShopBean {

    private String id;
    private String name;
    private List<MarketShopBean> child;
    /**
     * Selection state kept only on this bean; it starts false and changes only through setSelect.
     */
    private boolean isSelect;
    private List<HomeStore> shop;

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

    public List<MarketShopBean> getChild() {
        return child;
    }

    public void setChild(List<MarketShopBean> child) {
        this.child = child;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<HomeStore> getShop() {
        return shop;
    }

    public void setShop(List<HomeStore> shop) {
        this.shop = shop;
    }

}

/*
 * Holds one page of store review data: the total count as a string, the list of StoreSeval
 * entries, the page count and the StoreInfoBean of the store under review. Each field has a plain
 * getter and setter that does no checks and no conversion.
 */
package com.dy.hsd.credit.mall.bean;

import java.util.List;

/**
 * 评价相关类
 */
public class StoreSevalBean {

    private String count;

    private List<StoreSeval> elist;

    private int pagenum;

    private StoreInfoBean store_info;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<StoreSeval> getElist() {
        return elist;
    }

    public void setElist(List<StoreSeval> elist) {
        this.elist = elist;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

}

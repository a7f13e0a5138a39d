/*
 * Holds one page number string and the list of MainTabBean entries for that page; the setters
 * store the given values as they are, with no checks or copies.
 */
package com.dy.hsd.credit.main.model;

import java.util.List;

public class MainTabAryBean {

    private String pageNumber;
    private List<MainTabBean> tab;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<MainTabBean> getTab() {
        return tab;
    }

    public void setTab(List<MainTabBean> tab) {
        this.tab = tab;
    }
}

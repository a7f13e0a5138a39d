/*
 * Holds one account page row. The name and drwId are fixed by the constructor, while pageTab, type
 * and five int counters are set afterwards. Each counter starts at 0, so an unset count reads as
 * zero.
 */
package com.dy.hsd.credit.main.model;

/**
 * One row of the account page: order tabs with counts, an entry or a cell.
 */
public class AccountModelBean {
    private String name;
    private int drwId;
    private String pageTab;
    private String type;
    /**
     * tab through tab4 are separate ints. Nothing here sums them or limits their range.
     */
    private int tab;
    private int tab1;
    private int tab2;
    private int tab3;
    private int tab4;

    /**
     * Only name and drwId are taken here. pageTab and type stay null until their setters run.
     */
    public AccountModelBean(String name, int drwId) {
        this.name = name;
        this.drwId = drwId;
    }

    public String getName() {
        return name;
    }

    public int getDrwId() {
        return drwId;
    }

    public String getPageTab() {
        return pageTab;
    }

    public String getType() {
        return type;
    }

    public int getTab() {
        return tab;
    }

    public int getTab1() {
        return tab1;
    }

    public int getTab2() {
        return tab2;
    }

    public int getTab3() {
        return tab3;
    }

    public int getTab4() {
        return tab4;
    }

    public void setPageTab(String pageTab) {
        this.pageTab = pageTab;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setTab1(int tab1) {
        this.tab1 = tab1;
    }

    public void setTab2(int tab2) {
        this.tab2 = tab2;
    }

    public void setTab3(int tab3) {
        this.tab3 = tab3;
    }

    public void setTab4(int tab4) {
        this.tab4 = tab4;
    }
}

/*
 * Groups a titled goods section: name and type are fixed when it is built, while the goods list is
 * attached later through setList.
 */
package com.dy.hsd.credit.mall.bean;

import java.util.List;

/** A titled goods section; type names its "more" page. */
public class GoodsAryBean {

    private String name;
    private String type;
    /**
     * Null until setList runs; getList hands back the same reference, so edits made through it
     * show in this bean.
     */
    private List<GoodsList1Bean> list;

    public GoodsAryBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<GoodsList1Bean> getList() {
        return list;
    }

    public void setList(List<GoodsList1Bean> list) {
        this.list = list;
    }

}

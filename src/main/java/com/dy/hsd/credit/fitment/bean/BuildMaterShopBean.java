package com.dy.hsd.credit.fitment.bean;

import java.util.List;

/**
 * One page of shops of a market category.
 */
public class BuildMaterShopBean {
    private List<ShopsBean> info;
    private int pagecount;

    public List<ShopsBean> getInfo() {
        return info;
    }

    public int getPagecount() {
        return pagecount;
    }
}

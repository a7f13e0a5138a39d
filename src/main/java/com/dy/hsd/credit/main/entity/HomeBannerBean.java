package com.dy.hsd.credit.main.entity;

/**
 * The picture of a home banner entry.
 */
public class HomeBannerBean {
    private String adv_pic;

    public String getAdv_pic() {
        return adv_pic;
    }
}

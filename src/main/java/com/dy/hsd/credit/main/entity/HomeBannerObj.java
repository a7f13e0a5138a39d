/*
 * Wraps one banner entry, whose content sits in adv_content, which stays null until it is set.
 */
package com.dy.hsd.credit.main.entity;

public class HomeBannerObj {
    private HomeBannerBean adv_content;

    public HomeBannerBean getAdv_content() {
        return adv_content;
    }

    public void setAdv_content(HomeBannerBean adv_content) {
        this.adv_content = adv_content;
    }
}

/*
 * Wraps one image string for the banner_images list of GoodsBean.
 */
package com.dy.hsd.credit.fitment.bean;

public class GoodsImgBean {

    /**
     * Package-private field; code outside this package uses the accessors.
     */
    String goods_image;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
}

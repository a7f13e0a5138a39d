/*
 * Holds the parsed reply of the home index call: a status code and a content block of lists for
 * the home page sections. The class has only plain getters and setters, and nothing is checked or
 * given a default. Because no field has an initializer, every list is null until it is set, so
 * callers must allow for null on any section.
 */
package com.dy.hsd.credit.main.controls;

import com.dy.hsd.credit.main.entity.HomeBannerObj;
import com.dy.hsd.credit.main.entity.HomeGoods;
import com.dy.hsd.credit.main.entity.HomeStore;
import com.dy.hsd.credit.main.model.MainTabBean;

import java.util.List;

public class RespHomeIndex {

    /**
     * The reply status; this class stores it without interpreting it.
     */
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Groups the banner entries, the category tabs, two goods lists and three store lists, each
     * kept exactly as it was set.
     */
    public static class ContentBean {
        private List<HomeBannerObj> banner;
        private List<MainTabBean> goods_class;
        private List<HomeGoods> goods_list_hot;
        private List<HomeGoods> goods_list_jiancai;
        /**
         * The three HomeStore lists share one entity type and differ only by the key they are
         * stored under.
         */
        private List<HomeStore> renqistore;
        private List<HomeStore> storenew;
        private List<HomeStore> near_store;

        public List<HomeBannerObj> getBanner() {
            return banner;
        }

        public void setBanner(List<HomeBannerObj> banner) {
            this.banner = banner;
        }

        public List<MainTabBean> getGoods_class() {
            return goods_class;
        }

        public void setGoods_class(List<MainTabBean> goods_class) {
            this.goods_class = goods_class;
        }

        public List<HomeGoods> getGoods_list_hot() {
            return goods_list_hot;
        }

        public void setGoods_list_hot(List<HomeGoods> goods_list_hot) {
            this.goods_list_hot = goods_list_hot;
        }

        public List<HomeGoods> getGoods_list_jiancai() {
            return goods_list_jiancai;
        }

        public void setGoods_list_jiancai(List<HomeGoods> goods_list_jiancai) {
            this.goods_list_jiancai = goods_list_jiancai;
        }

        public List<HomeStore> getRenqistore() {
            return renqistore;
        }

        public void setRenqistore(List<HomeStore> renqistore) {
            this.renqistore = renqistore;
        }

        public List<HomeStore> getStorenew() {
            return storenew;
        }

        public void setStorenew(List<HomeStore> storenew) {
            this.storenew = storenew;
        }

        public List<HomeStore> getNear_store() {
            return near_store;
        }

        public void setNear_store(List<HomeStore> near_store) {
            this.near_store = near_store;
        }
    }

}

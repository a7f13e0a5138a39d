package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.ProvinceCCountiesBean;

import java.util.List;

/**
 * Reply of get_area: the children of one area.
 */
public class RespArea {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ProvinceCCountiesBean> area;

        public List<ProvinceCCountiesBean> getArea() {
            return area;
        }
    }
}

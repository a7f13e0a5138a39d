package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.PsStoreBean;

import java.util.List;

/**
 * Reply of store_info: the stores a courier can pick.
 */
public class RespPsStore {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<PsStoreBean> info;

        public List<PsStoreBean> getInfo() {
            return info;
        }
    }
}

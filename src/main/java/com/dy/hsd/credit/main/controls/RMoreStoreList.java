/*
 * Maps one page of the store list reply: an int code plus a content block with the stores and a
 * page number.
 */
package com.dy.hsd.credit.main.controls;

import com.dy.hsd.credit.main.entity.HomeStore;
import java.util.List;

/**
 * Body of storeList and storeNear: one page of stores.
 */
public class RMoreStoreList {
    private int code;
    private Content content;

    public int getCode() {
        return code;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<HomeStore> list;
        /**
         * pagenum stays 0 if the reply omits it. list is null in that case rather than empty.
         */
        private int pagenum;

        public List<HomeStore> getList() {
            return list;
        }

        public int getPagenum() {
            return pagenum;
        }
    }
}

package com.dy.hsd.credit.main.controls;

import com.dy.hsd.credit.decorate.bean.IndexMsg;
import java.util.List;

/**
 * Body of homeAdv: the news ticker articles.
 */
public class RHomeAdv {
    private int code;
    private List<IndexMsg> content;

    public int getCode() {
        return code;
    }

    public List<IndexMsg> getContent() {
        return content;
    }
}

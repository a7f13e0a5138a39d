/*
 * Read-only review holder: the three private fields have getters but no setter or constructor, so
 * they stay null unless filled by reflection.
 */
package com.dy.hsd.credit.mall.bean;

/** One goods review. */
public class EvaluateGoodsBean {

    private String geval_frommembername;
    private String geval_addtime;
    private String geval_content;

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public String getGeval_addtime() {
        return geval_addtime;
    }

    public String getGeval_content() {
        return geval_content;
    }

}

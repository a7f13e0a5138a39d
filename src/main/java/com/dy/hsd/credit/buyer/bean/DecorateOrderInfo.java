/*
 * Holds a small group of order values as a mutable bean with direct getters and setters and no
 * checks. Four fields are Strings that start null, while gongqijinxingzhi is a primitive long that
 * starts at 0 and can never be null.
 */
package com.dy.hsd.credit.buyer.bean;

public class DecorateOrderInfo {
    private String ercizhifu;
    /**
     * Because this is a primitive long, an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private long gongqijinxingzhi;
    private String jiafangshoufu;
    private String jungonghouzhifu;
    private String zongzhuangxiukuan;

    public String getErcizhifu() {
        return this.ercizhifu;
    }

    public void setErcizhifu(String ercizhifu) {
        this.ercizhifu = ercizhifu;
    }

    public long getGongqijinxingzhi() {
        return this.gongqijinxingzhi;
    }

    /**
     * Any long is stored as given, including negative values.
     */
    public void setGongqijinxingzhi(long gongqijinxingzhi) {
        this.gongqijinxingzhi = gongqijinxingzhi;
    }

    public String getJiafangshoufu() {
        return this.jiafangshoufu;
    }

    public void setJiafangshoufu(String jiafangshoufu) {
        this.jiafangshoufu = jiafangshoufu;
    }

    public String getJungonghouzhifu() {
        return this.jungonghouzhifu;
    }

    public void setJungonghouzhifu(String jungonghouzhifu) {
        this.jungonghouzhifu = jungonghouzhifu;
    }

    public String getZongzhuangxiukuan() {
        return this.zongzhuangxiukuan;
    }

    public void setZongzhuangxiukuan(String zongzhuangxiukuan) {
        this.zongzhuangxiukuan = zongzhuangxiukuan;
    }
}

package com.dy.hsd.credit.apply.entity;

import java.util.List;

/**
 * The member's foreman application of show_foreman.
 */
public class GzApplyInfoBean {
    private String id;
    private String name;
    private String type;
    private String tel;
    private String idcard;
    private String congyejingli;
    private String tedian;
    private String jiguan;
    private String shen;
    private String city;
    private String shigongxiaoqu;
    private String fuwufanwei;
    private String lng;
    private String lat;
    private List<String> idcard_pic;
    private String state;
    private String shenheyijian;
    private String work_money;
    private String terrace_money;
    private String pic_pay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTel() {
        return tel;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getCongyejingli() {
        return congyejingli;
    }

    public String getTedian() {
        return tedian;
    }

    public String getJiguan() {
        return jiguan;
    }

    public String getShen() {
        return shen;
    }

    public String getCity() {
        return city;
    }

    public String getShigongxiaoqu() {
        return shigongxiaoqu;
    }

    public String getFuwufanwei() {
        return fuwufanwei;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public List<String> getIdcard_pic() {
        return idcard_pic;
    }

    public String getState() {
        return state;
    }

    public String getShenheyijian() {
        return shenheyijian;
    }

    public String getWork_money() {
        return work_money;
    }

    public String getTerrace_money() {
        return terrace_money;
    }

    public String getPic_pay() {
        return pic_pay;
    }
}

/*
 * Carries one listing's text, picture and detail data through plain getters and setters, with no
 * logic of its own. The car and room detail fields sit in a nested HouseCarThingBean under
 * web_deatil, while banner_pic and show_pic hold lists of HouseCarPic. Every field starts as null
 * until it is set.
 */
package com.dy.hsd.credit.account.bean;

import java.util.List;

public class HouseCarBean {

    private String type;
    /**
     * Nested detail record that is null until set, so code reading car or room fields through it
     * must check it first.
     */
    private HouseCarThingBean web_deatil;
    private String web_id;
    private String web_show_pic;
    private String web_title;


    private List<HouseCarPic> banner_pic;  //轮播
    /**
     * Kept separate from banner_pic. Both lists are stored as the reference given, not copied.
     */
    private List<HouseCarPic> show_pic;
    private String web_content; //描述
    private String web_pic;

    public List<HouseCarPic> getBanner_pic() {
        return banner_pic;
    }

    public void setBanner_pic(List<HouseCarPic> banner_pic) {
        this.banner_pic = banner_pic;
    }

    public List<HouseCarPic> getShow_pic() {
        return show_pic;
    }

    public void setShow_pic(List<HouseCarPic> show_pic) {
        this.show_pic = show_pic;
    }

    public String getWeb_content() {
        return web_content;
    }

    public void setWeb_content(String web_content) {
        this.web_content = web_content;
    }

    public String getWeb_show_pic() {
        return web_show_pic;
    }

    public void setWeb_show_pic(String web_show_pic) {
        this.web_show_pic = web_show_pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HouseCarThingBean getWeb_deatil() {
        return web_deatil;
    }

    public void setWeb_deatil(HouseCarThingBean web_deatil) {
        this.web_deatil = web_deatil;
    }

    public String getWeb_id() {
        return web_id;
    }

    public void setWeb_id(String web_id) {
        this.web_id = web_id;
    }

    public String getWeb_pic() {
        return web_pic;
    }

    public void setWeb_pic(String web_pic) {
        this.web_pic = web_pic;
    }

    public String getWeb_title() {
        return web_title;
    }

    public void setWeb_title(String web_title) {
        this.web_title = web_title;
    }
}

/*
 * Serializable address record, so a whole address can travel as an Intent or Bundle extra between
 * screens. It holds contact name and phone, four region ids, a city text, street address, map
 * coordinates and a default flag, each as a String with most fields readable and writable.
 */
package com.dy.hsd.credit.account.bean;

import java.io.Serializable;

/** A delivery address of the member (c=Address). */
public class UserAdrAdrBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field changes it, and copies serialized before then fail to
     * deserialize.
     */
    private String id;
    /**
     * member_id, add_time, add_ip, dlyp_id and areabaidu have setters but no getters. They can be
     * written but not read back through this class, though they still travel when the object is
     * serialized.
     */
    private String member_id;
    private String realname;
    private String phone;
    /**
     * The region ids are kept as strings, so they pass through without number parsing; null or
     * empty values are stored as given.
     */
    private String province_id;
    private String city_id;
    private String county_id;
    private String zhen_id;
    private String city_info;
    private String address;
    private String add_time;
    private String add_ip;
    private String dlyp_id;
    private String areabaidu;
    /**
     * Longitude and latitude are text. Parse them before use, e.g. with Double.parseDouble, which
     * throws on null or empty.
     */
    private String areabaidu_lng;
    private String areabaidu_lat;
    /**
     * A string flag rather than a boolean, so callers compare its text with equals, not with == or
     * a boolean test.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getZhen_id() {
        return zhen_id;
    }

    public void setZhen_id(String zhen_id) {
        this.zhen_id = zhen_id;
    }

    public String getCity_info() {
        return city_info;
    }

    public void setCity_info(String city_info) {
        this.city_info = city_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_ip(String add_ip) {
        this.add_ip = add_ip;
    }

    public void setDlyp_id(String dlyp_id) {
        this.dlyp_id = dlyp_id;
    }

    public void setAreabaidu(String areabaidu) {
        this.areabaidu = areabaidu;
    }

    public String getAreabaidu_lng() {
        return areabaidu_lng;
    }

    public void setAreabaidu_lng(String areabaidu_lng) {
        this.areabaidu_lng = areabaidu_lng;
    }

    public String getAreabaidu_lat() {
        return areabaidu_lat;
    }

    public void setAreabaidu_lat(String areabaidu_lat) {
        this.areabaidu_lat = areabaidu_lat;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}

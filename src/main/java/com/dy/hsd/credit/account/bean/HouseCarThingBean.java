/*
 * Holds a flat set of string detail fields, one group prefixed car_ and one prefixed room_, each
 * with a plain getter and setter and no checks. Prices and ages are strings too, so any number
 * parsing or formatting happens wherever they are read. A field left unset reads as null. Nothing
 * here ties the two groups together, so one object may carry car fields, room fields or both.
 */
package com.dy.hsd.credit.account.bean;

public class HouseCarThingBean {

    /**
     * Car-side fields, fourteen in all, read through the getCar_ accessors.
     */
    private String car_cheack;
    private String car_color;
    private String car_contact;
    private String car_contour;
    private String car_daoqi;
    private String car_householder;
    private String car_price;
    private String car_qudong;
    private String car_run;
    private String car_save;
    private String car_time;
    private String car_type;
    private String car_VIN;
    private String car_volume;

    /**
     * Room-side fields, eleven in all, sharing several suffixes with the car_ group, such as
     * contact, householder, price and type.
     */
    private String room_age;
    private String room_contact;
    private String room_direction;
    private String room_fixture;
    private String room_householder;
    private String room_price;
    private String room_start;
    private String room_tiji;
    private String room_type;
    private String room_unit;
    private String room_weizhi;


    public String getCar_cheack() {
        return car_cheack;
    }

    public void setCar_cheack(String car_cheack) {
        this.car_cheack = car_cheack;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_contact() {
        return car_contact;
    }

    public void setCar_contact(String car_contact) {
        this.car_contact = car_contact;
    }

    public String getCar_contour() {
        return car_contour;
    }

    public void setCar_contour(String car_contour) {
        this.car_contour = car_contour;
    }

    public String getCar_daoqi() {
        return car_daoqi;
    }

    public void setCar_daoqi(String car_daoqi) {
        this.car_daoqi = car_daoqi;
    }

    public String getCar_householder() {
        return car_householder;
    }

    public void setCar_householder(String car_householder) {
        this.car_householder = car_householder;
    }

    /**
     * Returned exactly as stored, with no numeric conversion, so an empty or non-numeric value
     * passes straight through.
     */
    public String getCar_price() {
        return car_price;
    }

    public void setCar_price(String car_price) {
        this.car_price = car_price;
    }

    public String getCar_qudong() {
        return car_qudong;
    }

    public void setCar_qudong(String car_qudong) {
        this.car_qudong = car_qudong;
    }

    public String getCar_run() {
        return car_run;
    }

    public void setCar_run(String car_run) {
        this.car_run = car_run;
    }

    public String getCar_save() {
        return car_save;
    }

    public void setCar_save(String car_save) {
        this.car_save = car_save;
    }

    public String getCar_time() {
        return car_time;
    }

    public void setCar_time(String car_time) {
        this.car_time = car_time;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_VIN() {
        return car_VIN;
    }

    /**
     * The parameter is spelled car_vin in lower case, but it writes the upper-case car_VIN field
     * that getCar_VIN returns.
     */
    public void setCar_VIN(String car_vin) {
        this.car_VIN = car_vin;
    }

    public String getCar_volume() {
        return car_volume;
    }

    public void setCar_volume(String car_volume) {
        this.car_volume = car_volume;
    }

    public String getRoom_age() {
        return room_age;
    }

    public void setRoom_age(String room_age) {
        this.room_age = room_age;
    }

    public String getRoom_contact() {
        return room_contact;
    }

    public void setRoom_contact(String room_contact) {
        this.room_contact = room_contact;
    }

    public String getRoom_direction() {
        return room_direction;
    }

    public void setRoom_direction(String room_direction) {
        this.room_direction = room_direction;
    }

    public String getRoom_fixture() {
        return room_fixture;
    }

    public void setRoom_fixture(String room_fixture) {
        this.room_fixture = room_fixture;
    }

    public String getRoom_householder() {
        return room_householder;
    }

    public void setRoom_householder(String room_householder) {
        this.room_householder = room_householder;
    }

    /**
     * Like car_price, this is a raw string with no numeric conversion.
     */
    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public String getRoom_start() {
        return room_start;
    }

    public void setRoom_start(String room_start) {
        this.room_start = room_start;
    }

    public String getRoom_tiji() {
        return room_tiji;
    }

    public void setRoom_tiji(String room_tiji) {
        this.room_tiji = room_tiji;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getRoom_unit() {
        return room_unit;
    }

    public void setRoom_unit(String room_unit) {
        this.room_unit = room_unit;
    }

    public String getRoom_weizhi() {
        return room_weizhi;
    }

    public void setRoom_weizhi(String room_weizhi) {
        this.room_weizhi = room_weizhi;
    }
}

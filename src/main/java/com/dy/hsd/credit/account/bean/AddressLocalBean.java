/*
 * Holds a place's name, address, city and coordinates, all as strings.
 */
package com.dy.hsd.credit.account.bean;

public class AddressLocalBean {

    public String name;
    public String address;
    public String city;
    public String lat;
    public String lng;

}

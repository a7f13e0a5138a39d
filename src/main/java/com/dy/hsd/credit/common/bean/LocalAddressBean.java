/*
 * Holds a place's city, name, address, and lat and lng values as strings.
 */
package com.dy.hsd.credit.common.bean;

public class LocalAddressBean
{
    public String city;
    public String name;
    public String lat;
    public String lng;
    public String address;

    public LocalAddressBean()
    {
    }
}

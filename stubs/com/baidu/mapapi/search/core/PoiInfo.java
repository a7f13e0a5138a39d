// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo(PlaceList.Place place) {
        name = place.name;
        address = place.address;
        city = place.city;
        location = new LatLng(place.lat, place.lng);
    }
}

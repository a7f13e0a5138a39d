// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiAddrInfo: a street address hit.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

public class PoiAddrInfo {
    public String name;
    public String address;
    public LatLng location;

    PoiAddrInfo(PlaceList.Place place) {
        name = place.name;
        address = place.address;
        location = new LatLng(place.lat, place.lng);
    }
}

// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiResult: the places and addresses found in a city.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> mPois = new ArrayList<>();
    List<PoiAddrInfo> mAddrs;
    List<String> mSuggestCities = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    /** Null unless the search asked for addresses and found some. */
    public List<PoiAddrInfo> getAllAddr() {
        return mAddrs;
    }

    /** Other cities where the keyword is found. */
    public List<String> getSuggestCityList() {
        return mSuggestCities;
    }
}

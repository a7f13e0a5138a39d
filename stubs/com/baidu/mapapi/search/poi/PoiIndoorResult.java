// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiIndoorResult (no indoor search is made).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiIndoorResult extends SearchResult {
    private final List<PoiInfo> mArrayPoiInfo = new ArrayList<>();

    public List<PoiInfo> getmArrayPoiInfo() {
        return mArrayPoiInfo;
    }
}

// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailSearchOption.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String mUid;

    public PoiDetailSearchOption poiUid(String uid) {
        mUid = uid;
        return this;
    }
}

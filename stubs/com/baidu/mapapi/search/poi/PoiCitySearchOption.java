// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String mCity;
    String mKeyword;
    boolean mReturnAddr;
    int mPageNum;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public PoiCitySearchOption isReturnAddr(boolean returnAddr) {
        mReturnAddr = returnAddr;
        return this;
    }

    /** The page number, from 0; a page holds ten hits. */
    public PoiCitySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }
}

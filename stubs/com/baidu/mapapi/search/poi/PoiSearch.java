// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch: looks keywords up in the place list.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {
    /** The SDK's default page capacity. */
    static final int PAGE_CAPACITY = 10;
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, which asks Baidu's servers, this searches only the local place list and
     * always returns true.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        int hit = 0;
        for (PlaceList.Place p : PlaceList.find(option.mKeyword, option.mCity)) {
            if (p.addr) {
                if (option.mReturnAddr) {
                    if (result.mAddrs == null) {
                        result.mAddrs = new ArrayList<>();
                    }
                    result.mAddrs.add(new PoiAddrInfo(p));
                }
            } else if (hit++ / PAGE_CAPACITY == option.mPageNum) {
                result.mPois.add(new PoiInfo(p));
            }
        }
        if (!result.mPois.isEmpty() || result.mAddrs != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        for (PlaceList.Place p : PlaceList.find(option.mKeyword, null)) {
            if (!PlaceList.sameCity(p.city, option.mCity) && !result.mSuggestCities.contains(p.city)) {
                result.mSuggestCities.add(p.city);
            }
        }
        PlaceList.post(() -> {
            if (mListener != null) {
                mListener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /**
     * Unlike the SDK's, this result carries only its error code and no place details.
     */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        if (option.mUid != null && PlaceList.byUid(option.mUid) != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        PlaceList.post(() -> {
            if (mListener != null) {
                mListener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}

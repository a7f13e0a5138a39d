// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String mKeyword;
    String mCity;
    boolean mCityLimit;

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption citylimit(boolean cityLimit) {
        mCityLimit = cityLimit;
        return this;
    }
}

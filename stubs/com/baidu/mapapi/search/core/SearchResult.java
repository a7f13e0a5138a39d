// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult: the error of an answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}

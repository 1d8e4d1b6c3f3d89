// Stand-in for the Baidu map SDK search service (com.baidu.mapapi.search), which is not served: a plain
// stand-in for the maker's geocoding service.
package com.baidu.mapapi.search.core;

/**
 * The outcome shared by search results: {@link #error} says whether the search found anything.
 */
public class SearchResult {

    /**
     * How a search ended.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error;

    public SearchResult() {
        this.error = ERRORNO.RESULT_NOT_FOUND;
    }
}

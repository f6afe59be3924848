package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): the outcome of a search, error
 * NO_ERROR when it found what was asked.
 */
public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        /** The start or end could be one of several places. */
        AMBIGUOUS_ROURE_ADDR
    }
}

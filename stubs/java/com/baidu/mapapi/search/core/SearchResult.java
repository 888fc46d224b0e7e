// Stand-in for the Baidu map SDK: base of search results with an error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}

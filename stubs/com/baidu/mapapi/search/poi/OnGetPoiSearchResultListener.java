/* Stand-in for the Baidu map SDK: the app's listener for POI searches. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult res);

    void onGetPoiDetailResult(PoiDetailResult res);
}

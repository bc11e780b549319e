/* Stand-in for the Baidu map SDK: geocoder with no map service behind it; it finds only the places a test has put in. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {

    private static final Map<String, LatLng> places = new HashMap<>();

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the address up and answers the listener on the main thread.
     */
    public boolean geocode(GeoCodeOption option) {
        final LatLng location = places.get(option.city + "|" + option.address);
        final OnGetGeoCoderResultListener l = listener;
        if (l == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetGeoCodeResult(new GeoCodeResult(location != null ? SearchResult.ERRORNO.NO_ERROR
                        : SearchResult.ERRORNO.RESULT_NOT_FOUND, location));
            }
        });
        return true;
    }

    /** Test hook: make geocode find this city and address at this point. */
    public static void putPlace(String city, String address, double latitude, double longitude) {
        places.put(city + "|" + address, new LatLng(latitude, longitude));
    }

    /** Test hook: forget all places. */
    public static void clearPlaces() {
        places.clear();
    }
}

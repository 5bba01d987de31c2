/*
 * Completes an AMapLocation with place names from its coordinates. The look-up runs on a pool
 * thread: first the server city search with "lon,lat", then, if that yields nothing or throws, the
 * nearest city in the local city database. The first match sets the province, city, district and
 * country on the same location object. The result is posted back to the main thread. The view
 * hears only if its owner is not destroyed by then.
 */
package com.lu.ashionweather.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocation;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.inter.ILatLonSearchView;
import com.lu.ashionweather.utils.weather.SearchCityPresenter;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.news.city.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the place names (province, city, district) of a location from its coordinates: the
 * server's city search first, the nearest city of the city database otherwise. The view gets the
 * completed location, or null, unless its owner is gone.
 */
public class LatLonSearchPresenter {
    private final LifecycleOwner owner;
    private final ILatLonSearchView view;

    public LatLonSearchPresenter(LifecycleOwner owner, ILatLonSearchView view) {
        this.owner = owner;
        this.view = view;
    }

    public void search(final AMapLocation aMapLocation) {
        // A null location is answered at once, on the caller's thread, with no background work.
        if (aMapLocation == null) {
            view.searchLocation(null);
            return;
        }
        // The database and network look-ups must not run on the main thread, so the work goes to
        // the pool and the answer is posted to a main-looper Handler.
        ThreadPool.get().execute(() -> {
            final AMapLocation result = fillPlaceNames(aMapLocation);
            new Handler(Looper.getMainLooper()).post(() -> {
                // If the page was destroyed during the look-up, the result is dropped and the view
                // is not called.
                if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    view.searchLocation(result);
                }
            });
        });
    }

    /** The map page's tapped point: the same look-up. */
    public void gdSearch(AMapLocation aMapLocation) {
        search(aMapLocation);
    }

    private static AMapLocation fillPlaceNames(AMapLocation location) {
        List<CityInfo> list = null;
        // Any exception from the server search is swallowed, so it has the same effect as an empty
        // result and leads to the database fallback.
        try {
            list = SearchCityPresenter.searchCityFromLocation(location.getLongitude() + "," + location.getLatitude());
        } catch (Exception ignored) {
        }
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            // The database query receives a new AMapLocation built from the input, not the input
            // itself.
            AMapLocation probe = new AMapLocation(location);
            List<CityInfo> near = WeatherCityDB.getCityDB(MyApplication.getContextObject())
                    .getDetailCityInfoByGdMap(MyApplication.getContextObject(), probe);
            list.addAll(near);
        }
        // No match from either source gives null, and the location is left unchanged.
        if (list.isEmpty()) return null;
        CityInfo city = list.get(0);
        location.setProvince(city.getProvince());
        // The city is the leader name when one is set, else the entry's own name. The district is
        // always the entry's own name. For a county with a leader city, the city field therefore
        // holds the leader and the district holds the county.
        location.setCity(TextUtils.isEmpty(city.getLeaderZh()) ? city.getNameChinese() : city.getLeaderZh());
        location.setDistrict(city.getNameChinese());
        // For a foreign entry the province name stands as the country; every other entry gets
        // "中国".
        location.setCountry(CityInfo.COUNTRY_FOREIGN.equals(city.getCountry()) ? city.getProvince() : "中国");
        return location;
    }
}

/*
 * Builds the add-city grid synchronously on the calling thread, database reads included, and hands
 * it to the view in one call. Position 0 is the locate entry, position 1 is the title, and the hot
 * cities start at position 2.
 */
package com.lu.ashionweather.presenter;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.AddCityRvGridAdapter;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.inter.IAddCityView;
import com.lu.ashionweather.utils.Utils;
import com.lu.news.city.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the add-city grid: the locate entry, a "hot cities" title and the hot cities with their
 * details from the city database.
 */
public class AddCityPresenter {
    private final IAddCityView view;

    public AddCityPresenter(IAddCityView view) {
        this.view = view;
    }

    public void getCityInfoList() {
        List<CityInfo> list = new ArrayList<>();
        CityInfo location = new CityInfo();
        location.setType(AddCityRvGridAdapter.TYPE_LOCATION);
        location.setLocation(true);
        list.add(location);
        CityInfo title = new CityInfo();
        title.setType(AddCityRvGridAdapter.TYPE_TEXT);
        title.setCity(MyApplication.getContextObject().getString(R.string.weather_hot_city));
        list.add(title);
        WeatherCityDB db = WeatherCityDB.getCityDB(MyApplication.getContextObject());
        for (CityInfo hot : Utils.getHotCityInfoList(MyApplication.getContextObject())) {
            // The database record is preferred for its fuller details; a hot city whose id is not
            // found is shown with its own data.
            CityInfo info = db.getCityInfoById(hot.getId());
            list.add(info != null ? info : hot);
        }
        view.getCityInfoList(list);
    }
}

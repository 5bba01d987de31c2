/*
 * Finds cities either from coordinates, by a blocking static call, or from a typed name,
 * asynchronously. It works through a chain of services: HeWeather, then GaoFen, then an AMap POI
 * search, and which service comes first depends on whether LanguageUtils reports a China or Taiwan
 * user. Each city from HeWeather or GaoFen is turned into a CityInfo and written to the local city
 * database before the list is returned or passed to the listener's result. POI hits are not
 * stored. QueryLocalDataBase can complete one of them by merging it with a local
 * province/city/district match. Asynchronous work is added to compositeDisposable, and failures
 * reach the listener as a null result.
 */
package com.lu.ashionweather.utils.weather;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.bean.gaofen.SearchCityLonlatEntity;
import com.lu.ashionweather.bean.gaofen.SearchCityNameEntity;
import com.lu.ashionweather.bean.heweather.HeWeather6Entity;
import com.lu.ashionweather.bean.heweather.HeWeather6Entitys;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.news.baidu.bdUtils.BaiDuNewsRequestUtils;
import com.lu.news.city.CityInfo;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Maps;
import com.lu.utils.SharedPreferenceUtils_Pref;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mView and compositeDisposable are not declared here and come from BasePresenter. mView is the
 * OnSearchListener and can be null, so each callback checks it before use.
 */
public class SearchCityPresenter extends BasePresenter<SearchCityPresenter.OnSearchListener> {

    public SearchCityPresenter(OnSearchListener onSearchListener, LifecycleOwner lifecycleOwner) {
        super(onSearchListener, lifecycleOwner);
    }

    // 城市定位
    public static List<CityInfo> searchCityFromLocation(String location) {
        if (LanguageUtils.isChinaContainsTWUser()){
            return gaoFenSearchCityFromLocation(location);
        }else{
            List<CityInfo> cityInfoList = heFengSearchCityFromLocation(location);
            return cityInfoList == null ? gaoFenSearchCityFromLocation(location) : cityInfoList;
        }
    }

    // 城市搜索
    public void searchCityFromName(String cityName) {
        if (LanguageUtils.isChinaContainsTWUser()){
            gaoFenSearchCityFromName(cityName);
        }else{
            heFengSearchCityFromName(cityName, true);
        }
    }

    /**
     * Sends a blocking GaoFen reverse lookup. Only the single location object in the reply is
     * used, so a non-null result always holds exactly one city, which has already been inserted
     * into the database. When this runs after a HeWeather miss, the user is not a China user, so
     * "language" is set to ENG.
     */
    private static List<CityInfo> gaoFenSearchCityFromLocation(String location) {
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(7);
        params.put("location", location);
        params.put("items", "10");
        params.put("area", "global");
        params.put("withPoi", true);
        params.put("output_type", "json");
        params.put("key", ParamUtils.getParamLocal(BaseApplication.getContext(), "GAOFEN_API_KEY_2"));
        if (!LanguageUtils.isChinaContainsTWUser()){
            params.put("language", "ENG");
        }
        String url = ParamUtils.getParamLocal(BaseApplication.getContext(), "GAOFEN_CITY_URL");
        SearchCityLonlatEntity searchCityLonlatEntity =
                FingerFlyApiServiceHelper.get().getSearchCityBeanExecute(url, params);
        if (searchCityLonlatEntity != null && searchCityLonlatEntity.getLocation() != null){
            CityInfo cityInfo = toCityInfo(searchCityLonlatEntity.getLocation());
            if (cityInfo != null){
                insertDB(cityInfo);
                ArrayList<CityInfo> cityInfoList = new ArrayList<>(1);
                cityInfoList.add(cityInfo);
                return cityInfoList;
            }
        }
        return null;
    }

    /**
     * Reads only the first HeWeather6 entry. Entries that are not cities come back null from
     * toCityInfo and are dropped, so the result can be an empty list, which is different from the
     * null returned when there is no usable reply.
     */
    private static List<CityInfo> heFengSearchCityFromLocation(String location) {
        HashMap<String, String> params = Maps.newHashMapWithExpectedSize(3);
        params.put("location", location);
        params.put("key", ParamUtils.getParamLocal(MyApplication.getContext(), "WEATHER_API_KEY_2"));
        params.put("lang", LanguageUtils.getHeWeatherLang());

        HeWeather6Entitys heWeatherEntitys =
                FingerFlyApiServiceHelper.get().findHeCityBeanExecute(params);
        if (heWeatherEntitys != null && heWeatherEntitys.getHeWeather6() != null && !heWeatherEntitys.getHeWeather6().isEmpty()){
            // The cast suggests getHeWeather6 returns elements that are not typed as
            // HeWeather6Entity.
            HeWeather6Entity heWeatherEntity = (HeWeather6Entity) heWeatherEntitys.getHeWeather6().get(0);
            if (heWeatherEntity != null){
                List<HeWeather6Entity.BasicEntity> list = heWeatherEntity.getBasic();
                if (list != null && !list.isEmpty()){
                    List<CityInfo> cityInfoList = new ArrayList<>();
                    for (HeWeather6Entity.BasicEntity basicEntity : list){
                        CityInfo cityInfo = toCityInfo(basicEntity);
                        if (cityInfo != null){
                            insertDB(cityInfo);
                            cityInfoList.add(cityInfo);
                        }
                    }
                    return cityInfoList;
                }
            }
        }
        return null;
    }

    /**
     * Asynchronous HeWeather search by name; when it finds nothing, GaoFen is asked if
     * gaoFenOnFailure is set.
     */
    private void heFengSearchCityFromName(String cityName, boolean gaoFenOnFailure) {
        HashMap<String, String> params = Maps.newHashMapWithExpectedSize(3);
        params.put("location", cityName);
        params.put("key", ParamUtils.getParamLocal(MyApplication.getContext(), "WEATHER_API_KEY_2"));
        params.put("lang", LanguageUtils.getHeWeatherLang());
        // The subscription is kept in compositeDisposable so that its lifetime belongs to the
        // presenter.
        compositeDisposable.add(FingerFlyApiServiceHelper.get().findHeCityBean(params)
                .subscribe(new BaseConsumer<HeWeather6Entitys>() {
                    @Override
                    protected void onSuccessData(HeWeather6Entitys entitys) {
                        List<CityInfo> cityInfoList = new ArrayList<>();
                        if (entitys != null && entitys.getHeWeather6() != null && !entitys.getHeWeather6().isEmpty()
                                && entitys.getHeWeather6().get(0).getBasic() != null) {
                            for (HeWeather6Entity.BasicEntity basicEntity : entitys.getHeWeather6().get(0).getBasic()) {
                                CityInfo cityInfo = toCityInfo(basicEntity);
                                if (cityInfo != null) {
                                    insertDB(cityInfo);
                                    cityInfoList.add(cityInfo);
                                }
                            }
                        }
                        // An empty list is sent through onFailed(null), so a reply with no matches
                        // takes the same fallback path as a network error.
                        if (cityInfoList.isEmpty()) {
                            onFailed(null);
                        } else if (mView != null) {
                            mView.result(cityInfoList);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // When gaoFenOnFailure is false, the failure goes straight to the listener
                        // as null.
                        if (gaoFenOnFailure) {
                            gaoFenSearchCityFromName(cityName);
                        } else {
                            searchCityFailed();
                        }
                    }
                }));
    }

    /**
     * Asynchronous GaoFen search by name. An error, an empty reply or one that cannot be parsed
     * falls through to the POI search, when that is allowed.
     */
    private void gaoFenSearchCityFromName(String cityName) {
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(7);
        params.put("location", cityName);
        params.put("items", "10");
        params.put("area", "global");
        params.put("withPoi", true);
        params.put("output_type", "json");
        params.put("key", ParamUtils.getParamLocal(BaseApplication.getContext(), "GAOFEN_API_KEY_2"));
        if (!LanguageUtils.isChinaContainsTWUser()){
            params.put("language", "ENG");
        }
        String url = ParamUtils.getParamLocal(BaseApplication.getContext(), "GAOFEN_CITY_URL");
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getSearchCityBean(url, params)
                .subscribe(new BaseConsumer<SearchCityNameEntity>() {
                    @Override
                    protected void onSuccessData(SearchCityNameEntity searchCityNameEntity) {
                        ArrayList<CityInfo> cityEntities = parseGaoFenResponse(searchCityNameEntity);
                        if (cityEntities == null || cityEntities.isEmpty()){
                            onFailed(null);
                        }else{
                            if (mView != null){
                                mView.result(cityEntities);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        // mView is cast to Context for the AMap SDK, so the POI search runs only
                        // while a view is attached and the POI_SEARCH_SWITCH preference allows it.
                        if (AllowPoiSearch() && mView != null){
                            gaoDeSearchPoi(cityName);
                        }else{
                            searchCityFailed();
                        }
                    }
                }));
    }

    /**
     * Converts and inserts each area in turn. Any exception abandons the batch and returns null,
     * which the caller treats as failure. Rows inserted before the exception stay in the database.
     */
    private ArrayList<CityInfo> parseGaoFenResponse(SearchCityNameEntity searchCityNameEntity) {
        try{
            if (searchCityNameEntity != null && searchCityNameEntity.getAreaList() != null){
                ArrayList<CityInfo> cityEntities = new ArrayList<>();
                for (SearchCityNameEntity.CityEntity cityEntity : searchCityNameEntity.getAreaList()) {
                    CityInfo cityInfo = toCityInfo(cityEntity);
                    insertDB(cityInfo);
                    cityEntities.add(cityInfo);
                }
                return cityEntities;
            }
        }catch (Exception e){
        }
        return null;
    }

    /**
     * mView must be a Context. The two privacy calls come before PoiSearchV2 is built, so the SDK
     * sees consent before the search object exists.
     */
    private void gaoDeSearchPoi(String cityName){
        //隐私合规
        AMapLocationClient.updatePrivacyShow((Context) mView, true, true);
        AMapLocationClient.updatePrivacyAgree((Context) mView, true);

        // When POI_SEARCH_TYPE is "all", which is the default, the type filter is the empty
        // string. Otherwise it is the pipe-joined list in pois. Only the first page of up to 10
        // items is requested.
        PoiSearchV2.Query query = new PoiSearchV2.Query(cityName, isSearchAllPoi() ? "" : pois, "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);
        try{
            PoiSearchV2 poiSearch = new PoiSearchV2((Context) mView, query);
            poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResultV2 poiResultV2, int errorCode) {
                    // Only error code 1000 with a non-null result is handled as a hit. Any other
                    // code, or a null result, reports failure.
                    if (errorCode == 1000 && poiResultV2 != null){
                        ArrayList<CityInfo> cityInfoList = parsePoisToCityInfoList(poiResultV2.getPois());
                        // A null list, from no POIs, reports failure. A non-null list whose items
                        // were all rejected is empty, and it is still passed to result as a
                        // success.
                        if (cityInfoList != null && mView != null){
                            mView.result(cityInfoList);
                        }else{
                            searchCityFailed();
                        }
                    }else{
                        searchCityFailed();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {
                }
            });
            // The search runs asynchronously, and onPoiSearched sends the outcome to the listener.
            poiSearch.searchPOIAsyn();
        }catch (AMapException e){
            searchCityFailed();
        }
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a list, possibly empty, that
     * keeps only the items PoiItemV2ToCityInfo accepts.
     */
    private ArrayList<CityInfo> parsePoisToCityInfoList(ArrayList<PoiItemV2> poiItemV2s) {
        ArrayList<CityInfo> cityInfoList = null;
        if (poiItemV2s != null && poiItemV2s.size() > 0){
            cityInfoList = new ArrayList<>(poiItemV2s.size());
            for (PoiItemV2 poiItemV2 : poiItemV2s){
                CityInfo cityInfo = PoiItemV2ToCityInfo(poiItemV2);
                if (cityInfo != null){
                    cityInfoList.add(cityInfo);
                }
            }
        }
        return cityInfoList;
    }

    /**
     * Items missing the district, city or province name are rejected. The id ends with "_" so that
     * QueryLocalDataBase can append a suffix: poiId "P1" gives "POI_SEARCH_P1_", which becomes
     * "POI_SEARCH_P1_P1" when there is no local match. For title "Park", district "Haidian" and
     * city "Beijing", the name list is "Park - Haidian - Beijing" and the title is "HaidianPark".
     * The country code is fixed at "0", the same code the converters give to China.
     */
    private CityInfo PoiItemV2ToCityInfo(PoiItemV2 poiItemV2) {
        if (poiItemV2 == null){return null;}
        if (TextUtils.isEmpty(poiItemV2.getAdName()) || TextUtils.isEmpty(poiItemV2.getCityName())
                || TextUtils.isEmpty(poiItemV2.getProvinceName())){return null;}
        CityInfo cityInfo = new CityInfo();
        cityInfo.setId("POI_SEARCH_" + poiItemV2.getPoiId() + "_");
        cityInfo.setCountry("0");
        cityInfo.setLat(poiItemV2.getLatLonPoint().getLatitude());
        cityInfo.setLon(poiItemV2.getLatLonPoint().getLongitude());
        cityInfo.setNameChinese(poiItemV2.getAdName());
        cityInfo.setLeaderZh(poiItemV2.getCityName());
        cityInfo.setProvince(poiItemV2.getProvinceName());
        cityInfo.setPoiId(poiItemV2.getPoiId());
        cityInfo.setPoiSearchNameList(poiItemV2.getTitle() + strSplit + poiItemV2.getAdName() + strSplit + poiItemV2.getCityName());
        cityInfo.setPoiSearchPoiTitle(poiItemV2.getAdName() + poiItemV2.getTitle());
        return cityInfo;
    }

    /**
     * A null list is the failure signal used across every search path.
     */
    private void searchCityFailed(){
        if (mView != null){
            mView.result(null);
        }
    }

    /**
     * Separator used between the parts of a POI's name list.
     */
    public static final String strSplit = " - ";
    public static final String POISEARCHSP = "POISEARCHSP";
    // 高德 POI 搜索的类型过滤
    private static final String pois =
            "010000|020000|030000|040000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150104|150106|150107|150200|150210|150301|150400|150500|150600|160100|160400|160500|160600|170000|180200|180300|190100|190202|190203|190205|190301|190302|190303|190400|190600|190700";


    /**
     * 根据省、市、区在本地数据库中查找城市
     */
    public void QueryLocalDataBase(CityInfo cityInfo){
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<CityInfo>() {
                @Override
                public void subscribe(ObservableEmitter<CityInfo> emitter) {
                    List<CityInfo> list = WeatherCityDB.getCityDB(MyApplication.getContext()).poiSelectCityInfo(cityInfo.getProvince(), cityInfo.getLeaderZh(), cityInfo.getNameChinese());//根据省、市、区搜索
                    if (list != null && list.size() > 0){
                        CityInfo cityInfo_ = list.get(0);
                        // With a local match, the first row's id is appended and its province,
                        // city and district names replace the POI's own spelling. For example
                        // "POI_SEARCH_P1_" plus local id "101" gives "POI_SEARCH_P1_101".
                        cityInfo.setId(cityInfo.getId() + cityInfo_.getId());//设置为本地数据  id
                        cityInfo.setProvince(cityInfo_.getProvince());
                        cityInfo.setLeaderZh(cityInfo_.getLeaderZh());
                        cityInfo.setNameChinese(cityInfo_.getNameChinese());
                    }else{
                        cityInfo.setId(cityInfo.getId() + cityInfo.getPoiId());//没有则 取poi的id
                    }
                    emitter.onNext(cityInfo);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CityInfo>() {
                    @Override
                    public void accept(CityInfo cityInfo) {
                        if (mView != null && cityInfo != null){
                            mView.getSqlLiteDataBaseCityInfo(cityInfo);
                        }
                    }
                }));
    }

    /**
     * 将城市数据插入城市库，id 已存在时换一个随机 id
     */
    private static void insertDB(CityInfo cityInfo) {
        CityInfo existing = WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityInfoById(cityInfo.getId());
        if (existing != null) { // 已经存在时，使id不同，再加入
            do {
                String cityId = "AD" + BaiDuNewsRequestUtils.getCharAndNumr(9);
                existing = WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityInfoById(cityId);
                if (existing == null) {
                    cityInfo.setId(cityId);
                    break;
                }
            } while (true);
        }
        WeatherCityDB.getCityDB(MyApplication.getContextObject()).insertCityData(cityInfo);
    }

    /**
     * Returns null for entries that are not cities. A country of exactly "中国" gives code "0", and
     * anything else gives "2". The coordinates are parsed with Double.parseDouble, so text that is
     * not numeric throws out of this method. The same location string is used for both the Chinese
     * and the English name.
     */
    private static CityInfo toCityInfo(HeWeather6Entity.BasicEntity basicEntity) {
        if (basicEntity.isCity()){
            CityInfo cityInfo = new CityInfo();

            cityInfo.setId(basicEntity.getCid());
            cityInfo.setCountry("中国".equals(basicEntity.getCnty()) ? "0" : "2");
            cityInfo.setLat(Double.parseDouble(basicEntity.getLat()));
            cityInfo.setLon(Double.parseDouble(basicEntity.getLon()));
            cityInfo.setNameChinese(basicEntity.getLocation());
            cityInfo.setNameEnglish(basicEntity.getLocation());
            // For code "2", province is the country name, or the admin area when the country is
            // empty, and the city level is the admin area, or the parent city. For code "0",
            // province is the admin area, or the country, and the city level is the parent city,
            // or the admin area.
            if (cityInfo.getCountry() == "2") {
                cityInfo.setProvince_en(TextUtils.isEmpty(basicEntity.getCnty()) ? basicEntity.getAdmin_area() : basicEntity.getCnty());
                cityInfo.setProvince(TextUtils.isEmpty(basicEntity.getCnty()) ? basicEntity.getAdmin_area() : basicEntity.getCnty());
                cityInfo.setLeaderZh(TextUtils.isEmpty(basicEntity.getAdmin_area()) ? basicEntity.getParent_city() : basicEntity.getAdmin_area());
                cityInfo.setLeaderEn(TextUtils.isEmpty(basicEntity.getAdmin_area()) ? basicEntity.getParent_city() : basicEntity.getAdmin_area());
            } else {
                cityInfo.setProvince_en(TextUtils.isEmpty(basicEntity.getAdmin_area()) ? basicEntity.getCnty() : basicEntity.getAdmin_area());
                cityInfo.setProvince(TextUtils.isEmpty(basicEntity.getAdmin_area()) ? basicEntity.getCnty() : basicEntity.getAdmin_area());
                cityInfo.setLeaderZh(TextUtils.isEmpty(basicEntity.getParent_city()) ? basicEntity.getAdmin_area() : basicEntity.getParent_city());
                cityInfo.setLeaderEn(TextUtils.isEmpty(basicEntity.getParent_city()) ? basicEntity.getAdmin_area() : basicEntity.getParent_city());
            }

            return cityInfo;
        }
        return null;
    }

    /**
     * The GaoFen path is split on commas. For a foreign city shown to a user who is not a China
     * user, the English fields are filled only when there are at least three parts: "A,B,C" gives
     * province_en "C" and leaderEn "B". Otherwise the Chinese name is set, and province takes the
     * country field, but only when the path is not empty.
     */
    private static CityInfo toCityInfo(SearchCityNameEntity.CityEntity cityEntity){
        CityInfo cityInfo = new CityInfo();

        cityInfo.setId(cityEntity.getAreacode());
        cityInfo.setCountry("中国".equals(cityEntity.getCountry()) ? "0" : "2");
        cityInfo.setLat(cityEntity.getLat());
        cityInfo.setLon(cityEntity.getLon());
        if (cityInfo.getCountry() == "2" && !LanguageUtils.isChinaContainsTWUser()){
            cityInfo.setNameEnglish(cityEntity.getName());
            String path = cityEntity.getPath();
            if (!TextUtils.isEmpty(path)){
                String[] strings = path.split(",");
                if (strings.length > 2){
                    cityInfo.setProvince_en(strings[2]);// 省份
                    cityInfo.setLeaderEn(strings[1]);// 市
                }
            }
        }else{
            cityInfo.setNameChinese(cityEntity.getName());
            String path = cityEntity.getPath();
            if (!TextUtils.isEmpty(path)){
                String[] strings = path.split(",");
                cityInfo.setProvince(cityEntity.getCountry());
                if (strings != null && strings.length > 1){
                    cityInfo.setLeaderZh(strings[1]);// 市
                }
            }
        }

        return cityInfo;
    }

    /**
     * Uses the same field mapping as the CityEntity overload, applied to the single city from a
     * coordinate lookup.
     */
    private static CityInfo toCityInfo(SearchCityLonlatEntity.LocationCity locationCity){
        CityInfo cityInfo = new CityInfo();

        cityInfo.setId(locationCity.getAreacode());
        cityInfo.setCountry("中国".equals(locationCity.getCountry()) ? "0" : "2");
        cityInfo.setLat(locationCity.getLat());
        cityInfo.setLon(locationCity.getLon());
        if (cityInfo.getCountry() == "2" && !LanguageUtils.isChinaContainsTWUser()){
            cityInfo.setNameEnglish(locationCity.getName());
            String path = locationCity.getPath();
            if (!TextUtils.isEmpty(path)){
                String[] strings = path.split(",");
                if (strings.length > 2){
                    cityInfo.setProvince_en(strings[2]);// 省份
                    cityInfo.setLeaderEn(strings[1]);// 市
                }
            }
        }else{
            cityInfo.setNameChinese(locationCity.getName());
            String path = locationCity.getPath();
            if (!TextUtils.isEmpty(path)){
                String[] strings = path.split(",");
                cityInfo.setProvince(locationCity.getCountry());
                if (strings != null && strings.length > 1){
                    cityInfo.setLeaderZh(strings[1]);// 市
                }
            }
        }

        return cityInfo;
    }

    /**
     * A missing preference counts as "on". Any stored value other than "on" turns off the POI
     * fallback.
     */
    private boolean AllowPoiSearch(){
        String poiSwitch = SharedPreferenceUtils_Pref.getString(MyApplication.getContext(), "POI_SEARCH_SWITCH", "on");
        return "on".equals(poiSwitch);
    }
    /**
     * A missing preference counts as "all". Any other value limits the POI search to the type
     * codes in pois.
     */
    private boolean isSearchAllPoi(){
        String poiSwitch = SharedPreferenceUtils_Pref.getString(MyApplication.getContext(), "POI_SEARCH_TYPE", "all");
        return "all".equals(poiSwitch);
    }

    /**
     * result receives a city list on success or null on failure, and the list can be empty from
     * the POI path. getSqlLiteDataBaseCityInfo receives the merged city from QueryLocalDataBase.
     */
    public interface OnSearchListener{
        void result(List<CityInfo> cityInfoEntities);
        void getSqlLiteDataBaseCityInfo(CityInfo cityInfo);
    }
}

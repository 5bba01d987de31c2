/*
 * Builds a 40-day daily weather list for one city and passes it to the view through
 * onFortyWeatherData, then summarises such a list into a FortyWeatherMessage. A same-day cache in
 * SharedPreferences is tried first. On a miss it can request a self-hosted 40-day list, falling
 * back to a GaoFen 40-day request, and then to only the city's own daily forecast. GaoFen, cached
 * self and forecast-only lists start with the city's daily forecast from today, add later source
 * days, pad to 40 entries and re-estimate the temperatures from entry 15 on using spring and
 * autumn boundary days from SolarTermUtil. getFortyWeatherData also sets the province warning
 * thresholds that getFortyWeatherMessage later reads.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.valletix.calendar.util.SolarTermUtil;
import com.valletix.calendar.utils.DateUtil;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.FortyWeatherMessage;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.utils.weather.GaoFenToOldHeWeatherUtils;
import com.lu.autoupdate.utils.GsonUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.utils.Maps;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter whose results reach the view only through mView.onFortyWeatherData; every request it
 * starts is added to compositeDisposable.
 */
public class FortyWeatherPresenter extends BasePresenter<FortyWeatherListener> {
    /**
     * Season-trend codes returned by getDayType and read by getBaseValue: 1 means temperatures
     * rise over the estimated days, 2 means they fall, 3 means rise then fall, 4 means fall then
     * rise, and 0 means no trend.
     */
    private static int ALL_SPR = 1;
    private static int BEG_SPR_END_AUT = 3;
    private static int BEG_AUT_END_SPR = 4;
    private static int ALL_AUT = 2;
    /**
     * Static, so shared by all instances; getSprAutDay rewrites both from SolarTermUtil on each
     * getDayType call, and isAutoChange compares them to entry dates.
     */
    private static String SPR_DAY;
    private static String AUT_DAY;

    /**
     * Suffixes appended to the city id to form the SharedPreferences keys for the cached GaoFen
     * response and the cached self-hosted response.
     */
    private static String FORTYWEATHER = "_fortyweather";
    private static String FORTYWEATHER_SELF = "_fortyweather_self";

    /**
     * Filled once in the constructor and used only by getWeatherType to sort a code into rain (1),
     * snow (2) or neither (0).
     */
    private List<String> rainCodeList;
    private List<String> snowCodeList;
    /**
     * Set by setHighLowTempWarningValue during getFortyWeatherData and read by
     * getFortyWeatherMessage, so thresholds stay at 0 until the first getFortyWeatherData call.
     */
    private int highTempWarningValue;
    private int lowTempWarningValue;

    public FortyWeatherPresenter(FortyWeatherListener mView, LifecycleOwner owner) {
        super(mView, owner);
        rainCodeList = WeatherUtils.getRainCode();
        snowCodeList = WeatherUtils.getSnowCode();
    }

    /**
     * 根据当前城市的天气基本数据获取40天天气
     *
     * @param weatherInfo        当前城市的天气基本数据
     * @param isNeedCalculateData 是否需要自己计算未来25天的数据
     */
    public void getFortyWeatherData(WeatherInfo weatherInfo, boolean isNeedCalculateData) {
        // Nothing is done, and the view is never notified, when the weather info or its basic info
        // is missing.
        if (weatherInfo != null && weatherInfo.getBasicInfo() != null) {
            setHighLowTempWarningValue(weatherInfo.getBasicInfo().getProv());
            // A non-null result means the cached GaoFen list was for today and has already been
            // sent to the view inside toSortFortyGaoFenData, so the empty branch has nothing left
            // to do.
            ArrayList<FortyWeatherBean> cacheData = getCacheGaoFenData(weatherInfo);
            if (cacheData != null) {//缓存中能找到数据，且日期为今天则不取网络数据
            } else {
                getFortyWeatherDataFromNet(weatherInfo, isNeedCalculateData);
            }
        }
    }

    private void getFortyWeatherDataFromNet(WeatherInfo weatherInfo, boolean isNeedCalculateData) {
        // The self-hosted source is used only when a computed list is wanted and the city has an
        // id; otherwise the GaoFen path runs directly.
        if (isNeedCalculateData && weatherInfo.getBasicInfo().getId() != null) {
            final String cacheKey = weatherInfo.getBasicInfo().getId() + FORTYWEATHER_SELF;
            ArrayList<FortyWeatherBean> cacheData = getCacheSelfData(weatherInfo);
            // As with the GaoFen cache, a hit has already been delivered to the view by
            // toSortFortySelfData.
            if (cacheData != null) {
            } else {
                HashMap<String, String> params = Maps.newHashMapWithExpectedSize(1);
                // The single request parameter is the city id with a fixed suffix appended.
                params.put("city", weatherInfo.getBasicInfo().getId() + "_cache_40_weather");
                compositeDisposable.add(FingerFlyApiServiceHelper.get()
                        .getFortyWeatherBean(params)
                        .subscribe(new BaseConsumer<FortyWeatherForGsonBean>() {
                            @Override
                            protected void onSuccessData(FortyWeatherForGsonBean fortyWeatherForGsonBean) {
                                // Success requires status 0 and a non-empty result; anything else
                                // goes through onFailed(null) so every failure takes the same
                                // GaoFen fallback.
                                if (fortyWeatherForGsonBean != null && fortyWeatherForGsonBean.getStatus() == 0) {
                                    ArrayList<FortyWeatherForGsonBean.ResultBean> result = fortyWeatherForGsonBean.getResult();
                                    if (result != null && result.size() > 0) {
                                        // The whole response is stored as JSON, and
                                        // getCacheSelfData accepts it on a later call only while
                                        // its first date is still today.
                                        SharedPreferenceUtils.saveString(MyApplication.getContext(), cacheKey,
                                                GsonUtil.toJson(fortyWeatherForGsonBean));
                                        // This path maps the fresh response as it stands, so
                                        // unlike the cached-self path no daily forecast is
                                        // prepended and no temperature estimation runs.
                                        FortyWeatherPresenter.this.toChangeFortySelfData(result);
                                    } else {
                                        onFailed(null);
                                    }
                                } else {
                                    onFailed(null);
                                }
                            }

                            @Override
                            protected void onFailed(Throwable t) {
                                // Network errors and unusable responses both fall back to the
                                // GaoFen 40-day request with the same arguments.
                                FortyWeatherPresenter.this.getFortyWeatherGaoFenData(weatherInfo, isNeedCalculateData);
                            }
                        })
                );
            }
        } else {//如果不用自己计算未来25天的数据，则直接去获取高分气象的未来40天数据
            getFortyWeatherGaoFenData(weatherInfo, isNeedCalculateData);
        }
    }

    /**
     * Requires coordinates: with either lon or lat empty it goes straight to the forecast-only
     * fallback in use15Weather.
     */
    private void getFortyWeatherGaoFenData(WeatherInfo weatherInfo, boolean isNeedCalculateData) {
        String lon = weatherInfo.getBasicInfo().getLon();
        String lat = weatherInfo.getBasicInfo().getLat();
        final String cacheKey = weatherInfo.getBasicInfo().getId() + FORTYWEATHER;
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            // Checked again because this method is also reached from the self-hosted failure path;
            // a hit has already been delivered to the view.
            ArrayList<FortyWeatherBean> cacheData = getCacheGaoFenData(weatherInfo);
            if (cacheData != null) {//缓存中能找到数据，且日期为今天则不取网络数据
            } else {
                // Request for 40 days at "lon,lat" in JSON; the API key and the request URL both
                // come from locally stored parameters.
                HashMap<String, String> params = Maps.newHashMapWithExpectedSize(4);
                params.put("days", "40");
                params.put("lonlat", lon + "," + lat);
                params.put("key", ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_API_KEY_2"));
                params.put("output_type", "json");
                String contentKey = ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_40Weather_URL");
                compositeDisposable.add(FingerFlyApiServiceHelper.get()
                        .getGaoFen40ForGsonBean(contentKey, params)
                        .subscribe(new BaseConsumer<GaoFen40ForGsonBean>() {
                            @Override
                            protected void onSuccessData(GaoFen40ForGsonBean gaoFen40ForGsonBean) {
                                // A present but empty daily_fcsts still counts as success;
                                // toSortFortyGaoFenData then finds no matching date and uses only
                                // the forecast days plus padding.
                                if (gaoFen40ForGsonBean != null && gaoFen40ForGsonBean.getResult() != null
                                        && gaoFen40ForGsonBean.getResult().daily_fcsts != null) {
                                    ArrayList<GaoFen40ForGsonBean.ResultBean.DailyFcsts> daily_fcsts
                                            = gaoFen40ForGsonBean.getResult().daily_fcsts;
                                    // Caches the full response under the city's GaoFen key;
                                    // getCacheGaoFenData reuses it only on the same day.
                                    SharedPreferenceUtils.saveString(MyApplication.getContext(), cacheKey,
                                            GsonUtil.toJson(gaoFen40ForGsonBean));
                                    FortyWeatherPresenter.this.toSortFortyGaoFenData(weatherInfo, daily_fcsts);
                                } else {
                                    onFailed(null);
                                }
                            }

                            @Override
                            protected void onFailed(Throwable t) {
                                // A GaoFen failure leaves only the city's own daily forecast as a
                                // source.
                                FortyWeatherPresenter.this.use15Weather(isNeedCalculateData, weatherInfo);
                            }
                        })
                );
            }
        } else {
            use15Weather(isNeedCalculateData, weatherInfo);
        }
    }

    /**
     * When isNeedCalculateData is false the view receives nothing from this path; when true a null
     * source makes toSortFortyGaoFenData build the list from the daily forecast, padding and
     * estimated temperatures alone.
     */
    private void use15Weather(boolean isNeedCalculateData, WeatherInfo weatherInfo) {
        if (isNeedCalculateData) {//如果自优天气没有链接，则去自适应计算
            toSortFortyGaoFenData(weatherInfo, null);
        }
    }

    /**
     * Converts the self-hosted result one-to-one, then pads to 40 entries; aqi, high and low
     * arrive as text, and Double.valueOf or Integer.valueOf throws NumberFormatException on
     * non-numeric text, which this method does not catch.
     */
    private void toChangeFortySelfData(ArrayList<FortyWeatherForGsonBean.ResultBean> result) {
        ArrayList<FortyWeatherBean> fortyList = new ArrayList<>(40);
        for (int i = 0; i < result.size(); i++) {
            FortyWeatherBean fortyWeatherBean = new FortyWeatherBean();
            fortyWeatherBean.setDate(result.get(i).getDate());
            fortyWeatherBean.setDayCode(result.get(i).getDayCode());
            fortyWeatherBean.setDayText(result.get(i).getDayText());
            fortyWeatherBean.setNightText(result.get(i).getNightText());
            fortyWeatherBean.setNightCode(result.get(i).getNightCode());
            if (result.get(i).getAqi() != null) {
                fortyWeatherBean.setAvgAQI(Double.valueOf(result.get(i).getAqi()));
            }
            if (result.get(i).getHighTemp() != null) {
                fortyWeatherBean.setHigh(Integer.valueOf(result.get(i).getHighTemp()));
            }
            if (result.get(i).getLowTemp() != null) {
                fortyWeatherBean.setLow(Integer.valueOf(result.get(i).getLowTemp()));
            }
            setWeatherTextAndCode(fortyWeatherBean);
            fortyList.add(fortyWeatherBean);
        }
        // Padding runs after conversion, so with 40 or more source days nothing is added.
        supplementData(fortyList);//补全未来的天数
        if (null != mView) {
            mView.onFortyWeatherData(fortyList);
        }
    }

    /**
     * Returns a list only when a cached self-hosted response exists and its first date equals
     * today; building that list also sends it to the view.
     */
    private ArrayList<FortyWeatherBean> getCacheSelfData(WeatherInfo weatherInfo) {
        if (weatherInfo.getBasicInfo().getId() != null) {
            final String cacheKey = weatherInfo.getBasicInfo().getId() + FORTYWEATHER_SELF;
            String cache = SharedPreferenceUtils.getString(MyApplication.getContext(), cacheKey, "");
            if (!TextUtils.isEmpty(cache)) {
                FortyWeatherForGsonBean fortyWeatherForGsonBean = GsonUtil.fromJson(cache, FortyWeatherForGsonBean.class);
                if (fortyWeatherForGsonBean != null && fortyWeatherForGsonBean.getResult() != null) {
                    ArrayList<FortyWeatherForGsonBean.ResultBean> result = fortyWeatherForGsonBean.getResult();
                    if (result != null && result.size() > 0) {
                        // "Today" comes from DateUtils.selectMoreCorrectTimeForCurrent using the
                        // city's local time, formatted by DateUtils.formatDateyyyyMMdd, so a cache
                        // written on an earlier day is ignored.
                        Date selectMoreCorrectTimeForCurrent = DateUtils.selectMoreCorrectTimeForCurrent(weatherInfo.getBasicInfo().getLoc());
                        String dateDayToday = DateUtils.formatDateyyyyMMdd(selectMoreCorrectTimeForCurrent);
                        String date15 = result.get(0).getDate();
                        if (dateDayToday.equals(date15)) {
                            return toSortFortySelfData(weatherInfo, result);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Merges the daily forecast from today with the self-hosted days that follow the forecast's
     * last date, pads to 40, re-estimates temperatures, notifies the view and returns the list.
     */
    private ArrayList<FortyWeatherBean> toSortFortySelfData(WeatherInfo weatherInfo,
                                                            ArrayList<FortyWeatherForGsonBean.ResultBean> result) {
        ArrayList<FortyWeatherBean> fortyList = new ArrayList<>(40);
        try {
            BaseArrayList<DailyForecastInfo> dailyForecastInfos = weatherInfo.getDailyForecastInfoList();
            addFirst15Days(weatherInfo, dailyForecastInfos, fortyList);
            // The last daily-forecast date is the join point: if the forecast ends on date D and D
            // is found at result index 12, copying starts at index 13, so no day appears twice.
            DailyForecastInfo dailyForecastInfo = dailyForecastInfos.get(dailyForecastInfos.size() - 1);
            String date = dailyForecastInfo.getDate();
            int index = -1;
            if (result != null) {
                for (int t = 0; t < result.size(); t++) {
                    if (result.get(t).getDate().equals(date)) {
                        index = t + 1;
                        break;
                    }
                }
            }
            // When D is not in the result, index stays -1 and only the forecast days are kept
            // before padding.
            if (index != -1) {
                for (int i = index; i < result.size(); i++) {
                    FortyWeatherBean fortyWeatherBean = new FortyWeatherBean();
                    fortyWeatherBean.setDate(result.get(i).getDate());
                    fortyWeatherBean.setDayCode(result.get(i).getDayCode());
                    fortyWeatherBean.setDayText(result.get(i).getDayText());
                    fortyWeatherBean.setNightText(result.get(i).getNightText());
                    fortyWeatherBean.setNightCode(result.get(i).getNightCode());
                    if (result.get(i).getAqi() != null) {
                        fortyWeatherBean.setAvgAQI(Double.valueOf(result.get(i).getAqi()));
                    }
                    if (result.get(i).getHighTemp() != null) {
                        fortyWeatherBean.setHigh(Integer.valueOf(result.get(i).getHighTemp()));
                    }
                    if (result.get(i).getLowTemp() != null) {
                        fortyWeatherBean.setLow(Integer.valueOf(result.get(i).getLowTemp()));
                    }
                    setWeatherTextAndCode(fortyWeatherBean);
                    fortyList.add(fortyWeatherBean);
                }
            }
        } catch (Exception e) {
        }

        // Any exception inside the try block is swallowed, so whatever entries were added before
        // it are still padded, estimated and delivered.
        supplementData(fortyList);//补全未来的天数
        // Runs after padding because calculationTemperature reads entries 0 to 39 and overwrites
        // the temperatures from index 15 onward.
        calculationTemperature(fortyList);
        if (null != mView) {
            mView.onFortyWeatherData(fortyList);
        }
        return fortyList;
    }

    /**
     * Same-day cache check for the GaoFen response; a hit is rebuilt with toSortFortyGaoFenData,
     * which also notifies the view.
     */
    private ArrayList<FortyWeatherBean> getCacheGaoFenData(WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            final String cacheKey = weatherInfo.getBasicInfo().getId() + FORTYWEATHER;
            String cache = SharedPreferenceUtils.getString(MyApplication.getContext(), cacheKey, "");
            if (!TextUtils.isEmpty(cache)) {
                GaoFen40ForGsonBean gaoFen40ForGsonBean = GsonUtil.fromJson(cache, GaoFen40ForGsonBean.class);
                if (gaoFen40ForGsonBean != null && gaoFen40ForGsonBean.getResult() != null) {
                    ArrayList<GaoFen40ForGsonBean.ResultBean.DailyFcsts> daily_fcsts = gaoFen40ForGsonBean.getResult().daily_fcsts;
                    if (null != daily_fcsts && !daily_fcsts.isEmpty()) {
                        Date selectMoreCorrectTimeForCurrent = DateUtils.selectMoreCorrectTimeForCurrent(weatherInfo.getBasicInfo().getLoc());
                        String dateDayToday = DateUtils.formatDateyyyyMMdd(selectMoreCorrectTimeForCurrent);
                        String date15 = daily_fcsts.get(0).getDate();
                        // The cache is valid only while its first forecast date still matches
                        // today's date for the city.
                        if (dateDayToday.equals(date15)) {
                            return toSortFortyGaoFenData(weatherInfo, daily_fcsts);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same merge as toSortFortySelfData but for GaoFen data; a null source, as passed by
     * use15Weather, leaves only the forecast days before padding.
     */
    private ArrayList<FortyWeatherBean> toSortFortyGaoFenData(WeatherInfo weatherInfo,
                                                              ArrayList<GaoFen40ForGsonBean.ResultBean.DailyFcsts> dailyFcsts) {
        ArrayList<FortyWeatherBean> fortyList = new ArrayList<>(40);
        try {
            BaseArrayList<DailyForecastInfo> dailyForecastInfos = weatherInfo.getDailyForecastInfoList();
            addFirst15Days(weatherInfo, dailyForecastInfos, fortyList);
            // Join point as in the self-hosted merge: GaoFen days are copied from the entry after
            // the one whose date equals the last daily-forecast date.
            DailyForecastInfo dailyForecastInfo = dailyForecastInfos.get(dailyForecastInfos.size() - 1);
            String date = dailyForecastInfo.getDate();
            int index = -1;
            if (dailyFcsts != null) {
                for (int t = 0; t < dailyFcsts.size(); t++) {
                    if (dailyFcsts.get(t).getDate().equals(date)) {
                        index = t + 1;
                        break;
                    }
                }
            }
            if (index != -1) {
                for (int i = index; i < dailyFcsts.size(); i++) {
                    GaoFen40ForGsonBean.ResultBean.DailyFcsts dailyFcstsBean = dailyFcsts.get(i);
                    FortyWeatherBean fortyWeatherBean = new FortyWeatherBean();
                    fortyWeatherBean.setDate(dailyFcstsBean.getDate());
                    // GaoFen codes are converted to the older HeWeather code set so that
                    // getWeatherType, WeatherUtils and the image map can read them; the text is
                    // looked up from the converted code.
                    String dayCode = GaoFenToOldHeWeatherUtils.getHeWeatherCode(dailyFcstsBean.getCode_day());
                    fortyWeatherBean.setDayCode(dayCode);
                    fortyWeatherBean.setDayText(Utils.getWeatherWord(BaseApplication.getContext(), dayCode));
                    String nightCode = GaoFenToOldHeWeatherUtils.getHeWeatherCode(dailyFcstsBean.getCode_night());
                    fortyWeatherBean.setNightCode(nightCode);
                    fortyWeatherBean.setNightText(Utils.getWeatherWord(BaseApplication.getContext(), nightCode));
                    fortyWeatherBean.setHigh(dailyFcsts.get(i).getHigh());
                    fortyWeatherBean.setLow(dailyFcsts.get(i).getLow());
                    setWeatherTextAndCode(fortyWeatherBean);
                    fortyList.add(fortyWeatherBean);
                }
            }
        } catch (Exception e) {
        }

        // Padding, temperature estimation and view delivery happen whether or not the try block
        // completed.
        supplementData(fortyList);//补全未来的天数
        calculationTemperature(fortyList);
        if (null != mView) {
            mView.onFortyWeatherData(fortyList);
        }
        return fortyList;
    }

    /**
     * Appends the daily forecast from today's index to its end, so days before today in that list
     * are skipped.
     */
    private void addFirst15Days(WeatherInfo weatherInfo, BaseArrayList<DailyForecastInfo> dailyForecastInfos, ArrayList<FortyWeatherBean> fortyList) {
        // Today's index is found by Utils from the city's corrected current time, which matches
        // the date logic used by the cache checks.
        int mainTodayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
        //从今天起把日预报中的天气信息加入进去
        for (int i = mainTodayIndex; i < dailyForecastInfos.size(); i++) {
            FortyWeatherBean fortyWeatherBean = new FortyWeatherBean();
            fortyWeatherBean.setDate(dailyForecastInfos.get(i).getDate());
            fortyWeatherBean.setDayCode(dailyForecastInfos.get(i).getCode_d());
            fortyWeatherBean.setDayText(dailyForecastInfos.get(i).getTxt_d());
            fortyWeatherBean.setNightText(dailyForecastInfos.get(i).getTxt_n());
            fortyWeatherBean.setNightCode(dailyForecastInfos.get(i).getCode_n());
            fortyWeatherBean.setAvgAQI(dailyForecastInfos.get(i).getAvgAQI());
            fortyWeatherBean.setHigh(dailyForecastInfos.get(i).getMax_int());
            fortyWeatherBean.setLow(dailyForecastInfos.get(i).getMin_int());
            setWeatherTextAndCode(fortyWeatherBean);
            fortyList.add(fortyWeatherBean);
        }
    }

    /**
     * Padded null days are left untouched, so they get no weather code, image, type or text.
     */
    private void setWeatherTextAndCode(FortyWeatherBean fortyWeatherBean) {
        if (!fortyWeatherBean.isNullDay()) {
            int dayType = getWeatherType(fortyWeatherBean.getDayCode());
            // A rain or snow day code wins; otherwise a rain or snow night code is used; otherwise
            // the day code is used. For example, a clear day with rain at night takes the night
            // code and night text.
            if (dayType > 0) {//白天
                fortyWeatherBean.setWeatherCode(fortyWeatherBean.getDayCode());
                fortyWeatherBean.setWeatherRoundText(fortyWeatherBean.getDayText());
            } else {//白天不是雨雪时，看晚上是否为雨或者雪
                dayType = getWeatherType(fortyWeatherBean.getNightCode());
                if (dayType > 0) {
                    fortyWeatherBean.setWeatherCode(fortyWeatherBean.getNightCode());
                    fortyWeatherBean.setWeatherRoundText(fortyWeatherBean.getNightText());
                } else {//但俩个都不是时，则用白天，普通情况即为白天的code
                    fortyWeatherBean.setWeatherCode(fortyWeatherBean.getDayCode());
                    fortyWeatherBean.setWeatherRoundText(fortyWeatherBean.getDayText());
                }
            }
            setWeatherRound(fortyWeatherBean);
            fortyWeatherBean.setWeatherRes(AppConstant.StaticVariable.weatherImageIdMap.get(fortyWeatherBean.getWeatherCode()));
            // The stored type is that of the last code checked, so it is 1 or 2 when either half
            // is rain or snow and 0 otherwise.
            fortyWeatherBean.setWeatherType(dayType);
            // Matching day and night text is shown once; otherwise the two are joined with "转".
            if (fortyWeatherBean.getDayText().equals(fortyWeatherBean.getNightText())) {
                fortyWeatherBean.setWeatherText(fortyWeatherBean.getDayText());
            } else {
                fortyWeatherBean.setWeatherText(fortyWeatherBean.getDayText() + "转" + fortyWeatherBean.getNightText());
            }
        }
    }

    /**
     * Chooses a highlight colour from the chosen weather code, checking rain, snow, sandstorm, fog
     * and then smog, so the first matching category wins; any other code leaves the day without a
     * highlight.
     */
    private void setWeatherRound(FortyWeatherBean fortyWeatherBean) {
        if (fortyWeatherBean != null) {
            fortyWeatherBean.getWeatherRoundText();
            String weatherCode = fortyWeatherBean.getWeatherCode();
            int roundColor;
            if (WeatherUtils.isRain(weatherCode)) {
                roundColor = BaseApplication.getContext().getResources().getColor(R.color.weather_calendar_blue);
                fortyWeatherBean.setWeatherRoundColorRes(roundColor);
                fortyWeatherBean.setWeatherRound(true);
            } else if (WeatherUtils.isSnow(weatherCode)) {
                roundColor = BaseApplication.getContext().getResources().getColor(R.color.aqi_purple);//雪为紫色
                fortyWeatherBean.setWeatherRoundColorRes(roundColor);
                fortyWeatherBean.setWeatherRound(true);
            } else if (WeatherUtils.isSandStorm(weatherCode)) {
                roundColor = BaseApplication.getContext().getResources().getColor(R.color.aqi_orange);
                fortyWeatherBean.setWeatherRoundColorRes(roundColor);
                fortyWeatherBean.setWeatherRound(true);
            } else if (WeatherUtils.isFogDay(weatherCode)) {
                roundColor = BaseApplication.getContext().getResources().getColor(R.color.weather_calendar_blueviolet);
                fortyWeatherBean.setWeatherRoundColorRes(roundColor);
                fortyWeatherBean.setWeatherRound(true);
            } else if (WeatherUtils.isSmogDay(weatherCode)) {
                roundColor = BaseApplication.getContext().getResources().getColor(R.color.aqi_maroon);
                fortyWeatherBean.setWeatherRoundColorRes(roundColor);
                fortyWeatherBean.setWeatherRound(true);
            } else {
                fortyWeatherBean.setWeatherRound(false);
            }
        }
    }

    /**
     * Rain is checked before snow, so a code in both lists is typed as rain (1).
     */
    private int getWeatherType(String weatherCode) {
        if (rainCodeList.contains(weatherCode)) {
            return 1;
        } else if (snowCodeList.contains(weatherCode)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Pads the list to 40 entries so the display always reaches day 40.
     */
    private void supplementData(ArrayList<FortyWeatherBean> fortyList) {
        //不足40天的数据进行补全，以便显示到第 40 天
        int length = fortyList.size();
        for (int i = length; i < 40; i++) {
            FortyWeatherBean fortyWeatherBean = new FortyWeatherBean();
            Calendar calendar = Calendar.getInstance();
            // Padded dates are counted from the device's current date, not from the last real
            // entry: with 15 real entries, index 15 becomes today plus 15 days.
            calendar.add(Calendar.DATE, i);
            fortyWeatherBean.setNullDay(true);
            fortyWeatherBean.setDate(DateUtil.timeStampToYYYYMMDD(
                    calendar.getTimeInMillis()));
            // Each padded day copies high and low from the entry before it, so padded days carry
            // the last real temperatures until calculationTemperature replaces them; with an empty
            // list the first padded entry has nothing to copy.
            if (i > 0) {
                fortyWeatherBean.setHigh(fortyList.get(i - 1).getHigh());
                fortyWeatherBean.setLow(fortyList.get(i - 1).getLow());
            }
            setWeatherTextAndCode(fortyWeatherBean);
            fortyList.add(fortyWeatherBean);
        }
    }

    /**
     * Re-estimates the temperatures of entries 15 to 39 from the first 15 entries, the season
     * trend and each day's weather code; it needs at least 40 entries, which supplementData
     * guarantees.
     */
    private void calculationTemperature(ArrayList<FortyWeatherBean> fortyList) {
        FortyWeatherBean fortyWeatherBean15 = fortyList.get(0);
        // The first entry's year and month are passed to SolarTermUtil before getDayType reads the
        // spring and autumn days from it.
        checkSprAutDay(fortyWeatherBean15);
        int type = getDayType(fortyList);
        int sumHigh = 0;
        int sumLow = 0;
        int avgHigh = 0;
        int avgLow = 0;
        int highBase;
        int lowBase;
        boolean isChangeSprAut = false;
        int addBase = 0;
        for (int i = 0; i < fortyList.size(); i++) {
            FortyWeatherBean fortyWeatherBean = fortyList.get(i);
            // Only the first 15 entries feed the averages; their temperatures are never changed.
            if (i < 15) {
                sumHigh += fortyWeatherBean.getHigh();
                sumLow += fortyWeatherBean.getLow();
            } else if (i < 30) {
                if (i == 15) {
                    // Integer division truncates, so highs summing to 305 give an average of 20.
                    avgHigh = sumHigh / 15;
                    avgLow = sumLow / 15;
                }

                // Days 15 to 29 mirror the first block: day 15 uses entry 14 and day 29 uses entry
                // 0. With avgHigh 20 and entry 14 high 24, the base is (24 + 20) / 2 = 22.
                highBase = fortyList.get(29 - i).getHigh();
                lowBase = fortyList.get(29 - i).getLow();

                highBase = (highBase + avgHigh) / 2;
                lowBase = (lowBase + avgLow) / 2;
                // Once the switch day is found it stays found, because the check is skipped after
                // it first returns true.
                if (!isChangeSprAut) {
                    isChangeSprAut = isAutoChange(type, fortyWeatherBean.getDate());
                }

                // addBase carries over from the previous day, which the mixed-season types need
                // for their step of one per day after the switch.
                addBase = getBaseValue(i, addBase, type, isChangeSprAut);
                setTemp(fortyWeatherBean, highBase, lowBase, addBase);
            } else {
                // Days 30 to 39 use entries 15 to 24, which were already re-estimated in this same
                // loop, so estimates build on earlier estimates.
                highBase = fortyList.get(i - 15).getHigh();
                lowBase = fortyList.get(i - 15).getLow();
                highBase = (highBase + avgHigh) / 2;
                lowBase = (lowBase + avgLow) / 2;
                if (!isChangeSprAut) {
                    isChangeSprAut = isAutoChange(type, fortyWeatherBean.getDate());
                }
                addBase = getBaseValue(i, addBase, type, isChangeSprAut);
                setTemp(fortyWeatherBean, highBase, lowBase, addBase);
            }
        }
    }

    /**
     * True only on the date that ends the first season of a mixed type: the autumn day for type 3
     * and the spring day for type 4. Dates are compared as exact strings.
     */
    private boolean isAutoChange(int type, String date) {
        if (type == BEG_SPR_END_AUT) {
            if (AUT_DAY.equals(date)) {
                return true;
            }
        } else if (type == BEG_AUT_END_SPR) {
            if (SPR_DAY.equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the day's trend offset: types 1 and 2 give plus or minus (i - 15), so day 39 gets
     * ±24. Types 3 and 4 follow that rule until the switch, then move back toward zero by 1 per
     * day from the last value. Type 0 gives 0.
     */
    private int getBaseValue(int i, int addBase, int type, boolean isChangeSprAut) {
        if (type == ALL_SPR) {
            addBase = i - 15;
        } else if (type == ALL_AUT) {
            addBase = -(i - 15);
        } else if (type == BEG_SPR_END_AUT) {
            if (isChangeSprAut) {
                addBase -= 1;
            } else {
                addBase = i - 15;
            }
        } else if (type == BEG_AUT_END_SPR) {
            if (isChangeSprAut) {
                addBase += 1;
            } else {
                addBase = -(i - 15);
            }
        } else {
            addBase = 0;
        }
        return addBase;
    }

    /**
     * Only SolarTermUtil is touched here; the value returned by getSprAutDay is discarded, and
     * getSprAutDay in this class later reads the spring and autumn days through
     * SolarTermUtil.getSprDay and getAutDay.
     */
    private void checkSprAutDay(FortyWeatherBean fortyWeatherBean15) {
        Date dateYearMonthDay = com.lu.utils.DateUtils.getDateYearMonthDay(fortyWeatherBean15.getDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateYearMonthDay);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        SolarTermUtil.init(BaseApplication.getContext());
        SolarTermUtil.getSprAutDay(year, month);
    }

    /**
     * Adds the weather penalty to each base, day code for the high and night code for the low,
     * then adds 0.15 per trend step. For example, base 22 with light rain is 20; with addBase 10
     * it becomes Math.round(21.5) = 22.
     */
    private void setTemp(FortyWeatherBean fortyWeatherBean, int highBase, int lowBase, int addBase) {
        highBase = highBase + getWeatherScore(fortyWeatherBean.getDayCode());
        lowBase = lowBase + getWeatherScore(fortyWeatherBean.getNightCode());
        float add = 0.15f * addBase;
        highBase = Math.round(highBase + add);
        lowBase = Math.round(lowBase + add);
        fortyWeatherBean.setHigh(highBase);
        fortyWeatherBean.setLow(lowBase);
    }

    /**
     * 设置高温预警值及低温预警值
     *
     * @param prov 省份
     */
    private void setHighLowTempWarningValue(String prov) {
        // The high threshold is 35 everywhere; only the low threshold depends on the province.
        highTempWarningValue = 35;
        // Each test asks whether the grouped text contains prov, so a short name such as "广东"
        // matches "广东、广西" but a name with extra characters does not; with no match the previous
        // low threshold is kept, and a null prov makes String.contains throw NullPointerException.
        if ("海南".contains(prov)) {
            lowTempWarningValue = 18;
        } else if ("澳门、香港、台湾".contains(prov)) {
            lowTempWarningValue = 12;
        } else if ("广东、广西".contains(prov)) {
            lowTempWarningValue = 10;
        } else if ("福建".contains(prov)) {
            lowTempWarningValue = 9;
        } else if ("重庆".contains(prov)) {
            lowTempWarningValue = 8;
        } else if ("四川".contains(prov)) {
            lowTempWarningValue = 6;
        } else if ("江西".contains(prov)) {
            lowTempWarningValue = 5;
        } else if ("湖南、云南、贵州、".contains(prov)) {
            lowTempWarningValue = 4;
        } else if ("上海、浙江、湖北".contains(prov)) {
            lowTempWarningValue = 2;
        } else if ("江苏、安徽".contains(prov)) {
            lowTempWarningValue = 0;
        } else if ("陕西".contains(prov)) {
            lowTempWarningValue = -2;
        } else if ("河南".contains(prov)) {
            lowTempWarningValue = -3;
        } else if ("山东".contains(prov)) {
            lowTempWarningValue = -4;
        } else if ("河北".contains(prov)) {
            lowTempWarningValue = -6;
        } else if ("天津".contains(prov)) {
            lowTempWarningValue = -9;
        } else if ("北京、甘肃、西藏".contains(prov)) {
            lowTempWarningValue = -10;
        } else if ("青海、山西".contains(prov)) {
            lowTempWarningValue = -12;
        } else if ("宁夏".contains(prov)) {
            lowTempWarningValue = -13;
        } else if ("新疆、辽宁、内蒙古".contains(prov)) {
            lowTempWarningValue = -16;
        } else if ("吉林".contains(prov)) {
            lowTempWarningValue = -18;
        } else if ("黑龙江".contains(prov)) {
            lowTempWarningValue = -20;
        }
    }

    /**
     * Classifies the estimated span, from entry 15 to the last entry, against the spring and
     * autumn days; any exception, including a null boundary day, yields type 0.
     */
    private int getDayType(List<FortyWeatherBean> fortyList) {
        try {
            int type;
            getSprAutDay();
            String curDate = fortyList.get(15).getDate();
            String lastDate = fortyList.get(fortyList.size() - 1).getDate();
            // compareTo is lexicographic, so this order is chronological only when entry dates and
            // boundary days use the same fixed-width format.
            int compA_curDateAndSprDay = curDate.compareTo(SPR_DAY);
            int compB_curDateAndAutDay = curDate.compareTo(AUT_DAY);
            int compC_lastDateAndAutDay = lastDate.compareTo(AUT_DAY);
            int compD_lastDateAndSprDay = lastDate.compareTo(SPR_DAY);
            // Branch order matters: a span inside spring-to-autumn rises, a span wholly before the
            // spring day or wholly after the autumn day falls, a span crossing the spring day
            // falls then rises, and a span crossing the autumn day rises then falls.
            if (compA_curDateAndSprDay >= 0 && compC_lastDateAndAutDay < 0) {
                type = ALL_SPR;
            } else if (compA_curDateAndSprDay < 0 && compD_lastDateAndSprDay < 0) {
                type = ALL_AUT;
            } else if (compB_curDateAndAutDay >= 0 && compC_lastDateAndAutDay > 0) {
                type = ALL_AUT;
            } else if (compA_curDateAndSprDay < 0 && compD_lastDateAndSprDay >= 0) {
                type = BEG_AUT_END_SPR;
            } else if (compB_curDateAndAutDay < 0 && compC_lastDateAndAutDay >= 0) {
                type = BEG_SPR_END_AUT;
            } else {
                type = 0;
            }
            return type;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Writes the shared static boundary days, which isAutoChange reads during the same
     * calculationTemperature pass.
     */
    private void getSprAutDay() {
        SPR_DAY = SolarTermUtil.getSprDay();
        AUT_DAY = SolarTermUtil.getAutDay();
    }

    /**
     * Degrees taken off an estimated temperature for rain or snow codes; checks run in order, so
     * the first matching category sets the score, and any other code scores 0.
     */
    private int getWeatherScore(String weatherCode) {
        int score;
        if (WeatherUtils.isLightRain(weatherCode)) {
            score = -2;
        } else if (WeatherUtils.isModerRain(weatherCode)) {
            score = -3;
        } else if (WeatherUtils.isHeavyRain(weatherCode)) {
            score = -4;
        } else if (WeatherUtils.isThunderShower(weatherCode)) {
            score = -3;
        } else if (WeatherUtils.isRainSnow(weatherCode)) {
            score = -2;
        } else if (WeatherUtils.isLightSnow(weatherCode)) {
            score = -2;
        } else if (WeatherUtils.isModerSnow(weatherCode)) {
            score = -2;
        } else if (WeatherUtils.isHeavySnow(weatherCode)) {
            score = -2;
        } else {
            score = 0;
        }
        return score;
    }

    /**
     * Summarises a list: rain or snow days, day-to-day jumps of more than 7 degrees in highs and
     * in lows, hot and cold days against the province thresholds, and average high and low;
     * returns null for an empty list.
     */
    public FortyWeatherMessage getFortyWeatherMessage(ArrayList<FortyWeatherBean> fortyList) {
        int rainOrSnowDay = 0;
        int dayTempRise = 0;
        int dayTempDrop = 0;
        int dayTempHigh = 0;
        int nightTempRise = 0;
        int nightTempDrop = 0;
        int nightTempLow = 0;

        // The zero-valued locals only seed the counters; counting is done in the array, indexed 0
        // rain or snow, 1 and 2 day rise and drop, 3 hot, 4 and 5 night rise and drop, 6 cold.
        int[] allTemp = {rainOrSnowDay, dayTempRise, dayTempDrop, dayTempHigh, nightTempRise, nightTempDrop, nightTempLow};
        FortyWeatherMessage fortyWeatherMessage = null;
        if (fortyList.size() > 0) {
            fortyWeatherMessage = new FortyWeatherMessage();
            int highTempSum = 0;
            int lowTempSum = 0;
            for (int i = 0; i < fortyList.size(); i++) {
                //统计雨雪
                int type = fortyList.get(i).getWeatherType();
                // Uses the weather type chosen by setWeatherTextAndCode, so padded null days,
                // which have no type set there, are counted only if their type already defaults to
                // 1 or 2.
                if (type == 1 || type == 2) {
                    allTemp[0]++;
                }
                //累计温度
                highTempSum += fortyList.get(i).getHigh();
                lowTempSum += fortyList.get(i).getLow();
                //判断与昨天相比天数的高低
                if (i > 0) {
                    //白天温度比较情况统计
                    int dayTa = Math.abs(fortyList.get(i).getHigh() - fortyList.get(i - 1).getHigh());
                    // A change must exceed 7 degrees: highs of 20 then 28 count as a rise, while
                    // 20 then 27 count as nothing.
                    if (dayTa > 7) {
                        if (fortyList.get(i).getHigh() - fortyList.get(i - 1).getHigh() > 0) {
                            allTemp[1]++;//升高也就是温差为正
                        } else {
                            allTemp[2]++;
                        }
                    }
                    //夜间温度比较情况统计
                    int nightTa = Math.abs(fortyList.get(i).getLow() - fortyList.get(i - 1).getLow());
                    if (nightTa > 7) {
                        if (fortyList.get(i).getLow() - fortyList.get(i - 1).getLow() > 0) {
                            allTemp[4]++;//升高也就是温差为正
                        } else {
                            allTemp[5]++;
                        }
                    }

                }
                //温度预警情况统计
                if (fortyList.get(i).getHigh() >= highTempWarningValue) {
                    // A day counted as hot is not tested for cold, because the low check is an
                    // else-if.
                    allTemp[3]++;
                } else if (fortyList.get(i).getLow() <= lowTempWarningValue) {
                    allTemp[6]++;
                }
            }
            fortyWeatherMessage.setRainOrSnowDay(allTemp[0]);
            fortyWeatherMessage.setDayTempRise(allTemp[1]);
            fortyWeatherMessage.setDayTempDrop(allTemp[2]);
            fortyWeatherMessage.setDayTempHigh(allTemp[3]);
            // Averages use integer division over the full list length, so padded and estimated
            // days weigh the same as forecast days.
            fortyWeatherMessage.setDayTempAvg(highTempSum / fortyList.size());

            fortyWeatherMessage.setNightTempRise(allTemp[4]);
            fortyWeatherMessage.setNightTempDrop(allTemp[5]);
            fortyWeatherMessage.setNightTempLow(allTemp[6]);
            fortyWeatherMessage.setNightTempAvg(lowTempSum / fortyList.size());
        }
        return fortyWeatherMessage;
    }
}

/*
 * Maps one OldHeWeatherInfo record into a new WeatherInfo, section by section. Basic info is
 * always copied; now, AQI, daily and hourly forecasts, the minutely forecast, alarms and
 * suggestions are copied only when present in the record. The AQI forecasts are first collected
 * into one map keyed by time text, and that map then supplies the AQI of each daily and hourly
 * entry. isEffective and isSameCityId test a WeatherInfo that has already been built, deciding
 * whether it is fresh and whether it belongs to a city.
 */
package com.lu.ashionweather.utils.weather;

import android.content.Context;
import android.text.TextUtils;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.SuggestionInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeAqiCity;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeBasicInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeDailyForecastInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeHourlyForecasInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeNowInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldHeWeatherInfo;
import com.lu.ashionweather.bean.heweather.oldheweather.OldSuggestionInfo;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.news.city.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's weather record (the project's "old HeWeather" form, OldHeWeatherInfo) into
 * the WeatherInfo the pages show, and tells whether a WeatherInfo is still fresh. A record:
 * {"status":"ok",
 *  "basic":{"id":"101210101","city":"杭州","prov":"浙江","cnty":"中国","lat":"30.27","lon":"120.15",
 *           "update":{"loc":"2026-12-14 18:00"}},
 *  "now":{"cond":{"code":"101","txt":"多云"},"tmp":"12","fl":"10","hum":"60","pcpn":"0","pres":"1020",
 *         "vis":"10","wind":{"dir":"东北风","sc":"3","spd":"12","deg":"40"}},
 *  "daily_forecast":[{"date":"2026-12-14","astro":{"sr":"06:45","ss":"17:00"},
 *         "cond":{"code_d":"101","txt_d":"多云","code_n":"305","txt_n":"小雨"},"tmp":{"max":"15","min":"8"},
 *         "hum":"70","pcpn":"1","pop":"40","pres":"1018","vis":"10","wind":{...},
 *         "fishingIndex":{"waterTemp":11,"fishingIndex":72,"fishingDesc":"适宜钓鱼","reminder":"..."}}, ...],
 *  "hourly_forecast":[{"date":"2026-12-14 19:00","cond":{"code":"101","txt":"多云"},"tmp":"11",
 *         "hum":"65","pop":"10","pres":"1019","wind":{...}}, ...],
 *  "aqi":{"city":{"aqi":"55","pm25":"30","pm10":"60","so2":"5","no2":"20","co":"0.6","o3":"40","qlty":"良"},
 *         "hourly_forecast":[{"datetime":"2026-12-14 19:00","value":52}, ...],
 *         "daily_forecast":[{"date":"2026-12-14","max":70,"avg":55,"min":40}, ...]},
 *  "suggestion":{"comf":{"brf":"舒适","txt":"..."},"drsg":{...},"uv":{...},"cw":{...},"trav":{...},
 *         "flu":{...},"sport":{...},"air":{...}},
 *  "alarms":[{"title":"...","type":"大风","level":"蓝色","stat":"预警中","txt":"..."}],
 *  "minutely_forecast":{"description":"30分钟后有小雨","precipitation":[0,0,0.4,...]}}
 */
public class WeatherManager {

    /** Fresh while younger than R.integer.auto_update_interval (ms) and it has a daily forecast. */
    public static boolean isEffective(WeatherInfo weatherInfo, Context context) {
        // All four conditions must hold. E.g. with an interval of 30 minutes, a record requested
        // 20 minutes ago is fresh and one requested 40 minutes ago is not.
        return weatherInfo != null
                && weatherInfo.getDailyForecastInfoList() != null
                && weatherInfo.getDailyForecastInfoList().size() > 0
                && System.currentTimeMillis() - weatherInfo.getRequestTime() < context.getResources().getInteger(R.integer.auto_update_interval);
    }

    public static boolean isSameCityId(WeatherInfo weatherInfo, CityInfo cityInfo) {
        // Compares the ids as text, so two null ids count as equal. weatherInfo must carry basic
        // info, which toWeatherInfo always sets.
        return weatherInfo != null && cityInfo != null
                && TextUtils.equals(weatherInfo.getBasicInfo().getId(), cityInfo.getId());
    }

    public static WeatherInfo toWeatherInfo(OldHeWeatherInfo old) {
        // Without basic info there is no city, so the whole record is dropped and the caller gets
        // null.
        if (old == null || old.getBasic() == null) return null;
        WeatherInfo info = new WeatherInfo();
        info.setStatus(old.getStatus());
        info.setDataFrom(old.getDataFrom());
        info.setFortyWeatherMessage(old.getFortyWeatherMessage());

        OldHeBasicInfo b = old.getBasic();
        BasicInfo basic = new BasicInfo();
        basic.setId(b.getId());
        basic.setCity(b.getCity());
        basic.setProv(b.getProv());
        basic.setCnty(b.getCnty());
        basic.setLat(b.getLat());
        basic.setLon(b.getLon());
        // The local update time text; it is null when the update block is missing.
        basic.setLoc(b.getUpdate() == null ? null : b.getUpdate().getLoc());
        info.setBasicInfo(basic);

        OldHeNowInfo n = old.getNow();
        if (n != null) {
            // Missing wind or condition blocks are replaced by new empty objects, so their fields
            // are read from those objects instead of dereferencing null.
            OldHeNowInfo.Wind w = n.getWind() == null ? new OldHeNowInfo.Wind() : n.getWind();
            OldHeNowInfo.Cond c = n.getCond() == null ? new OldHeNowInfo.Cond() : n.getCond();
            // The arguments are positional strings, so swapping two still compiles but misplaces
            // the values; keep this order in step with the NowInfo constructor.
            info.setNowInfo(new NowInfo(n.getTmp(), n.getFl(), w.getSpd(), w.getSc(), w.getDeg(), w.getDir(),
                    c.getCode(), c.getTxt(), n.getPcpn(), n.getHum(), n.getPres(), n.getVis()));
        }

        // AqiInfo is built only when the city block exists, and the forecast lists are attached to
        // it there; the map below reads the forecasts even without a city block.
        if (old.getAqi() != null && old.getAqi().getCity() != null) {
            OldHeAqiCity a = old.getAqi().getCity();
            AqiInfo aqi = new AqiInfo();
            aqi.setAqi(a.getAqi());
            aqi.setPm25(a.getPm25());
            aqi.setPm10(a.getPm10());
            aqi.setSo2(a.getSo2());
            aqi.setNo2(a.getNo2());
            aqi.setCo(a.getCo());
            aqi.setO3(a.getO3());
            aqi.setQlty(a.getQlty());
            aqi.setAqiHourList(old.getAqi().getHourly_forecast());
            aqi.setAqiDailList(old.getAqi().getDaily_forecast());
            info.setAqiInfo(aqi);
        }
        // The AQI forecasts by hour ("yyyy-MM-dd HH:mm") and by day (average), for the forecasts below.
        Map<String, Double> aqiAt = new HashMap<>();
        if (old.getAqi() != null && old.getAqi().getHourly_forecast() != null) {
            for (CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean a : old.getAqi().getHourly_forecast()) {
                aqiAt.put(a.getDatetime(), a.getValue());
            }
        }
        // Daily averages go in after the hourly values, so a day key equal to an hour key would
        // overwrite it. A date that repeats keeps its last entry.
        if (old.getAqi() != null && old.getAqi().getDaily_forecast() != null) {
            for (CaiYunWeatherBean.ResultBean.DailyBean.AqiBeanX a : old.getAqi().getDaily_forecast()) {
                aqiAt.put(a.getDate(), a.getAvg());
            }
        }

        if (old.getDaily_forecast() != null) {
            // Days and alarms go into BaseArrayList, while hours go into a plain List, to match
            // the WeatherInfo setters.
            BaseArrayList<DailyForecastInfo> days = new BaseArrayList<>();
            for (OldHeDailyForecastInfo d : old.getDaily_forecast()) {
                OldHeDailyForecastInfo.Astro astro = d.getAstro() == null ? new OldHeDailyForecastInfo.Astro() : d.getAstro();
                OldHeDailyForecastInfo.Cond c = d.getCond() == null ? new OldHeDailyForecastInfo.Cond() : d.getCond();
                OldHeDailyForecastInfo.Tmp t = d.getTmp() == null ? new OldHeDailyForecastInfo.Tmp() : d.getTmp();
                OldHeDailyForecastInfo.Wind w = d.getWind() == null ? new OldHeDailyForecastInfo.Wind() : d.getWind();
                // Each day's AQI is the daily average whose date text equals the day's date
                // exactly, else -1; e.g. a matching entry with avg 55 gives 55. Max and min are
                // stored twice, as text and as ints rounded by toInt, so "15.6" also gives 16.
                DailyForecastInfo day = new DailyForecastInfo(d.getDate(), astro.getSr(), astro.getSs(), t.getMax(), t.getMin(),
                        w.getSpd(), w.getSc(), w.getDeg(), w.getDir(), c.getCode_d(), c.getTxt_d(), c.getCode_n(), c.getTxt_n(),
                        d.getPcpn(), d.getPop(), d.getHum(), d.getPres(), d.getVis(), toInt(t.getMax()), toInt(t.getMin()),
                        aqiAt.containsKey(d.getDate()) ? aqiAt.get(d.getDate()) : -1);
                // The fishing index object is carried over as received.
                day.setFishingIndex(d.getFishingIndex());
                days.add(day);
            }
            info.setDailyForecastInfoList(days);
        }

        if (old.getHourly_forecast() != null) {
            List<HourlyForecastInfo> hours = new ArrayList<>();
            for (OldHeHourlyForecasInfo h : old.getHourly_forecast()) {
                OldHeHourlyForecasInfo.Cond c = h.getCond() == null ? new OldHeHourlyForecasInfo.Cond() : h.getCond();
                OldHeHourlyForecasInfo.Wind w = h.getWind() == null ? new OldHeHourlyForecasInfo.Wind() : h.getWind();
                // An hour's AQI comes from the map by its exact date text, such as "2026-12-14
                // 19:00", and is -1 without a match.
                hours.add(new HourlyForecastInfo(h.getDate(), h.getTmp(), w.getSpd(), w.getSc(), w.getDeg(), w.getDir(),
                        h.getPop(), h.getHum(), h.getPres(), aqiAt.containsKey(h.getDate()) ? aqiAt.get(h.getDate()) : -1, c.getCode(), c.getTxt()));
            }
            info.setHourlyForecastInfoList(hours);
        }

        if (old.getMinutely_forecast() != null) {
            // The minutely block is kept in the CaiYun form that WeatherInfo holds: a new bean
            // with a new ResultBean, where only the minutely part is set.
            CaiYunWeatherBean caiYun = new CaiYunWeatherBean();
            caiYun.setResult(new CaiYunWeatherBean.ResultBean());
            caiYun.getResult().setMinutely(old.getMinutely_forecast());
            info.setCaiYunBean(caiYun);
        }

        if (old.getAlarms() != null) {
            BaseArrayList<AlarmsInfo> alarms = new BaseArrayList<>();
            // The alarm objects are reused as they are and copied one by one into a BaseArrayList.
            for (AlarmsInfo alarm : old.getAlarms()) {
                alarms.add(alarm);
            }
            info.setAlarmsInfoList(alarms);
        }

        OldSuggestionInfo s = old.getSuggestion();
        if (s != null) {
            // Each brief and text pair is set only when its block exists; a missing block leaves
            // those two fields unset.
            SuggestionInfo suggestion = new SuggestionInfo();
            if (s.getComf() != null) {
                suggestion.setBrf_comf(s.getComf().getBrf());
                suggestion.setTxt_comf(s.getComf().getTxt());
            }
            if (s.getDrsg() != null) {
                suggestion.setBrf_drsg(s.getDrsg().getBrf());
                suggestion.setTxt_drsg(s.getDrsg().getTxt());
            }
            if (s.getUv() != null) {
                suggestion.setBrf_uv(s.getUv().getBrf());
                suggestion.setTxt_uv(s.getUv().getTxt());
            }
            if (s.getCw() != null) {
                suggestion.setBrf_cw(s.getCw().getBrf());
                suggestion.setTxt_cw(s.getCw().getTxt());
            }
            if (s.getTrav() != null) {
                suggestion.setBrf_trav(s.getTrav().getBrf());
                suggestion.setTxt_trav(s.getTrav().getTxt());
            }
            if (s.getFlu() != null) {
                suggestion.setBrf_flu(s.getFlu().getBrf());
                suggestion.setTxt_flu(s.getFlu().getTxt());
            }
            if (s.getSport() != null) {
                suggestion.setBrf_sport(s.getSport().getBrf());
                suggestion.setTxt_sport(s.getSport().getTxt());
            }
            if (s.getExercise() != null) {
                suggestion.setBrf_exercise(s.getExercise().getBrf());
                suggestion.setTxt_exercise(s.getExercise().getTxt());
            }
            if (s.getDry() != null) {
                suggestion.setBrf_dry(s.getDry().getBrf());
                suggestion.setTxt_dry(s.getDry().getTxt());
            }
            if (s.getAllergy() != null) {
                suggestion.setBrf_allergy(s.getAllergy().getBrf());
                suggestion.setTxt_allergy(s.getAllergy().getTxt());
            }
            if (s.getShopping() != null) {
                suggestion.setBrf_shopping(s.getShopping().getBrf());
                suggestion.setTxt_shopping(s.getShopping().getTxt());
            }
            if (s.getMakeUp() != null) {
                suggestion.setBrf_makeUp(s.getMakeUp().getBrf());
                suggestion.setTxt_makeUp(s.getMakeUp().getTxt());
            }
            if (s.getTrafficWeather() != null) {
                suggestion.setBrf_trafficWeather(s.getTrafficWeather().getBrf());
                suggestion.setTxt_trafficWeather(s.getTrafficWeather().getTxt());
            }
            if (s.getAds() != null) {
                suggestion.setSuggestionAdsInfo(s.getAds().getList());
            }
            // Traffic info and banner ads are passed without a null check, so a missing value
            // stays missing.
            suggestion.setTrafficInfo(s.getTraffic());
            suggestion.setMainPageBannerAds(s.getMainPageBannerAds());
            info.setSuggestionInfo(suggestion);
        }
        return info;
    }

    /**
     * Rounds like WeatherUtils.getAqiInt: "8.4" gives 8, "8.5" gives 9, and null or non-numeric
     * text gives 0.
     */
    private static int toInt(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (Exception e) {
            return 0;
        }
    }
}

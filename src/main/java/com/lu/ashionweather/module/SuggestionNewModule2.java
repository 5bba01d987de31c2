/*
 * Builds and drives the two-column "today's life" grid on the weather home screen. The entries are
 * a lunar calendar tile, a traffic-restriction tile, promoted entries and the life indexes in a
 * SuggestionInfo, shown through SuggestionNewAdapter2. Callers construct it with the host Activity
 * and root view, pass data with setSuggestionInfo, then call init; loadData can instead push a
 * ready-made list. Taps reach the shared listener, which picks a target from the entry's type,
 * suggType, title and V2 URL. It then opens an activity, web page or reward ad and sends Umeng
 * events.
 */
package com.lu.ashionweather.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MultDayWeatherActivity;
import com.lu.ashionweather.activity.TripActivity;
import com.lu.ashionweather.activity.fishing.FishingNewActivity;
import com.lu.ashionweather.activity.lifeindex.LifeIndexDetailActivity;
import com.lu.ashionweather.activity.lifeindex.SuggestionDressActivity;
import com.lu.ashionweather.activity.lifeindex.SuggestionUVActivity;
import com.lu.ashionweather.adpater.SuggestionNewAdapter2;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.almanac.CalendarActivity;
import com.lu.ashionweather.bean.SuggestionAdsInfo;
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.SuggestionInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.CalendarUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.Utils;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance is bound to one host Activity and one RecyclerView. The SuggestionInfo, traffic
 * data and entry lists it holds are replaced on each setSuggestionInfo call.
 */
public class SuggestionNewModule2 {

    /**
     * 穿衣指数
     */
    public static final String DRESSING = "Dressing";
    /**
     * 感冒指数
     */
    public static final String COLD = "Cold";
    /**
     * 运动指数
     */
    public static final String MOTION = "motion";
    /**
     * 紫外线指数
     */
    public static final String ULTRAVIOLETRAYS = "Ultravioletrays";
    /**
     * 洗车指数
     */
    public static final String CARWASH = "CarWash";
    /**
     * 旅游指数
     */
    public static final String TRAVEL = "travel";
    /**
     * 限行
     */
    public static final String LIMITLINE = "Limitline";

    /**
     * Key of the exercise index; intoDetailActivity maps it to detail type "6" under the "养生"
     * channel.
     */
    public static final String EXERCISE = "exercise";

    /**
     * 舒适度
     */
    public static final String COMFORT = "comfort";

    /**
     * 晾晒
     */
    public static final String DRY = "dry";
    /**
     * 过敏
     */
    public static final String ALLERGY = "allergy";
    
    /**
     * 购物
     */
    public static final String SHOPPING = "shopping";
    /**
     * 化妆
     */
    public static final String MAKEUP = "makeup";
    /**
     * 交通/天气
     */
    public static final String TRAFFICWEATHER = "trafficweather";
    public static final String TRIP = "trip";
    /**
     * Taken from the last SuggestionInfo passed in. It is read by isShowTraffic and
     * modelToSuggestion for the traffic tile and by getShareTitle for the share text.
     */
    private TrafficInfo trafficInfo;
    private SuggestionInfo suggestionInfo;
    /**
     * Holds the same entry objects as the SuggestionInfo, because addAll copies references. The
     * type and suggType changes made in modelToSuggestion are therefore seen through the
     * SuggestionInfo too.
     */
    private List<SuggestionAdsInfo> suggestionAdsInfoList = new ArrayList<>();
    /**
     * Starts empty; getHideSuggesstionAdsInfoList returns this very instance, so callers see and
     * share the same list.
     */
    private List<SuggestionAdsInfo> hideSuggesstionAdsInfoList = new ArrayList<>();
    private Activity mContext = null;
    private RecyclerView recyclerView = null;
    private SuggestionNewAdapter2 suggestionNewAdapter;
    /**
     * Item limit chosen by setNumColumns from the text-size setting: 12 for small and middle text,
     * 9 for large and max.
     */
    private int showItemNum = 0;
    /**
     * Country of the current city, read once in the constructor and used as the value of the
     * foreign-city Umeng event.
     */
    private String cnty;

    /**
     * One listener shared by every adapter load. Entries of type 1 open a detail screen; all
     * others are routed by suggType, title and V2 URL. Analytics run after navigation for every
     * non-null entry.
     */
    private SuggestionNewAdapter2.SuggestionListener suggestionListener = new SuggestionNewAdapter2.SuggestionListener() {
        @Override
        public void onItem(int position, SuggestionAdsInfo info) {
            if (info == null) {
                return;
            }
            // Type 1 is set on the traffic tile and on every weather index built in
            // modelToSuggestion, so those always go to intoDetailActivity.
            if (info.getType() == 1) {
                intoDetailActivity(info);
            } else {
                String suggType = info.getSuggType();
                // The calendar tile is built with suggType "Lunarcalendar" and type 2, so it lands
                // here and opens the almanac screen.
                if ("Lunarcalendar".equals(suggType)) {
                    //日历
                    UmengUtils.onEvent(MyApplication.getContext(), "Calendar", "Position", "今日生活_日历");
                    Intent intent = new Intent(mContext, CalendarActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // The fishing entry is matched by its exact title and gets its own screen,
                    // with the entry URL passed as the "URL" extra.
                    if ("钓鱼群活跃度".equals(info.getTitle())) {
                        Intent intent = new Intent(mContext, FishingNewActivity.class);
                        intent.putExtra("URL", info.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // The V2 URL decides three routes. A reward-video URL loads a reward ad
                        // using the id taken from it. A travel-weather URL opens TripActivity.
                        // Anything else opens the news detail page.
                        boolean showV2 = Utils.isUseV2(info.getUrlV2());
                        if (showV2 && Utils.isRewardVideo(info.getUrlV2())) {
                            String videoId = Utils.getRewardVideoBeiyeId(info.getUrlV2());
                            BannerAd.loadLifeSuggestionRewardAd(mContext, videoId);
                        } else if (showV2 && Utils.isTravelWeather(info.getUrlV2())) {
                            startActivity(TripActivity.class, null);
                        } else {
                            // The V2 URL reaches the detail page only when isUseV2 accepts it;
                            // otherwise an empty string goes in its place.
                            String urlV2 = "";
                            if (showV2) {
                                urlV2 = info.getUrlV2();
                            }
                            boolean isHide = isHideAd(info);
                            com.lu.ashionweather.utils.Utils.startNewsDetailView(mContext, info.getUrl(), info.getTitle(),
                                    getShareTitle(suggType), urlV2, false, true,isHide);
                        }
                    }
                }
            }

            // The event label prefers the V2 title, but only when the V2 URL is in use and a V2
            // title exists; otherwise the plain title is logged.
            String title = info.getTitle();
            if (Utils.isUseV2(info.getUrlV2()) && !TextUtils.isEmpty(info.getTitleV2())) {
                title = info.getTitleV2();
            }
            UmengUtils.onEvent(mContext, "Living_index", "生活指数", title);
            // Any title containing "穿衣" logs the fixed "Dressing2" event. Every other entry logs
            // its suggType as the event id, so ad entries log "sale".
            if (info != null && !TextUtils.isEmpty(info.getTitle()) && info.getTitle().contains("穿衣")) {
                UmengUtils.onEvent(mContext, "Dressing2");
            } else {
                UmengUtils.onEvent(mContext, info.getSuggType());
            }
            // An empty country is written back to the field as "外国", so later taps report the same
            // value without checking again.
            if (TextUtils.isEmpty(cnty)) {
                cnty = "外国";
            }
            UmengUtils.onEvent(mContext, "Home_LifeIndex_Foreign", "ChineseForeignCity", cnty);
            // The horoscope entry logs an extra click event with position "今日生活", on top of the
            // general events above.
            if ("星座运势".equals(info.getTitle())) {
                UmengUtils.onEvent(BaseApplication.getContext(),
                        "Horoscope_Click",
                        "Position",
                        "今日生活");
            }
        }
    };

    /**
     * The root view must contain gv_suggestion_recycler. The weather map must hold an entry for
     * the city at currentCityIndex, because its basic info is read without a null check.
     */
    public SuggestionNewModule2(Activity context, View rootView) {
        mContext = context;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gv_suggestion_recycler);
        recyclerView.setFocusable(false);
        recyclerView.setVisibility(View.VISIBLE);
        // The key is the city list element at the shared static index, so this instance reflects
        // whichever city is current at construction time.
        WeatherInfo weatherInfo = com.lu.ashionweather.utils.Utils.getWeatherInfoMap().get(com.lu.ashionweather.utils.Utils.getCityList().get(
                AppConstant.StaticVariable.currentCityIndex));
        cnty = weatherInfo.getBasicInfo().getCnty();
        // Two columns, vertical. The same manager is passed to the adapter, so it can use the grid
        // layout when laying out items.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        suggestionNewAdapter = new SuggestionNewAdapter2(context, layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off and the size is fixed, so the grid does not scroll by
        // itself inside the home screen's own scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(suggestionNewAdapter);
    }

    /**
     * 标题含潮汐或台风时隐藏广告
     */
    private static boolean isHideAd(SuggestionAdsInfo info) {
        String title = info.getTitle();
        boolean result = false;
        if (!TextUtils.isEmpty(title)) {
            // Example: the title "今日潮汐" contains "潮汐" and returns true. The flag is passed to the
            // news detail page to hide its ads there. An empty or null title returns false.
            if (title.contains("潮汐") || title.contains("台风")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The argument must not be null, because its traffic info is read at once. Call this before
     * init, since modelToSuggestion reads every index from the stored object.
     */
    public void setSuggestionInfo(SuggestionInfo suggestionInfo) {
        // Clearing first means promoted entries from an earlier call never pile up. When the new
        // object has no entry list, the list stays empty.
        suggestionAdsInfoList.clear();
        this.suggestionInfo = suggestionInfo;
        trafficInfo = suggestionInfo.getTrafficInfo();
        if (suggestionInfo.getSuggestionAdsInfo() != null) {
            suggestionAdsInfoList.addAll(suggestionInfo.getSuggestionAdsInfo());
        }
    }

    /**
     * A null list is ignored and the adapter keeps what it had. Otherwise the given list is shown
     * as-is, bypassing modelToSuggestion, and the click listener is attached again.
     */
    public void loadData(List<SuggestionAdsInfo> suggestionInfos) {
        if (suggestionInfos != null) {
            suggestionNewAdapter.load(suggestionInfos);
            suggestionNewAdapter.setOnSuggestionListener(suggestionListener);
        }
    }

    /**
     * Rebuilds the full list from the stored SuggestionInfo and traffic data, so setSuggestionInfo
     * must have run first.
     */
    public void init() {
        suggestionNewAdapter.load(modelToSuggestion());
        suggestionNewAdapter.setOnSuggestionListener(suggestionListener);
    }

    /**
     * Any text-size type other than the four listed leaves showItemNum at its previous value,
     * which starts at 0.
     */
    private void setNumColumns() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                showItemNum = 12;
                break;
            case LARGE:
            case MAX:
                showItemNum = 9;
                break;
        }
    }

    /**
     * Order of the result is the calendar tile, the traffic tile, the promoted entries, then up to
     * thirteen weather indexes in a fixed order. Any tile can be left out. The calendar tile and
     * promoted entries also depend on the life-index switch.
     */
    private List<SuggestionAdsInfo> modelToSuggestion() {
        List<SuggestionAdsInfo> suggestionList = new ArrayList<>();
        // When the life-index switch hides content, both the calendar tile and the promoted
        // entries are dropped. The traffic tile and the weather indexes still appear.
        if(!Utils.isHideLifeIndex()) {
            //显示农历
            Date date = DateUtils.getCalendarAfterCorrectionTime().getTime();
            // The corrected current date is split into year, month and day strings and passed to
            // CalendarUtils.oneDay. Its result becomes the tile's brief text.
            String lunarCalendar = CalendarUtils.oneDay(
                    DateUtils.formatDateyyyy(date),
                    DateUtils.formatDateMM(date),
                    DateUtils.formatDatedd(date));
            // Type 2 with suggType "Lunarcalendar" makes a tap open CalendarActivity rather than a
            // detail screen. The URL comes from the local "CALENDAR" parameter.
            SuggestionAdsInfo calendarInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_calendar),
                    lunarCalendar,
                    null,
                    R.drawable.weather_suggestion_cal,
                    -1,
                    null,
                    ParamUtils.getParamLocal(mContext, "CALENDAR"),
                    2,
                    "Lunarcalendar");
            suggestionList.add(calendarInfo);
        }
        // 限行
        if (isShowTraffic(trafficInfo)) {
            // 添加限行
            String title = trafficInfo.getMsg();
            // A restriction message that is empty still shows a tile, reading "不限行", whenever
            // isShowTraffic found a traffic code.
            if (TextUtils.isEmpty(title)) {
                title = "不限行";
            }
            SuggestionAdsInfo trafficAdInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_traffic), title, trafficInfo.getDesc(),
                    R.drawable.weather_suggestion_tra, -1, null, null, 1, LIMITLINE);
            suggestionList.add(trafficAdInfo);
        }

        // Every promoted entry is retagged as "sale", so taps never reach intoDetailActivity's
        // index branches. Entries with a usable V2 URL are also forced to type 2 to take the V2
        // routes.
        if(!Utils.isHideLifeIndex()) {
            for (SuggestionAdsInfo info : suggestionAdsInfoList) {
                if (Utils.isUseV2(info.getUrlV2())) {
                    info.setType(2);
                }
                info.setSuggType("sale");
            }
            suggestionList.addAll(suggestionAdsInfoList);
        }
        // Runs on a pool thread after the list is built. It walks suggestionAdsInfoList, the same
        // list that setSuggestionInfo clears and refills on the caller's thread.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < suggestionAdsInfoList.size(); i++) {
                    final SuggestionAdsInfo s = suggestionAdsInfoList.get(i);
                    //星座运势
                    if ("星座运势".equals(s.getTitle())) {
                        String url = s.getUrl();
                        String tempUrl = ParamUtils.getParamLocal(BaseApplication.getContext(),
                                "HOROSCOPE");
                        // The horoscope URL is written to shared preferences under "HOROSCOPE"
                        // only when it differs from the locally stored parameter. Equal values
                        // cause no write.
                        if (!url.equals(tempUrl)) {
                            SharedPreferenceUtils.saveString(mContext, "HOROSCOPE", url);
                        }
                    }
                }
            }
        });
        // 穿衣
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_drsg()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_drsg()) &&
                !"null".equals(suggestionInfo.getBrf_drsg()) &&
                !"null".equals(suggestionInfo.getTxt_drsg())) {
            // Each index below follows one rule: it is added only when both brief and detail text
            // are non-empty and neither is the literal string "null". All are type 1, so a tap
            // opens the matching detail screen.
            SuggestionAdsInfo suggestDrsgInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_drsg),
                    suggestionInfo.getBrf_drsg(),
                    suggestionInfo.getTxt_drsg(),
                    R.drawable.weather_suggestion_drsg,
                    0,
                    null,
                    null,
                    1,
                    DRESSING);
            suggestionList.add(suggestDrsgInfo);
        }
        // 感冒
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_flu()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_flu()) &&
                !"null".equals(suggestionInfo.getBrf_flu()) &&
                !"null".equals(suggestionInfo.getTxt_flu())) {
            SuggestionAdsInfo suggestfluInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_flu),
                    suggestionInfo.getBrf_flu(), suggestionInfo.getTxt_flu(),
                    R.drawable.weather_suggestion_flu,
                    0,
                    null,
                    null,
                    1,
                    COLD);
            suggestionList.add(suggestfluInfo);
        }
        // 运动
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_sport()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_sport()) &&
                !"null".equals(suggestionInfo.getBrf_sport()) &&
                !"null".equals(suggestionInfo.getTxt_sport())) {
            SuggestionAdsInfo suggestSportInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_sport),
                    suggestionInfo.getBrf_sport(),
                    suggestionInfo.getTxt_sport(),
                    R.drawable.weather_suggestion_sport,
                    0,
                    null,
                    null,
                    1,
                    MOTION);
            suggestionList.add(suggestSportInfo);
        }
        // 紫外线
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_uv()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_uv()) &&
                !"null".equals(suggestionInfo.getBrf_uv()) &&
                !"null".equals(suggestionInfo.getTxt_uv())) {
            SuggestionAdsInfo suggestUvInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_uv),
                    suggestionInfo.getBrf_uv(),
                    suggestionInfo.getTxt_uv(),
                    R.drawable.weather_suggestion_uv,
                    0,
                    null,
                    null,
                    1,
                    ULTRAVIOLETRAYS);
            suggestionList.add(suggestUvInfo);
        }
        // 洗车
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_cw()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_cw()) &&
                !"null".equals(suggestionInfo.getBrf_cw()) &&
                !"null".equals(suggestionInfo.getTxt_cw())) {
            SuggestionAdsInfo suggestCwInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_cw),
                    suggestionInfo.getBrf_cw(),
                    suggestionInfo.getTxt_cw(),
                    R.drawable.weather_suggestion_cw,
                    0,
                    null,
                    null,
                    1,
                    CARWASH);
            suggestionList.add(suggestCwInfo);
        }
        // 旅游
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_trav()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_trav()) &&
                !"null".equals(suggestionInfo.getBrf_trav()) &&
                !"null".equals(suggestionInfo.getTxt_trav())) {
            SuggestionAdsInfo suggestTravInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_trav),
                    suggestionInfo.getBrf_trav(),
                    suggestionInfo.getTxt_trav(),
                    R.drawable.weather_suggestion_trav,
                    0,
                    null,
                    null,
                    1,
                    TRAVEL);
            suggestionList.add(suggestTravInfo);
        }

        // The exercise index reuses the travel variable name, but it builds its own entry with the
        // EXERCISE key and the exercise drawable.
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_exercise()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_exercise()) &&
                !"null".equals(suggestionInfo.getBrf_exercise()) &&
                !"null".equals(suggestionInfo.getTxt_exercise())) {
            SuggestionAdsInfo suggestTravInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_exercise),
                    suggestionInfo.getBrf_exercise(),
                    suggestionInfo.getTxt_exercise(),
                    R.drawable.weather_suggestion_exercise,
                    0,
                    null,
                    null,
                    1,
                    EXERCISE);
            suggestionList.add(suggestTravInfo);
        }

        //舒适度指数
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_comf()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_comf()) &&
                !"null".equals(suggestionInfo.getBrf_comf()) &&
                !"null".equals(suggestionInfo.getTxt_comf())) {
            SuggestionAdsInfo temp = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_comf),
                    suggestionInfo.getBrf_comf(),
                    suggestionInfo.getTxt_comf(),
                    R.drawable.weather_suggestion_comf,
                    0,
                    null,
                    null,
                    1,
                    COMFORT);
            suggestionList.add(temp);
        }

        //晾晒指数
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_dry()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_dry()) &&
                !"null".equals(suggestionInfo.getBrf_dry()) &&
                !"null".equals(suggestionInfo.getTxt_dry())) {
            SuggestionAdsInfo temp = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_dry),
                    suggestionInfo.getBrf_dry(),
                    suggestionInfo.getTxt_dry(),
                    R.drawable.weather_suggestion_dry,
                    0,
                    null,
                    null,
                    1,
                    DRY);
            suggestionList.add(temp);
        }

        //过敏指数
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_allergy()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_allergy()) &&
                !"null".equals(suggestionInfo.getBrf_allergy()) &&
                !"null".equals(suggestionInfo.getTxt_allergy())) {
            SuggestionAdsInfo temp = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_allergy),
                    suggestionInfo.getBrf_allergy(),
                    suggestionInfo.getTxt_allergy(),
                    R.drawable.weather_suggestion_allergy,
                    0,
                    null,
                    null,
                    1,
                    ALLERGY);
            suggestionList.add(temp);
        }
        //购物指数
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_shopping()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_shopping()) &&
                !"null".equals(suggestionInfo.getBrf_shopping()) &&
                !"null".equals(suggestionInfo.getTxt_shopping())) {
            SuggestionAdsInfo temp = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_shopping),
                    suggestionInfo.getBrf_shopping(),
                    suggestionInfo.getTxt_shopping(),
                    R.drawable.weather_suggestion_shopping,
                    0,
                    null,
                    null,
                    1,
                    SHOPPING);
            suggestionList.add(temp);
        }
        //化妆指数
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_makeUp()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_makeUp()) &&
                !"null".equals(suggestionInfo.getBrf_makeUp()) &&
                !"null".equals(suggestionInfo.getTxt_makeUp())) {
            SuggestionAdsInfo temp = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_makeup),
                    suggestionInfo.getBrf_makeUp(),
                    suggestionInfo.getTxt_makeUp(),
                    R.drawable.weather_suggestion_makeup,
                    0,
                    null,
                    null,
                    1,
                    MAKEUP);
            suggestionList.add(temp);
        }

        //交通/天气
        if (!TextUtils.isEmpty(suggestionInfo.getBrf_trafficWeather()) &&
                !TextUtils.isEmpty(suggestionInfo.getTxt_trafficWeather()) &&
                !"null".equals(suggestionInfo.getBrf_trafficWeather()) &&
                !"null".equals(suggestionInfo.getTxt_trafficWeather())) {
            SuggestionAdsInfo temp = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_traffic_weather),
                    suggestionInfo.getBrf_trafficWeather(),
                    suggestionInfo.getTxt_trafficWeather(),
                    R.drawable.weather_suggestion_trafficweather,
                    0,
                    null,
                    null,
                    1,
                    TRAFFICWEATHER);
            suggestionList.add(temp);
        }

        // A fresh list is returned on every call. The adapter does not share it with this class,
        // but the promoted entries inside are the same objects held in suggestionAdsInfoList.
        return suggestionList;

    }

    /**
     * Returns true when any of the first seven week entries has a non-empty traffic code. Example:
     * codes ["", "", "3和8"] stop at index 2 and return true. Any exception, such as a null week
     * list, is swallowed and yields false.
     */
    private boolean isShowTraffic(TrafficInfo trafficInfo) {
        boolean show = false;
        try {
            if (trafficInfo != null && trafficInfo.getWeek().size() > 0) {
                List<TrafficInfo.WeekTra> listWeek = trafficInfo.getWeek();
                if (listWeek != null) {
                    for (int i = 0; i < listWeek.size(); i++) {
                        String trafficCode = listWeek.get(i).getTrafficCodes();
                        // The i < 7 bound means a code found only at index 7 or later never turns
                        // the tile on; with codes at indexes 0 to 6 empty and "1和6" at index 7,
                        // the result stays false.
                        if (!TextUtils.isEmpty(trafficCode) && i < 7) {
                            show = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return show;
    }

    /**
     * Fills a cancellable dialog from the entry's title, detail text and dialog image. Errors
     * while inflating or showing it are swallowed, so nothing appears.
     */
    private void showDialog(SuggestionAdsInfo info) {
        try {
            View view = View.inflate(mContext, R.layout.suggestion_dialog_view, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setWindowAnimations(R.style.dialogStyle);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            TextView content = (TextView) view.findViewById(R.id.dialog_content);
            ImageView imageView = (ImageView) view.findViewById(R.id.dialog_img);
            title.setText(info.getTitle());
            content.setText(info.getDetailContent());
            imageView.setImageResource(info.getDialogImgRes());
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Maps an index key to its screen. A null entry or an empty key returns at once, and any key
     * without a branch, such as "sale", opens nothing.
     */
    private void intoDetailActivity(SuggestionAdsInfo info) {
        if (info == null) {
            return;
        }
        String suggType = info.getSuggType();
        if (TextUtils.isEmpty(suggType)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Most keys open LifeIndexDetailActivity with a numeric "type" code and a channel
        // "typeName". Example: COLD sends "4" and "养生", while ALLERGY sends "9" under the same
        // channel.
        if (TRAVEL.equals(suggType)) {
            bundle.putString("type", "1");
            bundle.putString("typeName", "旅游");
            startActivity(LifeIndexDetailActivity.class, bundle);
        } else if (MOTION.equals(suggType)) {
            bundle.putString("type", "2");
            bundle.putString("typeName", "体育");
            startActivity(LifeIndexDetailActivity.class, bundle);
        } else if (COLD.equals(suggType)) {
            bundle.putString("type", "4");
            bundle.putString("typeName", "养生");
            startActivity(LifeIndexDetailActivity.class, bundle);
        } else if (CARWASH.equals(suggType)) {
            bundle.putString("type", "3");
            bundle.putString("typeName", "汽车");
            startActivity(LifeIndexDetailActivity.class, bundle);
        } else if (LIMITLINE.equals(suggType)) {
            // The traffic tile opens the multi-day weather screen through its own static helper,
            // passing 0, instead of going through startActivity.
            MultDayWeatherActivity.trafficNavToMultDayWeatherAc(mContext, 0);
        } else if (DRESSING.equals(suggType)) {
            startActivity(SuggestionDressActivity.class, null);
        } else if (ULTRAVIOLETRAYS.equals(suggType)) {
            // The UV screen gets the bundle while it is still empty. Because it is not null,
            // startActivity still attaches it as the "bundle" extra.
            startActivity(SuggestionUVActivity.class, bundle);

        } else if (EXERCISE.equals(suggType)) {
            bundle.putString("type", "6");
            bundle.putString("typeName", "养生");
            startActivity(LifeIndexDetailActivity.class, bundle);
        } else if (COMFORT.equals(suggType)) {
            bundle.putString("type", "7");
            bundle.putString("typeName", "热点");
            startActivity(LifeIndexDetailActivity.class, bundle);
        } else if (DRY.equals(suggType)) {
            bundle.putString("type", "8");
            bundle.putString("typeName", "生活");
            startActivity(LifeIndexDetailActivity.class, bundle);

        } else if (ALLERGY.equals(suggType)) {
            bundle.putString("type", "9");
            bundle.putString("typeName", "养生");
            startActivity(LifeIndexDetailActivity.class, bundle);

        } else if (SHOPPING.equals(suggType)) {
            bundle.putString("type", "10");
            bundle.putString("typeName", "时尚");
            startActivity(LifeIndexDetailActivity.class, bundle);

        } else if (MAKEUP.equals(suggType)) {
            bundle.putString("type", "11");
            bundle.putString("typeName", "时尚");
            startActivity(LifeIndexDetailActivity.class, bundle);

        } else if (TRAFFICWEATHER.equals(suggType)) {
            bundle.putString("type", "12");
            bundle.putString("typeName", "汽车");
            startActivity(LifeIndexDetailActivity.class, bundle);

        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and nests any arguments under the single "bundle" extra. A null
     * bundle adds no extra, as with the dressing screen.
     */
    private void startActivity(Class activity, Bundle bundle) {
        Intent intent = new Intent(mContext, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        mContext.startActivity(intent);
    }

    /**
     * Builds the share line only for the key "traffic". It also needs a non-empty weather map and
     * city list, plus non-null weather and traffic data; in every other case it returns the empty
     * string.
     */
    private String getShareTitle(String type) {
        String share = "";
        // The size checks run before the lookup at currentCityIndex. An empty city list returns ""
        // instead of failing on the index.
        if ("traffic".equals(type) && com.lu.ashionweather.utils.Utils.getWeatherInfoMap().size() > 0 &&
                com.lu.ashionweather.utils.Utils.getCityList().size() > 0) {
            WeatherInfo weatherInfo = com.lu.ashionweather.utils.Utils.getWeatherInfoMap().get(com.lu.ashionweather.utils.Utils.getCityList().get(
                    AppConstant.StaticVariable.currentCityIndex));
            if (weatherInfo != null && trafficInfo != null) {
                share = "我通过#爱尚天气#为您播报，今天，" +
                        weatherInfo.getBasicInfo().getCity() + "机动车尾号" + trafficInfo.getMsg() +
                        "限行。";
            }
        }
        return share;
    }

    /**
     * Returns the live field, so changes made by the caller show up in this object and the other
     * way round.
     */
    public List<SuggestionAdsInfo> getHideSuggesstionAdsInfoList() {
        return hideSuggesstionAdsInfoList;
    }
}

/*
 * Turns a list of daily forecasts into one wide pillar chart inside a horizontal scroll view.
 * update records where today falls in the list and posts checkData so that it runs after this view
 * has been laid out. checkData builds one PillarDescriptionBean per non-null day through
 * onDaily2Pillar, sorts the beans by date and stamps every bean with the temperature extremes of
 * the whole range. pillatItemViewUpdate then gives the single chart child one item slot per bean,
 * and the number of slots that fit across the screen follows the text size setting. run moves the
 * view to the Scroller's horizontal position one animation frame at a time.
 */
package com.lu.ashionweather.view.fishing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 钓鱼天气柱状图的横向滚动布局
 */
public class WeatherPillatForFishingLayout extends HorizontalScrollView implements Runnable {

    /**
     * Daily highs, sorted ascending in checkData, so the first entry is the lowest high and the
     * last entry is the highest.
     */
    private List<Integer> weekMax = new ArrayList<>(0);
    /**
     * Daily lows, sorted ascending in the same way.
     */
    private List<Integer> weekMin = new ArrayList<>(0);
    /**
     * One bean per shown day, in date order once checkData has run; this is the list handed to the
     * chart view.
     */
    private List<PillarDescriptionBean> mData = new ArrayList<>(0);

    PillarItemForFishingView pillatItemView;
    private int todayIndex; //今天的index

    /**
     * How many day slots fit across the measured width; it starts at 6 until setDefauleSizeCount
     * changes it.
     */
    int defauleSizeCount = 6;
    int childViewWidth;//子view总宽度
    /**
     * Width of one day's slot in pixels, the measured width divided by defauleSizeCount.
     */
    private int itemWidth;
    float scrollSpec = 0.1f;
    private Scroller scroller;

    private boolean isSelfDriving = false;

    public WeatherPillatForFishingLayout(Context context) {
        this(context, null);
    }

    public WeatherPillatForFishingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        scroller = new Scroller(context);
    }

    private void initViews() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        pillatItemView = new PillarItemForFishingView(getContext());
        linearLayout.addView(pillatItemView);
        addView(linearLayout);
    }

    public void update(final BaseArrayList<DailyForecastInfo> data, final WeatherInfo weatherInfo) {
        if (data == null) return;

        // Each bean gets its list index minus this value as its day offset, so with todayIndex 1
        // the first entry gets -1 and the third gets 1.
        todayIndex = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);

        // 外层 scrollView 初始化完成之后适配数据才可正常
        post(new Runnable() {
            @Override
            public void run() {
                checkData(data);
            }
        });
    }

    /**
     * Rebuilds all three lists from scratch, so a repeated update replaces the data rather than
     * appending to it. Null entries are skipped, but the offset still uses the original index i,
     * so later days keep their true distance from today.
     */
    private void checkData(BaseArrayList<DailyForecastInfo> infos) {
        weekMax.clear();
        weekMin.clear();
        mData.clear();
        for (int i = 0; i < infos.size(); i++) {
            DailyForecastInfo forecastInfo = infos.get(i);
            if (forecastInfo != null) {
                PillarDescriptionBean pillarDescriptionBean = onDaily2Pillar(forecastInfo , i - todayIndex);
                weekMax.add(forecastInfo.getMax_int());
                weekMin.add(forecastInfo.getMin_int());
                mData.add(pillarDescriptionBean);
            }
        }
        // Orders beans by the parsed date in their comparison string, earliest first; equal dates
        // keep their relative order because Collections.sort is stable.
        Collections.sort(mData, new Comparator<PillarDescriptionBean>() {
            public int compare(PillarDescriptionBean arg0, PillarDescriptionBean arg1) {
                long time0 = DateUtils.parseDateYYYYMMdd(arg0.getComparData()).getTime();
                long time1 = DateUtils.parseDateYYYYMMdd(arg1.getComparData()).getTime();
                if(time0 < time1)
                    return -1;
                else if (time0 > time1)
                    return 1;
                else
                    return 0;
            }
        });
        // The temperature lists are sorted on their own because only their ends are read below,
        // and they need not line up with the beans.
        Collections.sort(weekMax);
        Collections.sort(weekMin);

        for (int i = 0; i < mData.size(); i++) {
            PillarDescriptionBean bean = mData.get(i);
            // Example: highs 30, 28, 32 sort to 28, 30, 32 and lows 20, 18, 22 sort to 18, 20, 22,
            // so every bean gets week max 32, week min 18, lowest day high 28 and highest night
            // low 22. With no beans the loop never runs, so the empty lists are never indexed.
            bean.setWeekMaxWeather(weekMax.get(weekMax.size() - 1));
            bean.setWeekMinWeather(weekMin.get(0));
            bean.setWeekDayMinWeather(weekMax.get(0));
            bean.setWeekNightMaxWeather(weekMin.get(weekMin.size() - 1));
        }
        pillatItemViewUpdate();
    }

    /**
     * 更新数据
     */
    private void pillatItemViewUpdate() {
        // The slot count is refreshed first so that a text size change alters the slot width on
        // the next update.
        setDefauleSizeCount();
        int measuredWidth = getMeasuredWidth();
        // While the view has no measured width, nothing is sized or passed to the chart.
        if (measuredWidth != 0) {
            // Example: a width of 1080 px at 6 slots gives 180 px per day; 10 days make the chart
            // 1800 px wide, which is wider than the view, so it scrolls.
            int width = measuredWidth / defauleSizeCount;
            itemWidth = width;
            childViewWidth = width * mData.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            pillatItemView.setLayoutParams(layoutParams);
            pillatItemView.update(mData);
            pillatItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FastClickUtil.isFastDoubleClick(v)){
                    }else{
                    }
                }
            });
        }
    }

    @Override
    public void run() {
        boolean more = scroller.computeScrollOffset();
        if (more) {
            boolean finished = scroller.isFinished();
            scrollTo(scroller.getCurrX(), 0);
            postOnAnimation(this);
        }
    }

    /**
     * Maps the text size setting to slots per screen: 5 for LARGE, 4 for MAX, and 6 for SMALL and
     * MIDDLE, so bigger text gets wider slots. Any other value keeps the previous count.
     */
    private void setDefauleSizeCount() {
        switch (TextSizeManager.textSizeType){
            case LARGE:
                defauleSizeCount = 5;
                break;
            case MAX:
                defauleSizeCount = 4;
                break;
            case SMALL:
            case MIDDLE:
                defauleSizeCount = 6;
                break;
            default:
                break;
        }
    }

    /*********************  数据适配   **************************/

    private PillarDescriptionBean onDaily2Pillar(DailyForecastInfo dailyForecastinfo, int day) {
        // Converts one forecast day into a bean; day is the offset from today and is passed to the
        // date title formatter.
        PillarDescriptionBean bean = new PillarDescriptionBean();
        String strDateYYYYMMdd = dailyForecastinfo.getDate();
        bean.setComparData(strDateYYYYMMdd);
        Date date = DateUtils.parseDateYYYYMMdd(strDateYYYYMMdd);
        // Whether the day lies before today decides both the AQI background and the text color
        // below.
        boolean beforeToday = DateUtils.isBeforeToday(date);
        bean.setDataTitle(DateUtils.getDateName(date, day));
        bean.setData(DateUtils.formatDateMMDD(date));
        bean.setBeforeToday(beforeToday);
        bean.setHightWeather(Utils.getWeatherWord(getContext(), dailyForecastinfo.getCode_d()));
        Integer iconDayRes = AppConstant.StaticVariable.weatherImageIdMap.get(dailyForecastinfo.getCode_d());
        bean.setHightWeatherRes(iconDayRes);
        bean.setDayMaxWeather(dailyForecastinfo.getMax_int());
        bean.setDayMinWeather(dailyForecastinfo.getMin_int());
        // Night icons are looked up under "1" plus the night code, so a day and a night with the
        // same code map to different entries of the same map.
        Integer iconNightRes = AppConstant.StaticVariable.weatherImageIdMap.get("1" + dailyForecastinfo.getCode_n());
        bean.setLowWeatherRes(iconNightRes);
        bean.setLowWeather(Utils.getWeatherWord(getContext(), dailyForecastinfo.getCode_n()));
        String windDir = dailyForecastinfo.getDir();
        // Direction text equal to the 'none' wind string is shown as "-" instead of being passed
        // to Utils.getWindDir.
        if(windDir.equals(getContext().getString(R.string.wind_rank_none))){
            windDir = "-";
        }else {
            windDir = Utils.getWindDir(windDir);
        }
        bean.setLowWind(windDir);
        String sc = getWindLevel(dailyForecastinfo);
        bean.setLowWindLevel(sc);
        // AQI fields are set only when the integer part is non-zero, so an average below 1 is
        // handled like no reading and the bean keeps its own defaults.
        if ((int) dailyForecastinfo.getAvgAQI() != 0) {
            bean.setAqiLevel(AqiUtils.getAqiString(getContext(), (int) dailyForecastinfo.getAvgAQI()));
            int viewBackGColorId = AqiUtils.getViewBackG((int) dailyForecastinfo.getAvgAQI(), beforeToday);
            bean.setAqiLevelColor(viewBackGColorId);
        }
        // The fishing index, its color and the water temperature are filled in only when the
        // forecast carries a fishing index.
        FishingIndex fishingIndex = dailyForecastinfo.getFishingIndex();
        if (fishingIndex != null) {
            bean.setFishingIndex(fishingIndex.getFishingIndex());
            int fishingLevelColor = FishingUtils.getColor(fishingIndex.getFishingIndex(), false);
            bean.setFishingIndexColor(fishingLevelColor);
            bean.setWaterTemp(fishingIndex.getWaterTemp());
        }

        bean.setPres(dailyForecastinfo.getPres());
        //文字颜色
        int textColor = getResources().getColor(
                beforeToday?WeatherReadModeResource.MULTIPLE_DAY_YESTERDAY:ReadModeResource.TEXT_COLOR_33_e0_32);
        bean.setTxtColor(textColor);
        return bean;
    }

    /** 获取dailyForecastinfo 的风力 */
    private String getWindLevel(DailyForecastInfo dailyForecastinfo) {
        // A null forecast yields an empty string.
        if (dailyForecastinfo == null) return "";
        String sc = dailyForecastinfo.getSc();
        // When LanguageUtils.isChinaContainsTWUser() is true, "微风" is returned as it is. Other
        // values get the wind unit appended, unless Utils.isDataUnusual flags the value, in which
        // case it is returned bare.
        if (LanguageUtils.isChinaContainsTWUser()) {
            if ("微风".equals(sc)) {
                return sc;
            }
            String windLevel = sc + (Utils.isDataUnusual(sc) ? "" : getContext().getString(R.string.wind_unit));
            return windLevel;
        }
        // For other users "微风" becomes the numeric range "0-1", and any other value is returned
        // unchanged, without a unit.
        if ("微风".equals(sc)) {
            sc = "0-1";
        }
        return sc;
    }


}

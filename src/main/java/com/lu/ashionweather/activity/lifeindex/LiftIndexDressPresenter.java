/*
 * Fills the clothing-advice page of the life-index screen from the weather data held by the base
 * presenter. initView looks up the views and applies text size and read-mode colours, and it must
 * run first, because setUiData returns early while parentView is null. setUiData shows the weather
 * icon, city and today's max/min temperature, then parses the current temperature into one of
 * eight bands. Each band picks a headline, a description and a clothing matrix for
 * UnionRectangleView, and both the description and the matrix depend on the stored gender
 * preference. updateReadMode can be called again later to recolour the text, the dividers, the
 * dress view and any loaded ad.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.unionrectangle.DressBean;
import com.lu.ashionweather.view.unionrectangle.UnionRectangleView;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

public class LiftIndexDressPresenter extends BaseLiftIndexPresenter {

    /**
     * Draws the clothing matrix; it stays null until initView runs, and updateDressData does
     * nothing while it is null.
     */
    private UnionRectangleView dressUnionRectangleView;

    private static final String BURY_POINT_ID_CLICK_DRESS_ITEM = "Dressing_Taobao_Click";
    private static final String BURY_POINT_KEY_CLICK_DRESS_BOY = "boy";
    private static final String BURY_POINT_KEY_CLICK_DRESS_GIRL = "girl";
    /**
     * Divider lines looked up in initView; updateReadMode recolours them, and setViewLinebaikeNews
     * toggles the second one.
     */
    private View viewLineAdbaike;
    private View viewLinebaikeNews;

    /**
     * Shows or hides the news divider; before initView the field is null and the call does
     * nothing.
     */
    public void setViewLinebaikeNews(boolean isShow){
        if (viewLinebaikeNews != null) {
            if (isShow){
                viewLinebaikeNews.setVisibility(View.VISIBLE);
            }else {
                viewLinebaikeNews.setVisibility(View.GONE);
            }
        }
    }

    public LiftIndexDressPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void initView(View view) {
        // A null view leaves parentView unset, so a later setUiData call returns early without
        // touching any view.
        if (view == null) {
            return;
        }
        setBannerAd(null);
        parentView = view;
        dressUnionRectangleView = findView(parentView, R.id.union_rectangle_view);
        tvWeather = findView(parentView, R.id.tv_weather);
        tvSuggest = findView(parentView, R.id.tv_suggest);
        iconWeather = findView(parentView, R.id.icon_weather);
        tvTemp = findView(parentView, R.id.tv_temp);
        tvCity = findView(parentView, R.id.tv_city);
        // The city label is drawn at half opacity.
        tvCity.setAlpha(0.5f);
        nativeAdsRootLayout = findView(parentView, R.id.ad_rl);
        viewLineAd = findView(parentView, R.id.viewLineAd);

        tvKnownTop = findView(parentView, R.id.tv_known_top);
        tvKnownContent = findView(parentView, R.id.tv_known_content);
        viewLineAdbaike = findView(parentView, R.id.viewLineAdbaike);
        viewLinebaikeNews = findView(parentView, R.id.viewLinebaikeNews);
        // These two calls come after the lookups because both read the text views and dividers
        // assigned above.
        changeTextSize();
        updateReadMode();

    }

    @Override
    protected void changeTextSize() {
        super.changeTextSize();
        // There are three size tiers, with SMALL and MIDDLE sharing the smallest. Each step raises
        // every size by 2: LARGE gives headline 32, body 17 and the known-top heading 22.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_30(tvWeather);
                TextSizeUtils.setTextSize_15(tvSuggest, tvTemp, tvCity, tvKnownContent);
                TextSizeUtils.setTextSize_20(tvKnownTop);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_32(tvWeather);
                TextSizeUtils.setTextSize_17(tvSuggest, tvTemp, tvCity, tvKnownContent);
                TextSizeUtils.setTextSize_22(tvKnownTop);
                break;
            case MAX:
                TextSizeUtils.setTextSize_34(tvWeather);
                TextSizeUtils.setTextSize_19(tvSuggest, tvTemp, tvCity, tvKnownContent);
                TextSizeUtils.setTextSize_24(tvKnownTop);
                break;
            default:
                break;
        }


    }

    @Override
    public void setUiData() {
        // Without weather data or an initialised view there is nothing to bind, so the page keeps
        // its previous content.
        if (weatherInfo == null || parentView == null) {
            return;
        }
        initAdapter();
        NowInfo nowInfo = weatherInfo.getNowInfo();
        if (nowInfo != null) {
            iconWeather.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(nowInfo.getCode()));
        }
        BasicInfo basicInfo = weatherInfo.getBasicInfo();
        // Stays empty when the data has no basic info, so the city label is cleared rather than
        // left stale.
        String cityStr = "";
        if (basicInfo != null) {
            cityStr = basicInfo.getCity();
        }

        // The helper picks which daily-forecast entry counts as today, and that entry supplies the
        // max/min pair.
        int today = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);

        DailyForecastInfo info = weatherInfo.getDailyForecastInfoList().get(today);
        if (info != null) {
            // Joins the two values with a slash; for example, max 28 and min 19 give "28/19",
            // which is then passed to Utils.setEnTem.
            String maxMinTemp = info.getMax() + "/" + info.getMin();
            Utils.setEnTem(tvTemp, maxMinTemp);
        }

        tvCity.setText(cityStr);
        // The headline, description and matrix come from the current reading, not from today's
        // forecast range.
        setData(nowInfo);
        initMiddleNativeAd();
    }


    private void setData(NowInfo nowInfo) {
        updateDressData(nowInfo.getTmp());
    }

    /**
     * Public entry that redraws only the dress section from the stored weatherInfo. Any exception,
     * such as a null weatherInfo or an unparsable temperature, is caught and dropped, so the
     * previous content stays on screen.
     */
    public void updateDressData() {
        try {
            NowInfo nowInfo = weatherInfo.getNowInfo();
            if (nowInfo == null) {
                return;
            }
            updateDressData(nowInfo.getTmp());
        } catch (Exception e) {

        }

    }

    private void updateDressData(String tmpStr) {
        if (dressUnionRectangleView == null) {
            return;
        }
        // Decimals are kept after parsing, so "22.5" falls in the band above 22, while "22" falls
        // in the next band down.
        float tmpInt = Float.valueOf(tmpStr);
        String tmpTitle = getWeatherTemperatureStr(tmpInt);
        String tmpDesc = getWeatherTemperatureDesc(tmpInt);
        tvWeather.setText(tmpTitle);
        tvSuggest.setText(tmpDesc);
        int gender;
        // stored gender 0 maps to matrix gender 1, anything else to 2
        if (SharedPreferenceUtils.getInt(MyApplication.getContext(), "SP_BOOLEAN_GENDER", 0) == 0) {
            gender = 1;
        } else {
            gender = 2;
        }

        dressUnionRectangleView.setVisibility(View.VISIBLE);

        // The bands are tested top down with strict greater-than, so a boundary value belongs to
        // the cooler band: 30 gives band 2, 0 gives band 8, and -3 gives band 8. These are the
        // same thresholds as the two string methods, so the headline, description and matrix
        // always describe the same band.
        DressBean[][] matrix = null;
        if (tmpInt > 30) {
            //超热
            matrix = DressFactory.createDressMatrix(gender, 1);
        } else if (tmpInt > 26) {
            //热
            matrix = DressFactory.createDressMatrix(gender, 2);
        } else if (tmpInt > 22) {
            //暖 || 季节交换，适穿单件
            matrix = DressFactory.createDressMatrix(gender, 3);
        } else if (tmpInt > 18) {
            //舒适
            matrix = DressFactory.createDressMatrix(gender, 4);
        } else if (tmpInt > 15) {
            //凉 || 季节交换，适穿单件
            matrix = DressFactory.createDressMatrix(gender, 5);
        } else if (tmpInt > 10) {
            //相对上面有所加强
            matrix = DressFactory.createDressMatrix(gender, 6);
        } else if (tmpInt > 0) {
            //寒冷
            matrix = DressFactory.createDressMatrix(gender, 7);
        } else {
            //极寒
            matrix = DressFactory.createDressMatrix(gender, 8);
        }

        // Replaces whatever matrix was shown before.
        dressUnionRectangleView.setMatrix(matrix);

    }

    /**
     * 获取详细信息
     */
    private String getWeatherTemperatureDesc(float tmpInt) {
        String dessStr;
        int id;
        // Reads the raw stored value: 0 selects the boy strings and any other value the girl
        // strings. Only the three bands above 22 have separate strings for each gender.
        int gender = SharedPreferenceUtils.getInt(MyApplication.getContext(), "SP_BOOLEAN_GENDER", 0);

        if (tmpInt > 30) {
            //超热
            if (gender == 0) {
                id = R.string.weather_temperature_hot_plus_boy_desc;
            } else {
                id = R.string.weather_temperature_hot_plus_girl_desc;
            }

        } else if (tmpInt > 26) {
            //热
            if (gender == 0) {
                id = R.string.weather_temperature_hot_boy_desc;
            } else {
                id = R.string.weather_temperature_hot_girl_desc;
            }
        } else if (tmpInt > 22) {
            //暖 || 季节交换，适穿单件
            if (gender == 0) {
                id = R.string.weather_temperature_warm_boy_desc;
            } else {
                id = R.string.weather_temperature_warm_girl_desc;
            }
        } else if (tmpInt > 18) {
            //舒适
            id = R.string.weather_temperature_comfort_desc;
        } else if (tmpInt > 15) {
            //凉 || 季节交换，适穿单件
            id = R.string.weather_temperature_cool_desc;
        } else if (tmpInt > 10) {
            //相对上面有所加强
            id = R.string.weather_temperature_cool_plus_desc;
        } else if (tmpInt > 0) {
            //寒冷
            id = R.string.weather_temperature_cool_plus_plus_desc;
        } else {
            //极寒
            id = R.string.weather_temperature_cool_plus_plus_plus_desc;
        }
        // Resolves the chosen id through the application context, so the text follows the app's
        // resources and locale.
        dessStr = MyApplication.getContext().getResources().getString(id);
        return dessStr;
    }

    /**
     * 获取温度概述
     */
    private String getWeatherTemperatureStr(float tmpInt) {
        String dessStr;
        int id;

        // Uses the same eight bands as the description but has no gender split; for example, 19
        // passes the check for 18 and yields the comfort headline.
        if (tmpInt > 30) {
            //超热
            id = R.string.weather_temperature_hot_plus_str;
        } else if (tmpInt > 26) {
            //热
            id = R.string.weather_temperature_hot_str;
        } else if (tmpInt > 22) {
            //暖 || 季节交换，适穿单件
            id = R.string.weather_temperature_wram_str;
        } else if (tmpInt > 18) {
            //舒适
            id = R.string.weather_temperature_comfort_str;
        } else if (tmpInt > 15) {
            //凉 || 季节交换，适穿单件
            id = R.string.weather_temperature_cool_str;
        } else if (tmpInt > 10) {
            //相对上面有所加强
            id = R.string.weather_temperature_cool_plus_str;
        } else if (tmpInt > 0) {
            //寒冷
            id = R.string.weather_temperature_cool_plus_plus_str;
        } else {
            //极寒
            id = R.string.weather_temperature_cool_plus_plus_plus_str;
        }
        dessStr = MyApplication.getContext().getResources().getString(id);
        return dessStr;
    }

    private void initAdapter() {

    }

    @Override
    protected void initMiddleNativeAd() {
        // Sets the placement label before the base call, so the value is already in place when the
        // base implementation runs.
        adPlacePageName = "穿衣指数页面广告位";
        super.initMiddleNativeAd();
    }

    public void updateReadMode() {
        // Text views and divider backgrounds take their colours for the current read mode through
        // ReadModeUtils.
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tvWeather, tvSuggest, tvTemp, tvCity, tvKnownTop, tvKnownContent);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewLineAdbaike, viewLinebaikeNews, viewLineAd);

        if (dressUnionRectangleView != null) {
            // Three colour values are passed to the dress view for each read mode; NIGHT and
            // PRODUCT have their own sets, and every other mode shares the default set.
            switch (ReadModeManager.readModeType) {
                case NIGHT:
                    dressUnionRectangleView.setColor(-1, 452984831, 861427800);
                    break;
                case PRODUCT:
                    dressUnionRectangleView.setColor(-13421773, 1723977894, 868339878);
                    break;
                default:
                    dressUnionRectangleView.setColor(-13421773, 218143231, 871758079);
                    break;

            }
        }

        // The ad is restyled only after it has loaded; until then nativeAdsInfo is null and this
        // block is skipped.
        if (nativeAdsInfo!=null){
            ViewGroup mRoodViewGroup = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, mRoodViewGroup);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }

}

/*
 * Fills the ultraviolet page of the life-index screen from the weather data held by the base
 * presenter. initView looks up the views and applies text size and read-mode colours, and it must
 * run before setUiData, which returns early while parentView is null. setUiData shows the brief UV
 * rating and advice text from the suggestion data, plus the weather icon, city and today's max/min
 * temperature. It then fills a grid with a fixed list of three sun-protection items and sets up
 * the mid-page ad. updateReadMode recolours the text, dividers, grid rows and any loaded ad.
 */
package com.lu.ashionweather.activity.lifeindex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.GarbAdapter;
import com.lu.ashionweather.bean.GarbBean;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.SuggestionInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.NonScrollGridView;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class LiftIndexUvPresenter extends BaseLiftIndexPresenter {

    /**
     * A grid that shows the items from setAdapterDate; it is assigned in initView and needs to
     * exist before initAdapter runs.
     */
    private NonScrollGridView listView;
    /**
     * Created once, on the first setUiData call, and reused on later calls.
     */
    private GarbAdapter mAdapter;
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

    public LiftIndexUvPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void initView(View view) {
        if (view == null) {
            return;
        }
        setBannerAd(null);
        parentView = view;
        listView = findView(parentView, R.id.listview);

        tvWeather = findView(parentView, R.id.tv_weather);
        tvSuggest = findView(parentView, R.id.tv_suggest);
        iconWeather = findView(parentView, R.id.icon_weather);
        tvTemp = findView(parentView, R.id.tv_temp);
        tvCity = findView(parentView, R.id.tv_city);
        tvCity.setAlpha(0.5f);

        nativeAdsRootLayout = findView(parentView, R.id.ad_rl);
        viewLineAd = findView(parentView, R.id.viewLineAd);
        viewLineAdbaike = findView(parentView, R.id.viewLineAdbaike);
        // This page looks up its news divider under R.id.viewLineNews.
        viewLinebaikeNews = findView(parentView, R.id.viewLineNews);

        tvKnownTop = findView(parentView, R.id.tv_known_top);
        tvKnownContent = findView(parentView, R.id.tv_known_content);

        changeTextSize();
        updateReadMode();
    }

    @Override
    protected void changeTextSize() {
        super.changeTextSize();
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
        SuggestionInfo suggestionInfo = weatherInfo.getSuggestionInfo();
        if (suggestionInfo != null) {
            // Both strings are also stored in base-class fields, not only shown; if suggestion
            // info is missing, the two text views keep their old text.
            brfDrsg = suggestionInfo.getBrf_uv();
            brfDetail = suggestionInfo.getTxt_uv();
            tvWeather.setText(brfDrsg);
            tvSuggest.setText(brfDetail);
        }

        NowInfo nowInfo = weatherInfo.getNowInfo();
        if (nowInfo != null) {
            iconWeather.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(nowInfo.getCode()));
        }
        BasicInfo basicInfo = weatherInfo.getBasicInfo();
        String cityStr = "";
        if (basicInfo != null) {
            cityStr = basicInfo.getCity();
        }

        int today = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);

        DailyForecastInfo info = weatherInfo.getDailyForecastInfoList().get(today);
        if (info != null) {
            // Joins the two values with a slash; for example, max 31 and min 22 give "31/22",
            // which is then passed to Utils.setEnTem.
            String maxMinTemp = info.getMax() + "/" + info.getMin();
            Utils.setEnTem(tvTemp, maxMinTemp);
        }

        tvCity.setText(cityStr);
        // The grid content does not depend on the weather data; the same three items are pushed on
        // every call.
        setAdapterDate();
        initMiddleNativeAd();
    }

    /**
     * 用品及功能适宜列表
     */
    private void initAdapter() {
        // The null check makes repeated setUiData calls keep the same adapter and listener instead
        // of attaching new ones; the item listener does nothing.
        if (mAdapter == null) {
            mAdapter = new GarbAdapter(parentView.getContext());
            mAdapter.setOnGarbListener(new GarbAdapter.GarbListener() {
                @Override
                public void onItem(GarbBean garbBean) {

                }
            });
            listView.setAdapter(mAdapter);
        }
    }

    private void setAdapterDate() {
        // Builds a new list each time, with hat, sunglasses and sunscreen in that order, each
        // pairing a localised label with its drawable.
        List<GarbBean> list = new ArrayList<>();
        list.add(new GarbBean(parentView.getContext().getString(R.string.uv_sun_hat), R.drawable.uv_sun_hat));
        list.add(new GarbBean(parentView.getContext().getString(R.string.uv_sunglasses), R.drawable.uv_sunglasses));
        list.add(new GarbBean(parentView.getContext().getString(R.string.uv_sunscreen), R.drawable.uv_sunscreen));
        mAdapter.update(list);
    }

    @Override
    protected void initMiddleNativeAd() {
        // Sets the placement label before the base call, so the value is already in place when the
        // base implementation runs.
        adPlacePageName = "紫外线指数页面广告位";
        super.initMiddleNativeAd();
    }


    public void updateReadMode() {
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tvWeather, tvSuggest, tvTemp, tvCity, tvKnownTop, tvKnownContent);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewLineAd, viewLineAdbaike, viewLinebaikeNews);

        if (mAdapter != null) {
            // Tells the grid its data changed so that the rows are rebound after the colours
            // switch.
            mAdapter.notifyDataSetChanged();
        }

        // The ad is restyled only after it has loaded; until then nativeAdsInfo is null and this
        // block is skipped.
        if (nativeAdsInfo!=null){
            ViewGroup mRoodViewGroup = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, mRoodViewGroup);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }
}

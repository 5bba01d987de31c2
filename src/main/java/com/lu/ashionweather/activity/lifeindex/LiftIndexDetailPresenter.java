/*
 * Drives the detail screen for one weather life index, such as travel, car wash or allergy.
 * initView looks up the views and applies text size and read mode. setType then chooses which
 * index to show, and setUiData fills the views from the inherited weatherInfo. setUiData caches
 * the suggestion data, and one type-specific helper sets the inherited brfDrsg and brfDetail
 * fields plus a fixed explanatory text; setUiData then copies brfDrsg and brfDetail into the
 * views. initView must run before setUiData, because setUiData does nothing while parentView is
 * null.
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
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.SuggestionInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.figerflyads.guangdiantong.GDTNativeAd;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

/**
 * The type codes run from "1" to "13". setUiData and setSports compare getType() against literal
 * strings rather than these constants, so a changed constant value must also be changed at those
 * comparisons.
 */
public class LiftIndexDetailPresenter extends BaseLiftIndexPresenter {
    /**
     * Holds one of the type codes. A null or unknown value matches no branch in setUiData, so
     * brfDrsg and brfDetail keep whatever values they already had and no explanatory text is set.
     */
    private String type;
    private String typeName;
    //旅游
    public static final String TOUR = "1";
    //运动
    public static final String SPORTS = "2";
    //洗车
    public static final String CAR = "3";
    //感冒
    public static final String LIVE = "4";
    //交通
    public static final String TRAFFIC = "5";
    //晨练
    public static final String EXERCISE = "6";
    //舒适度
    public static final String COMFORT = "7";
    //晾晒
    public static final String DRY = "8";
    //过敏
    public static final String ALLERGY = "9";
    //逛街
    public static final String SHOPPING = "10";
    //化妆
    public static final String MAKEUP = "11";
    //交通气象
    public static final String TRAFFICWEATHER = "12";
    //广场舞
    public static final String SQUARE_DANCE = "13";

    public static final String TYPENAME = "typeName";
    /**
     * Reloaded from weatherInfo on every setUiData call; the type-specific helpers read only this
     * cached copy.
     */
    private SuggestionInfo suggestionInfo;


    public LiftIndexDetailPresenter(Activity activity) {
        super(activity);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Divider views recoloured by updateReadMode. viewLinebaikeNews can also be shown or hidden
     * through setViewLinebaikeNews.
     */
    private View viewLineAdbaike, viewLinebaikeNews;

    @Override
    public void initView(View view) {
        // A null view leaves parentView and every view field unset. A later setUiData then returns
        // early because of its parentView check.
        if (view == null) {
            return;
        }
        setBannerAd(null);
        parentView = view;

        tvWeather = (TextView) findView(parentView, R.id.tv_weather);
        tvSuggest = (TextView) findView(parentView, R.id.tv_suggest);
        iconWeather = (ImageView) findView(parentView, R.id.icon_weather);
        tvTemp = (TextView) findView(parentView, R.id.tv_temp);
        tvCity = (TextView) findView(parentView, R.id.tv_city);
        // Half alpha dims the city name relative to the temperature and weather text.
        tvCity.setAlpha(0.5f);
        nativeAdsRootLayout = (RelativeLayout) findView(parentView, R.id.ad_rl);
        viewLineAdbaike = (View) findView(parentView, R.id.viewLineAdbaike);
        viewLinebaikeNews = (View) findView(parentView, R.id.viewLineNews);
        viewLineAd = (View) findView(parentView, R.id.viewLineAd);
        // The divider above the ad starts hidden.
        viewLineAd.setVisibility(View.GONE);
        tvKnownTop = (TextView) findView(parentView, R.id.tv_known_top);
        tvKnownContent = (TextView) findView(parentView, R.id.tv_known_content);

        // Both calls come after every lookup because they size and recolour the views found above.
        changeTextSize();
        updateReadMode();

    }

    /**
     * The null check lets this be called before initView has bound the divider, in which case it
     * does nothing.
     */
    public void setViewLinebaikeNews(boolean visible) {
        if (viewLinebaikeNews != null) {
            viewLinebaikeNews.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void changeTextSize() {
        super.changeTextSize();
        // SMALL and MIDDLE share the smallest sizes, and each step up adds 2 to every size. The
        // weather text goes 30, 32, 34; body texts 15, 17, 19; the encyclopedia title 20, 22, 24.
        // Any other value keeps only the sizing applied by the base class.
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

        }
    }

    @Override
    public void setUiData() {
        // Needs both the data and a view bound by initView.
        if (weatherInfo == null || parentView == null) {
            return;
        }
        NowInfo nowInfo = weatherInfo.getNowInfo();
        if (nowInfo != null) {
            iconWeather.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(nowInfo.getCode()));
        }

        BasicInfo basicInfo = weatherInfo.getBasicInfo();
        // Falls back to an empty city name when basic info is missing, so tvCity is cleared rather
        // than left stale.
        String city = basicInfo != null ? basicInfo.getCity() : "";
        // The utility picks which daily forecast entry counts as today. That entry's max and min
        // are shown as "max/min", for example 25 and 18 give "25/18".
        int position = Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
        DailyForecastInfo forecastInfo = weatherInfo.getDailyForecastInfoList().get(position);
        if (forecastInfo != null) {
            Utils.setEnTem(tvTemp, forecastInfo.getMax() + "/" + forecastInfo.getMin());
        }

        tvCity.setText(city);
        // Must be set before the dispatch below, because each helper reads suggestionInfo.
        suggestionInfo = weatherInfo.getSuggestionInfo();

        // Codes "2" (sports) and "13" (square dance) both go to setSports, which picks the title
        // and explanatory text by type while sharing the sports suggestion data.
        if ("1".equals(getType())) {//旅游------------
            setTour();
        } else if ("2".equals(getType()) || "13".equals(getType())) {//运动和广场舞用一样的界面---------------------
            setSports();
        } else if ("3".equals(getType())) {//洗车----------------------------------
            setCar();
        } else if ("4".equals(getType())) {//感冒---------------
            setLive();
        } else if ("5".equals(getType())) {//交通---------------------
            setTraffic();
        } else if ("6".equals(getType())) {// 晨练---------------------
            setExercise();
        } else if ("7".equals(getType())) {// 舒适度-----------------------
            setComfort();
        } else if ("8".equals(getType())) {// 晾晒---------------
            setDry();
        } else if ("9".equals(getType())) {// 过敏---------------
            setAllergy();
        } else if ("10".equals(getType())) {// 逛街---------------
            setShopping();
        } else if ("11".equals(getType())) {// 化妆---------------
            setMakeUp();
        } else if ("12".equals(getType())) {// 交通气象---------------
            setTrafficWeather();
        }

        // The brief rating goes to tvWeather and the longer advice to tvSuggest through setDetail.
        // If suggestionInfo was null, these show whatever brfDrsg and brfDetail held before.
        tvWeather.setText(brfDrsg);
        setDetail(brfDetail);
        // The middle native ad is set up after the text is filled.
        initMiddleNativeAd();
    }

    /**
     * 交通气象
     */
    private void setTrafficWeather() {
        // Like every index helper, this copies the brief and detail text only when suggestionInfo
        // exists. The title and explanatory text are static, so they are always set.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_trafficWeather();
            brfDetail = suggestionInfo.getTxt_trafficWeather();
        }
        tvKnownTop.setText("交通气象小百科");
        tvKnownContent.setText("交通气象指数是根据雨、雪、雾、沙尘、阴晴等天气现象对交通状况的影响进行分类，其中主要以能见度为标准，并包括对路面状况的描述，以提醒广大司机朋友在此种天气状况下出行时，能见度是否良好，刹车距离是否应延长，是否容易发生交通事故等，减少由于不利天气状况而造成的人员及财产损失。");
    }

    /**
     * 化妆指数
     */
    private void setMakeUp() {
        // Reads the makeup pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_makeUp();
            brfDetail = suggestionInfo.getTxt_makeUp();
        }
        tvKnownTop.setText("化妆小百科");
        tvKnownContent.setText("化妆指数是根据气象条件对人的皮肤影响制定出来的指数，主要影响有温度、湿度、风速、紫外线强度，根据不同的气象条件来采取不同的保护措施，如保湿、防晒、去油、防脱水等一系列的措施，以减少恶劣气象条件对皮肤的伤害。");
    }

    /**
     * 逛街指数
     */
    private void setShopping() {
        // Reads the shopping pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_shopping();
            brfDetail = suggestionInfo.getTxt_shopping();
        }

        tvKnownTop.setText("逛街小百科");
        tvKnownContent.setText("逛街指数是根据影响人们逛街的主要的气象因子：温度、天气现象、风速等，按一定的经验公式进行分级，以便人们根据逛街指数来安排自己的行程。");
    }

    /**
     * 过敏
     */
    private void setAllergy() {
        // Reads the allergy pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_allergy();
            brfDetail = suggestionInfo.getTxt_allergy();
        }
        tvKnownTop.setText("过敏小百科");
        tvKnownContent.setText("过敏气象指数是考虑气象因素并结合环境要素对人体的影响，包括季节、天气现象、风力、温度、湿度、以及花粉浓度和环境污染等，从天气角度出发为广大公众提供是否易发生过敏的服务提示。");
    }

    /**
     * 晾晒
     */
    private void setDry() {
        // Reads the drying pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_dry();
            brfDetail = suggestionInfo.getTxt_dry();
        }
        tvKnownTop.setText("晾晒小百科");
        tvKnownContent.setText("晾晒指数是根据温度、风速、天空状况（或相对湿度）等气象因素的预报情况，对人们进行晾晒活动的适宜程度进行分级，从而指导人们适时安排晾晒衣物等家庭用品或农作物、药材等。");
    }

    /**
     * 舒适度
     */
    private void setComfort() {
        // Reads the comfort pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_comf();
            brfDetail = suggestionInfo.getTxt_comf();
        }
        tvKnownTop.setText("舒适度小百科");
        tvKnownContent.setText("人体舒适度指数是日常生活中较为常用的表征人体舒适度的方法，它主要取决于气温、湿度与风速3个指标，气温是判断气候舒适度的主要指标，湿度和风速是辅助指标。");
    }

    /**
     * 晨练
     */
    private void setExercise() {
        // Reads the morning exercise pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_exercise();
            brfDetail = suggestionInfo.getTxt_exercise();
        }
        tvKnownTop.setText("晨练小百科");
        tvKnownContent.setText("晨练指数是气象部门根据气象因素对晨练人身体健康的影响，综合了温度、风速、天气现象、前一天的降水情况等气象条件，并将一年分为两个时段（冬半年和夏半年），制定了晨练环境气象要素标准，晨练的人特别是中老年人，应根据晨练指数，有选择地进行晨练，这样才能保证身体不受外界不良气象条件的影响，真正达到锻炼身体的目的。");
    }

    /**
     * 洗车
     */
    private void setCar() {
        // Reads the car-wash pair of suggestion fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_cw();
            brfDetail = suggestionInfo.getTxt_cw();
        }
        tvKnownTop.setText("洗车小百科");
        tvKnownContent.setText("洗车指数是根据过去12小时和未来48小时有无雨雪天气，路面是否有积雪和泥水，是否容易使爱车溅上泥水；有无大风和沙尘天气，是否会使您的爱车沾染灰尘；温度是否过低，是否会造成车辆结冰；给广大爱车族提供是否适宜洗车的建议。");
    }

    /**
     * 感冒
     */
    private void setLive() {
        // Reads the flu pair of suggestion fields, although the method is named setLive.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_flu();
            brfDetail = suggestionInfo.getTxt_flu();
        }
        tvKnownTop.setText("感冒小百科");
        tvKnownContent.setText("感冒指数是气象部门就气象条件对人们发生感冒的影响程度，根据当日温度、湿度、风速、天气现象、温度日较差等气象因素提出来的，用来确定感冒发生的几率等。以便市民们，特别是儿童、老人等易发人群可以在关注天气预报的同时，用感冒指数来确定感冒发生的几率和衣服的增减及活动的安排等。");

    }

    /**
     * 运动小百科、广场舞小百科
     */
    private void setSports() {
        // Both sports and square dance take their brief and detail from the sport fields.
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_sport();
            brfDetail = suggestionInfo.getTxt_sport();
        }

        // Only the title and explanatory text differ by type. Any other type would leave them
        // unchanged, though setUiData sends only "2" and "13" here.
        if ("2".equals(getType())) {
            tvKnownTop.setText("运动小百科");
            tvKnownContent.setText("运动指数是考虑气象因素和环境对人体的影响，包括紫外线、风力、气压、温度、光照以及雨雪沙尘、空气颗粒等，为大众提供的是否适宜运动的建议。");

        } else if ("13".equals(getType())) {
            tvKnownTop.setText("广场舞小百科");
            tvKnownContent.setText("广场舞指数是综合考虑温度、风、天气现象、空气质量等要素对人体健康（尤其是中老年人）和对户外活动的影响，为用户提供是否适宜跳广场舞的建议。");
        }

    }

    /**
     * 旅游
     */
    private void setTour() {
        if (suggestionInfo != null) {
            brfDrsg = suggestionInfo.getBrf_trav();
            brfDetail = suggestionInfo.getTxt_trav();
        }
        tvKnownTop.setText("旅游小百科");
        tvKnownContent.setText("旅游指数，是气象部门根据天气的变化情况，结合气温、风速和具体的天气现象，从天气的角度出发给人们提供的出游建议。");
    }


    /**
     * 限行
     */
    private void setTraffic() {
        // Driving restriction data comes from a nested TrafficInfo (msg and desc) instead of a
        // brf/txt pair. Both the suggestion and the TrafficInfo must be non-null before anything
        // is overwritten.
        if (suggestionInfo != null) {
            TrafficInfo trafficInfo = suggestionInfo.getTrafficInfo();
            if (trafficInfo != null) {
                brfDrsg = trafficInfo.getMsg();
                brfDetail = trafficInfo.getDesc();
            }
        }
        tvKnownTop.setText("限行小百科");
        tvKnownContent.setText("为了缓解交通压力和改善空气质量，根据车牌号的最后一位数字或字母（部分城市规定字母按0处理）来限制车辆在一定时间内进入特定区域行驶的一种交通管理措施。");


    }


    /**
     * The detail text goes into tvSuggest, not a dedicated detail view.
     */
    private void setDetail(String brfDetail) {
        tvSuggest.setText(brfDetail);
    }

    /**
     * Public so read-mode changes can be reapplied after initView. It assumes the view fields are
     * already bound.
     */
    public void updateReadMode() {

        // One colour resource is applied to all six text views, and the three dividers share one
        // background resource.
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tvWeather, tvSuggest, tvTemp, tvCity,
                tvKnownContent, tvKnownTop);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewLineAdbaike, viewLinebaikeNews, viewLineAd);
        // Ad styling runs only once nativeAdsInfo exists. The ad's container background,
        // description, title and delete icon are each set to their read-mode resource.
        if (nativeAdsInfo != null) {
            ViewGroup viewGroup = GDTNativeAd.getSelfView(nativeAdsInfo.getRootViewRelativeLayout());
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, viewGroup);

            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, nativeAdsInfo.getDescriptionView());
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99, nativeAdsInfo.getTitleView());
            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }

    }
}

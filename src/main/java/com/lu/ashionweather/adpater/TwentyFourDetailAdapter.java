/*
 * Backs the 24-hour forecast screen's RecyclerView: it holds a list of TwentyFourForecastInfo
 * rows, and each row's getType() value picks one of five holders (title header, hourly detail, sun
 * event, native ad, or a VIP/video prompt). The header and hourly holders both read the current
 * city's WeatherInfo through Utils and AppConstant.StaticVariable.currentCityIndex, and they use
 * the same column weights so header and rows line up. Hourly rows get their label, icon, wind text
 * and AQI badge in setHourData, then setItemBackGround picks a background from the row's bgType,
 * the ReadModeManager mode and, for bgType 1, the weather code through getBgDrawable. Text sizes
 * and row heights follow TextSizeManager.textSizeType, read once when each holder is built.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.TwentyFourForecastActivity;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.AbstractAdListBean;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.TwentyFourForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.HourWeatherManager;
import com.lu.ashionweather.utils.MoreWeatherTryByBeiYe;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.twentyfourweather.WindView;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwentyFourDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by TwentyFourForecastInfo.getType() through getItemViewType; they are
     * negative, and onCreateViewHolder switches on exactly these five values.
     */
    public static final int AD_TYPE = -1;
    public static final int TITLE_TYPE = -2;
    public static final int SUN_SET_TYPE = -3;
    public static final int DAY_TYPE = -4;
    public static final int BUY_VIP = -5;

    /**
     * The adapter's own copy of the rows, filled only by setTwentyFourForecastInfoList; positions
     * in this list are the adapter positions used by getItemViewType, onBindViewHolder and
     * setItemBackGround.
     */
    private List<TwentyFourForecastInfo> twentyFourForecastInfoList = new ArrayList<>();
    /**
     * Passed to ad holders for loading ads and used as context and callback host by the
     * watch-video and buy-VIP click handlers.
     */
    private TwentyFourForecastActivity twentyFourForecastActivity ;

    public TwentyFourDetailAdapter(TwentyFourForecastActivity twentyFourForecastActivity ) {
        this.twentyFourForecastActivity = twentyFourForecastActivity;
    }


    /**
     * Replaces the contents of the adapter's list instead of keeping the caller's reference, so
     * later edits to the caller's list do not reach the adapter until this is called again; a null
     * argument throws from addAll after the old rows are already cleared.
     */
    public void setTwentyFourForecastInfoList(List<TwentyFourForecastInfo> twentyFourForecastInfoList) {
        this.twentyFourForecastInfoList.clear();
        this.twentyFourForecastInfoList.addAll(twentyFourForecastInfoList);
        // Every row is rebound, because no finer change information is tracked.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's getType() value, so each negative constant chooses both the layout
        // and the holder class that onBindViewHolder later casts to.
        switch (viewType) {
            case TITLE_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24_forcast_title, parent, false);
                 return new TitleItemViewHolder(view);
            }
            case SUN_SET_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24_forcast_sunset, parent, false);
                 return new SunSetViewHolder(view);
            }
            case DAY_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24_forcast_detail, parent, false);
                 return new TwentyFourItemViewHolder(view);
            }
            case AD_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_ad_24_forcast, parent, false);
                // Only the ad holder needs the activity, to load the banner ad into its container.
                return  new AdItemViewHolder(view,twentyFourForecastActivity);
            }
            case BUY_VIP: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_24_forecast_buy_vip, parent, false);
                 return new BuyVipItemViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row is fetched before the switch even for the title and buy-VIP types, which fill
        // their views in their constructors and have no case here.
        TwentyFourForecastInfo twentyFourForecastInfo = twentyFourForecastInfoList.get(position);
        switch (holder.getItemViewType()) {
            case DAY_TYPE: {
                TwentyFourItemViewHolder dayItemViewHolder = (TwentyFourItemViewHolder) holder;
                // Position is passed along because setHourData treats position 2 as the current
                // hour and needs it for the background lookup.
                dayItemViewHolder.setHourData(twentyFourForecastInfo.getHourlyForecastInfo(), position);
                break;
            }
            case SUN_SET_TYPE: {
                SunSetViewHolder sunSetViewHolder = (SunSetViewHolder) holder;
                sunSetViewHolder.bindTo(twentyFourForecastInfo.getSunDrawableId(), twentyFourForecastInfo.getContent());
                break;
            }
            case AD_TYPE: {
               ((AdItemViewHolder) holder).loadCenterAd(twentyFourForecastInfo,position);
               break;
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type decides the holder; it must be one of the five constants above for
        // onCreateViewHolder to build a holder.
        return twentyFourForecastInfoList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return twentyFourForecastInfoList == null ? 0 : twentyFourForecastInfoList.size();
    }

    static class TitleItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvWeather;
        TextView tvTem;
        TextView tvWind;
        TextView tvAir;



        /**
         * Fonts, row height and column weights are all set once here, so a holder keeps the sizes
         * and weights in force when it was created even if the setting or city changes later.
         */
        public TitleItemViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time_item24title);
            tvWeather = (TextView) view.findViewById(R.id.tv_weather_item24Title);
            tvTem =  view.findViewById(R.id.tv_tem_item24Title);
            tvWind =  view.findViewById(R.id.tv_windPower_item24Title);
            tvAir =  view.findViewById(R.id.tv_airQuality_item24Title);
            ViewGroup.LayoutParams layoutParams =  view.getLayoutParams();
            TextSizeManager.setTextSize_14_14_16_18(
                    tvTime,tvWeather,tvTem,tvWind,tvAir
            );
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    // Row height grows with the text size step: 50dp for SMALL and MIDDLE, 56dp
                    // for LARGE, 60dp for MAX.
                    layoutParams.height = DeviceUtil.dip2px(50);
                    break;
                case LARGE:
                    layoutParams.height = DeviceUtil.dip2px(56);
                    break;
                case MAX:
                    layoutParams.height = DeviceUtil.dip2px(60);
                    break;
            }
             view.setLayoutParams(layoutParams);
            setTitleItemViewWeight();
        }

        private void setTitleItemViewWeight(){
            // Looks up the WeatherInfo of the selected city; currentCityIndex must be a valid
            // index into Utils.getCityList(), and a missing map entry yields null, which takes the
            // else branch.
            WeatherInfo weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
            // The air quality column is shown only when the city's country string equals 中国; the
            // weights total 20 here, so for example the time column gets 3/20 = 15% of the width.
            if (weatherInfo != null && "中国".equals(weatherInfo.getBasicInfo().getCnty())) {
                ViewUtils.setVisibility(tvAir,View.VISIBLE);
                 setWeight(tvTime, 3);
                setWeight(tvWeather, 6);
                setWeight(tvTem, 3);
                setWeight(tvWind, 5);
                setWeight(tvAir, 3);
            } else {
                // Without the air column the four weights total 100, so the time column gets
                // 20/100 = 20%; these numbers match setTwentyFourItemViewWeight so header cells
                // sit over the row cells.
                ViewUtils.setVisibility(tvAir,View.GONE);
                setWeight(tvTime, 20);
                setWeight(tvWeather, 34);
                setWeight(tvTem, 20);
                setWeight(tvWind, 26);
            }




        }


    }

    /**
     * The cast requires the view to be a direct child of a LinearLayout; any other parent makes
     * getLayoutParams return a type that throws ClassCastException here.
     */
    private static void setWeight(View view, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Non-static so bindings can call the adapter's setItemBackGround, which reads the adapter's
     * list by position.
     */
    class TwentyFourItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final LinearLayout ll_weather;
        private final ImageView ivWeather;
        private final TextView tvWeather;
        private final TextView tvTem;
        private final TextView tvWind;
        private final RelativeLayout rl_air;
        private final View line1,line2,line3,line_air;
        private final TextView tvAirQuality;
        /**
         * Captured once in the constructor for the then-current city; used for the air column
         * decision and, in isDay, for the matching day's sr and ss values.
         */
        private WeatherInfo weatherInfo;

        public TwentyFourItemViewHolder(View view) {
            super(view);
            weatherInfo =  Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));

            tvTime = view.findViewById(R.id.tv_time_item24);
            ll_weather =  view.findViewById(R.id.ll_weather);
            ivWeather = view.findViewById(R.id.iv_weather_icon_item24);
            tvWeather = view.findViewById(R.id.tv_weather_item24);
            tvTem =  view.findViewById(R.id.tv_tem_item24);
            tvWind =  view.findViewById(R.id.tv_windPower_item24);
            rl_air =  view.findViewById(R.id.rl_air);
            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
            line3 = view.findViewById(R.id.line3);
            line_air = view.findViewById(R.id.line_air);
            tvAirQuality =  view.findViewById(R.id.tv_airQuality_item24);


            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            TextSizeManager.setTextSize_14_14_16_18(
                    tvAirQuality);

            TextSizeManager.setTextSize_16_16_18_20(
                    tvTime, tvWeather,
                    tvTem, tvWind);

            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    layoutParams.height = DeviceUtil.dip2px(48);
                    // Sets the AQI badge size in dp together with the row height, e.g. LARGE gives
                    // a 56dp row with a 42x22dp badge.
                    setAirQualityLayoutParams(40,19);
                    break;
                case LARGE:
                    layoutParams.height = DeviceUtil.dip2px(56);
                    setAirQualityLayoutParams(42,22);
                    break;
                case MAX:
                    layoutParams.height = DeviceUtil.dip2px(60);
                    setAirQualityLayoutParams(44,25);
                    break;

            }
             view.setLayoutParams(layoutParams);
            // Read-mode text colors and divider backgrounds are applied once per holder, at
            // creation.
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTime, tvWeather, tvTem, tvWind);
            ReadModeUtils.setBackgroundResource(
                    WeatherReadModeResource.BACKGROUND_ac_40_aa,
                    line1,line2,line3,line_air
            );

            // Must run after the views are found and weatherInfo is read, since it sets weights on
            // those views and checks the country.
            setTwentyFourItemViewWeight();

        }

        private void setTwentyFourItemViewWeight(){
            // Same country test and same weights as the title holder, so the hourly cells align
            // under the header columns; line_air is hidden together with rl_air.
            if (weatherInfo != null && "中国".equals(weatherInfo.getBasicInfo().getCnty())) {
                ViewUtils.setVisibility( rl_air,View.VISIBLE);
                ViewUtils.setVisibility( line_air,View.VISIBLE);

                setWeight(tvTime, 3);
                setWeight(ll_weather, 6);
                setWeight(tvTem, 3);
                setWeight(tvWind, 5);
                setWeight(rl_air, 3);
            } else {
                ViewUtils.setVisibility( rl_air,View.GONE);
                ViewUtils.setVisibility( line_air,View.GONE);

                setWeight(tvTime, 20);
                setWeight(ll_weather, 34);
                setWeight(tvTem, 20);
                setWeight(tvWind, 26);
            }




        }

        /**
         * The cast assumes tvAirQuality sits inside a RelativeLayout; sizes are given in dp and
         * converted with DeviceUtil.dip2px.
         */
        private void setAirQualityLayoutParams(int width ,int height){
            if (tvAirQuality != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAirQuality.getLayoutParams();
                layoutParams.width = DeviceUtil.dip2px(width);
                layoutParams.height = DeviceUtil.dip2px(height);
                tvAirQuality.setLayoutParams(layoutParams);

            }

        }

        /**
         * Date of the row last bound at position 2 by this holder instance; it is kept per holder,
         * so a holder that never bound position 2 falls back to the device's current time in the
         * midnight check.
         */
        private Date currentDate ;

        /**
         * The row date is a "yyyy-MM-dd HH:mm" string; its hour is formatted as "HH点", so an 07:00
         * entry first becomes "07点" and, after the leading-zero strip below, "7点".
         */
        public void setHourData(HourlyForecastInfo hourlyForecastInfo, int position) {
            String dataStr = hourlyForecastInfo.getDate();
            Date date = DateUtils.parseDatePattern(dataStr, "yyyy-MM-dd HH:mm");
            String hour = DateUtils.formatDatePattern(date, "HH点");
            // A midnight row is labelled with a day word instead of an hour: a gap of exactly one
            // day from the reference date gives the tomorrow string, and any other gap gives the
            // after-tomorrow string.
            if("00点".equals(hour)) {
                Date currentDateV = this.currentDate;
                if(currentDateV == null){
                    currentDateV = new Date();
                 }
                int daysBetweenDates = com.lu.utils.DateUtils.getDaysBetweenDates(currentDateV, date);
                if (daysBetweenDates == 1) {
                    hour = MyApplication.getContextObject().getString(R.string.tomorrow);
                } else {
                    hour = MyApplication.getContextObject().getString(R.string.afterTomorrow);
                }
            }
            // Drops one leading zero from the two-digit hour, so "09点" shows as "9点" while "10点"
            // is unchanged.
            if(hour.startsWith("0")){
                hour = hour.substring(1);
            }

            // Position 2 is the current hour: its label becomes 当前 and its date becomes the
            // reference for later midnight labels bound by this holder; this runs after the
            // midnight check, so the reference is updated only after this row's own label is
            // chosen.
            if(position == 2) {
                currentDate = date;
                hour = "当前";
            }
            tvTime.setText(hour);

            tvWeather.setText(Utils.getWeatherWord(BaseApplication.getContext(),hourlyForecastInfo.getCode()));
            // Icon choice depends on whether the hour falls within that day's sr to ss span, via
            // getWeatherPicId and isDay.
            ivWeather.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), getWeatherPicId(hourlyForecastInfo)));

            tvTem.setText(hourlyForecastInfo.getTmp()+"°");

            String windDir = hourlyForecastInfo.getDir();
            // At the largest text size the direction and strength are split onto two lines so they
            // fit the column.
            if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
                windDir += "\n";
            }
            String windSize = WindView.getWindSize(hourlyForecastInfo);
            String unit = "级";
            // When the wind value is flagged as unusual, the unit is left off so no unit follows a
            // placeholder value.
            if(Utils.isDataUnusual(windSize)){
                unit = "";
            }
            tvWind.setText(windDir + windSize+ unit);
            // The average AQI is truncated, not rounded: 87.9 shows as 87 and also picks the badge
            // color.
            int avgAqi = (int) hourlyForecastInfo.getAvgAQI();
            tvAirQuality.setText(avgAqi+"");
            GradientDrawable gradientDrawable = (GradientDrawable) tvAirQuality.getBackground();
            if(gradientDrawable != null) {
                // mutate() gives this badge its own drawable state, so setting its color does not
                // recolor other views sharing the same background resource.
                gradientDrawable.mutate();
                gradientDrawable.setColor(AqiUtils.getViewBackG(avgAqi));
            }
            // Background is set last and depends on the row's bgType and the read mode; see
            // setItemBackGround.
            setItemBackGround(position, itemView);


        }

        /**
         * Looks up the icon id in weatherNotificationImageIdMap using the bare code for day hours
         * and the code with "night" appended for night hours.
         */
        private int getWeatherPicId(HourlyForecastInfo hourlyForecastInfo) {
            DateUtils.parseDateYYYYMMDDHHmm(hourlyForecastInfo.getDate());
            boolean isDay = isDay(hourlyForecastInfo);

            int picId ;

            if(isDay){
                picId = AppConstant.StaticVariable.weatherNotificationImageIdMap.get(hourlyForecastInfo.getCode());
            }else{
                picId = AppConstant.StaticVariable.weatherNotificationImageIdMap.get(hourlyForecastInfo.getCode()+"night");

            }
            return picId;
        }

        /**
         * Decides day or night by string comparison of the "HH:mm" part against the matching day's
         * sr and ss; this works because both are fixed-width, zero-padded times, e.g. "07:00"
         * against "06:12" and "18:40" is day.
         */
        private boolean isDay(HourlyForecastInfo hourlyForecastInfo) {
            try {
                BaseArrayList<DailyForecastInfo> dailyForecastInfoList = weatherInfo.getDailyForecastInfoList();
                String[] split = hourlyForecastInfo.getDate().split(" ");
                String datePatter0 = split[0];
                String hourPatter0 = split[1];
                String datePatter;
                String sr = "";
                String ss = "";
                // Finds the daily forecast whose date equals the hour's date part; if none
                // matches, sr and ss stay empty, and any non-empty hour then compares greater than
                // ss, so the hour is treated as night.
                for (int i = 0; i < dailyForecastInfoList.size(); i++) {
                    datePatter = dailyForecastInfoList.get(i).getDate();
                    if (datePatter0.equals(datePatter)) {
                        sr = dailyForecastInfoList.get(i).getSr();
                        ss = dailyForecastInfoList.get(i).getSs();
                        break;
                    }
                }
                // Both bounds are inclusive, so an hour equal to sr or ss counts as day.
                boolean isDay = hourPatter0.compareTo(sr) >= 0 && hourPatter0.compareTo(ss) <= 0;
                return isDay;
            } catch (Exception e) {
                // Any failure, such as a null weatherInfo or a date string without a space, is
                // treated as night.
                return false;

            }

        }


    }


    class SunSetViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        /**
         * Height and font follow the text size step; LARGE and MAX share a 56dp height but use 18
         * and 22 text sizes.
         */
        public SunSetViewHolder(View view) {
            super(view);
            imageView =  view.findViewById(R.id.image);
            textView =  view.findViewById(R.id.content);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    layoutParams.height = DeviceUtil.dip2px(50);
                    TextSizeUtils.setTextSize_16(textView);
                    break;
                case LARGE:
                    layoutParams.height = DeviceUtil.dip2px(56);
                    TextSizeUtils.setTextSize_18(textView);
                    break;
                case MAX:
                    layoutParams.height = DeviceUtil.dip2px(56);
                    TextSizeUtils.setTextSize_22(textView);
                    break;
            }

            view.setLayoutParams(layoutParams);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textView);

        }

        /**
         * Sets the icon resource and text, then the background for this holder's current adapter
         * position.
         */
        public void bindTo(int resInt, String content) {
            imageView.setImageResource(resInt);
            textView.setText(content);
            setItemBackGround(getAdapterPosition(), itemView);

        }
    }

    /**
     * Background depends on the read mode and the row's bgType: 1 uses the weather-code drawable
     * from getBgDrawable, 2 and 3 use fixed rounded rectangles per mode; any other bgType or mode
     * sets nothing.
     */
    private void setItemBackGround(int position, View itemView) {
        TwentyFourForecastInfo twentyFourForecastInfo = twentyFourForecastInfoList.get(position);
        switch (ReadModeManager.readModeType){
            case DAY:
                switch (twentyFourForecastInfo.getBgType()) {
                    case 1:
                        // bgType 1 requires the row to carry an HourlyForecastInfo; when
                        // getBgDrawable returns null, the view keeps whatever background it
                        // already had.
                        Integer drawable = getBgDrawable(twentyFourForecastInfo.getHourlyForecastInfo().getCode());
                        if(drawable != null){
                             itemView.setBackgroundResource(drawable);
                        }
                        break;
                    case 2:
                        ReadModeUtils.setBackgroundResource(
                                R.drawable.bg_rectangle_corner_8dp_width_1dp_330099ff, itemView);
                        break;
                    case 3:
                        ReadModeUtils.setBackgroundResource(
                                R.drawable.bg_rectangle_corner_10dp_1a0099ff, itemView);
                        break;
                }
                break;
            case PRODUCT:
                switch (twentyFourForecastInfo.getBgType()) {
                    case 1:

                        Integer drawable = getBgDrawable(twentyFourForecastInfo.getHourlyForecastInfo().getCode());
                        if(drawable != null){
                            itemView.setBackgroundResource(drawable);
                        }
                          break;
                    case 2:
                        ReadModeUtils.setBackgroundResource(
                                R.drawable.bg_rectangle_corner_10dp_4dc1d0ad, itemView);
                        break;
                    case 3:
                        ReadModeUtils.setBackgroundResource(
                                R.drawable.bg_rectangle_corner_10dp_1a0099ff, itemView);
                        break;
                }
                break;
            case NIGHT:
                switch (twentyFourForecastInfo.getBgType()) {
                    case 1:
                        Integer drawable = getBgDrawable(twentyFourForecastInfo.getHourlyForecastInfo().getCode());
                        if(drawable != null){
                            itemView.setBackgroundResource(drawable);
                         }
                        break;
                    case 2:
                        ReadModeUtils.setBackgroundResource(
                                R.drawable.bg_rectangle_corner_10dp_333333, itemView);
                        break;
                    case 3:
                        ReadModeUtils.setBackgroundResource(
                                R.drawable.bg_rectangle_corner_10dp_1d1d1d, itemView);
                        break;
                }
                break;
        }
    }


    /**
     * The three strings come as one array in order content, video button, buy button; an empty
     * button string hides that button, otherwise it is shown with that text.
     */
    private void setViewDataAndListener(TextView tvContent, TextView tvVideo, TextView tvBuy) {
           String[] hourWeatherBtnString = HourWeatherManager.getHourWeatherContentAndBtnString();
           String tvContentString = hourWeatherBtnString[0];
           String tvVideoString = hourWeatherBtnString[1];
           String tvBuyString = hourWeatherBtnString[2];
           tvContent.setText(tvContentString);
           if(TextUtils.isEmpty(tvBuyString)) {
               ViewUtils.setVisibility( tvBuy,View.GONE);
           }else{
               ViewUtils.setVisibility( tvBuy,View.VISIBLE);
               tvBuy.setText(tvBuyString);
           }
           if(TextUtils.isEmpty(tvVideoString)) {
               ViewUtils.setVisibility( tvVideo,View.GONE);
           }else{
               ViewUtils.setVisibility( tvVideo,View.VISIBLE);
               tvVideo.setText(tvVideoString);
           }

           // Listeners are attached once per holder; the video button either records a trial time
           // when HourWeatherManager.isShowTryDialog() is true or opens the watch-video flow.
           tvVideo.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // Repeated taps within FastClickUtil's window are ignored, so the flow is not
                  // started twice.
                  if(FastClickUtil.isFastDoubleClick(v)){
                      return;
                  }
                   if(HourWeatherManager.isShowTryDialog()){
                        MoreWeatherTryByBeiYe.getInstance().saveHourWeatherTryTime();
                   }else{
                       NoAdvertisementByFreeDialogUtils.toWatchHourWeatherForWatchVideo(twentyFourForecastActivity);
                   }
               }
           });

          tvBuy.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(FastClickUtil.isFastDoubleClick(v)){
                      return;
                  }
                  // Opens the login flow with the activity as both context and callback host,
                  // tagged with the purchase source string.
                  LoginUtils.toLoginIncludeVipLogOut(twentyFourForecastActivity, twentyFourForecastActivity, "24小时详情页购买会员");
              }
          });

    }

    // Maps a weather code to the item background for the current read mode, or null if there is none.
    private Integer getBgDrawable(String code) {
        // Weather codes are first mapped to indices 0 to 45; any code not listed keeps -1 and ends
        // with null.
        int index = -1;
        switch (code){
            case "300":  index = 0;break;
            case "301":  index = 1;break;
            case "302":  index = 2;break;
            case "303":  index = 3;break;
            case "304":  index = 4;break;
            case "305":  index = 5;break;
            case "306":  index = 6;break;
            case "307":  index = 7;break;
            case "308":  index = 8;break;
            case "309":  index = 9;break;
            case "310":  index = 10;break;

            case "311":  index = 11;break;
            case "312":  index = 12;break;
            case "313":  index = 13;break;
            case "314":  index = 14;break;
            case "315":  index = 15;break;
            case "316":  index = 16;break;
            case "317":  index = 17;break;
            case "318":  index = 18;break;
            case "399":  index = 19;break;

            case "400":  index = 20;break;
            case "401":  index = 21;break;
            case "402":  index = 22;break;
            case "403":  index = 23;break;
            case "404":  index = 24;break;
            case "405":  index = 25;break;
            case "406":  index = 26;break;
            case "407":  index = 27;break;
            case "408":  index = 28;break;
            case "409":  index = 29;break;

            case "410":  index = 30;break;
            case "499":  index = 31;break;

            case "500":  index = 32;break;
            case "501":  index = 33;break;
            case "502":  index = 34;break;
            case "503":  index = 35;break;
            case "504":  index = 36;break;
            case "507":  index = 37;break;
            case "508":  index = 38;break;
            case "509":  index = 39;break;
            case "510":  index = 40;break;
            case "511":  index = 41;break;
            case "512":  index = 42;break;
            case "513":  index = 43;break;
            case "514":  index = 44;break;
            case "515":  index = 45;break;

        }
        // Indices are grouped to a drawable family, each with day, protect and night variants
        // chosen by the read mode; e.g. code "305" maps to index 5, which is in the 5 to 19 group,
        // so DAY mode returns shape_bg_rain_day.
        switch (index){
            case 5:case 6:case 7:case 8:case 9:case 10:
            case 11:case 12:case 13:case 14:
            case 15:case 16:case 17:case 18:case 19:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_rain_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_rain_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_rain_night;
                }
                break;
            case 20: case 21: case 22: case 23: case 24: case 25:
            case 26: case 27: case 28: case 29: case 30: case 31:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_snow_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_snow_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_snow_night;
                }
                break;
            // Indices 0 to 4 (codes "300" to "304") use the shape_bg_lzy family, not the group
            // used by indices 5 to 19.
            case 0: case 1: case 2: case 3: case 4:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_lzy_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_lzy_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_lzy_night;
                }
                break;
            // Index 32 is code "500"; this group also covers codes "501", "509", "510", "514" and
            // "515".
            case 32: case 33:case 39: case 40:case 44:case 45:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_wu_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_wu_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_wu_night;
                }
                break;
            case 43: case 42: case 41: case 34:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_wumai_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_wumai_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_wumai_night;
                }
                break;
            case 37:
            case 38:
            case 35:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_scb_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_scb_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_scb_night;
                }
                break;
            case 36:
                switch (ReadModeManager.readModeType){
                    case DAY:
                        return R.drawable.shape_bg_fc_day;
                    case PRODUCT:
                        return R.drawable.shape_bg_fc_protect;
                    case NIGHT:
                        return R.drawable.shape_bg_fc_night;
                }
                break;

        }
        // Reached for unlisted codes, for indices without a group, and when the read mode is none
        // of DAY, PRODUCT or NIGHT.
        return null;
    }


    class BuyVipItemViewHolder extends RecyclerView.ViewHolder {


        /**
         * All content, listeners, sizes and colors are set here, since onBindViewHolder has no
         * BUY_VIP case; the texts reflect HourWeatherManager's strings at the time the holder is
         * created.
         */
        public BuyVipItemViewHolder(View view) {
            super(view);
            TextView tvContent =  view.findViewById(R.id.tv_hour_detail_bottom_content);
            TextView tvVideo =  view.findViewById(R.id.tv_watch_video);
            TextView tvBuy =  view.findViewById(R.id.tv_buy_vip);

            // Called before the text sizes are applied, so visibility and texts are in place when
            // sizing runs.
            setViewDataAndListener(tvContent,tvVideo,tvBuy);

            TextSizeManager.setTextSize_16_16_18_20(
                    tvVideo,tvBuy,tvContent
            );
            ReadModeUtils.setBackgroundResource(
                    ReadModeResource.READ_MODE_BACKGROUND, view);

            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvContent);

        }


    }



    /**
     * Static holder that keeps its NativeAdsInfo and AdParameter across binds, creating each only
     * on first use.
     */
    static class AdItemViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout adRlItem;
        private GestureDetector gestureDetector;
        private AdParameter adParameter;
        private Activity twentyFourForecastActivity;
        public View line;

        private NativeAdsInfo nativeAdsInfo;

        public AdItemViewHolder(View view, Activity activity) {
            super(view);
            this.twentyFourForecastActivity = activity;
            adRlItem =  view.findViewById(R.id.ad_rl_itemAd24);


        }

        /**
         * The ad stays hidden when the list item was closed by the user, when all native ads are
         * hidden, or when ControlDisplay reports a part click; otherwise it is loaded into
         * adRlItem.
         */
        public void loadCenterAd(AbstractAdListBean abstractAdListBean,int position){
            if (abstractAdListBean.isClickClose()||AdHideUtils.getInstance().isHideAllNativeAd()|| ControlDisplay.getInstance().isPartClick()) {
                // In the hidden branch, nativeAdsInfo is null if this holder never loaded an ad,
                // and then nothing is changed.
                if(nativeAdsInfo != null) {
                    nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
                 }
            } else {
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,adRlItem);
                if (position != 0) {
                    ViewUtils.setVisibility( line,View.VISIBLE);
                }
                // Without an activity nothing can be loaded, so the whole ad container is hidden.
                if (twentyFourForecastActivity != null) {
                     BannerAd bannerAd = new BannerAd();
                        // The native ad views are built once per holder and colored for the read
                        // mode; later binds reuse them.
                        if (nativeAdsInfo == null){
                            nativeAdsInfo = NativeAdsInfoUtils.getTwentyFourSmallPicInfo(twentyFourForecastActivity, "首页新闻广告位模块");
                            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,nativeAdsInfo.getDescriptionView());
                            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99,nativeAdsInfo.getTitleView());
                            ReadModeUtils.setImageResource((ImageView) nativeAdsInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);

                        }

                        // onSingleTapConfirmed fires only once GestureDetector rules out a double
                        // tap; it marks the list item closed, so the next loadCenterAd for that
                        // item takes the hidden branch.
                        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                abstractAdListBean.setClickClose(true);
                                if(line != null){
                                     line.setVisibility(View.GONE);
                                }
                                return super.onSingleTapConfirmed(e);
                            }
                        };
                        // A new detector and touch listener replace the previous ones on each
                        // bind, so the close tap always updates the item currently bound.
                        gestureDetector = new GestureDetector( adRlItem.getContext(), simpleOnGestureListener);
                        nativeAdsInfo.getDelteView().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return gestureDetector.onTouchEvent(event);
                            }
                        });

                        if (adParameter == null) {
                            adParameter = AdParameterUtils.getWeatherSecondPageSmallAdParameter_picleft(Utils.getShareAppName());
                        }
                        // The ReforceAdBean lives on the list item and is created on first load,
                        // so it stays with that item whichever holder binds it next.
                        if(abstractAdListBean.getReforceAdBean() == null){
                            abstractAdListBean.setReforceAdBean(new ReforceAdBean());
                        }
                        adParameter.reforceAdBean = abstractAdListBean.getReforceAdBean();
                        // Load runs after the parameter is given this item's ReforceAdBean; the
                        // description size is applied after the load call.
                        bannerAd.load(twentyFourForecastActivity, nativeAdsInfo,adParameter, adRlItem, true, "设置中心头条广告位模块");
                        TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView());

                 } else {
                     adRlItem.setVisibility(View.GONE);
                }
            }
        }
    }

}

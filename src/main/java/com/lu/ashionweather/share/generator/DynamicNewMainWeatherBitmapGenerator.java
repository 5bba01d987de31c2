/*
 * Renders the current city's weather screen into one tall share bitmap. run inflates a template
 * for the title bar and the current weather and AQI area and fills them from the cached
 * WeatherInfo. It then adds views already shown on screen, held in static fields: the
 * today/tomorrow list, the hourly forecast and the daily forecast. getEachViewBitmap draws each
 * view into its own bitmap and adds to sumHeight, and glueBitmap stacks the pieces over a scaled
 * background image. Any exception resets the shared vertical background value to 0 and makes run
 * return null.
 */
package com.lu.ashionweather.share.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AlarmsUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.FontUtils;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherBgUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.base.BaseApplication;
import com.lu.share.ShareBgEntity;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SystemConfigure;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicNewMainWeatherBitmapGenerator extends BitmapGenerator {

    /**
     * Application context read once when the instance is built; used to inflate the template and
     * to read resources.
     */
    private Context mContext = MyApplication.getContextObject();

    private WeatherInfo mWeatherInfo;
    /**
     * Pixel height of every captured piece, reset in run and added to by getEachViewBitmap;
     * glueBitmap sizes the output from this field, while its own local of the same name covers
     * only the leading pieces.
     */
    private int sumHeight;//当前view的总高度

    @Override
    public int getLayoutRes() {
        return R.layout.template_weather_dynamic_new;
    }

    @Override
    public Bitmap run(int layoutRes) {
        // The weather for the current city index comes from the in-memory map; if none is cached,
        // the AQI step dereferences null and run ends in the catch with null.
        String cityId = Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex);
        mWeatherInfo = Utils.getWeatherInfoMap().get(cityId);
        try {
            // BitmapShareManager reuses one instance per class, so without this reset heights from
            // earlier calls would add up.
            sumHeight = 0;
            // Inflated with no parent, so the template is detached and must be measured and laid
            // out by hand before drawing; child 0 is the title bar and child 1 holds the data
            // area.
            ViewGroup view = (ViewGroup) View.inflate(mContext, layoutRes,null);

            ViewGroup mData = (ViewGroup)view.getChildAt(1);

            List<View> views = new ArrayList<View>();//view列表

            ViewGroup mTitle = (ViewGroup)view.getChildAt(0);
            initAndInjectDataForTitle(mTitle);

            // getEachViewBitmap reads this list by position: title, AQI area, today/tomorrow list
            // unless hidden, hourly forecast, then daily forecast.
            views.add(mTitle);

            View mAqiLayout = mData.findViewById(R.id.aqiLayout);
            initAndInjectDataForAqi(mAqiLayout);
            views.add(mAqiLayout);

            boolean isHideTodayTomorrowWeather =  Utils.isHideTodayTomorrow();
            //未隐藏今明两天预报时才加入今明两天的预报listview
            if(com.lu.AppConstant.StaticVairable.shareTodayTomorrowLayout!=null&&!isHideTodayTomorrowWeather){
                views.add(com.lu.AppConstant.StaticVairable.shareTodayTomorrowLayout);
            }
            // getEachViewBitmap always reads an hourly and a daily entry, so if either static view
            // is null the list is too short, the read throws and run returns null.
            if(com.lu.AppConstant.StaticVairable.shareViewHourForeast != null){
                views.add(com.lu.AppConstant.StaticVairable.shareViewHourForeast);
            }

            if(com.lu.AppConstant.StaticVairable.shareViewDailyForecast != null){
                views.add(com.lu.AppConstant.StaticVairable.shareViewDailyForecast);
            }
            boolean isDailyForecastShowGuideVisible = false;
            if(com.lu.AppConstant.StaticVairable.dailyForecastShowGuide!=null&&com
                    .lu.AppConstant.StaticVairable.dailyForecastShowGuide.getVisibility() == View.VISIBLE){
                //生成分享图时隐藏引导界面,完成后重新显示,
                //否则引导图会被一起分享出去
                isDailyForecastShowGuideVisible = true;
                com.lu.AppConstant.StaticVairable.dailyForecastShowGuide.setVisibility(View.GONE);
            }

            // The guide was hidden just above, so it is not drawn into the daily forecast piece.
            Bitmap[] bitmaps = getEachViewBitmap(views, isHideTodayTomorrowWeather);//获取每个view的Bitmap
            // 粘贴各个指定区域截图
            Bitmap bitmap = glueBitmap(bitmaps, isHideTodayTomorrowWeather);

            // The pieces' pixels have already been copied into the glued bitmap, so their memory
            // is freed here.
            for (Bitmap bit : bitmaps) {
                if (bit != null) {
                    bit.recycle();
                }
            }
            if(isDailyForecastShowGuideVisible){
                com.lu.AppConstant.StaticVairable.dailyForecastShowGuide.setVisibility(View.VISIBLE);
            }
            return bitmap;
        } catch (Exception e) {
            // Clears the height glueBitmap may have published during this failed attempt.
            com.lu.AppConstant.StaticVairable.shareBitmapVaugeBgVertical =  0;
            return null;
        }
    }

    /**
     * 初始化并注入标题布局中的数据
     * @param mTitle
     */
    private void initAndInjectDataForTitle(View mTitle) {
        ImageButton btnAdd = (ImageButton)mTitle.findViewById(R.id.imgBtn_add);
        TextView cityName = (TextView)mTitle.findViewById(R.id.cityName);
        btnAdd.setVisibility(View.VISIBLE);
        cityName.setText(Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex));
        // City name size follows the text size setting: 18 for SMALL and MIDDLE, 20 for LARGE, 22
        // for MAX.
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_18(cityName);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_20(cityName);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(cityName);
                break;
        }
    }

    /**
     * 粘贴各个指定区域截图
     *
     * @param bitmaps
     * @return
     */
    private Bitmap glueBitmap(Bitmap[] bitmaps,boolean isHideTodayTomorrowWeather) {
        // An 8dp gap goes in twice, so the output height adds two of them.
        int maginTop = DeviceUtil.dip2px(8);
        Bitmap bitmap = null;
        Canvas canvas = new Canvas();
        // Number of leading pieces (title, AQI area and today/tomorrow list unless hidden) whose
        // heights mark where the background ends; that height is also published to
        // shareBitmapVaugeBgVertical.
        int end = 3;
        if(isHideTodayTomorrowWeather){
            end = 2;
        }
        int sumHeight = 0;
        for(int index=0;index<end;index++){
            sumHeight+=bitmaps[index].getHeight();
        }
        com.lu.AppConstant.StaticVairable.shareBitmapVaugeBgVertical =  sumHeight;
        // Width is the screen width; height uses the field this.sumHeight, which covers all
        // pieces, plus both gaps.
        bitmap = Bitmap.createBitmap(
                AppConstant.StaticVariable.screenWidth, this.sumHeight+2*maginTop, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        //获取分享背景图片
        Bitmap bgBitmap = ShareBgEntity.loadBitmap(SharUtils.getShareClearBgEntity(),mContext);
        if(bgBitmap!=null){
            // Bottom bar height in px, adjusted by the background's move distance: a bar of 150
            // with dy of -40 becomes 110, and with dy of 30 becomes 180. A negative dy at least as
            // large as the bar leaves it unchanged.
            int bottomNavigationHieght =  (int) mContext.getResources().getDimension(R.dimen.main_activity_bottom_navigation_bar_heigh);
            //将屏幕尺寸和背景图像素尺寸按比例转化
            int dy = WeatherBgUtils.getBgMoveDistance(BaseApplication.getContext(), false, false);//获取背景偏移量
            if(dy<0 && Math.abs(dy)<bottomNavigationHieght){
                bottomNavigationHieght = bottomNavigationHieght - Math.abs(dy);
            }else if(dy>0){
                bottomNavigationHieght = bottomNavigationHieght + dy;
            }

            // Converts screen px into background-image px: 180 on a 1080-wide screen with a
            // 720-wide image gives 120.
            bottomNavigationHieght = bottomNavigationHieght*bgBitmap.getWidth()/AppConstant.StaticVariable.screenWidth;
            //绘制图片
            Rect srcRect = new Rect(0,0, bgBitmap.getWidth(),bgBitmap.getHeight() - bottomNavigationHieght);
            // The destination spans the image's full height scaled to screen width and ends at
            // sumHeight: a 720x1280 image on a 1080 screen scales to 1920, so with sumHeight 1500,
            // top is -420 and the image starts above the canvas.
            int top = sumHeight-(bgBitmap.getHeight()*AppConstant.StaticVariable.screenWidth/bgBitmap.getWidth());
            Rect dstRect = new Rect(0,top,AppConstant.StaticVariable.screenWidth,sumHeight);
            canvas.drawBitmap(bgBitmap, srcRect, dstRect, null);

            //绘制纯色背景.
            if(top>0){
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                int pixel = bitmap.getPixel(AppConstant.StaticVariable.screenWidth /2,top);
                paint.setColor(pixel);
                canvas.drawRect(0,0,AppConstant.StaticVariable.screenWidth,top,paint);
            }
        }
        // Every piece but the last is stacked down from y=0, with an extra gap after index 2. The
        // last piece goes one more gap lower. This uses exactly the two gaps reserved in the
        // height: with 5 pieces the gaps fall after the list and before the daily forecast; with
        // 4, after the hourly piece and before the daily one.
        int offsetY = 0;
        for(int index=0;index<bitmaps.length-1;index++){

            Bitmap bitmap1 = bitmaps[index];
            float left = 0;
            canvas.drawBitmap(bitmap1, left, offsetY, null);
            if(index==2){
                offsetY += maginTop;
            }
            offsetY += bitmap1.getHeight();

        }
        canvas.drawBitmap(bitmaps[bitmaps.length-1], 0, offsetY+maginTop, null);
        return bitmap;
    }

    /**
     * 获取每个view的Bitmap
     *
     * @param views
     * @return
     */
    private Bitmap[] getEachViewBitmap(List<View> views,boolean isHideTodayTomorrowWeather) {
        Canvas canvas = new Canvas();
        int index = 0;
        // Same as views.size(): 5 slots normally, 4 when the today/tomorrow list is hidden.
        Bitmap[] bitmaps = new Bitmap[3+views.size()-3];
        //1.标题栏
        View view;
        view = views.get(index);
        // Title bar gets exactly the screen width and at most 55dp of height, then is laid out at
        // the origin so draw fills a bitmap of its measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(AppConstant.StaticVariable.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DeviceUtil.dip2px(55), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        view.draw(canvas);
        bitmaps[index] = bitmap;
        sumHeight += view.getMeasuredHeight();
        index++;
        //2.当前天气与空气质量界面
        view = views.get(index);
        // The AQI area is forced to 568dp minus the on-screen height of the today/tomorrow list,
        // so the two together fill 568dp. At 3x density, with a 300px list, that is 1704 - 300 =
        // 1404px; when the list is hidden it gets the full 568dp.
        view.measure(View.MeasureSpec.makeMeasureSpec(AppConstant.StaticVariable.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DeviceUtil.dip2px(568) - (isHideTodayTomorrowWeather ? 0 :views.get(2).getHeight()), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        view.draw(canvas);
        bitmaps[index] = bitmap;
        sumHeight += view.getMeasuredHeight();
        index++;
        //3.今明两天的天气预报listview
        if(!isHideTodayTomorrowWeather) {
            view = views.get(index);
            // On-screen views are not measured again; they are drawn at their current laid-out
            // size, and Bitmap.createBitmap throws on a zero width or height, which ends run in
            // the catch.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            view.draw(canvas);
            bitmaps[index] = bitmap;
            sumHeight += view.getMeasuredHeight();
            index++;
        }
        //4.每小时的天气预报滚动条
        view = views.get(index);
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        view.draw(canvas);
        bitmaps[index] = bitmap;
        sumHeight += view.getMeasuredHeight();
        index++;
        //5.每日预报
        view = views.get(index);
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        view.draw(canvas);
        bitmaps[index] = bitmap;
        sumHeight += view.getMeasuredHeight();
        return bitmaps;
    }

    /**
     * 初始化/配置以及注入当前天气/空气质量等的数据
     * @param aqiLayout
     */
    private void initAndInjectDataForAqi(View aqiLayout) {
        TextView currentTmp = (TextView)aqiLayout.findViewById(R.id.currentTmp);
        TextView currentWeather = (TextView)  aqiLayout.findViewById(R.id.currentWeather);
        TextView tmpText = (TextView)  aqiLayout.findViewById(R.id.tmpTextView);
        TextView wind = (TextView)  aqiLayout.findViewById(R.id.tv_wind_hum);
        TextView warnInfo = (TextView)  aqiLayout.findViewById(R.id.autoScrollDetail);
        RelativeLayout aqiLay = (RelativeLayout)  aqiLayout.findViewById(R.id.aqiDetailLayout);
        ImageView aqiImage = (ImageView)  aqiLayout.findViewById(R.id.aqiIconView);
        TextView aqiText = (TextView)  aqiLayout.findViewById(R.id.aqiTextView);


        NowInfo nowInfo = mWeatherInfo.getNowInfo();

        // Devices whose model name contains "bac-al00" get fixed sizes of 80 and 32 for the
        // temperatures; all others get the shared current-temperature font settings.
        String mobileName = SystemConfigure.getInstance().getMobileName();
        if(!TextUtils.isEmpty(mobileName)&&mobileName.contains("bac-al00")){
            FontUtils.setTextSize(currentTmp, 80);
            FontUtils.setTextSize(tmpText, 32);
        }else {
            FontUtils.get().setCurrentTempFont(currentTmp);
            FontUtils.get().setCurrentTempFont(tmpText);
        }
        // With no current conditions the temperature, weather and wind texts keep their template
        // values.
        if (nowInfo != null) {
            currentTmp.setText(nowInfo.getTmp());
            currentWeather.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo.getCode()));

            //风向 + 风力 + 单位 + 湿度
            StringBuilder sb = new StringBuilder();
            // Wind text is direction, scale and unit, two spaces, then the humidity label, value
            // and a percent sign.
            sb.append(nowInfo.getDir()).append(nowInfo.getSc())
                    .append(mContext.getResources().getString(R.string.wind_unit)).append("  ").append(mContext.getResources().getString(R.string.hum)).append(nowInfo.getHum()).append("%");
            wind.setText(sb.toString());
        }

        BaseArrayList<AlarmsInfo> alarmsInfoList = null;
        if (mWeatherInfo != null) {
            alarmsInfoList = mWeatherInfo.getAlarmsInfoList();
        }
        // Only the first alarm is shown, and only when its text is non-empty; otherwise the
        // warning view is removed from the layout.
        if (alarmsInfoList != null && alarmsInfoList.get(0) != null&&
                !TextUtils.isEmpty(alarmsInfoList.get(0).getTxt())) {

            // 12sp for SMALL and MIDDLE, 16 for LARGE, 20 for MAX.
            int textSize = 12;
            switch (TextSizeManager.textSizeType){
                case LARGE:
                    textSize = 16;
                    break;
                case MAX:
                    textSize = 20;
                    break;
            }
            warnInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            warnInfo.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            warnInfo.setText(AlarmsUtils.getAlarmsWordByWeather(mContext, alarmsInfoList.get(0)));
            warnInfo.setGravity(Gravity.CENTER_VERTICAL);
            warnInfo.setSingleLine();

            //获取圆角shape的背景颜色
            GradientDrawable shape =  (GradientDrawable)warnInfo.getBackground();
            if(shape!=null){
                // mutate gives this view its own drawable state, so recoloring does not change
                // other views that share the same background resource.
                shape.mutate();
                shape.setColor(getBgColor(alarmsInfoList.get(0)));
            }
            ViewUtils.setVisibility(warnInfo, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(warnInfo, View.GONE);
        }

        AqiInfo aqiInfo = mWeatherInfo.getAqiInfo();
        if (aqiInfo != null) {
            // An AQI of 0 hides the block and skips the icon, but the text is still set. The label
            // goes on a second line only when it is longer than two characters: 75 with a
            // two-character label gives "75 label" on one line.
            int aqi = WeatherUtils.getAqiInt(aqiInfo);
            if (aqi != 0) {
                aqiImage.setImageResource(WeatherUtils.getAqiDrawId(aqi));
            } else {
                ViewUtils.setVisibility(aqiLay, View.GONE);
            }
            String str = WeatherUtils.getAqiQlty(MyApplication.getContextObject(), aqi);
            if (str.length() > 2) {
                aqiText.setText(aqi + "\n" + str);
            } else {
                aqiText.setText(aqi + " " + str);
            }
            if (aqi != 0) {
                ViewUtils.setVisibility(aqiLay, View.VISIBLE);
            }
        } else {
            ViewUtils.setVisibility(aqiLay, View.GONE);
        }

        // Text sizes and box sizes scale with the setting: AQI block height 28dp, or 32dp for
        // LARGE and MAX. Wind and warning boxes get 160x20dp, 188x26dp or 216x32dp.
        switch (TextSizeManager.textSizeType){
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(aqiText,wind);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aqiLay.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = DeviceUtil.dip2px(28);
                params = (RelativeLayout.LayoutParams) wind.getLayoutParams();
                params.width = DeviceUtil.dip2px(160);
                params.height = DeviceUtil.dip2px(20);
                params = (RelativeLayout.LayoutParams) warnInfo.getLayoutParams();
                params.width = DeviceUtil.dip2px(160);
                params.height = DeviceUtil.dip2px(20);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(aqiText,wind);
                params = (RelativeLayout.LayoutParams) aqiLay.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = DeviceUtil.dip2px(32);
                params = (RelativeLayout.LayoutParams) wind.getLayoutParams();
                params.width = DeviceUtil.dip2px(188);
                params.height = DeviceUtil.dip2px(26);
                params = (RelativeLayout.LayoutParams) warnInfo.getLayoutParams();
                params.width = DeviceUtil.dip2px(188);
                params.height = DeviceUtil.dip2px(26);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(aqiText,wind);
                params = (RelativeLayout.LayoutParams) aqiLay.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = DeviceUtil.dip2px(32);
                params = (RelativeLayout.LayoutParams) wind.getLayoutParams();
                params.width = DeviceUtil.dip2px(216);
                params.height = DeviceUtil.dip2px(32);
                params = (RelativeLayout.LayoutParams) warnInfo.getLayoutParams();
                params.width = DeviceUtil.dip2px(216);
                params.height = DeviceUtil.dip2px(32);
                break;
        }
        // Marks the layout dirty so the changed params are applied when getEachViewBitmap measures
        // the area.
        aqiLayout.requestLayout();
    }

    /**
     * Matches the alarm level against the localized level labels. Yellow and orange share one
     * color, a null alarm gets that same color, and any unmatched level gets the last fallback
     * color.
     */
    private int getBgColor(AlarmsInfo info){
        if(info == null){
            return Color.parseColor("#fa9d00");
        }
        String level = info.getLevel();
        if(TextUtils.equals(level,MyApplication.getContextObject().getString(R.string.label_blue_alarm))){
            return Color.parseColor("#03a9f4");
        }else if(TextUtils.equals(level,MyApplication.getContextObject().getString(R.string.label_yellow_alarm))){
            return Color.parseColor("#fa9d00");
        }else if(TextUtils.equals(level,MyApplication.getContextObject().getString(R.string.label_orange_alarm))){
            return Color.parseColor("#fa9d00");
        }else if(TextUtils.equals(level,MyApplication.getContextObject().getString(R.string.label_red_alarm))){
            return Color.parseColor("#ef6557");
        }
        return Color.parseColor("#bbbbbb");
    }
}

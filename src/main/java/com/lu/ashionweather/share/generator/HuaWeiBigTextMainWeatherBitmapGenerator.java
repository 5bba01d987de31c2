/*
 * Renders a shareable weather image for the city at StaticVariable.currentCityIndex by drawing
 * several views into separate bitmaps and stacking them on a background. run() inflates the layout
 * from getLayoutRes(), fills in the title and AQI views, and appends any shared forecast views
 * held in StaticVairable. getEachViewBitmap() draws each view and totals sumHeight, which
 * glueBitmap() then uses to size the final canvas. glueBitmap() also writes the background's
 * bottom edge to StaticVairable.shareBitmapVaugeBgVertical.
 */
package com.lu.ashionweather.share.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lu.AppConstant.StaticVairable;
import com.lu.ashionweather.AppConstant.StaticVariable;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FontUtils;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.share.ShareBgEntity;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HuaWeiBigTextMainWeatherBitmapGenerator extends BitmapGenerator {

    private Context mContext;
    private WeatherInfo mWeatherInfo;
    /**
     * Total height in pixels of all view bitmaps. It is reset and summed by getEachViewBitmap and
     * read by glueBitmap, so it is only valid between those two calls.
     */
    private int sumHeight;

    public HuaWeiBigTextMainWeatherBitmapGenerator() {
        super();
        mContext = BaseApplication.getContext();
    }

    @Override
    public Bitmap run(int layoutId) {
        // The city name from the city list is the key into the weather map, so the weather info
        // and the city list must both cover the current index.
        mWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get
                (StaticVariable.currentCityIndex));

        // The layout is expected to have the title layout as child 0 and the AQI container as
        // child 1.
        ViewGroup rootContent = (ViewGroup) View.inflate(mContext, layoutId, null);
        ViewGroup titleLayout = (ViewGroup) rootContent.getChildAt(0);
        ViewGroup vaugeLayout = (ViewGroup) rootContent.getChildAt(1);


        List<View> viewList = new ArrayList<>();


        final View titleView = titleLayout.findViewById(R.id.title);
        final ImageButton locationCityBtn = (ImageButton) titleLayout.findViewById(R.id
                .imgBtn_add);
        final TextView cityName = (TextView) titleLayout.findViewById(R.id.cityName);
        locationCityBtn.setVisibility(View.VISIBLE);
        cityName.setText(mWeatherInfo.getBasicInfo().getCity());
        viewList.add(titleView);

        final View aqiLayout = vaugeLayout.findViewById(R.id.aqiLayout);
        initAndInjectDataForAqi(aqiLayout);
        viewList.add(aqiLayout);
        // The optional views are added in a fixed order. glueBitmap puts an extra gap after index
        // 2, so this order decides where the gaps fall.
        if (StaticVairable.shareViewHourForeast != null) {
            viewList.add(StaticVairable.shareViewHourForeast);
        }
        if (StaticVairable.shareTodayTomorrowLayout != null) {
            viewList.add(StaticVairable.shareTodayTomorrowLayout);
        }
        if (StaticVairable.shareViewDailyForecast != null) {
            viewList.add(StaticVairable.shareViewDailyForecast);
        }

        Bitmap[] bitmaps = getEachViewBitmap(viewList);

        Bitmap bitmap = glueBitmap(bitmaps);
        // The glued bitmap has already drawn these parts onto its own canvas, so they can be
        // recycled before returning.
        for (Bitmap b : bitmaps) {
            if (b != null)
                b.recycle();
        }
        return bitmap;

    }

    /**
     * Expects the views in the order run() adds them (title, AQI, then whichever of hourly,
     * today-tomorrow and daily are present). Also sets sumHeight, which
     * glueBitmap reads, so this must run first.
     */
    private Bitmap[] getEachViewBitmap(List<View> viewList) {
        Canvas canvas = new Canvas();
        Bitmap[] bitmaps = new Bitmap[viewList.size()];
        Bitmap bitmap;
        sumHeight = 0;
        //titleView
        View view = viewList.get(0);
        int measureHeight;
        measureHeight = DeviceUtil.dip2px(55);
        // The title's width is forced to the screen width, and its height may be anything up to
        // 55dp.
        view.measure(View.MeasureSpec.makeMeasureSpec(StaticVariable.screenWidth, View
                        .MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.AT_MOST));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap
                .Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        view.draw(canvas);
        bitmaps[0] = bitmap;


        sumHeight += view.getMeasuredHeight();

        //vaufeview aqiLayout
        View aqiLayout = viewList.get(1);
        measureHeight = DeviceUtil.dip2px(330);
        // The AQI block is forced to exactly 330dp high, so its bitmap height does not depend on
        // its content.
        aqiLayout.measure(View.MeasureSpec.makeMeasureSpec(StaticVariable.screenWidth, View
                        .MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.EXACTLY));

        aqiLayout.layout(0, 0, aqiLayout.getMeasuredWidth(), aqiLayout.getMeasuredHeight());


        bitmap = Bitmap.createBitmap(aqiLayout.getMeasuredWidth(), aqiLayout.getMeasuredHeight(),
                Bitmap
                        .Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        aqiLayout.draw(canvas);
        bitmaps[1] = bitmap;
        sumHeight += aqiLayout.getMeasuredHeight();

        // Hourly, today-tomorrow and daily views, whichever run() added, are drawn as laid out.
        for (int i = 2; i < viewList.size(); i++) {
            View forecastView = viewList.get(i);
            // These views are not measured here, so they must already be laid out with a positive
            // width and height, because Bitmap.createBitmap rejects zero sizes.
            bitmap = Bitmap.createBitmap(forecastView.getWidth(), forecastView.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            forecastView.draw(canvas);
            bitmaps[i] = bitmap;
            sumHeight += forecastView.getMeasuredHeight();
        }


        return bitmaps;
    }

    private Bitmap glueBitmap(Bitmap[] bitmaps) {
        // This is the gap placed between blocks. The canvas gets room for two of these gaps.
        int height = DeviceUtil.dip2px(8);
        Canvas canvas = new Canvas();
        int heightV = 0;
        // Every bitmap except the last is summed. With 15dp added, heightV marks where the
        // background should end.
        for (int i = 0; i < bitmaps.length - 1; i++) {
            heightV += bitmaps[i].getHeight();
        }
        heightV += DeviceUtil.dip2px(15);
        StaticVairable.shareBitmapVaugeBgVertical = heightV;
        Bitmap bitmap = Bitmap.createBitmap(StaticVariable.screenWidth, sumHeight + height*2, Bitmap
                .Config
                .ARGB_8888);
        canvas.setBitmap(bitmap);

        Bitmap bgBitmap = ShareBgEntity.loadBitmap(SharUtils.getShareClearBgEntity(), mContext);
        if (bgBitmap != null) {
            // Converts the navigation bar height from screen pixels to background-bitmap pixels,
            // so that strip can be cropped off the bottom of the source.
            int naviHeight = (int) mContext.getResources().getDimension(R.dimen
                    .main_activity_bottom_navigation_bar_heigh) * bgBitmap.getWidth() / StaticVariable
                    .screenWidth;
            Rect src = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight() - naviHeight);
            // The background is scaled to screen width and bottom-aligned at heightV. For example,
            // with a screen width of 1080, a 1080×1800 background and heightV 2000, dy = 2000 −
            // 1800 = 200. For a 1080×2340 background, dy = −340 and the top of the background
            // falls above the canvas.
            int dy = heightV - StaticVariable.screenWidth * bgBitmap.getHeight() / bgBitmap
                    .getWidth();
            Rect dst = new Rect(0, dy, StaticVariable.screenWidth, heightV);
            //画bg图片
            canvas.drawBitmap(bgBitmap, src, dst, null);
            // When the background does not reach the top, the band above it is filled with the
            // colour of the background's top row, sampled at the horizontal centre.
            if(dy>0){
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(bitmap.getPixel(StaticVariable.screenWidth/2,dy));
                canvas.drawRect(0,0,StaticVariable.screenWidth,dy,paint);
            }
        }


        int offsetY = 0;
        // The loop places all bitmaps but the last one after another. One extra gap is added only
        // after index 2, which happens only when at least four bitmaps exist.
        for (int i = 0; i < bitmaps.length - 1; i++) {
            canvas.drawBitmap(bitmaps[i], 0, offsetY, null);
            offsetY += bitmaps[i].getHeight() + (i == 2 ? height : 0);
        }
        // The last bitmap always gets one gap above it. With only title and AQI, the AQI sits one
        // gap below the title.
        canvas.drawBitmap(bitmaps[bitmaps.length - 1], 0, offsetY+height,null);
        return bitmap;
    }


    private void initAndInjectDataForAqi(View aqiLayout) {

        View currentTemperature = aqiLayout.findViewById(R.id.current_temperature_layout);

        TextView publishTime = (TextView) aqiLayout.findViewById(R.id.publishTime);
        TextView currentTmp = (TextView) aqiLayout.findViewById(R.id.currentTmp);
        TextView tmp = (TextView) aqiLayout.findViewById(R.id.tmpTextView);
        TextView currentWeather = (TextView) aqiLayout.findViewById(R.id.currentWeather);

        NowInfo nowInfo = mWeatherInfo.getNowInfo();
        String model = DeviceUtil.getMobileName();
        // On a device whose model string contains this name, fixed text sizes are used. All other
        // devices get the shared current-temperature font settings.
        if (!TextUtils.isEmpty(model) && model.contains("bac-al00")) {
            FontUtils.setTextSize(currentTmp, 80);
            FontUtils.setTextSize(tmp, 32);
        } else {
            FontUtils.get().setCurrentTempFont(currentTmp);
            FontUtils.get().setCurrentTempFont(tmp);
        }

        // A missing current reading hides the temperature block with INVISIBLE rather than GONE,
        // so the AQI layout keeps its size.
        if (nowInfo != null) {
            currentTmp.setText(nowInfo.getTmp());
            currentWeather.setText(Utils.getWeatherWord(MyApplication.getContextObject(), nowInfo
                    .getCode()));
            currentTemperature.setVisibility(View.VISIBLE);
        } else {
            currentTemperature.setVisibility(View.INVISIBLE);
        }

        // The update time shows the refresh time of the weather info formatted as hours and
        // minutes. This works even when nowInfo is null.
        publishTime.setText(mContext.getText(R.string.update_time) + " " + DateUtils
                .formatDateHHmm(new
                        Date(mWeatherInfo.getRefreshTime())));


    }


    /**
     * This is the layout run() is given to inflate. Its first two children must be the title and
     * AQI containers.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.template_weather_huaweibigtext_ui;
    }
}

/*
 * Builds the pages of a banner that previews weather backgrounds. createView makes an empty,
 * centred RelativeLayout for each page. onBind fills it with two stacked ImageViews sized to a
 * 9:16 frame. The lower view shows the background for the page's weather type: a bundled drawable
 * picked by the theme name given to the constructor, the bean's remote image, or, when the bean
 * has no image URL, a bitmap from the share-background entity. The upper view shows a fixed
 * preview overlay for that weather. createView must run before onBind, because onBind reads
 * mContext and adds views to relativeLayout, and both are set there.
 */
package com.lu.ashionweather.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.share.ShareBgEntity;
import com.lu.utils.DeviceUtil;

public class BackgroundViewHolder implements BannerViewHolder<BackgroundEntity.PreviewBean> {

    /**
     * Context captured in createView and reused by onBind and getBitmap to build image views and
     * load bitmaps; it stays null until createView has run.
     */
    private Context mContext;

    /**
     * Page container returned by createView; onBind adds the background and overlay views to it.
     */
    private RelativeLayout relativeLayout;

    /**
     * Theme name fixed by the constructor; setBgPic switches on it to choose a bundled drawable,
     * and any name it does not list falls through to the bean's image URL.
     */
    private String weatherBgPicName;

    public BackgroundViewHolder(String weatherBgPicName) {
        this.weatherBgPicName = weatherBgPicName;
    }

    @Override
    public View createView(Context context) {
        // onBind builds its ImageViews with this stored context rather than the one passed to it,
        // so the two must refer to the same screen.
        mContext = context;
        // Only the empty container is created here; its content depends entirely on the bean later
        // passed to onBind.
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setGravity(Gravity.CENTER);
        return relativeLayout;
    }

    @Override
    public void onBind(Context context, int position, BackgroundEntity.PreviewBean previewBean) {
        // The frame width is the screen width minus a 56dp margin on each side, and the height
        // follows a 9:16 ratio. For example, on a 1080 px wide screen where dip2px(56) returns
        // 168, the width is 1080 - 336 = 744 and the height is 744 * 16 / 9 = 1322, with integer
        // division dropping the .67.
        int imageWidth = DeviceUtil.getScreenWidth(context) - DeviceUtil.dip2px(56.0F) * 2;//边距
        int imageHeight = imageWidth * 16 / 9;
        //非长屏设备按屏幕高度计算预览尺寸
        if (!DeviceUtil.isLongScreenDevice(MyApplication.getContextObject())) {
            // Here the height is bounded instead, reserving 191dp of the screen, and the width is
            // derived back at 9:16. For example, a 1920 px high screen with dip2px(191) = 573
            // gives a height of 1347 and a width of 1347 * 9 / 16 = 757.
            imageHeight = DeviceUtil.getScreenHeight(context) - DeviceUtil.dip2px(191.0F);
            imageWidth = imageHeight * 9 / 16;
        }
        // Both image views share this one LayoutParams object, so they get exactly the same size
        // and sit centred on top of each other.
        RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView bgPic = new ImageView(mContext);
        // FIT_XY stretches the image to the exact frame and ignores its own aspect ratio, so a
        // source image that is not 9:16 is distorted rather than cropped.
        bgPic.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView bgPicPrePic = new ImageView(mContext);
        bgPicPrePic.setScaleType(ImageView.ScaleType.FIT_XY);
        // equals is called on the bean's weather type, so it must not be null here or a
        // NullPointerException is thrown. A value matching none of the five strings loads nothing,
        // yet both empty views are still added below.
        if (previewBean.getWeatherType().equals("clear_d")) {
            // TextUtils.isEmpty is true for both null and "". With a URL, the background goes
            // through setBgPic; without one, it comes from the locally loaded share bitmap.
            if (!TextUtils.isEmpty(previewBean.getImgUrl())) {
                // The nineteen drawable ids are passed in the same order as setBgPic's parameters.
                // setBgPic maps the theme name to an argument purely by position, so each branch
                // must keep this order.
                setBgPic(
                        previewBean,
                        bgPic,
                        WeatherType.CLEAR_D,
                        R.drawable.dwly_sunny,
                        R.drawable.cnhk_sunny,
                        R.drawable.fhsj_sunny,
                        R.drawable.ktsj_sunny,
                        R.drawable.klsg_sunny,
                        R.drawable.mhxq_sunny,
                        R.drawable.mtyy_sunny,
                        R.drawable.qjfg_sunny,
                        R.drawable.rxdc_sunny,
                        R.drawable.sxsj_sunny,
                        R.drawable.sesx_sunny,
                        R.drawable.xmqq_sunny,
                        R.drawable.xmbb_sunny,
                        R.drawable.ytyr_sunny,
                        R.drawable.fhxy_sunny,
                        R.drawable.thsj_sunny,
                        R.drawable.yqlx_sunny,
                        R.drawable.csyj_sunny,
                        R.drawable.lnry_sunny
                );
            } else {
                // Bitmap path for a bean without an image URL; the theme name is not consulted
                // here, only the weather type.
                bgPic.setImageBitmap(getBitmap(WeatherType.CLEAR_D));
            }
            // The overlay is loaded for every matched weather type, whichever background path ran
            // above.
            LoadeImageProxy.obtain().loadImage(R.drawable.iv_clear_preview, bgPicPrePic);
        } else if (previewBean.getWeatherType().equals("cloudy_d")) {
            if (!TextUtils.isEmpty(previewBean.getImgUrl())) {
                setBgPic(
                        previewBean,
                        bgPic,
                        WeatherType.CLOUDY_D,
                        R.drawable.dwly_cloudy,
                        R.drawable.cnhk_cloudy,
                        R.drawable.fhsj_cloudy,
                        R.drawable.ktsj_cloudy,
                        R.drawable.klsg_cloudy,
                        R.drawable.mhxq_cloudy,
                        R.drawable.mtyy_cloudy,
                        R.drawable.qjfg_cloudy,
                        R.drawable.rxdc_cloudy,
                        R.drawable.sxsj_cloudy,
                        R.drawable.sesx_cloudy,
                        R.drawable.xmqq_cloudy,
                        R.drawable.xmbb_cloudy,
                        R.drawable.ytyr_cloudy,
                        R.drawable.fhxy_cloudy,
                        R.drawable.thsj_cloudy,
                        R.drawable.yqlx_cloudy,
                        R.drawable.csyj_cloudy,
                        R.drawable.lnry_cloudy
                );
            } else {
                bgPic.setImageBitmap(getBitmap(WeatherType.CLOUDY_D));
            }
            LoadeImageProxy.obtain().loadImage(R.drawable.iv_cloudy_preview, bgPicPrePic);
        } else if (previewBean.getWeatherType().equals("overcast")) {
            if (!TextUtils.isEmpty(previewBean.getImgUrl())) {
                setBgPic(
                        previewBean,
                        bgPic,
                        WeatherType.OVERCAST,
                        R.drawable.dwly_overcast,
                        R.drawable.cnhk_overcast,
                        R.drawable.fhsj_overcast,
                        R.drawable.ktsj_overcast,
                        R.drawable.klsg_overcast,
                        R.drawable.mhxq_overcast,
                        R.drawable.mtyy_overcast,
                        R.drawable.qjfg_overcast,
                        R.drawable.rxdc_overcast,
                        R.drawable.sxsj_overcast,
                        R.drawable.sesx_overcast,
                        R.drawable.xmqq_overcast,
                        R.drawable.xmbb_overcast,
                        R.drawable.ytyr_overcast,
                        R.drawable.fhxy_overcast,
                        R.drawable.thsj_overcast,
                        R.drawable.yqlx_overcast,
                        R.drawable.csyj_overcast,
                        R.drawable.lnry_overcast
                );
            } else {
                bgPic.setImageBitmap(getBitmap(WeatherType.OVERCAST));
            }
            LoadeImageProxy.obtain().loadImage(R.drawable.iv_overcast_preview, bgPicPrePic);
        } else if (previewBean.getWeatherType().equals("rain_d")) {
            if (!TextUtils.isEmpty(previewBean.getImgUrl())) {
                setBgPic(
                        previewBean,
                        bgPic,
                        WeatherType.RAIN_D_H,
                        R.drawable.dwly_rain,
                        R.drawable.cnhk_rain,
                        R.drawable.fhsj_rain,
                        R.drawable.ktsj_rain,
                        R.drawable.klsg_rain,
                        R.drawable.mhxq_rain,
                        R.drawable.mtyy_rain,
                        R.drawable.qjfg_rain,
                        R.drawable.rxdc_rain,
                        R.drawable.sxsj_rain,
                        R.drawable.sesx_rain,
                        R.drawable.xmqq_rain,
                        R.drawable.xmbb_rain,
                        R.drawable.ytyr_rain,
                        R.drawable.fhxy_rain,
                        R.drawable.thsj_rain,
                        R.drawable.yqlx_rain,
                        R.drawable.csyj_rain,
                        R.drawable.lnry_rain
                );
            } else {
                bgPic.setImageBitmap(getBitmap(WeatherType.RAIN_D_H));
            }
            LoadeImageProxy.obtain().loadImage(R.drawable.iv_rain_preview, bgPicPrePic);
        } else if (previewBean.getWeatherType().equals("snow_d")) {
            if (!TextUtils.isEmpty(previewBean.getImgUrl())) {
                setBgPic(
                        previewBean,
                        bgPic,
                        WeatherType.SNOW_D_H,
                        R.drawable.dwly_snow,
                        R.drawable.cnhk_snow,
                        R.drawable.fhsj_snow,
                        R.drawable.ktsj_snow,
                        R.drawable.klsg_snow,
                        R.drawable.mhxq_snow,
                        R.drawable.mtyy_snow,
                        R.drawable.qjfg_snow,
                        R.drawable.rxdc_snow,
                        R.drawable.sxsj_snow,
                        R.drawable.sesx_snow,
                        R.drawable.xmqq_snow,
                        R.drawable.xmbb_snow,
                        R.drawable.ytyr_snow,
                        R.drawable.fhxy_snow,
                        R.drawable.thsj_snow,
                        R.drawable.yqlx_snow,
                        R.drawable.csyj_snow,
                        R.drawable.lnry_snow
                );
            } else {
                bgPic.setImageBitmap(getBitmap(WeatherType.SNOW_D_H));
            }
            LoadeImageProxy.obtain().loadImage(R.drawable.iv_snow_preview, bgPicPrePic);
        }
        // Adding at index 0 and then 1 puts the preview overlay above the background in drawing
        // order.
        relativeLayout.addView(bgPic, 0, imageViewLp);
        relativeLayout.addView(bgPicPrePic, 1, imageViewLp);
    }

    /**
     * Loads one of nineteen drawable ids into bgPic according to weatherBgPicName; weatherType and
     * previewBean are used only on the default path.
     */
    private void setBgPic(
            BackgroundEntity.PreviewBean previewBean,
            ImageView bgPic,
            WeatherType weatherType,
            int animalLand,//动物乐园
            int blossomSpring,//春暖花开
            int vividAppearance,//繁花似锦
            int cartoonWorld,//卡通世界
            int happyTime,//快乐时光
            int beautyMood,//美好心情
            int mangoYogurt,//萌兔圆圆
            int flowersPoyal,//秋季风光
            int autumnLight,//瑞雪冬城
            int prettyCat,//盛夏时节
            int littleCat,//十二生肖
            int lovelySummer,//小猫球球
            int sweetSummer,//熊猫笨笨
            int fallWeather,//有亭翼然
            int spiritedAway,//风花雪月
            int drawFeng,//童话世界
            int northLand,//一起旅行
            int youngFeng,//城市一角
            int summerTwo//龙年如意
    ) {
        // A switch on a String throws NullPointerException when weatherBgPicName is null. The
        // cases are listed in the same order as the drawable parameters, so the nth case loads the
        // nth drawable argument.
        switch (weatherBgPicName) {
            case "\u52a8\u7269\u4e50\u56ed":
                LoadeImageProxy.obtain().loadImage(animalLand, bgPic);
                break;
            case "\u6625\u6696\u82b1\u5f00":
                LoadeImageProxy.obtain().loadImage(blossomSpring, bgPic);
                break;
            case "\u7e41\u82b1\u4f3c\u9526":
                LoadeImageProxy.obtain().loadImage(vividAppearance, bgPic);
                break;
            case "\u5361\u901a\u4e16\u754c":
                LoadeImageProxy.obtain().loadImage(cartoonWorld, bgPic);
                break;
            case "\u5feb\u4e50\u65f6\u5149":
                LoadeImageProxy.obtain().loadImage(happyTime, bgPic);
                break;
            case "\u7f8e\u597d\u5fc3\u60c5":
                LoadeImageProxy.obtain().loadImage(beautyMood, bgPic);
                break;
            case "\u840c\u5154\u5706\u5706":
                LoadeImageProxy.obtain().loadImage(mangoYogurt, bgPic);
                break;
            case "\u79cb\u5b63\u98ce\u5149":
                LoadeImageProxy.obtain().loadImage(flowersPoyal, bgPic);
                break;
            case "\u745e\u96ea\u51ac\u57ce":
                LoadeImageProxy.obtain().loadImage(autumnLight, bgPic);
                break;
            case "\u76db\u590f\u65f6\u8282":
                LoadeImageProxy.obtain().loadImage(prettyCat, bgPic);
                break;
            case "\u5341\u4e8c\u751f\u8096":
                LoadeImageProxy.obtain().loadImage(littleCat, bgPic);
                break;
            case "\u5c0f\u732b\u7403\u7403":
                LoadeImageProxy.obtain().loadImage(lovelySummer, bgPic);
                break;
            case "\u718a\u732b\u7b28\u7b28":
                LoadeImageProxy.obtain().loadImage(sweetSummer, bgPic);
                break;
            case "\u6709\u4ead\u7ffc\u7136":
                LoadeImageProxy.obtain().loadImage(fallWeather, bgPic);
                break;
            case "\u98ce\u82b1\u96ea\u6708":
                LoadeImageProxy.obtain().loadImage(spiritedAway, bgPic);
                break;
            case "\u7ae5\u8bdd\u4e16\u754c":
                LoadeImageProxy.obtain().loadImage(drawFeng, bgPic);
                break;
            case "\u4e00\u8d77\u65c5\u884c":
                LoadeImageProxy.obtain().loadImage(northLand, bgPic);
                break;
            case "\u57ce\u5e02\u4e00\u89d2":
                LoadeImageProxy.obtain().loadImage(youngFeng, bgPic);
                break;
            case "\u9f99\u5e74\u5982\u610f":
                LoadeImageProxy.obtain().loadImage(summerTwo, bgPic);
                break;
            default:
                // Any theme name not listed loads the bean's image URL remotely. DynamicViewUtils'
                // default background id for the weather type is passed in both extra slots of this
                // loader call.
                LoadeImageProxy.obtain().loadImage(previewBean.getImgUrl(), bgPic,
                        DynamicViewUtils.getDefaultClearBgId(weatherType),
                        DynamicViewUtils.getDefaultClearBgId(weatherType));
                break;
        }
    }

    /**
     * Resolves the share-background entity for the weather type and has ShareBgEntity load it with
     * mContext; onBind uses this only when the bean has no image URL.
     */
    private Bitmap getBitmap(WeatherType weatherType) {
        return ShareBgEntity.loadBitmap(DynamicViewUtils.getShareClearBgEntityByWeatherType(weatherType), mContext);
    }

}

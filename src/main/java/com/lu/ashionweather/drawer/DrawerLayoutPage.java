/*
 * Builds and runs a side panel inside a DrawerLayout. It sizes the drawer to 75% of the screen
 * width, widens the edge area that starts a drag, and inflates the panel layout asynchronously the
 * first time the drawer starts opening. Drawer state callbacks lead to drawerOpen, which either
 * inflates the panel (then calls initView, initListener and loadData) or, on later openings, only
 * calls loadData. loadData loads a native ad once the panel height is measured and refreshes three
 * row texts: all of them on first use, afterwards only those flagged by callers. Row heights
 * shrink when the rows plus the ad would not fit, and a Handler carries delayed drawer closes and
 * the skin name computed on a worker thread.
 */
package com.lu.ashionweather.drawer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.view.GravityCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.activity.setting.WidgetSkinActivity;
import com.lu.ashionweather.ads.CloseAdUtis;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.background.BackgroundEntity;
import com.lu.ashionweather.city.AddCityUtils;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherVoiceUtil;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinInfo;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.ConfigChangeListener;
import com.lu.listener.PermissionDialogClickListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Acts as the click listener for the panel rows and as a LifecycleObserver, so the host activity's
 * resume and destroy events reach onResume and onDestroy. Each instance is tied to one activity
 * and one DrawerLayout.
 */
public class DrawerLayoutPage implements View.OnClickListener, LifecycleObserver {

    private DrawerLayout drawer_layout;
    private FragmentActivity mActivity;
    /**
     * Share of the screen width given to the panel. It also sets the drag edge size and feeds the
     * ad width maths, so changing it moves all three together.
     */
    private float displayWidthPercentage = 0.75f;
    private RelativeLayout negative_screen;

    /**
     * Set on the first loadData call. After that, only the rows flagged by the resume setters are
     * refreshed.
     */
    private boolean isInit = false;
    private LinearLayout ll_all;
    private RelativeLayout rlMember, rlLocationCity, rlCityManager, rlWeatherBackground, rlDesktopWeather, rlSet;
    private TextView tvMember, tvLocationCity, tvCityManager, tvWeatherBackground, tvDesktopWeather, tvSet, tvQuit;
    private TextView tvLocationCityAdd, tvWeatherBackgroundDesc, tvDesktopWeatherDesc;

    private ImageView ivMember, ivCityManager, ivWeatherBackground, ivDesktopWeather, ivSet, ivBack;
    /**
     * Callers set these flags through the public setters. loadData refreshes the matching row when
     * a flag is true, and each refresh method clears its own flag.
     */
    boolean isResumeLocationCityState, isResumeWeatherBackgroundDesc, isResumeDesktopWeatherDesc;
    private RelativeLayout rlOut;
    private AppExitDialogControl appExitDialogControl;
    /**
     * True once the user chose to open permission settings from the location dialog. onResume uses
     * it to retry adding the location city on return.
     */
    private boolean clickSetPermission;
    LocationControl locationControl;
    private RelativeLayout addCityProgressbar;
    private AsyncLayoutInflater asyncLayoutInflater;
    private RelativeLayout adLayout;

    /**
     * Message codes for handler. CLOSE_DRAWERS and SEND_SELECT_SET_TAB are sent with a 500 ms
     * delay; SET_SKINNAME carries the skin name string in msg.obj.
     */
    private final int CLOSE_DRAWERS = 1;
    private final int SEND_SELECT_SET_TAB = 2;
    private final int SET_SKINNAME = 3;

    /**
     * Label sent with the drawer-shown event through UmengUtils.onEvent. It is reset to this
     * default after every full open, so setOpenPosition must be called before each opening that
     * needs another label.
     */
    private String openPosition = "首页右滑";

    /**
     * Registers the lifecycle observer first, then unlocks the drawer, sets a dark scrim, resizes
     * the panel, widens the drag edge and attaches the state listener. The panel content is not
     * inflated here but on the first opening.
     */
    public DrawerLayoutPage(FragmentActivity mActivity, DrawerLayout drawer_layout) {
        this.mActivity = mActivity;
        this.drawer_layout = drawer_layout;
        mActivity.getLifecycle().addObserver(this);
        this.drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        this.drawer_layout.setScrimColor(mActivity.getResources().getColor(R.color.color_000000_D9));
        setDrawerLayoutWidth();
        setDrawerLeftEdgeSizeAndCancelLongClick(mActivity, drawer_layout, displayWidthPercentage);
        setDrawerLayoutListener();
    }

    /**
     * On a 1080 px wide screen the panel becomes (int)(1080 * 0.75) = 810 px wide. The cast
     * assumes negative_screen is a direct child of the DrawerLayout.
     */
    public void setDrawerLayoutWidth() {
        negative_screen = drawer_layout.findViewById(R.id.negative_screen);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) negative_screen.getLayoutParams();
        layoutParams.width = (int) (DeviceUtil.getScreenWidth(mActivity) * displayWidthPercentage);
        negative_screen.setLayoutParams(layoutParams);
    }

    /**
     * Runs once, on the inflated panel view, before initListener and loadData. Later methods that
     * touch these views depend on it having run, which is why they null-check or only run after
     * inflation.
     */
    private void initView(View mView) {
        rlOut = (RelativeLayout) mView.findViewById(R.id.rl_out);
        ll_all = (LinearLayout) mView.findViewById(R.id.ll_all);
        // A clickable view consumes touches, so taps on empty parts of the panel stop here instead
        // of reaching views beneath it.
        ll_all.setClickable(true);

        rlMember = (RelativeLayout) mView.findViewById(R.id.rl_member);
        tvMember = (TextView) mView.findViewById(R.id.tv_member);
        ivMember = (ImageView) mView.findViewById(R.id.iv_member_right);
        // The member row title depends on AssociatorManager.isShow at inflation time only; it is
        // not updated later in this class.
        if(AssociatorManager.getInstance().isShow()) {
            tvMember.setText(R.string.members_vip);
        } else {
            tvMember.setText(R.string.drawer_member);
        }

        rlLocationCity = (RelativeLayout) mView.findViewById(R.id.rl_location_city);
        tvLocationCity = (TextView) mView.findViewById(R.id.tv_location_city);
        tvLocationCityAdd = (TextView) mView.findViewById(R.id.tv_location_city_add);

        rlCityManager = (RelativeLayout) mView.findViewById(R.id.rl_city_manager);
        tvCityManager = (TextView) mView.findViewById(R.id.tv_city_manager);
        ivCityManager = (ImageView) mView.findViewById(R.id.iv_city_manager_right);

        rlWeatherBackground = (RelativeLayout) mView.findViewById(R.id.rl_weather_background);
        tvWeatherBackground = (TextView) mView.findViewById(R.id.tv_weather_background);
        tvWeatherBackgroundDesc = (TextView) mView.findViewById(R.id.tv_weather_background_right);
        ivWeatherBackground = (ImageView) mView.findViewById(R.id.iv_weather_background_right);

        rlDesktopWeather = (RelativeLayout) mView.findViewById(R.id.rl_desktop_weather);
        tvDesktopWeather = (TextView) mView.findViewById(R.id.tv_desktop_weather);
        tvDesktopWeatherDesc = (TextView) mView.findViewById(R.id.tv_desktop_weather_right);
        ivDesktopWeather = (ImageView) mView.findViewById(R.id.iv_desktop_weather_right);

        rlSet = (RelativeLayout) mView.findViewById(R.id.rl_set);
        tvSet = (TextView) mView.findViewById(R.id.tv_set);
        ivSet = (ImageView) mView.findViewById(R.id.iv_set_right);

        tvQuit = (TextView) mView.findViewById(R.id.tv_quit);
        ivBack = (ImageView) mView.findViewById(R.id.iv_back);
        adLayout = (RelativeLayout) mView.findViewById(R.id.rl_ad);
        addCityProgressbar = (RelativeLayout) mView.findViewById(R.id.rl_wait_progressbar);
        // Returning true swallows every touch on the waiting overlay, so rows under it cannot be
        // tapped while the location request runs.
        addCityProgressbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // When Utils.isUseHuaWeiBigTextUI is true, the weather background row is removed from the
        // layout.
        if (Utils.isUseHuaWeiBigTextUI()) {
            ViewUtils.setVisibility(rlWeatherBackground, View.GONE);
        }
        // Order matters here. Margins and text sizes change row heights before
        // checkItemViewHeighAndLoadAd posts its measurement to run after the next layout.
        setBackTop();
        updateReadMode();
        changeTextSize();
        checkItemViewHeighAndLoadAd();
    }

    /**
     * Chooses the big-picture ad when the space left after six 50 dp rows, a 60 dp block, seven 8
     * dp gaps and the big ad, split between top and bottom, still exceeds BackViewHeight. Example
     * at density 3 on a 1080 px screen: content = 900 + 180 + 168 + 570 = 1818 px, and
     * BackViewHeight = 135 px, so allHeight must exceed 2088 px.
     */
    private boolean isShowBigPicAd() {
        calculateBigAdHeight();
        int allContentHeight = DeviceUtil.dip2px(mActivity, 50) * 6
                + DeviceUtil.dip2px(60) + DeviceUtil.dip2px(mActivity, 8) * 7
                + bigPicAdHeight;

        return (allHeight - allContentHeight) / 2 > BackViewHeight;
    }

    /**
     * Cached big ad height in pixels; 0 means it has not been computed yet.
     */
    private int bigPicAdHeight;

    /**
     * The ad spans the panel width minus 30 dp at a 16:9 ratio, plus 55 dp for its text. Example
     * at density 3 on a 1080 px screen: 810 - 90 = 720 px wide, 720 * 9 / 16 = 405, plus 165 gives
     * 570 px. It is computed only once, while the field is 0.
     */
    private void calculateBigAdHeight() {
        if (bigPicAdHeight == 0) {
            float adRealWidth = DeviceUtil.getScreenWidth(mActivity) * displayWidthPercentage - DeviceUtil.dip2px(30);
            bigPicAdHeight = (int) (adRealWidth * 9f / 16 + DeviceUtil.dip2px(55));
        }
    }

    /**
     * Sums the panel content in pixels from 60 dp rows and 8 dp gaps, and adds the ad only when
     * adLayout is visible. Example at density 3: big mode is 1260 + 144 = 1404, or 1998 with the
     * ad (570 + 24); small mode is 1440 + 168 = 1608, or 1812 with the 68 dp ad (204).
     */
    private int getAllContentHeight() {
        int allContentHeight;
        if (showBigPicAd) {
            allContentHeight = DeviceUtil.dip2px(mActivity, 60) * 7
                    + DeviceUtil.dip2px(mActivity, 8) * 6;
            if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
                allContentHeight += (bigPicAdHeight + DeviceUtil.dip2px(mActivity, 8));
            }
        } else {
            allContentHeight = DeviceUtil.dip2px(mActivity, 60) * 8
                    + DeviceUtil.dip2px(mActivity, 8) * 7;
            if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
                allContentHeight += DeviceUtil.dip2px(mActivity, 68);
            }
        }
        return allContentHeight;
    }

    /**
     * When half of the spare height is below BackViewHeight, the shortfall is doubled and shared
     * among the six rows. Example at density 3, allHeight 1700, small mode with the ad: (1700 -
     * 1812) / 2 = -56, so (135 + 56) * 2 = 382, and 382 / 6 = 63 px comes off each row. Nothing
     * here restores the heights when there is enough room.
     */
    private void checkItemViewHeigh() {
        int allContentHeight = getAllContentHeight();
        int overlengthHeight = (allHeight - allContentHeight) / 2;
        if (overlengthHeight < BackViewHeight) {
            int entireHeight = (BackViewHeight - overlengthHeight) * 2;
            int singleViewHeight = entireHeight / 6;
            setItemHeight(singleViewHeight, rlMember, rlLocationCity, rlCityManager,
                    rlWeatherBackground, rlDesktopWeather, rlSet);
        }
    }

    /**
     * Each row gets 60 dp minus the given share; continuing the example, 180 - 63 = 117 px. Null
     * entries are skipped, and the cast requires each row's parent to be a LinearLayout.
     */
    private void setItemHeight(int singleViewHeight, View... views) {
        if (views == null) {
            return;
        }
        int itemHeight = DeviceUtil.dip2px(mActivity, 60) - singleViewHeight;
        for (View v : views) {
            if (v == null) {
                continue;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.height = itemHeight;
            v.setLayoutParams(layoutParams);
        }

    }

    /**
     * The ad parameters are created once, then changed in place for the big-picture layout on each
     * load. The ad info object is replaced on every load.
     */
    private AdParameter negativeScreenSmallAdParameter;
    private NativeAdsInfo negativeScreenSmallPicInfo;

    /**
     * True while an ad load is pending or has succeeded. It is cleared on failure and on a VIP
     * status change, so the next opening loads again.
     */
    private boolean isLoadAd = false;

    /**
     * Layout mode chosen by isShowBigPicAd on each loadAd call; getAllContentHeight reads it to
     * size the content.
     */
    private boolean showBigPicAd;

    /**
     * Hides the ad slot and returns without loading when ControlDisplay or AdHideUtils report ads
     * as hidden, or when there is no network. Otherwise it sets isLoadAd before loading; callers
     * check that flag, so a second load does not start while one is pending.
     */
    private void loadAd() {
        if (ControlDisplay.getInstance().isPartClick() || AdHideUtils.getInstance().isHideAllNativeAd()
                || !NetworkUtils.isNetworkConnected(MyApplication.getContextObject())) {
            ViewUtils.setVisibility(adLayout, View.GONE);
            return;
        }
        isLoadAd = true;
        showBigPicAd = isShowBigPicAd();
        if (negativeScreenSmallAdParameter == null) {
            negativeScreenSmallAdParameter = AdParameterUtils.getNegativeScreenAdParameter();
        }
        if (showBigPicAd) {
            negativeScreenSmallAdParameter.locationType = AdParameter.Location_Type.NATIVE_BIG_IMG;
            // Side distance is the screen width outside the panel plus 30 dp. On a 1080 px screen
            // at density 3 that is 270 + 90 = 360 px.
            negativeScreenSmallAdParameter.sidesDistance = (int) (DeviceUtil.getScreenWidth(mActivity) * (1 - displayWidthPercentage) + DeviceUtil.dip2px(30));
            negativeScreenSmallAdParameter.adTagGravity = Gravity.RIGHT | Gravity.TOP;
            // Places the ad tag 8 dp above the bottom of the 16:9 image. In the example: (1080 -
            // 360) * 9 / 16 - 24 = 405 - 24 = 381 px.
            negativeScreenSmallAdParameter.adTagTopMargin = (DeviceUtil.getScreenWidth(mActivity) - negativeScreenSmallAdParameter.sidesDistance) * 9 / 16 - DeviceUtil.dip2px(8);
            negativeScreenSmallPicInfo = NativeAdsInfoUtils.getNegativeScreenBigPicAdInfo(mActivity, "负一屏大图广告");
        } else {
            negativeScreenSmallPicInfo = NativeAdsInfoUtils.getNegativeScreenSmallPicAdInfo(mActivity, "负一屏小图广告");
            // In small mode the slot's layout height is set to 60 dp.
            ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(BaseApplication.getContext(), 60);
        }
        AdLoader mAdLoader = new AdLoader(mActivity, adLayout, negativeScreenSmallAdParameter,
                negativeScreenSmallPicInfo, negativeScreenSmallPicInfo,
                "负一屏小图广告");
        // When the ad info provides a close view, tapping it opens the CloseAdUtis close dialog
        // for adLayout. Fast double taps are ignored.
        if (negativeScreenSmallPicInfo != null && negativeScreenSmallPicInfo.getDelteView() != null) {
            negativeScreenSmallPicInfo.getDelteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    CloseAdUtis.showCloseDialog(mActivity, adLayout, "首页天气顶部纯文字广告");
                }
            });
        }
        mAdLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                isLoadAd = false;
                ViewUtils.setVisibility(adLayout, View.GONE);
            }

            @Override
            public void loadSuccess(MediaInfo info) {
                ViewUtils.setVisibility(adLayout, View.VISIBLE);
                adShowSet();
                checkItemViewHeigh();
            }
        });

        mAdLoader.loader();
    }

    /**
     * Applies the current text size and read mode to the ad description and close icon. Small and
     * middle use the 14 setter, large uses 16 and max uses 18, matching changeTextSize.
     */
    private void adShowSet() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                if (negativeScreenSmallPicInfo != null) {
                    TextSizeUtils.setTextSize_14(negativeScreenSmallPicInfo.getDescriptionView());
                }
                break;
            case LARGE:
                if (negativeScreenSmallPicInfo != null) {
                    TextSizeUtils.setTextSize_16(negativeScreenSmallPicInfo.getDescriptionView());
                }
                break;
            case MAX:
                if (negativeScreenSmallPicInfo != null) {
                    TextSizeUtils.setTextSize_18(negativeScreenSmallPicInfo.getDescriptionView());
                }
                break;
            default:
                break;
        }
        //阅读模式
        if (negativeScreenSmallPicInfo != null) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, negativeScreenSmallPicInfo.getDescriptionView());
            ReadModeUtils.setImageResource((ImageView) negativeScreenSmallPicInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }
    }

    /**
     * Measured panel height in pixels. It stays 0 until the post in checkItemViewHeighAndLoadAd
     * runs, and loadData skips the ad until then.
     */
    private int allHeight;
    /**
     * Minimum spare margin: 45 dp converted to pixels with the application context when the object
     * is created.
     */
    private int BackViewHeight = DeviceUtil.dip2px(BaseApplication.getContext(), 45);

    /**
     * Clears the flag, reads skin data on a ThreadPool worker, and sends the name to handler as
     * SET_SKINNAME, so the TextView is only touched on the handler's thread. The name is chosen in
     * this order: the first in-use skin's stored name; if that is empty, the name read from its
     * settings; then the calendar label when widget_4x5_calendar is set; then the default label
     * when any default widget flag is set; otherwise an empty string.
     */
    private void toUpdateDesktopWeatherDesc() {
        isResumeDesktopWeatherDesc = false;
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                String skinName = "";
                List<SkinSpInfo> skinSpInfoInUsed = SkinUtils.getSkinSpInfoInUsed();
                if (skinSpInfoInUsed != null && skinSpInfoInUsed.size() >0) {
                    if (skinSpInfoInUsed.get(0).getSkinName().isEmpty()) {
                        SkinInfo skinInfo = SkinUtils.ReadSettings(skinSpInfoInUsed.get(0));
                        if(skinInfo != null) {
                            skinName = skinInfo.skinName;
                        }
                    } else {
                        skinName = skinSpInfoInUsed.get(0).getSkinName();
                    }
                } else if(SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "widget_4x5_calendar", false)) {
                    skinName = "日历";
                } else if(isHasDefaultWidget()) {
                    skinName = "默认皮肤";
                }
                // Message.obtain takes a message from the pool; its what field routes it to
                // setSineName in handleMessage.
                Message message = Message.obtain();
                message.obj = skinName;
                message.what = SET_SKINNAME;
                handler.sendMessage(message);
            }
        });

    }

    // 更新桌面天气皮肤文字显示
    private void setSineName(Object obj) {
        // A null message object becomes an empty name, and an empty name shows the
        // drawer_desktop_weather_empty string. Does nothing if the panel has not been inflated
        // yet.
        String skinName = "";
        if(obj == null) {
            skinName = "";
        } else {
            skinName = (String) obj;
        }
        if(tvDesktopWeatherDesc == null) return;
        if(!TextUtils.isEmpty(skinName)) {
            tvDesktopWeatherDesc.setText(skinName);
        } else {
            tvDesktopWeatherDesc.setText(mActivity.getResources().getString(R.string.drawer_desktop_weather_empty));
        }
    }

    /**
     * True if any of widget_4x1, widget_4x2, widget_5x1 or widget_5x2 is stored as true. Each one
     * defaults to false when missing.
     */
    private boolean isHasDefaultWidget() {
        // 默认皮肤
        if(SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "widget_4x1", false)) {
            return true;
        }
        if(SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "widget_4x2", false)) {
            return true;
        }
        if(SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "widget_5x1", false)) {
            return true;
        }
        if(SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "widget_5x2", false)) {
            return true;
        }
        return false;
    }

    /**
     * When the activity is not full screen, the back button and the list are pushed down by the
     * status bar height so they sit below it.
     */
    private void setBackTop() {
        if (!StatusBarUtil.isFullScreen(mActivity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
            layoutParams.topMargin = DeviceUtil.getStatusBarHeight(mActivity);
            ivBack.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ll_all.getLayoutParams();
            layoutParams2.topMargin = DeviceUtil.getStatusBarHeight(mActivity);
            ll_all.setLayoutParams(layoutParams2);
        }
    }

    /**
     * For small-or-middle, large and max, the titles use the 16, 18 or 20 setters and the
     * right-hand descriptions use 12, 14 or 16. The add badge grows from 40 x 23 dp to 44 x 27 dp
     * and 48 x 31 dp. Any other size type leaves the views unchanged.
     */
    private void changeTextSize() {
        TextView[] views = new TextView[]{tvMember, tvLocationCity, tvCityManager,
                tvWeatherBackground, tvDesktopWeather, tvSet, tvQuit};
        TextView[] views2 = new TextView[]{tvLocationCityAdd, tvWeatherBackgroundDesc, tvDesktopWeatherDesc};
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(views2);
                TextSizeUtils.setTextSize_16(views);
                if (negativeScreenSmallPicInfo != null) {
                    TextSizeUtils.setTextSize_14(negativeScreenSmallPicInfo.getDescriptionView());
                }
                setAddSize(DeviceUtil.dip2px(MyApplication.getContext(), 40), DeviceUtil.dip2px(MyApplication.getContext(), 23));
                break;
            case LARGE:
                TextSizeUtils.setTextSize_14(views2);
                TextSizeUtils.setTextSize_18(views);
                if (negativeScreenSmallPicInfo != null) {
                    TextSizeUtils.setTextSize_16(negativeScreenSmallPicInfo.getDescriptionView());
                }
                setAddSize(DeviceUtil.dip2px(MyApplication.getContext(), 44), DeviceUtil.dip2px(MyApplication.getContext(), 27));
                break;
            case MAX:
                TextSizeUtils.setTextSize_16(views2);
                TextSizeUtils.setTextSize_20(views);
                if (negativeScreenSmallPicInfo != null) {
                    TextSizeUtils.setTextSize_18(negativeScreenSmallPicInfo.getDescriptionView());
                }
                setAddSize(DeviceUtil.dip2px(MyApplication.getContext(), 48), DeviceUtil.dip2px(MyApplication.getContext(), 31));
                break;
            default:
                break;
        }
    }

    /**
     * Width and height are in pixels. The cast assumes the badge's parent is a RelativeLayout.
     */
    private void setAddSize(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvLocationCityAdd.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        tvLocationCityAdd.setLayoutParams(layoutParams);
    }

    /**
     * Reapplies read-mode backgrounds, text colours and icons to the panel views. The read-mode
     * change listener also calls it, at any time after inflation; null checks cover the ad info
     * and the progress overlay.
     */
    private void updateReadMode() {
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.DRAWER_LAYOUT_BACKGROUND, rlOut);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.DRAWER_LAYOUT_ITEM_BACKGROUND_PRESS,
                rlMember, rlLocationCity, rlCityManager, rlWeatherBackground, rlDesktopWeather, rlSet);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.DRAWER_LAYOUT_ITEM_BACKGROUND, adLayout);
        TextView[] views = new TextView[]{tvMember, tvLocationCity, tvCityManager,
                tvWeatherBackground, tvDesktopWeather, tvSet};
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, views);
        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_99_8d_32,
                tvWeatherBackgroundDesc, tvDesktopWeatherDesc);
        ImageView[] imageViews = new ImageView[]{ivMember, ivCityManager, ivWeatherBackground, ivDesktopWeather, ivSet};
        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD, imageViews);
        ReadModeUtils.setImageResource(WeatherReadModeResource.DRAWER_LAYOUT_CLOSE, new ImageView[]{ivBack});

        if (addCityProgressbar != null) {
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_ROUND_DIALOG, addCityProgressbar.findViewById(R.id.rl_progressbar));
        }

        if (negativeScreenSmallPicInfo != null) {
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, negativeScreenSmallPicInfo.getDescriptionView());
            ReadModeUtils.setImageResource((ImageView) negativeScreenSmallPicInfo.getDelteView(), ReadModeResource.READ_MODE_AD_COSLE);
        }

    }

    /**
     * Called once, right after inflation. Row clicks all go to onClick. The config listener
     * re-runs updateReadMode or changeTextSize when those settings change. The VIP status observer
     * is bound to the activity lifecycle.
     */
    private void initListener() {
        rlMember.setOnClickListener(this);
        rlLocationCity.setOnClickListener(this);
        rlCityManager.setOnClickListener(this);
        rlWeatherBackground.setOnClickListener(this);
        rlDesktopWeather.setOnClickListener(this);
        rlSet.setOnClickListener(this);
        tvQuit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        new ConfigChangeListener(mActivity).registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                DrawerLayoutPage.this.updateReadMode();
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                DrawerLayoutPage.this.changeTextSize();
            }
        });
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(mActivity, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // If the new status hides native ads, the slot is hidden at once. Otherwise
                // isLoadAd is cleared so the next opening loads an ad again.
                if(AdHideUtils.getInstance().isHideAllNativeAd()) {
                    ViewUtils.setVisibility(adLayout, View.GONE);
                } else {
                    isLoadAd = false;
                }
            }
        });
    }

    /**
     * Clears the flag and shows the current background name. An empty name leaves the previous
     * text in place.
     */
    private void toUpdateWeatherBackgroundDesc() {
        isResumeWeatherBackgroundDesc = false;
        String bgTypeName = getCurrentBgTypeName();
        if(!TextUtils.isEmpty(bgTypeName) && tvWeatherBackgroundDesc != null) {
            tvWeatherBackgroundDesc.setText(bgTypeName);
        }
    }

    /**
     * Reads the stored background list and returns the name of the first entry whose state is 1.
     * An exception while scanning is ignored; like a null list or no match, it falls back to
     * WeatherScenesPresenter.DefaultScenesName.
     */
    public static String getCurrentBgTypeName(){
        List<BackgroundEntity> mBgList = SharedPreferenceUtils.getDataList(MyApplication.getContext(), "spWeatherBackground", BackgroundEntity.class);
        if(mBgList != null){
            try {
                for(int i=0; i<mBgList.size(); i++){
                    if(mBgList.get(i).getState() == 1){
                        return mBgList.get(i).getName();
                    }
                }
            }catch (Exception e){}
        }

        return WeatherScenesPresenter.DefaultScenesName;
    }

    /**
     * Hides the location row once the city list contains the entry "Location", and shows it
     * otherwise.
     */
    private void toUpdateLocationCityState() {
        isResumeLocationCityState = false;
        if (Utils.getCityList().size() > 0 && Utils.getCityList().contains("Location")) {
            ViewUtils.setVisibility(rlLocationCity, View.GONE);
        } else {
            ViewUtils.setVisibility(rlLocationCity, View.VISIBLE);
        }
    }


    /**
     * Sets the label for the next drawer-shown event only; onDrawerOpened reports it and then
     * restores the default.
     */
    public void setOpenPosition(String openPosition) {
        this.openPosition = openPosition;
    }

    /**
     * True when the back button started the last close. It is read on close to pick the reported
     * reason and reset on the next full open.
     */
    boolean isCloseButton;

    /**
     * drawerState uses STATE_DRAGGING to mean fully open and STATE_IDLE to mean fully closed; it
     * is not the live DrawerLayout state. isDraggingOpen records that an opening drag has already
     * called drawerOpen.
     */
    int drawerState;
    boolean isDraggingOpen;

    private void setDrawerLayoutListener() {
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // On full open, the drawer is marked open, the close-button and drag flags are
                // reset, the opening label is reported, and the label returns to its default.
                LogUtil.e("负一屏====onDrawerOpened===抽屉被完全打开了！");
                drawerState = DrawerLayout.STATE_DRAGGING;
                isCloseButton = false;
                isDraggingOpen = false;
                if (ll_all != null ) {
                    ll_all.setClickable(true);
                }
                UmengUtils.onEvent(mActivity, "Home_Sidebar_Show", "Position", openPosition);
                openPosition = "首页右滑";
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                LogUtil.e("负一屏====onDrawerClosed===抽屉被完全关闭了！");
                drawerState = DrawerLayout.STATE_IDLE;
                if (isCloseButton) {
                    UmengUtils.onEvent(mActivity, "Home_Sidebar_Close", "Close", "关闭按钮");
                } else {
                    UmengUtils.onEvent(mActivity, "Home_Sidebar_Close", "Close", "点击空白处");
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
                // drawerOpen runs when an opening begins, not when it ends. A drag while the
                // drawer is not marked open calls it once and sets isDraggingOpen, so the settling
                // after release does not call it again. Settling without a prior drag, as after
                // openDrawer, calls it directly. While the drawer is marked open, dragging to
                // close calls nothing.
                if (i == DrawerLayout.STATE_DRAGGING) {
                    if (drawerState != DrawerLayout.STATE_DRAGGING) {
                        isDraggingOpen = true;
                        LogUtil.e("负一屏==onDrawerStateChanged==开始拖拽打开！");
                        drawerOpen();
                    }
                }
                if ((i == DrawerLayout.STATE_SETTLING)) {
                    if (drawerState != DrawerLayout.STATE_DRAGGING) {
                        if (!isDraggingOpen) {
                            LogUtil.e("负一屏==onDrawerStateChanged==直接打开，跳过拖拽！");
                            drawerOpen();
                        }
                    }
                }
            }
        });
    }

    private void drawerOpen() {
        // The panel container has children only after inflation has finished. So the first opening
        // inflates, and later openings only reload data.
        if (negative_screen != null && negative_screen.getChildCount() > 0) {
            loadData();
        } else {
            // 异步加载布局
            asyncInflaterView();
        }
    }

    private void checkItemViewHeighAndLoadAd() {
        // Posting to ll_all defers the measurement until after layout, when getHeight returns the
        // real panel height. Without the post, allHeight would be 0 and the height checks would
        // have nothing to compare.
        ll_all.post(new Runnable() {
            @Override
            public void run() {
                allHeight = ll_all.getHeight();
                checkItemViewHeigh();
                if (!isLoadAd) {
                    loadAd();
                }
            }
        });
    }

    private void loadData() {
        // The ad is loaded here only after allHeight is measured and no load is pending or done.
        // Before that, the posted measurement in checkItemViewHeighAndLoadAd starts the first
        // load.
        if (allHeight > 0 && !isLoadAd) {
            loadAd();
        }
        if (!isInit) {
            isInit = true;
            toUpdateLocationCityState();
            toUpdateWeatherBackgroundDesc();
            toUpdateDesktopWeatherDesc();
        } else {
            if (isResumeLocationCityState) {
                toUpdateLocationCityState();
            }
            if (isResumeWeatherBackgroundDesc) {
                toUpdateWeatherBackgroundDesc();
            }
            if (isResumeDesktopWeatherDesc) {
                toUpdateDesktopWeatherDesc();
            }
        }
    }

    private void asyncInflaterView() {
        // 异步加载布局
        if (asyncLayoutInflater == null) {
            asyncLayoutInflater = new AsyncLayoutInflater(mActivity);
            asyncLayoutInflater.inflate(R.layout.include_negative_screen, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                    if (asyncLayoutInflater != null) {
                        negative_screen.addView(view);
                        initView(view);
                        initListener();
                        loadData();
                    }
                }
            });
        }
    }

    /**
     * These setters only raise flags; the refresh happens at the next drawer opening, through
     * loadData.
     */
    public void setResumeLocationCityState(boolean isResumeLocationCityState) {
        this.isResumeLocationCityState = isResumeLocationCityState;
    }

    public void setResumeWeatherBackgroundDesc(boolean isResumeWeatherBackgroundDesc) {
        this.isResumeWeatherBackgroundDesc = isResumeWeatherBackgroundDesc;
    }

    public void setResumeDesktopWeatherDesc(boolean isResumeDesktopWeatherDesc) {
        this.isResumeDesktopWeatherDesc = isResumeDesktopWeatherDesc;
    }

    /**
     * @param activity           当前显示Drawerlayout的Activity
     * @param drawerlayout       拥有左侧滑菜单的 Drawerlayout
     * @param displayWidthPercentage 表示占屏幕总宽度的比例（值域 0-1）
     */
    public static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerlayout, float displayWidthPercentage) {
        if (activity == null || drawerlayout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawerlayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerlayout);

            // 找到 edge size 并设置  Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // 设置新的边缘大小
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The edge becomes at least the given share of the display width: on a 1080 px display
            // with 0.75 it is 810 px, and Math.max keeps any larger existing edge. A reflection
            // failure is caught, and the drawer keeps its default edge.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (dm.widthPixels * displayWidthPercentage)));
        } catch (Exception e) {
        }
    }


    /**
     * Widens the edge like setDrawerLeftEdgeSize, but uses the display size. It also replaces the
     * left callback's mPeekRunnable with an empty runnable, so the peek that DrawerLayout runs
     * after an edge touch does nothing. getDeclaredField does not search superclasses, so
     * drawerLayout must be exactly a DrawerLayout; otherwise the catch skips both changes.
     */
    private void setDrawerLeftEdgeSizeAndCancelLongClick(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            //通过反射拿到mLeftDragger属性
            Field mLeftDragger = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            mLeftDragger.setAccessible(true);
            ViewDragHelper helper = (ViewDragHelper) mLeftDragger.get(drawerLayout);
            Field mEdgeSize = helper.getClass().getDeclaredField("mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(helper);
            //设置屏幕边，继续滑动
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            mEdgeSize.setInt(helper, Math.max(edge, (int) (point.x * displayWidthPercentage)));
            //通过反射拿到mLeftCallback属性
            Field mCallback = drawerLayout.getClass().getDeclaredField("mLeftCallback");
            mCallback.setAccessible(true);
            ViewDragHelper.Callback mCallbackObject = (ViewDragHelper.Callback) mCallback.get(drawerLayout);
            //通过反射拿到mPeekRunnable
            Field mPeekRunnable = mCallbackObject.getClass().getDeclaredField("mPeekRunnable");
            mPeekRunnable.setAccessible(true);
            mPeekRunnable.set(mCallbackObject, (Runnable) () -> {
            });

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored. Actions that start an activity close the drawer through
        // handler 500 ms later, not at once.
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.rl_member:
                LoginUtils.toLogin(mActivity, mActivity, "负一屏_账号中心");
                handler.sendEmptyMessageDelayed(CLOSE_DRAWERS, 500);
                break;
            case R.id.rl_location_city:
                //定位城市，添加头部城市之后，不显示此项
                if (AddCityUtils.islimitAndShowDialog(mActivity)) {
                    // When the city limit check returns true, the limit dialog is shown and
                    // nothing is added. Otherwise the location flow starts and its event is
                    // reported.
                    AddCityUtils.showLimitDialog(mActivity);
                } else {
                    addLocationActivity();
                    UmengUtils.onEvent(mActivity, "Home_Sidebar_PositioningCity");
                }
                break;
            case R.id.rl_city_manager:
                toJumpActivity(ManageCityActivity.class, false);
                UmengUtils.onEvent(mActivity, "Home_Sidebar_City");
                break;
            case R.id.rl_weather_background:
                toJumpActivity(BackgroundChooseActivity.class, false);
                UmengUtils.onEvent(mActivity, "Home_Sidebar_Background");
                break;
            case R.id.rl_desktop_weather:
                toJumpActivity(WidgetSkinActivity.class, false);
                UmengUtils.onEvent(mActivity, "Home_Sidebar_DesktopSkin");
                break;
            case R.id.rl_set:
                toJumpActivity(SetActivity.class, false);
                UmengUtils.onEvent(mActivity, "Home_Sidebar_Set");
                break;
            case R.id.tv_quit:
                showExitDialog();
                UmengUtils.onEvent(mActivity, "Home_Sidebar_Exit");
                break;
            case R.id.iv_back:
                // Setting isCloseButton before closing makes onDrawerClosed report the close
                // button as the reason.
                isCloseButton = true;
                toCloseDrawers();
                break;
        }
    }

    /**
     * Reuses one LocationControl bound to the waiting overlay and sets fresh listeners on every
     * call. Success destroys the control and closes the drawer; failure only destroys it. Choosing
     * permission settings sets clickSetPermission, so onResume retries toAddLocationCity.
     */
    private void addLocationActivity() {
        if (locationControl == null) {
            locationControl = new LocationControl(mActivity, addCityProgressbar);
        }
        locationControl.setOnLocationListener(new LocationControl.OnLocationListener() {
            @Override
            public void onSuccess() {
                locationControl.onDestroy();
                toCloseDrawers();
            }

            @Override
            public void onFail() {
                locationControl.onDestroy();
            }
        });
        locationControl.setIDialogClickListener(new PermissionDialogClickListener() {
            @Override
            public void clickSetPermission() {
                clickSetPermission = true;
            }

            @Override
            public void clickCancel() {
                clickSetPermission = false;
            }
        });
        locationControl.toAddLocationCity();
    }

    /**
     * Creates the exit dialog control once, and attaches the listener only when it creates the
     * control here; a control passed in through setAppExitDialogUtils is shown without this
     * listener. Exiting dismisses and drops the control, stops voice playback if it is playing,
     * then calls Utils.droupOutApp.
     */
    public void showExitDialog() {
        if (appExitDialogControl == null) {
            appExitDialogControl = new AppExitDialogControl(mActivity, false);
            appExitDialogControl.setOnAppExitDialogListener(new AppExitDialogControl.OnAppExitDialogListener() {
                @Override
                public void onExitOnceListener() {
                    appExitDialogControl.dismiss();
                    appExitDialogControl = null;
                    if (WeatherVoiceUtil.get().isPlaying()) {
                        WeatherVoiceUtil.get().voiceImageClick(false);
                    }
                    Utils.droupOutApp();
                }

                @Override
                public void onExitTwiceListener() {
                }
            });
        }
        appExitDialogControl.showAppExitDialog(false);
    }


    /**
     * Starts the target activity and closes the drawer 500 ms later. When isFinishCurrentActivity
     * is true it also posts SEND_SELECT_SET_TAB after 500 ms.
     */
    private void toJumpActivity(Class<?> cls, boolean isFinishCurrentActivity) {
        if (mActivity != null) {
            mActivity.startActivity(new Intent(mActivity, cls));
            if (isFinishCurrentActivity) {
                handler.sendEmptyMessageDelayed(SEND_SELECT_SET_TAB, 500);
            }
            handler.sendEmptyMessageDelayed(CLOSE_DRAWERS, 500);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs this page. toUpdateDesktopWeatherDesc depends on it to move the skin name back
     * from the worker thread. onDestroy removes all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case CLOSE_DRAWERS:
                    toCloseDrawers();
                    break;
                case SEND_SELECT_SET_TAB:
                    // Posts SET_TAB_NAME on the REQUEST_SELECT_TAB bus channel.
                    LiveEventBus.get("REQUEST_SELECT_TAB", String.class)
                            .post("SET_TAB_NAME");
                    break;
                case SET_SKINNAME:
                    setSineName(msg.obj);
                    break;
            }
        }
    };

    /**
     * Checks only the START drawer; returns false when there is no DrawerLayout.
     */
    public boolean isDrawerOpen() {
        boolean drawerOpen = false;
        if (drawer_layout != null) {
            drawerOpen = drawer_layout.isDrawerOpen(GravityCompat.START);
        }
        return drawerOpen;
    }

    public void toOpenDrawers() {
        if (drawer_layout != null) {
            drawer_layout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Returns true only if the start drawer was open when called. closeDrawers then closes every
     * drawer in the layout.
     */
    public boolean toCloseDrawers() {
        boolean drawerOpen = false;
        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawers();
            drawerOpen = true;
        }
        return drawerOpen;
    }

    public void setUnLockDrawers() {
        // Unlocked, the user can swipe the drawer open or closed.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setLockDrawers() {
        // Locked closed, the user cannot swipe the drawer open, though openDrawer can still open
        // it.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setResetDrawersLockState() {
        // LOCK_MODE_UNDEFINED drops the lock set here, so the drawer falls back to any lock mode
        // set by other means.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
    }

    public void setAppExitDialogUtils(AppExitDialogControl mAppExitDialogControl) {
        // Lets the host share its own exit dialog control; showExitDialog then skips attaching its
        // listener.
        this.appExitDialogControl = mAppExitDialogControl;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (locationControl != null) {
            locationControl.onDestroy();
            locationControl = null;
        }
        asyncLayoutInflater = null;
        handler.removeCallbacksAndMessages(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (clickSetPermission) {
            if (locationControl != null) {
                locationControl.toAddLocationCity();
            }
        }
        clickSetPermission = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }
}

/*
 * Screen that shows the saved cities in a drag-sortable list, where the user can enter an edit
 * mode, add a city, or tap a city to open it on the main screen. onCreate reads the launch flags,
 * records the city count and builds the views. It then loads one bottom ad and wires the click and
 * event-bus listeners, in that order. State is shared with the rest of the app through
 * AppConstant.StaticVariable indices and LiveEventBus keys that the main screen reacts to. Leaving
 * the screen updates the stored voice-broadcast city and its alarm before returning to
 * MainActivity.
 */
package com.lu.ashionweather.city;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseListActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.adpater.ManageCityListAdapter;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.utils.AlarmClockUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.LocationResultUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SlideItemManager;
import com.lu.ashionweather.view.dslv.DragSortListView;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ViewUtils;

public class ManageCityActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    /**
     * Read from the launch intent and forwarded unchanged to MainActivity when leaving through
     * onBackPressed.
     */
    private boolean isFromSetFragment;
    /**
     * When true, onBackPressed only finishes this screen instead of launching MainActivity.
     */
    private boolean isVipSetting;
    private DragSortListView dragListView;
    private RelativeLayout rlAddCity;
    private TextView tvAddCity;
    private View backLayout, editBtnLayout, okBtnLayout, listLinearLayout, viewLayer;
    private RelativeLayout rl_title, rl_all;
    private NativeAdsInfo nativeAdsInfo;
    private AdLoader adLoader;
    private ManageCityListAdapter adapter;
    /**
     * Number of cities when the screen was created; onItemClick compares it with the current count
     * to choose which value it posts to KEY_MAIN_FRAGMENT_RECREATE.
     */
    private int cityCount;
    private LinearLayout adLayout;
    private AdParameter middleAdParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_manage_city);
        // With exactly one city the default index is forced to 0, so resetAlarmClock's lookup by
        // defaultCityIndex points at that single entry.
        if (Utils.getCityList().size() == 1) {
            AppConstant.StaticVariable.defaultCityIndex = 0;
        }

        Intent intent = getIntent();
        if (intent != null) {
            isFromSetFragment = intent.getBooleanExtra("isFromSetFragment", false);
            isVipSetting = intent.getBooleanExtra("isVipSetting", false);
        }

        // Taken before any add or delete on this screen, so later comparisons detect changes made
        // here.
        cityCount = getCityCount();

        // initView must run before initViewListener, because the listeners are attached to the
        // views and to the adapter it creates.
        initView();
        initAD();
        initViewListener();
        initNetChangeListener();

        updateReadMode();
    }

    private void initView() {
        getListLinearLayout();
        rl_all = findViewById(R.id.rl_all);
        viewLayer = findViewById(R.id.viewLayer);

        rl_title = findViewById(R.id.rl_title);
        rlAddCity = (RelativeLayout) findViewById(R.id.rl_addCity_acCityManager);
        tvAddCity = (TextView) findViewById(R.id.tv_addCity_acCityManager);
        backLayout = findViewById(R.id.backLayout);

        editBtnLayout = findViewById(R.id.editBtnLayout);
        okBtnLayout = findViewById(R.id.okBtnLayout);

        dragListView = findViewById(R.id.dragList);
        SlideItemManager.getInstance().setIsShouldSlideByOut(false);

        // Pins rows before the adapter is set; this uses only dragListView and the city list.
        setNoDragItem();
        // The adapter receives the edit and OK buttons so it can work with the same edit-mode
        // buttons this screen toggles.
        adapter = new ManageCityListAdapter(this, editBtnLayout, okBtnLayout);
        dragListView.setAdapter(adapter);

        dragListView.setDivider(new ColorDrawable(getResources().getColor(ReadModeResource.BACKGROUND_eb_40_aa)));
        dragListView.setDividerHeight(DeviceUtil.dip2px(0.5f));

        dragListView.setOnItemClickListener(this);
        dragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
                // A long press goes through the same path as tapping Edit, including the
                // fast-click guard and the visibility check. It returns false, so the event is not
                // consumed.
                editBtnLayout.performClick();
                UmengUtils.onEvent(BaseApplication.getContext(), "City_Hold");
                return false;
            }
        });
    }

    private void initViewListener() {
        OnClickListener onClick = new OnClickListener();
        OnManagerCityItemClickListener onClickDefaultListener = new OnManagerCityItemClickListener();

        rlAddCity.setOnClickListener(onClick);
        backLayout.setOnClickListener(onClick);

        editBtnLayout.setOnClickListener(onClick);
        okBtnLayout.setOnClickListener(onClick);

        adapter.setOnClickDefaultListener(onClickDefaultListener);
        // Observed with this activity as lifecycle owner: raising the city capacity first means
        // the add-city screen opens with the larger limit.
        LiveEventBus.get("WATCH_VIDEO_FOR_ADDCITY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean vipState) {
                CityManager.getInstance().expandCapacity();
                addCityWithLimit();
            }
        });

        // A location-correction request leaves this screen entirely, switching to the location
        // fragment and finishing.
        LiveEventBus.get("CORRECT_LOCATION", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean correctLocation) {
                LocationResultUtils.toLocationFragment(ManageCityActivity.this);
                finish();
            }
        });
    }

    /**
     * Row 0 is pinned whenever the list is not empty. Row 1 is pinned only while the location
     * entry sits at position 1 and is unpinned otherwise, so this is rerun after the default city
     * changes.
     */
    private void setNoDragItem() {
        if (Utils.getCityList().size() > 0) {
            dragListView.addNoChangeItemPosition(0);
            if (Utils.getLocationPosition() == 1) {
                dragListView.addNoChangeItemPosition(1);
            } else {
                dragListView.removeNoChangeItemPosition(1);
            }
        }
    }

    private void updateReadMode() {
        // The overlay layer is shown and tinted only for this language group; otherwise it keeps
        // its layout visibility.
        if (LanguageUtils.isChinaContainsTWUser()) {
            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        }
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_TOP, rlAddCity);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, rl_all, listLinearLayout);
        TextSizeManager.setTextSize_16_16_18_20(tvAddCity);
    }

    private class OnManagerCityItemClickListener implements ManageCityListAdapter.OnClickDefaultListener {
        @Override
        public void clickSetDefault() {
            setNoDragItem();
        }

        @Override
        public void clickCorrectLocation() {
            CorrectLocationActivity.startActivity(ManageCityActivity.this, "MANAGER_CITY");
        }
    }

    /**
     * Entry point for adding a city, used by the add row, by the video-reward event and by a back
     * press with no cities.
     */
    public void addCityWithLimit() {
        AddCityActivity.startActivity(this);
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Repeated taps arriving too quickly on the same view are dropped before any action
            // runs.
            if (FastClickUtil.isFastDoubleClick(view)) {
                return;
            }

            switch (view.getId()) {
                case R.id.rl_addCity_acCityManager:
                    addCityWithLimit();
                    break;
                case R.id.backLayout:
                    onBackPressed();
                    break;
                case R.id.editBtnLayout:
                    // The visibility check keeps repeated Edit clicks, such as those from long
                    // presses, from re-entering edit mode.
                    if (editBtnLayout.getVisibility() == View.VISIBLE) {
                        UmengUtils.onEvent(ManageCityActivity.this, "cityedit");
                        editBtnLayout.setVisibility(View.GONE);
                        okBtnLayout.setVisibility(View.VISIBLE);
                        adapter.setDeleteMode(true);
                        adapter.notifyDataSetChanged();
                        SlideItemManager.getInstance().setOnEdit(true);
                    }
                    break;
                case R.id.okBtnLayout:
                    // recoverNormalMode does not refresh the list or the slide manager, so the OK
                    // branch does both itself.
                    recoverNormalMode();
                    adapter.notifyDataSetChanged();
                    SlideItemManager.getInstance().setOnEdit(false);
                    break;
            }
        }
    }

    /**
     * Restores the Edit button and leaves delete mode. Callers decide whether to refresh the
     * adapter afterwards.
     */
    private void recoverNormalMode() {
        editBtnLayout.setVisibility(View.VISIBLE);
        okBtnLayout.setVisibility(View.GONE);
        adapter.setDeleteMode(false);
    }

    @Override
    public void onBackPressed() {
        // Runs first so the alarm follows the current default city even when the back press ends
        // up on the add-city path.
        resetAlarmClock();

        // With no cities left, back cannot leave; the user is sent to add one instead.
        if (Utils.getCityList().size() <= 0) {
            addCityWithLimit();
        } else {
            recoverNormalMode();

            // Posts 1 on every normal exit, the same value onItemClick uses when the city count
            // changed.
            LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
            if (isVipSetting) {
                finish();
            } else {
                // Non-VIP exit reopens MainActivity with the original flag, asks it to show the
                // main fragment, then lets the default back handling finish this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isFromSetFragment", isFromSetFragment);
                startActivity(intent);

                LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").post(1);

                super.onBackPressed();
            }
        }
    }

    /**
     * Compares the default city with the stored voiceBroadcastCity and only on a mismatch saves
     * the new name and resets the alarm. For example, default "Beijing" with stored "Shanghai"
     * stores "Beijing" and reschedules, while equal names do nothing.
     */
    private void resetAlarmClock() {
        if (Utils.getCityList().size() <= 0) {
            return;
        }
        String defaultCity = Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex);
        String voiceBroadcastCity = SharedPreferenceUtils.getString(this, "voiceBroadcastCity", "");
        if (!TextUtils.equals(defaultCity, voiceBroadcastCity)) {
            SharedPreferenceUtils.saveString(this, "voiceBroadcastCity", defaultCity);
            AlarmClockUtils.resetAlarmClock(this);
        }
    }

    /**
     * Looked up lazily so both initView and onResume can call it in any order.
     */
    public View getListLinearLayout() {
        if (listLinearLayout == null) {
            listLinearLayout = findViewById(R.id.listLinearLayout);
        }
        return listLinearLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshed on every resume because cities may have been added in AddCityActivity.
            // Errors are only printed, so a failure here does not crash the screen.
            getListLinearLayout().setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            // Hides an already shown ad layout if native ads were switched off while the screen
            // was in the background.
            if (AdHideUtils.getInstance().isHideAllNativeAd()) {
                if (adLayout!=null&&adLayout.getVisibility() == View.VISIBLE) {
                    adLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records netStatus and returns early when offline, leaving it false so changeNetworkStatus
     * can retry later. adLayout is found before the banner-hide check, so onResume can still hide
     * it.
     */
    protected void initAD() {
        netStatus = NetworkUtils.isNetworkConnected(this);
        if (!netStatus) {
            return;
        }

        if (adLayout == null) {
            adLayout = findViewById(R.id.ll_bottom_banner_ad);
        }
        if (AdHideUtils.getInstance().isHideAllBannerAd()) {
            return;
        }

        BannerAd bannerAd = new BannerAd();
        boolean showBigAdStyle = isShowBigAdStyle();
        // Small-banner path; it is the only path that keeps an AdLoader for onDestroy to release.
        if (!showBigAdStyle) {
            //底部横幅广告
            if (ControlDisplay.getInstance().isPartClick()) {
                adLayout.setVisibility(View.GONE);
                return;
            }
            adLoader = bannerAd.load(this, adLayout, "底部横幅广告");
        } else {
            //设置中心头条广告位模块
            if (nativeAdsInfo == null) {
                // Created once and reused if initAD runs again after a network change.
                nativeAdsInfo = NativeAdsInfoUtils.getWeatherSetFragmentCenterAdsInfo(this, "设置中心头条广告位模块");
            }
            // The middle ad parameter is fetched on every call, unlike the cached nativeAdsInfo.
            middleAdParameter = AdParameterUtils.getManageCityParameter();
            //广告管理平台，获取广告
            bannerAd.load(this, nativeAdsInfo, middleAdParameter, adLayout, true, "设置中心头条广告位模块");
            //更新广告布局里面的文字大小
            TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView(), nativeAdsInfo.getVerticalDes());
        }
    }

    /**
     * Estimates the list plus page chrome in pixels, then checks whether the large native ad would
     * also fit on screen. Example at density 1 with three cities including "Location": 94 + 2*60 =
     * 214, plus 2 dividers of 0.5 gives 215, plus 115 gives 330. The status bar height is added
     * when not full screen. A total above the screen height returns false, selecting the small
     * banner.
     */
    private boolean isShowBigAdStyle() {
        int itemCount = Utils.getCityList().size();
        int height;
        if (Utils.getCityList().contains("Location")) {
            height = DeviceUtil.dip2px(this, 94);
            if (itemCount > 1) {
                height = height + (itemCount - 1) * DeviceUtil.dip2px(this, 60);
            }
        } else {
            height = itemCount * DeviceUtil.dip2px(this, 60);
        }

        if (itemCount > 1) {
            // One divider sits between each pair of rows, so n rows add n-1 divider heights.
            height = height + (itemCount - 1) * DeviceUtil.dip2px(this, 0.5f);
        }

        int midAdHeight = height + DeviceUtil.dip2px(this, 115);

        if (!StatusBarUtil.isFullScreen(this)) {
            int statusBarHeight = Utils.getStatusBarHeight(this);
            midAdHeight = midAdHeight + statusBarHeight;
        }

        //屏幕高度
        int screenHeight = DeviceUtil.getScreenHeight(this);
        if (midAdHeight > screenHeight) {
            return false;
        }

        int picHeight = DeviceUtil.dip2px(this, 66);
        int realWidth = DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(this, 32);
        //图片高度
        int horizontalPicHeight = (realWidth * 9) / 16;
        //文本高度
        int textHeight = DeviceUtil.getTextHeight(this, getAdTextSize()) * 2;
        int adHeight = picHeight + horizontalPicHeight + textHeight;
        int totalHeight = adHeight + midAdHeight;

        // A strict comparison, so an exact fit still chooses the small banner.
        return totalHeight < screenHeight;
    }

    /**
     * Returns 20 for MAX, 18 for LARGE and 16 for any other size type. The result is passed to
     * getTextHeight.
     */
    private int getAdTextSize() {
        if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
            return 20;
        } else if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.LARGE) {
            return 18;
        }
        return 16;
    }

    /**
     * 网络切换时，显示广告
     *
     * @param mobile
     * @param wifi
     */
    @Override
    protected void changeNetworkStatus(boolean mobile, boolean wifi) {
        // Retries only when the last initAD found no network; once an ad load was attempted,
        // netStatus stays true and no reload happens.
        if ((mobile || wifi) && !netStatus) {
            initAD();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner loader. The big-style path stores no loader here.
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) {
        // Taps are ignored while edit mode is on, which is signalled by the OK button being
        // visible.
        if (okBtnLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        recoverNormalMode();

        // The tapped position becomes the current city index that MainActivity will show.
        AppConstant.StaticVariable.currentCityIndex = position;
        Intent intent = new Intent(this, MainActivity.class);
        // Posts 1 if cities were added or removed since creation, and 2 if the count is unchanged.
        if (cityCount != getCityCount()) {
            LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
        } else {
            LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(2);
        }

        LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").post(1);

        startActivity(intent);
    }

    private int getCityCount() {
        return Utils.getCityList().size();
    }

    @Override
    public String getPageName() {
        return "城市管理页面";
    }
}

/*
 * Shows the fishing weather page for the currently selected city. initData looks up that city's
 * weather and registers one native fragment tab. initView fills in the title, decides whether the
 * switch to the fishing-ground screen is shown, and displays that tab, so it needs initData to
 * have run first. The switch opens the fishing-ground screen, but may show a member dialog
 * instead, depending on the associator, VIP status and rewarded-video access. A location path asks
 * for location permission, locates the device, turns the matched city into lowercase pinyin on a
 * worker thread and posts it through the handler back to the main thread, which opens the
 * fishing-ground screen. onDestroy releases the permission subscription and the handler.
 */
package com.lu.ashionweather.activity.fishing;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.fishing.dialog.FishingMemberDialog;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FragmentHelper;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fishing.FishingUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.gdmap.GdLocationListener;
import com.lu.gdmap.GdMapLoactionUtils;
import com.lu.news.city.CityDB;
import com.lu.news.city.CityInfo;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.PermissionUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 钓鱼页面
 */
public class FishingNewActivity extends BaseActivity {
    private WeatherInfo weatherInfo;
    private View viewLayer;
    private RelativeLayout titleLayout;
    private View backBtn;
    private FishingMemberDialog fishingMemberDialog;
    private Disposable permissionDisposable;
    private FragmentHelper<Object> fragmentHelper;
    private static final String NATIVE_FRAGMENT = "NATIVE_FRAGMENT";
    private boolean intentToSet = true;
    /**
     * Built with the default constructor on the thread that creates the activity, so messages sent
     * from doLocationMessage's worker thread are handled there. Any non-null obj opens the
     * fishing-ground screen, including the empty string sent when no city was resolved.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.obj != null) {
                intentFishingGroundAc((String) msg.obj);
            }
        }
    };

    @Override
    public void initData() {
        // The current city index picks a key from the city list, and that key looks up the weather
        // map. If there is no weather for it, the page closes before the dialog or fragment helper
        // is created.
        int cityIndex = AppConstant.StaticVariable.currentCityIndex;
        List<String> cityList = Utils.getCityList();
        weatherInfo = Utils.getWeatherInfoMap().get(cityList.get(cityIndex));
        if (weatherInfo == null) {
            finish();
            return;
        }

        fishingMemberDialog = new FishingMemberDialog(FishingNewActivity.this, R.style.custom_share_dialog_style);
        // Only one tab is registered, hosting FishingFragment in R.id.fragment_container; initView
        // shows it with performClick.
        fragmentHelper = new FragmentHelper<>(this, getSupportFragmentManager(), R.id.fragment_container);
        fragmentHelper.addTab(NATIVE_FRAGMENT, new FragmentHelper.Tab<>(FishingFragment.class, null));
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.rlTitle);
        viewLayer = findViewById(R.id.viewLayer);
        TextView cityNameTv = findViewById(R.id.cityName);
        backBtn = findViewById(R.id.ibBack);

        String city = Utils.getCityNameByIndex(MyApplication.getContextObject(), AppConstant.StaticVariable.currentCityIndex);
        cityNameTv.setText(city);
        // The literal "Location" entry in the city list marks the located city, which gets the
        // location icon next to its name.
        boolean isLocationIndex = TextUtils.equals("Location", Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
        if (isLocationIndex) {
            Utils.setLocationCityIcon(cityNameTv);
        }
        boolean isUseBigTextUi = Utils.isUseHuaWeiBigTextUI();
        String localFishingUrl = ParamUtils.getParamLocal(BaseApplication.getContext(), "FISHING_GROUND");
        // The switch stays visible only when all four conditions hold: the associator is shown,
        // the big-text UI is off, and the local FISHING_GROUND parameter is non-empty and starts
        // with "http". For example, a parameter starting with "www" hides it.
        if (!AssociatorManager.getInstance().isShow() || isUseBigTextUi
                || TextUtils.isEmpty(localFishingUrl) || !localFishingUrl.startsWith("http")) {
            View tvModuleSwitch = findViewById(R.id.tvModuleSwitch);
            tvModuleSwitch.setVisibility(View.GONE);
        }
        setStatusBarHeight();
        updateReadMode();
        // Uses fragmentHelper, which initData creates.
        fragmentHelper.performClick(NATIVE_FRAGMENT);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tvModuleSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;//快速点击屏蔽
                }
                // Rewarded-video access is checked against the city of the loaded weather, and it
                // stays false when there is no basic info.
                boolean canShowDiaoYu = false;
                if (weatherInfo != null && weatherInfo.getBasicInfo() != null) {
                    canShowDiaoYu = NoAdvertisementByFreeDialogUtils.isCanWatchFishWeatherForWatchRewardVideo(weatherInfo.getBasicInfo().getCity());
                }
                // The dialog blocks the move only when all three hold: the associator is shown,
                // the user has no valid VIP, and there is no rewarded-video access. In every other
                // case the screen opens with the last remembered fishing-ground city pinyin.
                if (AssociatorManager.getInstance().isShow() && !UserInfo.IS_VALID_VIP() && !canShowDiaoYu) {
                    fishingMemberDialog.setLocation("本地钓场");
                    fishingMemberDialog.show();
                    return;
                }
                String cityName = FishingGroundViewModel.getLastFishingGroundCityPinyin(MyApplication.getContext());
                intentFishingGroundAc(cityName);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;//快速点击屏蔽
                }
                finish();
            }
        });
    }

    /**
     * Every route to the fishing-ground screen passes through here, so each opening also records
     * the click event. The failure paths pass an empty pinyin.
     */
    private void intentFishingGroundAc(String cityPinyin) {
        FishingGroundActivity.startActivity(this, cityPinyin);
        UmengUtils.onEvent(BaseApplication.getContext(), "FishingIndex_FishingGround_Click");
    }

    @Override
    public void initAd() {

    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // The layer is made visible each time read mode is applied, and then gets its background
        // from the read-mode resource.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    private void setStatusBarHeight() {
        boolean isFullScreen = StatusBarUtil.isFullScreen(this);
        if (!isFullScreen) {
            // Unless the window is full screen, the title is pushed below the status bar by a top
            // margin equal to the status bar height. The cast expects the title's parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    /**
     * 检查定位权限
     */
    private void toLocalFishing() {
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] permissions = PermissionUtils.getApplyLocationPermission();
        // requestEach emits one Permission for each requested name, so with several location
        // permissions, accept runs once per permission and each grant starts its own location
        // request.
        permissionDisposable = rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //进入可以的界面
                    requestFishingGroupActivity();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // The permission was denied but can still be asked for later, so the screen
                    // opens without a city.
                    intentFishingGroundAc("");
                } else {
                    // The permission was denied with no rationale to show. Because intentToSet is
                    // initialised to true, this sends the user to the app details settings instead
                    // of opening the screen.
                    if (intentToSet) {
                        PermissionUtils.startAppDetails(FishingNewActivity.this);
                    } else {
                        intentFishingGroundAc("");
                    }
                }
            }
        });
    }

    /**
     * 请求钓鱼界面
     */
    public void requestFishingGroupActivity() {
        GdMapLoactionUtils gdMapLoactionUtils = new GdMapLoactionUtils(getApplicationContext(), false);
        // A successful location goes on to the city lookup. A failure opens the screen with no
        // city, and the last known location is ignored.
        gdMapLoactionUtils.startLocation(new GdLocationListener.GdMapLocationReqListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                doLocationMessage(aMapLocation);
            }

            @Override
            public void locationFail(int errCode, AMapLocation lastKnownLocation) {
                intentFishingGroundAc("");
            }
        });
    }

    private void doLocationMessage(final AMapLocation location) {
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                // pinyin stays empty when no city matches, when the matched city is not a fishing
                // place, or when any exception is thrown, so a message is still posted and the
                // screen still opens. Example: "杭州市" is trimmed to "杭州"; if the first database
                // match's getLeaderZh value is "杭州" and it is a fishing place, the result is
                // "hangzhou".
                String pinyin = "";
                try {
                    //城市 市结尾
                    String cityName = filterCityName(location.getCity());
                    //通过查询城市库得到城市
                    List<CityInfo> list = CityDB.getCityDB(FishingNewActivity.this).getCityByInput(cityName);
                    if (list.size() > 0) {
                        CityInfo cityInfo = list.get(0);
                        boolean isFishingPlace = FishingUtils.containsFishingPlace(cityInfo.getLeaderZh());
                        if (isFishingPlace) {
                            //拼音转换
                            Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(BaseApplication.getContext())));
                            pinyin = Pinyin.toPinyin(cityInfo.getLeaderZh(), "").toLowerCase();
                        }
                    }
                } catch (Exception e) {
                }

                // handler is null after onDestroy, so a result that arrives late is dropped.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = pinyin;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private String filterCityName(String cityName) {
        // Removes one trailing '市' character, so "杭州市" becomes "杭州" and other names pass through
        // unchanged. An empty name throws here, and the caller's catch turns that into an empty
        // pinyin.
        int lastWordInd = cityName.length() - 1;
        if (cityName.charAt(lastWordInd) == '市') {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fishing;
    }

    @Override
    public String getPageName() {
        return "钓鱼页面";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops permission results from reaching a destroyed activity.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
        // Pending messages are removed before the field is cleared, so the null check in the
        // worker drops any later result.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}

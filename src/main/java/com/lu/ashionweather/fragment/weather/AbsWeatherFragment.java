/*
 * A base for one city's weather page inside a parent main fragment. Refreshes start from a
 * pull-to-refresh gesture or from a 600 ms delayed message after lazy loading. For the "Location"
 * entry, a refresh first asks for location permission, tries to get a fix in pairs of attempts,
 * maps the result to a CityInfo through the city database, and stores it in a shared static. Other
 * entries resolve their CityInfo from the id held in the city list. Every path ends by submitting
 * a GetWeatherInfoTask, which either reuses still-valid data or fetches and caches new data. Its
 * result goes either to the subclass's loadWeatherInfo or to the refresh-complete UI.
 */
package com.lu.ashionweather.fragment.weather;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.inter.ILatLonSearchView;
import com.lu.ashionweather.presenter.LatLonSearchPresenter;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.LocationResultUtils;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherCityUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.utils.weather.WeatherManager;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.ThirdTypeDialog;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.gdmap.GdLocationListener;
import com.lu.gdmap.GdMapLoactionUtils;
import com.lu.gdmap.GdMapUtils;
import com.lu.listener.PermissionDialogClickListener;
import com.lu.news.city.CityInfo;
import com.lu.utils.LanguageUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.pullRefresh.PullToRefreshBase;
import com.lu.view.pullRefresh.PullToRefreshScrollView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the layout-specific parts: view heights, news loading, view teardown and
 * rendering of new data. This class owns the refresh and location flow and the shared fields those
 * parts read.
 */
public abstract class AbsWeatherFragment extends AbsBaseFragment implements PermissionDialogClickListener, ILatLonSearchView {
    protected ViewGroup rootView;
    protected boolean isConnectNetwork;// 是否连接网络
    protected boolean isAutoplay;
    /**
     * Created in onCreate and set to null in onDestroy; every submission checks for null first, so
     * callbacks that arrive after destruction submit nothing.
     */
    private ExecutorService threadPoolExec;// 线程池
    protected AbsBaseMainFragment baseMainFragment;
    protected WeatherInfo mWeatherInfo;
    protected CityInfo cityInfo;// 当前的用户的城市信息
    protected boolean isPrepared = false;// 标志位，标志已经初始化完成。
    protected boolean isRefreshed = false;
    private LinkedBlockingQueue blockingQueue;
    protected View notNet;//发生无网络或者其他问题，整个大区域有文字提示
    /**
     * Counts location attempts since the last success. An odd value means the first attempt of a
     * pair, which earns a high-accuracy retry; an even value means the pair has failed.
     */
    private int startLocationIndex;
    protected boolean isIntoAlarms;
    protected boolean isRestart;
    protected int position;
    protected PullToRefreshScrollView pullToRefreshScrollView;// 下拉
    protected TextView tvNetTips;//发生无网络或者其他问题的提示
    public int alphaValue = 0;
    public float topBgAlpha = 0;
    protected boolean isRefreshing = false;// 是否正在刷新
    protected boolean isUcNewsViewPagerSclollTop = false;
    protected LinearLayout adLayoutBottom;
    protected int scrollViewYIndex;//天气页面 记录滑动的距离
    protected boolean weatherTabHidden;
    /**
     * The "what" code of the delayed message that lazyLoad posts and onInvisible cancels.
     */
    private final int REFRESH_DATAANDUI = 20;
    private GdMapLoactionUtils gdMapLocation;
    private GetWeatherInfoTask getWeatherInfoTask;
    protected boolean dialogClickRefreshWeather = false;
    /**
     * Set when a fix fails with error code 20 and the precise-location dialog is shown. It is
     * cleared on a later success or when that dialog is cancelled.
     */
    private boolean coarseLocationError = false;
    private boolean coarseLocationDialogClickCancel = false;
    private boolean missingLocationError = false;//缺失手机定位权限弹框
    /**
     * Set by showUseLastLocation when a fallback city was found. onPostExecute reads and clears it
     * to show the "using last location" dialog once.
     */
    private boolean isShowUseLastLocationDialog;
    /**
     * Bound to the main looper, so refreshDataAndUI always runs on the UI thread even though the
     * message is posted with a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_DATAANDUI) {
                refreshDataAndUI();
            }
        }
    };
    protected Dialog locationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset per instance, so the first failure of a new page always counts as attempt 1 and
        // gets a retry.
        startLocationIndex = 0;
        blockingQueue = new LinkedBlockingQueue();
        // The queue is unbounded, so the executor never grows past its single core thread. Weather
        // tasks therefore run one at a time, in the order they are submitted.
        threadPoolExec = new ThreadPoolExecutor(1, 2, 0L, TimeUnit.MILLISECONDS, blockingQueue);
        // On first creation the arguments bundle must be present, because it is read without a
        // null check. After a restore, only position comes back from the saved state; the autoplay
        // and alarm flags keep their defaults.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            position = bundle.getInt("position");
            isAutoplay = bundle.getBoolean("AUTOPLAY_WEATHER");
            String startType = bundle.getString("start_type");
            isIntoAlarms = AppConstant.Constant.SERVER_ALERT.equals(startType);
        } else {
            position = savedInstanceState.getInt("position");
        }
        // Done here so that baseMainFragment is ready before any refresh callback needs it.
        getBaseMainFragment();
        isConnectNetwork = NetworkUtils.isNetworkConnected(BaseApplication.getContext());
    }

    /**
     * Caches the parent only when it is an AbsBaseMainFragment. If not, the field stays null and
     * onPostExecute's completion branch returns early.
     */
    protected void getBaseMainFragment() {
        if (baseMainFragment == null) {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof AbsBaseMainFragment) {
                baseMainFragment = (AbsBaseMainFragment) fragment;
            }
        }
    }

    protected abstract void initViewHeight();

    /**
     * The map lookup is skipped when either the weather map or the city list is empty, which
     * leaves mWeatherInfo as it was. The view and listener setup below still runs in that case.
     */
    protected void init() {
        if (Utils.getWeatherInfoMap().size() > 0
                && Utils.getCityList().size() > 0) {
            mWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(position));
            Utils.removeFurnerHaveRunAlarms(mWeatherInfo, position);
            // The default-city statistic is sent only from the first page, and it records whether
            // that page is the located city or a chosen one.
            if (position == 0) {
                if ("Location".equals(Utils.getCityList().get(position))) {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "City_DefaultCity_Number", "DefaultCity", "定位城市");
                } else {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "City_DefaultCity_Number", "DefaultCity", "非定位城市");
                }
            }
        }
        initViewHeight();
        initListener();
    }

    /**
     * When there is no network, tapping the tip area opens the system settings. When there is a
     * network, the tip is hidden and a visible refresh starts, which leads to onRefresh.
     */
    protected void initListener() {
        if (notNet != null) {
            notNet.setOnClickListener(v -> {
                if (!isConnectNetwork) {//看看是否有网络
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else {
                    ViewUtils.setVisibility(notNet, View.GONE);
                    if (pullToRefreshScrollView != null) {
                        pullToRefreshScrollView.firstRefreshing();
                    }
                }
            });
        }
    }

    /**
     * 初始化PullToRefresh相关属性
     */
    protected void initPullToRefresh() {
        // Requires rootView to already be inflated with a view that has the
        // pull_refresh_scrollview id.
        pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // On the second page, when the SLIDE_TO_RIGHT preference is true (the default), a one-time
        // listener plays the right-slide hint. It waits for the first RESET state, that is, the
        // end of the first refresh, and then removes itself.
        if (position == 1 && SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "SLIDE_TO_RIGHT", true)) {
            pullToRefreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
                @Override
                public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                    if (state == PullToRefreshBase.State.RESET) {
                        baseMainFragment.setFirstAddSecondCityFirstRefreshOver();
                        baseMainFragment.startRightSlideAnimate();
                        pullToRefreshScrollView.setOnPullEventListener(null);
                    }
                }
            });
        }
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                try {
                    isRefreshing = true;
                    // Only the "Location" entry with a live network goes through permission and
                    // location; that path submits its weather task later. A "Location" entry
                    // without a network falls through and runs a task with isConnectNetwork false,
                    // which goes straight to the no-network completion UI.
                    if (TextUtils.equals("Location", Utils.getCityList().get(position))
                            && isConnectNetwork) {
                        applyLocationPermission();
                    } else {
                        // This must run before the task is built, because the task captures
                        // whatever cityInfo holds at construction time.
                        getCityInfoByid();
                        if (threadPoolExec != null) {
                            getWeatherInfoTask = new GetWeatherInfoTask(cityInfo);
                            getWeatherInfoTask.executeOnExecutor(threadPoolExec);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //可以下拉刷新，开始加载定位刷新的状态显示
    private void startLocation(boolean isHightAccuracy) {
        // The counter is raised before starting, so doLocationFail sees the number of the attempt
        // that just failed.
        startLocationIndex++;
        gdMapLocation = new GdMapLoactionUtils(BaseApplication.getContext(), isHightAccuracy);
        // The results arrive through the listener; success and failure are handled only in
        // doLocationSuccess and doLocationFail.
        gdMapLocation.startLocation(true, new GdLocationListener.GdMapLocationReqListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                // Debug builds show the raw location text in a dialog before normal processing
                // continues.
                if (BaseApplication.isDebug()) {
                    String result = GdMapUtils.getLocationStr(aMapLocation);
                    ThirdTypeDialog custorDialog = new ThirdTypeDialog(getActivity());
                    custorDialog.setData("定位内容", result, "确定");
                    custorDialog.show();
                }
                doLocationSuccess(aMapLocation);
                // A success after one of the permission prompts clears that prompt's flag and logs
                // the recovery. Clearing the coarse-cancel flag lets a later error 20 show the
                // precise-location dialog again.
                if (missingLocationError) {
                    missingLocationError = false;
                    UmengUtils.onEvent(BaseApplication.getContext(), "PositioningClosed_ManualOpening", "type", "定位成功");
                } else if (coarseLocationError) {
                    coarseLocationError = false;
                    coarseLocationDialogClickCancel = false;
                    UmengUtils.onEvent(BaseApplication.getContext(), "FuzzyPositioning_Failure_Jump", "type", "定位成功");
                }
            }

            @Override
            public void locationFail(final int errorCode, final AMapLocation aMapLocation) {
                doLocationFail(errorCode, aMapLocation);
            }
        });
    }

    private void doLocationFail(final int errorCode, final AMapLocation aMapLocation) {
        // Example: the first refresh fails at index 1, which is odd, so it retries at high
        // accuracy; that retry fails at index 2, which is even, so the final handling below runs.
        // The next refresh then starts at index 3, which is odd again and gets a new retry.
        if (startLocationIndex % 2 == 1) {//第一次失败 第二次定位
            if (startLocationIndex == 1) {
                addUmeng(errorCode, "首页第一次定位失败");
            }
            // Recursion is bounded, because the retry raises the index to an even value and so
            // lands in the final branch.
            startLocation(true);
        } else {//第二次定位失败
            addUmeng(errorCode, "首页第" + startLocationIndex + "次定位失败");
            // A success error code with a location object means coordinates arrived but no city
            // was resolved. The presenter reverse-geocodes them and reports back through
            // searchLocation.
            if (errorCode == AMapLocation.LOCATION_SUCCESS && aMapLocation != null) {//解析出错，但是有经纬度
                getLocationHaveCity(aMapLocation);
            } else {//完全没有定位到数据
                // These two events only report the outcome of a fix taken after one of the
                // permission prompts. They do not change which branch below runs.
                if (missingLocationError) {//缺失权限弹框--》取消失败之后的定位
                    UmengUtils.onEvent(BaseApplication.getContext(), "PositioningClosed_ManualOpening", "errorCode", String.valueOf(errorCode));
                } else if (coarseLocationError) {//选择模糊定位弹框--》提供给系统
                    UmengUtils.onEvent(BaseApplication.getContext(), "FuzzyPositioning_Failure_Jump", "errorCode", String.valueOf(errorCode));
                }
                // Error 20 shows the precise-location dialog until the user cancels it once. After
                // that, clickCancel sets the cancel flag, and later error-20 failures fall through
                // to the last-location path.
                if (errorCode == 20 && !coarseLocationDialogClickCancel) {//模糊定位权限的提示
                    coarseLocationError = true;
                    UmengUtils.onEvent(BaseApplication.getContext(), "FuzzyPositioning_Failure");
                    stopRefresh();
                    openPrecisePermissionDialog();
                } else if (errorCode == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION && !missingLocationError) {//“权限被拒绝”---》弹框
                    missingLocationError = true;
                    stopRefresh();
                    Utils.isStartLocationPermission(getActivity(), R.style.custom_share_dialog_style, this);
                } else {//最后一次定位失败 刷新
                    // The fallback is a cached or stored city; if none is found, the refresh
                    // simply completes with no new data.
                    showUseLastLocation();
                    UmengUtils.onEvent(BaseApplication.getContext(), "SeekFailed_LastLocation", "Type", String.valueOf(errorCode));
                }
            }
        }
    }

    /**
     * Submits a task with a null city. doInBackground then returns null at once, and onPostExecute
     * takes the completion branch, which stops the spinner without changing the data.
     */
    private void stopRefresh() {
        if (threadPoolExec != null && getActivity() != null) {
            getWeatherInfoTask = new GetWeatherInfoTask(null);
            getWeatherInfoTask.executeOnExecutor(threadPoolExec);
        }
    }

    /**
     * 定位成功，但是没有解析出城市信息  进行经纬度转换
     */
    private void getLocationHaveCity(AMapLocation aMapLocation) {
        // This fragment acts as both the context and the view for the presenter; the answer comes
        // back in searchLocation.
        new LatLonSearchPresenter(this, this).search(aMapLocation);
    }

    /**
     * Called with the resolved location, or with null when the coordinate lookup failed. Null
     * leads to the last-location fallback.
     */
    @Override
    public void searchLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            doLocationSuccess(aMapLocation);
        } else {
            showUseLastLocation();
            UmengUtils.onEvent(BaseApplication.getContext(), "SeekFailed_LastLocation", "Type", "查询经纬度失败");
        }
    }

    /**
     * Runs off the UI thread because it may read stored weather and query the city database.
     */
    private void showUseLastLocation() {
        ThreadPool.get().execute(() -> {
            // Prefers the weather already cached for this page. If none is cached, it loads the
            // stored weather of a location-type city.
            WeatherInfo info = Utils.getWeatherInfoMap().get(Utils.getCityList().get(position));
            if (info == null) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setLocation(true);
                info = WeatherUtils.getWeatherInfo(BaseApplication.getContext(), cityInfo, true);
            }
            // Maps the weather's city id back to a CityInfo, marks it as located, and publishes it
            // as the shared located city along with its saved name. If no weather is found at all,
            // both the field and the shared static are set to null.
            if (info != null) {
                WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContextObject());
                cityInfo = cityDB.getCityInfoById(info.getBasicInfo().getId());
                if (cityInfo != null) {
                    cityInfo.setLocation(true);
                    AppConstant.StaticVariable.locationCityInfo = cityInfo;
                    SharedPreferenceUtils.saveString(BaseApplication.getContext(), "Location", cityInfo.getNameChinese());
                }
            } else {
                cityInfo = null;
                AppConstant.StaticVariable.locationCityInfo = null;
            }
            // Back on the UI thread, the dialog flag is set only when a city was found. A null
            // city still submits a task, so the refresh spinner is completed.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (threadPoolExec != null) {
                        if (AppConstant.StaticVariable.locationCityInfo != null) {
                            isShowUseLastLocationDialog = true;
                        } else {
                            isShowUseLastLocationDialog = false;
                        }
                        getWeatherInfoTask = new GetWeatherInfoTask(AppConstant.StaticVariable.locationCityInfo);
                        getWeatherInfoTask.executeOnExecutor(threadPoolExec);
                    }
                });
            }
        });
    }

    /**
     * Shown on error 20; the user's choice comes back through clickSetPermission or clickCancel.
     */
    private void openPrecisePermissionDialog() {
        Utils.showOpenPrecisePermissionDialog(getActivity(), R.style.custom_share_dialog_style, this);
    }

    /**
     * Marks that the user went to the settings screen, so onResume refreshes once when they come
     * back.
     */
    @Override
    public void clickSetPermission() {
        dialogClickRefreshWeather = true;
    }

    @Override
    public void clickCancel() {
        // Cancelling while the coarse prompt is active stops it from being shown again for later
        // error-20 failures.
        if (coarseLocationError) {
            coarseLocationDialogClickCancel = true;
            coarseLocationError = false;
        }
    }

    /**
     * Sends the failure label and error code together as one event with two parameters.
     */
    private void addUmeng(final int errorCode, final String type) {
        HashMap<String, String> params = Maps.newHashMapWithExpectedSize(2);
        params.put("Type", type);
        params.put("errorCode", String.valueOf(errorCode));
        UmengUtils.onEvent(BaseApplication.getContext(), "TargetCity_Failed", params);
    }

    // 定位成功，处理相应的信息
    private void doLocationSuccess(final AMapLocation aMapLocation) {
        // A fix that arrives after the fragment has left its activity is dropped; no weather task
        // is submitted.
        if (getActivity() == null) {
            LogUtil.i("定位城市 但是 getActivity()= null 停止执行了。。");
            return;
        }
        // A success resets the counter, so the next failure starts a new pair of attempts with its
        // own retry.
        startLocationIndex = 0;
        UmengUtils.onEvent(BaseApplication.getContext(), "Location", "Position", "定位城市天气主页");
        if (aMapLocation != null) {
            String cityName = aMapLocation.getCity();
            // The trailing city suffix is dropped from the saved name, so "上海市" is stored as "上海".
            // This assumes getCity returns a non-null name.
            if (cityName.endsWith("市")) {
                SharedPreferenceUtils.locationCityName = cityName.substring(0, cityName.length() - 1);
            } else {
                SharedPreferenceUtils.locationCityName = cityName;
            }
        }
        try {
            com.lu.news.utils.Utils.saveLocation(MyApplication.getContextObject(), aMapLocation);
            // The database lookups run off the UI thread. The weather task is submitted from the
            // UI thread afterwards, because the executor and the task are used only there.
            ThreadPool.get().execute(new Runnable() {
                @Override
                public void run() {
                    // The saved "Location" title depends on the language: a formatted title for
                    // Chinese-language users, otherwise the English city name from the database.
                    if (LanguageUtils.isChinaContainsTWUser()) {
                        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), "Location",
                                LocationResultUtils.getLocationShowTitle(aMapLocation));
                    } else {
                        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), "Location",
                                WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityNameEN(aMapLocation.getCity()));
                    }
                    WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContextObject());
                    List<CityInfo> infoList = cityDB.getDetailCityInfoByGdMap(MyApplication.getContextObject(), aMapLocation);
                    // Only the first database match becomes the located city. With no match, the
                    // shared static keeps its previous value, and the task then uses that value.
                    if (infoList != null && infoList.size() > 0) {
                        CityInfo cityInfo = infoList.get(0);
                        if (BaseApplication.isDebug()) {
                            LogUtil.i("定位城市 数据库经纬度：" + cityInfo.getLat() + "...." + cityInfo.getLon() + "..定位的值.." + aMapLocation.getLatitude() + "...." + aMapLocation.getLongitude());
                        }
                        cityInfo.setLocation(true);
                        AppConstant.StaticVariable.locationCityInfo = cityInfo;
                    }
                    // If the activity is gone by the time the lookup ends, no task is submitted.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (threadPoolExec != null) {
                                    getWeatherInfoTask = new GetWeatherInfoTask(AppConstant.StaticVariable.locationCityInfo);
                                    getWeatherInfoTask.executeOnExecutor(threadPoolExec);
                                }
                            }
                        });
                    }
                }
            });
            // The country event is sent only for users outside mainland China.
            if (!LanguageUtils.isChinaMainlandUser()) {
                UmengUtils.onEvent(getActivity(), "Getpositionok", "国家", LanguageUtils.getCountryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void loadNews();

    @Override
    public void onResume() {
        super.onResume();
        // The refresh from the settings dialog runs once, and only when the page is not restarting
        // and the weather tab is shown. The flag is cleared first so that later resumes do not
        // repeat it.
        if (!isRestart && !weatherTabHidden && dialogClickRefreshWeather) {
            dialogClickRefreshWeather = false;
            if (pullToRefreshScrollView != null) {
                pullToRefreshScrollView.firstRefreshing();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRestart) {

        }
    }

    /****
     * 请求定位权限，结果在 permissionComplete 中处理
     */
    private void applyLocationPermission() {
        // The permission helper is created once and reused. Its listener sends every outcome to
        // permissionComplete.
        if (startPermission == null) {
            startPermission = new StartPermission(getActivity());
            startPermission.setIDialogClickListener(this);
            startPermission.setOnPermissionListener(new StartPermission.OnPermissionListener() {
                @Override
                public void onPermissionComplete(boolean isPass, Dialog dialog) {
                    permissionComplete(isPass, dialog);
                }
            });
        }
        // Shows the explanation dialog; the grant result comes back through onPermissionComplete.
        startPermission.showPermsssionDescDialog(true);
    }

    /**
     * The dialog is kept in locationDialog so subclasses can reach it.
     */
    private void permissionComplete(boolean isPass, Dialog dialog) {
        locationDialog = dialog;
        if (isPass) {
            // The first attempt uses normal accuracy; doLocationFail switches to high accuracy for
            // the retry.
            startLocation(false);
        } else {
            // On denial the refresh ends without a weather task: the spinner stops, the subclass
            // hook runs, and the tap-to-retry tip is shown.
            if (pullToRefreshScrollView != null) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            loadWeatherRefreshComplete();
            showNoLocationPermissionTips();
        }
    }

    private StartPermission startPermission;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyView(false);
    }

    protected abstract void destroyView(boolean isRefresh);

    public void doOnDestroy() {

    }

    /**
     * Stops location, cancels the last task that was submitted, and drops queued tasks. Clearing
     * the executor reference makes every later null check skip submission.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gdMapLocation != null) {
            gdMapLocation.stopLocation();
        }
        // Only the most recently created task is referenced here; an earlier task that is still
        // running is not cancelled.
        if (getWeatherInfoTask != null) {
            getWeatherInfoTask.cancel(true);
        }
        if (blockingQueue != null) {
            blockingQueue.clear();
        }
        blockingQueue = null;
        threadPoolExec = null;
    }

    /**
     * Saves this page index as the one to return to, and cancels any pending delayed refresh so a
     * hidden page does not refresh.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        AppConstant.StaticVariable.postionBack = position;
        handler.removeMessages(REFRESH_DATAANDUI);
    }

    public boolean isShowFirstScreen() {
        return true;
    }

    /**
     * When a refreshed page's data has expired and the network is up, it scrolls to the top and
     * clears isRefreshed. The delayed refreshDataAndUI then shows a full pull-to-refresh instead
     * of a silent update.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isRefreshed && !isEffective()) {
            if (NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
                scrollTopShowWeather();
                isRefreshed = false;
            }
        }
        // The 600 ms delay lets onInvisible cancel the refresh when the user swipes past this page
        // quickly.
        handler.sendEmptyMessageDelayed(REFRESH_DATAANDUI, 600);
    }

    /**
     * Runs only for the page that is currently selected, and not when lifeState is 4.
     */
    protected void refreshDataAndUI() {
        if (position != AppConstant.StaticVariable.currentCityIndex || lifeState == 4) {
            return;
        }
        // The first call shows the pull-to-refresh animation, which triggers onRefresh. Later
        // calls fetch silently, with no animation.
        if (!isRefreshed) {
            isRefreshed = true;
            if (pullToRefreshScrollView != null) {
                pullToRefreshScrollView.firstRefreshing();
            }
        } else {
            // The silent path skips the permission and location flow, so the "Location" entry uses
            // the last shared located city.
            getCityInfoByid();
            if (threadPoolExec != null) {
                getWeatherInfoTask = new GetWeatherInfoTask(cityInfo);
                getWeatherInfoTask.executeOnExecutor(threadPoolExec);
            }
        }
    }

    public void updateShareBitmapCache() {
    }

    public void scrollTopShowWeather() {
        if (pullToRefreshScrollView != null && pullToRefreshScrollView.getRefreshableView() != null) {
            pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        }
    }

    /**
     * True at zero and also for negative recorded offsets.
     */
    public boolean isScrollTop() {
        return scrollViewYIndex <= 0;
    }

    @Override
    public void changeNetwork(boolean isWifi, boolean isMobile) {
        // Either wifi or mobile counts as connected; losing both only updates the flag.
        isConnectNetwork = isWifi || isMobile;
        if (isConnectNetwork) {
            // On reconnect, a visible page scrolls up (unless the news pager is at its top) and
            // resets isRefreshed. lazyLoad then forces a visible refresh.
            if (isVisible) {
                if (!isUcNewsViewPagerSclollTop) {
                    scrollTopShowWeather();
                }
                isRefreshed = false;
                lazyLoad();
            }
            // The main-page network statistic is counted only from the first page.
            if (position == 0) {
                Utils.addUmCountForMainActivityNetWork();
            }
        }
    }

    /**
     * Does nothing until both tip views have been set by the subclass.
     */
    private void showNoLocationPermissionTips() {
        if (tvNetTips != null && notNet != null) {
            tvNetTips.setText(R.string.location_fail_click_retry);
            ViewUtils.setVisibility(notNet, View.VISIBLE);
        }
    }

    /**
     * 判断天气数据是否在有效时间内
     */
    protected boolean isEffective() {
        // No data counts as not valid; otherwise WeatherManager decides from the stored data.
        return mWeatherInfo != null
                && WeatherManager.isEffective(mWeatherInfo, BaseApplication.getContext());
    }

    /**
     * Compares the city name of the data this page shows with the latest cached data for its list
     * entry. It is false when either one is missing.
     */
    protected boolean isSameCityName() {
        if (mWeatherInfo == null) {
            return false;
        }
        WeatherInfo latestWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(position));
        if (latestWeatherInfo == null) {
            return false;
        }
        // Matching is by city name, not city id, so two entries with the same name compare as
        // equal.
        return mWeatherInfo.getBasicInfo().getCity().equals(latestWeatherInfo.getBasicInfo().getCity());
    }


    /**
     * List entries take three forms: the "Location" marker maps to the shared located city,
     * "POI_SEARCH" ids map to search results, and any other value is a database city id.
     */
    protected void getCityInfoByid() {
        String searchCityId = Utils.getCityList().get(position);
        // The shared located city may be null, for example when no fix has succeeded yet. In that
        // case the task skips the fetch.
        if (TextUtils.equals("Location", searchCityId)) {
            cityInfo = AppConstant.StaticVariable.locationCityInfo;
        } else if (!TextUtils.isEmpty(searchCityId) &&
                searchCityId.startsWith("POI_SEARCH")) {
            //通过搜索得到的天气城市
            cityInfo = WeatherCityUtils.getSearchCityInfo(searchCityId);
        } else {
            // The database query is skipped when the held city already has this id.
            if (cityInfo != null && TextUtils.equals(cityInfo.getId(), searchCityId)) {
                //如果当前的是选择的城市一样，不需要重新获取
                return;
            }
            // The database lookup runs before this method returns, so callers see the page city.
            WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContextObject());
            cityInfo = cityDB.getCityInfoById(searchCityId);
        }
    }

    /**
     * False when the host is not MainActivity or the fragment is detached.
     */
    protected boolean isSelectWeatherTagble() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof MainActivity) {
            return ((MainActivity) fragmentActivity).isSelectedWeather();
        }
        return false;
    }

    protected boolean isForeigncity() {
        return WeatherUtils.isForeigncity(mWeatherInfo);
    }

    /*********************************获取天气数据******************************/
    protected class GetWeatherInfoTask extends AsyncTask<Void, Void, WeatherInfo> {
        /**
         * Captured when the task is built. It shadows the fragment's cityInfo field in every
         * method below.
         */
        private CityInfo cityInfo;
        /**
         * Set only when valid cached data is reused; onPostExecute then shows the "just released"
         * update.
         */
        private boolean isSuccess;

        public GetWeatherInfoTask(CityInfo cityInfo) {
            this.cityInfo = cityInfo;
        }


        @Override
        protected WeatherInfo doInBackground(Void... params) {
            // Checked only on entry; cancelling later does not interrupt a fetch that has already
            // started.
            if (isCancelled()) {
                return null;
            }
            // Reuse requires valid data for the same city id. A chosen city reuses it right away.
            // The located city also needs its real-time weather to be newer than the
            // gf_rt_weather_time resource; otherwise it fetches again.
            if (isConnectNetwork && cityInfo != null) {
                if (isEffective() && WeatherManager.isSameCityId(mWeatherInfo, cityInfo)) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("doInBackground .." + cityInfo.isLocation() + "...." + (System.currentTimeMillis() - mWeatherInfo.getRequestRtWeatherTime()));
                    }
                    if (BaseApplication.isDebug() && cityInfo.isLocation()) {
                        LogUtil.i("weatherInfo 中经纬度时：" + mWeatherInfo.getBasicInfo().getLat() + "...." + mWeatherInfo.getBasicInfo().getLon() + mWeatherInfo.getBasicInfo().getCity());
                    }
                    if (cityInfo.isLocation()) {
                        if (System.currentTimeMillis() - mWeatherInfo.getRequestRtWeatherTime() < getResources().getInteger(R.integer.gf_rt_weather_time)) {
                            isSuccess = true;
                            return null;
                        }
                    } else {
                        isSuccess = true;
                        return null;
                    }
                }
                if (BaseApplication.isDebug()) {
                    LogUtil.i("doInBackground.........." + cityInfo.isLocation());
                }
                // The fetch result is cached even when it is null, overwriting any earlier entry
                // for that key.
                WeatherInfo weatherInfo = WeatherUtils.getWeatherInfo(MyApplication.getContextObject(), cityInfo, false);
                // The located city is cached under "Location", which matches the list marker used
                // by init and showUseLastLocation; other cities are cached under their id.
                if (cityInfo.isLocation())
                    Utils.getWeatherInfoMap().put("Location", weatherInfo);
                else
                    Utils.getWeatherInfoMap().put(cityInfo.getId(), weatherInfo);
                return weatherInfo;
            }
            return null;
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {
            super.onPostExecute(result);
            try {
                // A result for a detached fragment is dropped, and the pending last-location
                // dialog is cancelled.
                if (getActivity() == null) {
                    isShowUseLastLocationDialog = false;
                    LogUtil.i("获取天气数据成功 但是 getActivity()=null 停止执行了。。");
                    return;
                }
                // A result is accepted only if its request time is within the auto_update_interval
                // resource of now. An older or null result goes to the completion branch, and the
                // view keeps its current data.
                if (result != null && MyApplication.getContextObject() != null
                        && System.currentTimeMillis() - result.getRequestTime() < MyApplication.getContextObject().getResources().getInteger(R.integer.auto_update_interval)) {
                    // The subclass tears down the old views before mWeatherInfo is replaced and
                    // redrawn with loadWeatherInfo(false).
                    destroyView(true);
                    mWeatherInfo = result;
                    if (BaseApplication.isDebug())
                        LogUtil.i("最新天气数据：" + Utils.getWeatherString(mWeatherInfo));
                    loadWeatherInfo(false);
                } else {
                    // Without a parent main fragment the completion steps are skipped entirely,
                    // including stopping the spinner.
                    if (baseMainFragment == null) {
                        return;
                    }
                    baseMainFragment.changeTitle(position);
                    baseMainFragment.changeMainBg(position);
                    if (pullToRefreshScrollView != null) {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                    try {
                        // The network tips and toasts appear only when the refresh came from
                        // onRefresh. Silent refreshes just stop the spinner.
                        if (isRefreshing) {
                            isRefreshing = false;
                            // The connectivity flag is checked again, because it may have been
                            // false only because no network change had arrived yet.
                            if (!isConnectNetwork) {
                                isConnectNetwork = NetworkUtils.isNetworkConnected(BaseApplication.getContext());
                            }
                            if (!isConnectNetwork) {
                                if (notNet != null) {
                                    ViewUtils.setVisibility(notNet, View.VISIBLE);
                                }
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    if (lifeState == 2) {
                                        Toast.makeText(activity, R.string.no_net_words, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (notNet != null) {
                                    ViewUtils.setVisibility(notNet, View.GONE);
                                }
                                // Only when cached data was reused: it stamps the refresh time
                                // into the pull label, marks the publish time as just released,
                                // and shows a toast while lifeState is 2.
                                if (mWeatherInfo != null && isSuccess) {
                                    mWeatherInfo.setRefreshTime(System.currentTimeMillis());
                                    if (pullToRefreshScrollView != null) {
                                        pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
                                                getString(R.string.update_time) + " " + DateUtils.formatDateHHmm(new Date(mWeatherInfo.getRefreshTime())));
                                    }
                                    TextView publishTime = (TextView) rootView.findViewById(R.id.publishTime);
                                    publishTime.setText(getString(R.string.just_release));
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        if (lifeState == 2) {
                                            Toast.makeText(activity, R.string.widget_update_new_data, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is the task's own city. It is null for tasks from stopRefresh or a
                    // failed fallback, and then the notification and push tag are left alone.
                    if (cityInfo != null) {
                        Utils.updateDefaultCityNotification(MyApplication.getContextObject(), position);

                        NotificationUtils.changeUmPushCityTag(cityInfo, position);
                    }
                    loadWeatherRefreshComplete();
                    // The timing statistic for the default city is recorded once, after which its
                    // flag is cleared. It reads the cached entry for this page.
                    if (position == AppConstant.StaticVariable.defaultCityIndex && Utils.isUmengNeedCountTime) {
                        DateUtils.addTimeBuried(Utils.getWeatherInfoMap().get(Utils.getCityList().get(position)).getBasicInfo().getLoc());
                        Utils.isUmengNeedCountTime = false;
                    }
                    // The flag is cleared before the dialog is shown, so each fallback shows the
                    // dialog at most once.
                    if (isShowUseLastLocationDialog) {
                        isShowUseLastLocationDialog = false;
                        Utils.showUseLastLocationDialog(getActivity());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs when a refresh ends without new data and when location permission is denied; subclasses
     * may override it.
     */
    protected void loadWeatherRefreshComplete() {

    }

    /**
     * Called with false after new data has been accepted and the old views have been destroyed.
     */
    protected abstract void loadWeatherInfo(boolean isExist);

}

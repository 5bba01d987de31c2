/*
 * Lets the user pick a city to add from a preset grid, a database search as they type, a delayed
 * remote search, or the device's own location. Every path ends in requestWeather, whose
 * GetWeatherInfoTask fetches weather on a shared thread pool and stores it in the global weather
 * map. It then either hands the result back for a trip comparison, returns to the voice-broadcast
 * caller, or saves the city and opens the preview or main screen. Intent flags read before setup
 * decide which of these endings applies. onDestroy sets isOnDestroy and nulls threadPoolExec so
 * that late location callbacks and clicks stop before requesting weather.
 */
package com.lu.ashionweather.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseListActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.PreviewModeActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.adpater.AddCityListAdapter;
import com.lu.ashionweather.adpater.AddCityRvGridAdapter;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.dialog.LocationFailedDialog;
import com.lu.ashionweather.dialog.NetControllDialog;
import com.lu.ashionweather.inter.IAddCityView;
import com.lu.ashionweather.inter.ILatLonSearchView;
import com.lu.ashionweather.inter.OnAddCityClickListener;
import com.lu.ashionweather.presenter.AddCityPresenter;
import com.lu.ashionweather.presenter.LatLonSearchPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.PreviewToNormalUtils;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherCityUtils;
import com.lu.ashionweather.utils.WeatherUtils;
import com.lu.ashionweather.utils.weather.SearchCityPresenter;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.gdmap.GdLocationListener;
import com.lu.gdmap.GdMapLoactionUtils;
import com.lu.gdmap.GdMapUtils;
import com.lu.listener.PermissionDialogClickListener;
import com.lu.news.city.CityInfo;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.Maps;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AddCityActivity extends BaseListActivity implements ActivityCompat.OnRequestPermissionsResultCallback, IAddCityView, OnAddCityClickListener, AdapterView.OnItemClickListener, SearchCityPresenter.OnSearchListener, PermissionDialogClickListener, ILatLonSearchView {

    /**
     * Source tag that addUmengCount compares with CityInfo.getSource() to choose the hot-city
     * analytics event.
     */
    public static final String HOT_CITY = "HOT_CITY";
    /**
     * Source tag that onItemClick stamps on every city picked from the search list, so
     * addUmengCount reports it as a search result.
     */
    public static final String SEARCH_CITY = "SEARCH_CITY";
    /**
     * Executor for GetWeatherInfoTask, taken from ThreadPool in onCreate. onDestroy sets it to
     * null, and click handlers and the location step return early when it is null.
     */
    private ExecutorService threadPoolExec;
    private ImageButton textDeleteButton;

    private EditText searchEditText;
    private AddCityListAdapter listAdapter;
    private RelativeLayout addCityProgressbar;
    private GetWeatherInfoTask getWeatherInfoTask;
    private ListView listView;
    /**
     * Current search results behind the list adapter. It is null while the search box is empty,
     * replaced by the database query in afterTextChanged or by the remote search callback, and
     * cleared in onDestroy.
     */
    private List<CityInfo> cityInfoList;
    /**
     * Read from the intent only when the page was not opened from StartActivity, so in that case
     * it stays false.
     */
    private boolean isFromVoiceBroadcast;
    private boolean isFromPreview;
    private NetControllDialog netControllDialog;
    private GdMapLoactionUtils gdMapLoactionUtils;
    private boolean isComeFromDialog;
    /**
     * Id of the city already chosen in a trip comparison. checkIsSameCityCompare rejects picks
     * that match it.
     */
    private String tripCityId;
    /**
     * 0 means an ordinary add; 1 and 2 are trip comparisons, and setTripWeather stores 1 as the
     * departure weather and 2 as the arrival weather.
     */
    private int tripType;
    private boolean isFromStartActivity;
    private StartPermission permission;
    private TextView tvNoContent;
    /**
     * Set by clickSetPermission when the user goes to permission settings, so the next onResume
     * clears it and restarts location once.
     */
    private boolean dialogClickRefreshWeather;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rcvCity;
    private AddCityRvGridAdapter addCityRvGridAdapter;
    private RelativeLayout rl_all;
    private RelativeLayout rl_title;
    private View viewLayer;
    private RelativeLayout rl_city;
    private SearchCityPresenter searchCityPresenter;
    private TextView tvBuyVip;
    /**
     * Set in onDestroy and checked by the location callbacks and the background runnable in
     * doLocation, so a late fix does nothing once the page is gone.
     */
    private boolean isOnDestroy = false;
    // 防抖动搜索 500毫秒
    private final int SEND_SEARCH = 1;
    /**
     * Message codes for handler. Routing through it keeps the progress bar and toasts on the main
     * thread even when checkIsSameCityCompare runs on a pool thread.
     */
    private final int SHOW_PROGRESSBAR = 3;
    private final int COMPARE_SAME_CITY = 4;
    private final int FOREIGN_CITY = 5;
    private final String ADD_CITY_APPLY_PERMISSION = "ADD_CITY_APPLY_PERMISSION";
    /**
     * Set by addUmEvent when the user taps the location entry. It stops startLocation from logging
     * its first run as an automatic location.
     */
    private boolean clickLocationBt = false;
    /**
     * Counts startLocation calls. On failure, doLocationFail retries after an odd count and
     * reports after an even count: call 1 fails and retries as call 2, and if call 2 fails a
     * dialog is shown.
     */
    private int startLocationIndex;
    /**
     * Remembers that the last failure showed the precise-location dialog. The next success or
     * final failure logs a follow-up event, and success clears the flag.
     */
    private boolean coarseLocationError = false;
    /**
     * Remembers that the last failure showed the location-permission dialog. It is used the same
     * way as coarseLocationError.
     */
    private boolean missingLocationError = false;
    /**
     * A Handler built without a Looper binds to the thread that creates it, here the main thread
     * during activity construction. It runs debounced searches, shows the progress bar and shows
     * the trip rejection toasts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SEND_SEARCH:
                    // msg.obj carries the keyword that startSearch queued.
                    String searchString = (String) msg.obj;
                    searchWebCity(searchString);
                    break;
                case SHOW_PROGRESSBAR:
                    showProgressBar();
                    break;
                case COMPARE_SAME_CITY:
                    // The weather request was skipped, so the progress bar shown earlier must be
                    // hidden before the rejection toast.
                    ViewUtils.setVisibility(addCityProgressbar, View.GONE);
                    safeToast(getResources().getString(R.string.can_not_compare_same_city_weather), 2000);
                    break;
                case FOREIGN_CITY:
                    ViewUtils.setVisibility(addCityProgressbar, View.GONE);
                    safeToast(getResources().getString(R.string.can_note_compare_foreign_city), 2000);

                    break;
            }
        }
    };
    /**
     * Created lazily in showPreviewToNormalDialog and released in onPause.
     */
    PreviewToNormalUtils previewToNormalUtils;
    View.OnFocusChangeListener focusChangeListener;
    private boolean isShowNormal;

    {
        // Built in an instance initializer so the listener already exists when onCreate attaches
        // it to the search box.
        focusChangeListener = new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // On an ordinary add with the city limit reached, focus is dropped and the limit
                // dialog shows instead of letting the user type. Otherwise all text is selected,
                // so the next keystroke replaces the old query.
                if (hasFocus) {
                    if (tripType == 0) {
                        if (AddCityUtils.islimitAndShowDialog(AddCityActivity.this)) {
                            searchEditText.clearFocus();
                            UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_MemberPopup", "Position", "点击搜索");
                            AddCityUtils.showLimitDialog(AddCityActivity.this);
                        } else {
                            searchEditText.setSelection(0, searchEditText.getText().length());
                        }
                    } else {
                        searchEditText.setSelection(0, searchEditText.getText().length());
                    }
                    if (isShowNormal) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_Search_Click");
                    }

                } else {
                    // When focus is lost, the soft keyboard is hidden if an input method is
                    // active.
                    InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    boolean active = systemService.isActive();
                    if (active) {
                        systemService.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        };
    }

    /**
     * Starts the page with no extras, so every intent flag keeps its default: tripType 0 and the
     * booleans false.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddCityActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate", true);
        // The intent flags are read first so that tripType and isFromPreview already hold their
        // values when the setup below reads them.
        getDataFromIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_add_city);
        threadPoolExec = ThreadPool.get();
        isShowNormal = SharedPreferenceUtils.getBoolean(getApplicationContext(), AppConstant.StaticVariable.IS_SHOW_NORMAL, true);
        rl_all = findViewById(R.id.rl_all);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);
        rl_city = findViewById(R.id.rl_city);
        tvBuyVip = findViewById(R.id.tv_buyVip);
        // 城市数量受限且未达到上限时，显示开通会员按钮
        if (LanguageUtils.isChinaContainsTWUser()) {
            if (tripType == 0) {
                if (AddCityUtils.islimitAndShowDialog(this)) {
                    // The button shows only while more cities can still be added. For example,
                    // with 3 saved cities and a maximum of 10 it appears; at 10 it stays hidden.
                    if (Utils.getCityList().size() < CityManager.getInstance().getCityMaxCount()) {
                        tvBuyVip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // 添加城市页 返回键
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a rapid second tap so onBackPressed does not run twice.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                onBackPressed();
            }
        });
        // 搜索的输入框
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.setOnFocusChangeListener(focusChangeListener);
        // 清除输入框中文本的 X的按钮
        textDeleteButton = (ImageButton) findViewById(R.id.textDeleteButton);
        textDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Clearing the text also triggers afterTextChanged, which resets the same views
                // and sets cityInfoList to null.
                textDeleteButton.setVisibility(View.GONE);
                searchEditText.setText("");
                rcvCity.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(listView, View.GONE);
                tvNoContent.setVisibility(View.GONE);
            }
        });
        // 开通会员
        tvBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_MemberPopup", "Position", "点击开通会员");
                // Opens the login or VIP flow from this page, tagged with its source label.
                LoginUtils.toLoginIncludeVipLogOut(AddCityActivity.this, AddCityActivity.this, "添加40城市");
            }
        });
        // 搜索框的改变
        searchEditText.addTextChangedListener(searchTextWatcher);
        // Grid列表
        rcvCity = (RecyclerView) findViewById(R.id.rcv_city);
        rcvCity.setVisibility(View.VISIBLE);
        // The grid uses three columns, or two for users outside China and Taiwan. getCityInfoList
        // later sets which items span a whole row.
        gridLayoutManager = new GridLayoutManager(this, 3);

        // 海外版 一行全部显示两个
        if (!LanguageUtils.isChinaContainsTWUser()) {
            gridLayoutManager.setSpanCount(2);
        }
        rcvCity.setLayoutManager(gridLayoutManager);
        // 加载城市列表
        new AddCityPresenter(this).getCityInfoList();
        // 无城市搜索结果
        tvNoContent = (TextView) findViewById(R.id.tv_no_search_place);
        tvNoContent.setVisibility(View.GONE);
        // Preview mode never creates the permission helper, so permission stays null and no
        // automatic location starts. Location taps in preview go to showPreviewToNormalDialog
        // instead.
        if (!isFromPreview) {
            checkPermission();
        }
        // addCityProgressbar has not been inflated yet at this point, so updateReadMode skips its
        // background. The bar is themed only if it already exists when updateReadMode runs.
        updateReadMode();
        TextSizeManager.setTextSize_16_16_18_20(tvBuyVip);
        // The event's payload is ignored. On any VIP status change, if the limit no longer
        // applies, the search box becomes focusable again and the VIP button hides.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String aBoolean) {
                if (!AddCityUtils.islimitAndShowDialog(AddCityActivity.this)) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    tvBuyVip.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Each flag falls back to false, 0 or null when its extra is absent. A null intent leaves all
     * of them at their defaults.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromStartActivity = intent.getBooleanExtra("isFromStartActivity", false);
            if (!isFromStartActivity) {
                isFromVoiceBroadcast = intent.getBooleanExtra("isFromVoiceBroadcast", false);
            }
            tripType = intent.getIntExtra("isFromTrip", 0);
            tripCityId = intent.getStringExtra("cityId");
            isComeFromDialog = intent.getBooleanExtra("ComeFromDialog", false);
            isFromPreview = intent.getBooleanExtra("IS_FROM_PREVIEW", false);
        }
    }

    /**
     * The helper reports dialog clicks to this activity. When every permission is granted it
     * starts an automatic location with clickAgain false.
     */
    private void checkPermission() {
        permission = new StartPermission(this);
        permission.setIDialogClickListener(this);
        permission.setOnPermissionListener((allPermission, dialog) -> {
            if (allPermission) {
                startLocation(false);
            }
        });
    }

    /**
     * 行程对比时检查是否为相同城市或国外城市
     */
    private boolean checkIsSameCityCompare(CityInfo cityInfo) {
        // 去程返程城市查询，比较不可接受 相同城市
        if (tripType == 1 || tripType == 2) {
            // POI results are matched by the end of their id and other cities by the exact id.
            // With tripCityId "X", a POI id "abcX" is rejected. A true result means the caller
            // must skip the weather request, and the toast arrives through the handler.
            if ((cityInfo.isPoiSearch() && cityInfo.getId().endsWith(tripCityId)) || cityInfo.getId().equals(tripCityId)) {
                handler.sendEmptyMessage(COMPARE_SAME_CITY);
                return true;
            }
            // A country value of "2" is rejected with the foreign-city message.
            if ("2".equals(cityInfo.getCountry())) {
                handler.sendEmptyMessage(FOREIGN_CITY);
                return true;
            }
        }
        return false;
    }

    private void updateReadMode() {
        // Any exception is caught and dropped, which stops the remaining theme steps without
        // affecting the page.
        try {
            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, rl_all, rcvCity, rl_city);
            // The progress overlay comes from a ViewStub and may not be inflated yet.
            if (addCityProgressbar != null) {
                View viewById = addCityProgressbar.findViewById(R.id.rl_progressbar);
                ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_ROUND_DIALOG, viewById);
            }
            ReadModeUtils.setImageResource(ReadModeResource.READ_MODE_EDIT_DELTE, textDeleteButton);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_EDIT_BACKGROUND, searchEditText);
            ReadModeUtils.setEditColor(WeatherReadModeResource.TEXT_COLOR_99_8d_32, searchEditText);
            ReadModeUtils.setHintTextColor(WeatherReadModeResource.TEXT_COLOR_99_8d_32, searchEditText);
            ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_99_8d_32, tvNoContent);
        } catch (Exception e) {
        }
    }

    /**
     * Callback from AddCityPresenter with the preset cities. Item view types 100 and 200 fill a
     * whole row: 3 spans in China and Taiwan, 2 elsewhere. Every other item takes a single cell.
     */
    @Override
    public void getCityInfoList(List<CityInfo> cityInfoList) {
        addCityRvGridAdapter = new AddCityRvGridAdapter(cityInfoList);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = addCityRvGridAdapter.getItemViewType(position);
                if (! LanguageUtils.isChinaContainsTWUser()){
                    if(itemViewType == 100  || itemViewType == 200){
                        return 2;
                    }else {
                        return 1;
                    }
                }
                if (itemViewType == 100 || itemViewType == 200) {
                    return 3;// 这个Item独占一整行
                } else {
                    return 1;
                }
            }
        });
        rcvCity.setAdapter(addCityRvGridAdapter);
        addCityRvGridAdapter.setOnAddCityClickListener(this);
    }

    /**
     * First checks whether the tapped entry already has weather stored. The location entry is
     * stored under "Location" and other cities under their id. Only new cities can trigger the
     * limit dialog, and only on an ordinary add. After that come the fast-click guard, the preview
     * check, the network check, the location permission dialog, the trip check and finally the
     * weather request.
     */
    @Override
    public void onCityOrScenicClick(boolean isLocation, CityInfo cityInfo) {
        boolean containsKey = false;
        if (isLocation) {
            containsKey = Utils.getWeatherInfoMap().containsKey("Location");
        } else {
            if (cityInfo != null) {
                containsKey = Utils.getWeatherInfoMap().containsKey(cityInfo.getId());
            }
        }
        // 点击城市列表中的城市，已经添加的城市，不提示开通会员
        if (!containsKey) {
            if (tripType == 0) {
                if (AddCityUtils.islimitAndShowDialog(this)) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_MemberPopup", "Position", "点击城市");
                    AddCityUtils.showLimitDialog(this);
                    return;
                }
            }
        }
        // This guard comes after the limit check, so a rapid repeat tap on a new city still
        // reaches the limit dialog.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (isFromPreview && isLocation) {
            showPreviewToNormalDialog();
            return;
        }
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            if (isShowNormal) {
                if (!isLocation && !containsKey) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "SeekFailed_AddCity_NewCity");
                }
            }
            if (isLocation) {
                // permission is null only in preview mode, and preview location taps already
                // returned above. A location tap therefore shows the permission dialog, and
                // locating continues from its callback.
                if (permission != null) {
                    permission.showPermsssionDescDialog(true);
                    addUmEvent();
                    return;
                }
            }
            if (cityInfo != null) {
                // threadPoolExec is null after onDestroy, so taps arriving then are ignored.
                if (threadPoolExec == null) {
                    return;
                }
                if (checkIsSameCityCompare(cityInfo)) {
                    return;
                }
                requestWeather(cityInfo);
            } else {
                // A non-location tap with no city shows the slow-network toast.
                safeToast(getResources().getString(R.string.loading_network_slow), 0);
            }
        } else {
            // The dialog is created once and reused on later offline taps.
            if (netControllDialog == null) {
                netControllDialog = new NetControllDialog(this);
            }
            netControllDialog.show();
        }
    }

    /**
     * Records the tap so startLocation does not log an automatic location. The event label depends
     * on whether the saved city list is empty.
     */
    private void addUmEvent() {
        clickLocationBt = true;
        int cityListSize = Utils.getCityList().size();
        String type = cityListSize == 0 ? "首次进入" : "添加城市";
        UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_Location_Click", "Position", type);
    }

    /**
     * Preview users cannot locate, so they are asked to switch to normal mode. The helper is
     * reused if it already exists.
     */
    private void showPreviewToNormalDialog() {
        if (previewToNormalUtils == null) {
            previewToNormalUtils = new PreviewToNormalUtils(this);
        }
        previewToNormalUtils.setTvContent(getResources().getString(R.string.open_completion_location));
        previewToNormalUtils.setFromType(6);
        previewToNormalUtils.showDialog();
    }

    /**
     * Location and weather callbacks can arrive after the page is destroyed, so toasts are skipped
     * in that case.
     */
    private void safeToast(String msg, int duration) {
        if (!isDestroyed()) {
            Toast.makeText(this, msg, duration).show();
        }
    }

    /**
     * A tap on a search result. The position is checked against the current list because that list
     * can change with each keystroke. The keyboard is hidden whatever the outcome.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cityInfoList != null) {
            if (cityInfoList.size() > position) {
                CityInfo cityInfo = cityInfoList.get(position);
                if (cityInfo != null && threadPoolExec != null) {
                    cityInfo.setSource(SEARCH_CITY);
                    // A POI result is first resolved through the presenter's database query, and
                    // getSqlLiteDataBaseCityInfo continues from there. If the presenter has not
                    // been created yet, the entry takes the direct trip check and request path
                    // instead.
                    if (cityInfo.isPoiSearch() && searchCityPresenter != null) {
                        // 高德查询的城市
                        searchCityPresenter.QueryLocalDataBase(cityInfo);
                    } else if (!checkIsSameCityCompare(cityInfo)) {
                        requestWeather(cityInfo);
                    }
                }
                // 收起键盘
                try {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    searchEditText.clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Each call replaces getWeatherInfoTask, so onDestroy cancels only the latest request.
     */
    private void requestWeather(CityInfo cityInfo) {
        getWeatherInfoTask = new GetWeatherInfoTask(cityInfo);
        getWeatherInfoTask.executeOnExecutor(threadPoolExec);
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Decides between the grid and the result list on every text change. Empty text
            // restores the grid. Non-empty text runs a synchronous database lookup first.
            String currentText = searchEditText.getText().toString();

            if (TextUtils.isEmpty(currentText)) {
                textDeleteButton.setVisibility(View.GONE);
                cityInfoList = null;
                rcvCity.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(listView, View.GONE);
                tvNoContent.setVisibility(View.GONE);
            } else {
                textDeleteButton.setVisibility(View.VISIBLE);
                cityInfoList = WeatherCityDB.getCityDB(MyApplication.getContextObject()).getCityByInput(currentText);
                rcvCity.setVisibility(View.GONE);
                // Local matches are shown at once, and no remote search is queued.
                if (cityInfoList != null && cityInfoList.size() > 0) {
                    ViewUtils.setVisibility(listView, View.VISIBLE);
                    tvNoContent.setVisibility(View.GONE);
                } else {
                    // With no local match, normal-mode users in China and Taiwan get a debounced
                    // remote search. Everyone else sees the no-result message immediately through
                    // result(null). The grid stays hidden in both cases.
                    if (isShowNormal) {
                        if (! LanguageUtils.isChinaContainsTWUser()) {
                            result(null);
                            return;
                        }
                        startSearch(currentText);
                        return;
                    }
                    result(null);
                    return;
                }
            }
            // Reached only for empty text or local matches. The remote and no-result paths refresh
            // the list through setSearchResult instead.
            listViewNotifyData();
        }
    };

    /**
     * 城市搜索的接口回调
     *
     * @param cityInfoList
     */
    @Override
    public void result(List<CityInfo> cityInfoList) {
        // Callback from the remote search. A null or empty list hides the result list and, if the
        // box still holds text, shows the no-result message.
        this.cityInfoList = cityInfoList;
        setSearchResult();
    }

    /**
     * 查询数据库中的城市 结果回调
     *
     * @param cityInfo
     */
    @Override
    public void getSqlLiteDataBaseCityInfo(CityInfo cityInfo) {
        // The database has resolved a POI result into a city, which still goes through the trip
        // check before weather is requested.
        if (checkIsSameCityCompare(cityInfo)) {
            return;
        }
        requestWeather(cityInfo);
    }

    /**
     * 获取城市天气，成功后添加城市并跳转到相应界面
     */
    private class GetWeatherInfoTask extends AsyncTask<Void, Void, WeatherInfo> {

        /**
         * City whose weather this task fetches. It may be null when doLocation found no match and
         * no earlier location city exists.
         */
        private CityInfo cityInfo;

        public GetWeatherInfoTask(CityInfo cityInfo) {
            super();
            this.cityInfo = cityInfo;
        }

        /**
         * Runs on the main thread before the background work and shows the progress overlay
         * through the handler.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            handler.sendEmptyMessage(SHOW_PROGRESSBAR);
        }

        /**
         * Runs on the executor. It returns null when the city is null or the task was cancelled
         * before starting, and onPostExecute treats null as a failure.
         */
        @Override
        protected WeatherInfo doInBackground(Void... params) {
            WeatherInfo result = null;
            if (cityInfo != null) {
                if (!isCancelled()) {
                    result = WeatherUtils.getWeatherInfo(MyApplication.getContextObject(), cityInfo, false);
                    return result;
                }
            }
            return result;
        }

        /**
         * On success, the weather is stored first and the page then ends in one of four ways: trip
         * result, voice-broadcast result, preview screen or main screen. On failure, the overlay
         * is hidden and the toast depends on whether the network is connected.
         */
        @Override
        protected void onPostExecute(WeatherInfo result) {
            super.onPostExecute(result);
            if (result != null) {

                if (this.cityInfo.isLocation()) {
                    Utils.getWeatherInfoMap().put("Location", result);
                } else {
                    // addUmengCount runs before the map put, so its containsKey check is true only
                    // for cities whose weather was already stored.
                    if (isShowNormal) {
                        addUmengCount();
                    }
                    Utils.getWeatherInfoMap().put(this.cityInfo.getId(), result);
                }
                // Trip modes stop here. setTripWeather stores the weather in a static field and
                // returns result code 1 or 2 to the caller.
                if (tripType == 1 || tripType == 2) {
                    setTripWeather(result);
                    finish();
                    return;
                }
                if (isFromVoiceBroadcast) {
                    WeatherCityUtils.addCitySortFromVoice(this.cityInfo);
                    // 设置后,返回voicebroadfragment
                    setResult(1);
                } else if (isFromPreview) {
                    // Preview mode stores the city as a preview city rather than a saved one, then
                    // opens the preview screen.
                    WeatherCityUtils.addPreviewCity(cityInfo);
                    intoPreviewActivity(this.cityInfo);
                } else {
                    // Ordinary add: the city joins the sorted city list, and POI cities are also
                    // kept as search cities before the main screen opens.
                    WeatherCityUtils.addCitySort(cityInfo);
                    if (cityInfo != null && cityInfo.isPoiSearch()) {
                        // 添加poi类型的城市
                        WeatherCityUtils.addSearchCityInfo(cityInfo);
                    }
                    intoMainActivity();
                }
                finish();
            } else {
                // No weather: the overlay is hidden so the user can pick again. The toast tells a
                // slow network apart from no network.
                ViewUtils.setVisibility(addCityProgressbar, View.GONE);
                if (NetworkUtils.isNetworkConnected(MyApplication.getContextObject())) {
                    safeToast(getResources().getString(R.string.loading_network_slow), 0);
                } else {
                    safeToast(getResources().getString(R.string.start_network_setvice_message), 0);

                }

            }
        }

        /**
         * Logs only for cities not yet in the weather map. Hot-grid picks report the city name.
         * Search picks report a channel: POI results, ids starting with "CN", or any other id.
         */
        private void addUmengCount() {
            if (!Utils.getWeatherInfoMap().containsKey(cityInfo.getId())) {
                if (HOT_CITY.equals(cityInfo.getSource())) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_HotCity_Success", "City", cityInfo
                            .getCity());
                } else if (SEARCH_CITY.equals(cityInfo.getSource())) {
                    if (cityInfo.isPoiSearch()) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_SearchResult_Success", "Channel", "高德");
                    } else {
                        if (cityInfo.getId().startsWith("CN")) {
                            UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_SearchResult_Success", "Channel", "本地");
                        } else {
                            UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_SearchResult_Success", "Channel", "高分");
                        }
                    }
                }
            }
        }
    }

    /**
     * tripType 1 fills departWeatherInfo with result code 1; any other value fills
     * arrivedWeatherInfo with result code 2.
     */
    private void setTripWeather(WeatherInfo weatherResultInfo) {
        if (tripType == 1) {
            AppConstant.StaticVariable.departWeatherInfo = weatherResultInfo;
            setResult(1);
            finish();
        } else {
            AppConstant.StaticVariable.arrivedWeatherInfo = weatherResultInfo;
            setResult(2);
            finish();
        }
    }

    /**
     * Forwards the title and url extras this page received, and posts 1 on two event-bus keys
     * before starting the main screen.
     */
    private void intoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Intent intent2 = getIntent();
        if (intent2 != null) {
            intent.putExtra("title", intent2.getStringExtra("title"));
            intent.putExtra("url", intent2.getStringExtra("url"));
        }
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
        LiveEventBus.get("KEY_TO_MAIN_FRAGMENT").post(1);

        startActivity(intent);
    }

    /**
     * The city was already stored by the caller, so the preview screen is opened with no extras.
     */
    private void intoPreviewActivity(CityInfo cityInfo) {
        Intent intent = new Intent(this, PreviewModeActivity.class);
        startActivity(intent);
    }


    /**
     * Time of the last back press that showed the exit hint. It is compared with the current press
     * for the two-second exit rule.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;

    /**
     * With no saved cities, the first press only shows a hint, and a second press within 2000 ms
     * exits the app. lastBackTime starts at 0, so the first press always shows the hint. For
     * example, presses at 0 ms and 1500 ms exit, while a second press at 2500 ms shows the hint
     * again.
     */
    @Override
    public void onBackPressed() {
        InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean active = systemService.isActive(searchEditText);
        if (active) {
            systemService.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        currentBackTime = System.currentTimeMillis();
        if (Utils.getCityList().size() == 0) {
            if (currentBackTime - lastBackTime > 2 * 1000) {
                safeToast(getResources().getString(R.string.exit_press_onemore), 0);
                lastBackTime = currentBackTime;
                return;
            }
        }
        // Both checks read the same list size, so this branch is reached only on the second press
        // within the two-second window.
        if (Utils.getCityList().size() == 0) {
            // 没有城市时退出应用
            Utils.droupOutApp();
        }
        // Pages opened from a dialog return to the city management screen instead of the previous
        // screen.
        if (isComeFromDialog) {
            startActivity(new Intent(this, ManageCityActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return "添加城市页面";
    }

    /**
     * A null image map means the app's static data was released, so the app restarts from
     * StartActivity and the rest of the method is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConstant.StaticVariable.weatherImageIdMap == null) {
            // 静态数据已被回收，重启应用
            ActivityStackManager.restartApp(this, StartActivity.class);
            LaunchManager.onTracePage(this,"page_onResume",false);
            return;
        }
        // Leftover search text is cleared on each resume. The watcher then restores the grid and
        // clears cityInfoList.
        if (searchEditText != null) {
            String s = searchEditText.getText().toString().trim();
            if (!TextUtils.equals(s, "")) {
                searchEditText.setText("");
            }
        }
        if (permission != null) {
            // The helper's counter is raised in each onPause. When it equals 2, the permission
            // description dialog shows again and any pending settings retry is dropped.
            if (permission.getautoLocationNuber() == 2) {
                permission.showPermsssionDescDialog(true);
                dialogClickRefreshWeather = false;
            }
        }
        if (tvBuyVip != null) {
            if (tvBuyVip.getVisibility() == View.VISIBLE) {
                // The VIP button text depends on whether the VIP session was logged out.
                if (com.lu.AppConstant.StaticVairable.isVipLogOut) {
                    tvBuyVip.setText(R.string.buy_vip_for_more_city_login_out);
                } else {
                    tvBuyVip.setText(R.string.buy_vip_for_more_city);
                }
            }
        }
        // The user came back from the settings opened by clickSetPermission, so location is tried
        // once more.
        if (dialogClickRefreshWeather) {
            dialogClickRefreshWeather = false;
            startLocation(false);
        }
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    /**
     * Advances the permission helper's counter that onResume reads, and releases the preview and
     * limit dialog helpers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (permission != null) {
            permission.addLocationNumber();
        }
        if (previewToNormalUtils != null) {
            previewToNormalUtils.onDestroy();
        }
        AddCityUtils.onDestroy();
    }

    /**
     * Each call shows the overlay, raises startLocationIndex and builds a new location helper.
     * clickAgain is true only for the retry in doLocationFail. The automatic-location event is
     * logged only on the first call, and only when the user never tapped the location entry.
     * Exceptions are dropped.
     */
    private void startLocation(boolean clickAgain) {
        try {
            showProgressBar();
            startLocationIndex++;
            gdMapLoactionUtils = new GdMapLoactionUtils(MyApplication.getContextObject(), clickAgain);
            gdMapLoactionUtils.startLocation(true, new GdLocationListener.GdMapLocationReqListener() {

                @Override
                public void locationSuccess(AMapLocation amapLocation) {
                    // On success, any follow-up event left from an earlier failure dialog is
                    // logged once and its flag is cleared.
                    doLocation(amapLocation);
                    if (missingLocationError) {
                        missingLocationError = false;
                        UmengUtils.onEvent(BaseApplication.getContext(), "PositioningClosed_ManualOpening", "type", "定位成功");

                    } else if (coarseLocationError) {
                        coarseLocationError = false;
                        UmengUtils.onEvent(BaseApplication.getContext(), "FuzzyPositioning_Failure_Jump", "type", "定位成功");
                    }

                }

                @Override
                public void locationFail(int errorCode, AMapLocation amapLocation) {
                    doLocationFail(errorCode, amapLocation);
                }

            });
            if (startLocationIndex == 1 && !clickLocationBt) {
                UmengUtils.onEvent(BaseApplication.getContext(), "AddCity_Location_Click", "Position", "首次进入自动定位");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the fix and matches it to a database city on a pool thread, then requests weather on
     * the main thread. Both steps stop once isOnDestroy is set.
     */
    private void doLocation(AMapLocation amapLocation) {
        if (isOnDestroy) {
            return;
        }
        UmengUtils.onEvent(BaseApplication.getContext(), "Location", "Position", "添加定位城市页");
        showLocationMessage(amapLocation);
        ThreadPool.get().execute(new Runnable() {
            public void run() {
                try {
                    if (isOnDestroy) {
                        return;
                    }
                    // 保存定位信息
                    WeatherCityUtils.saveLocation(amapLocation);
                    WeatherCityDB weatherCityDB = WeatherCityDB.getCityDB(getApplicationContext());
                    List<CityInfo> cityList = weatherCityDB.getDetailCityInfoByGdMap(getApplicationContext(), amapLocation);
                    if (cityList != null && cityList.size() > 0) {
                        // The first database match becomes the location city and is flagged so
                        // onPostExecute stores its weather under "Location".
                        CityInfo cityInfo = cityList.get(0);
                        if (BaseApplication.isDebug()) {
                            LogUtil.i("定位城市 数据库经纬度：" + cityInfo.getLat() + "...." + cityInfo.getLon() + ".." + "定位的值.." + amapLocation.getLatitude() + "...." + amapLocation.getLongitude());
                        }
                        cityInfo.setLocation(true);
                        // This check runs on the pool thread. It only posts to the handler, and
                        // returning skips the weather request.
                        if (checkIsSameCityCompare(cityInfo)) {
                            return;
                        }
                        AppConstant.StaticVariable.locationCityInfo = cityInfo;
                    }
                    // If no city matched, this requests weather for the location city left from an
                    // earlier fix. With no earlier city, the task gets null and shows the failure
                    // toast.
                    runOnUiThread(() -> {
                        // threadPoolExec is null after onDestroy, so no request starts then.
                        if (threadPoolExec == null) {
                            return;
                        }
                        requestWeather(AppConstant.StaticVariable.locationCityInfo);
                    });
                } catch (Exception e) {
                }

            }
        }
        );
    }

    /**
     * An odd startLocationIndex retries once with clickAgain true. An even one logs the failure
     * with its count and then handles it. For example, the automatic call 1 fails and is logged as
     * the first failure, the retry becomes call 2, and a permission error on call 2 shows the
     * permission dialog.
     */
    private void doLocationFail(int errorCode, AMapLocation amapLocation) {
        if (BaseApplication.isDebug()) {
            safeToast("错误码：" + errorCode, 0);
        }
        try {
            if (isOnDestroy) {
                return;
            }
            if (startLocationIndex % 2 == 1) {
                if (startLocationIndex == 1) {
                    addUmeng(errorCode, "添加城市界面第一次定位失败");
                }
                startLocation(true);
            } else {
                addUmeng(errorCode, "添加城市界面第" + startLocationIndex + "次定位失败");
                // A success code here means a fix was obtained but no city was matched, so the
                // coordinates go to a reverse lookup that answers in searchLocation.
                if (errorCode == AMapLocation.LOCATION_SUCCESS && amapLocation != null) {
                    getLocationHaveCity(amapLocation);
                } else {
                    ViewUtils.setVisibility(addCityProgressbar, View.GONE);
                    // The follow-up event for the previous dialog is logged before the flags are
                    // set for this failure.
                    if (missingLocationError) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "PositioningClosed_ManualOpening",
                            "errorCode", String.valueOf(errorCode));
                    } else if (coarseLocationError) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "FuzzyPositioning_Failure_Jump",
                            "errorCode", String.valueOf(errorCode));
                    }
                    // Each failure sets the flag for its dialog so the next attempt can log
                    // whether the user's change helped. Code 20 leads to the precise-location
                    // dialog.
                    if (errorCode == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        missingLocationError = true;
                        Utils.isStartLocationPermission(AddCityActivity.this, R.style.first_dialog_style,this);
                    } else if (errorCode == 20) {
                        coarseLocationError = true;
                        UmengUtils.onEvent(BaseApplication.getContext(), "FuzzyPositioning_Failure");
                        Utils.showOpenPrecisePermissionDialog(AddCityActivity.this, R.style.custom_share_dialog_style,this);
                    } else {
                        showFailedDialog();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 定位失败 的提示窗口
     */
    private void showFailedDialog() {
        // Debug builds with a nonzero location code also offer to change that code.
        LocationFailedDialog locationFailedDialog = new LocationFailedDialog(AddCityActivity.this);
        locationFailedDialog.show();
        if (BaseApplication.isDebug()) {
            if (GdMapUtils.getLocationCode() != 0) {
                Utils.showModifyLocationCodeDialog(this);
            }
        }
    }

    /**
     * The presenter reports back to this activity through searchLocation.
     */
    private void getLocationHaveCity(AMapLocation amapLocation) {
        LatLonSearchPresenter latLonSearchPresenter = new LatLonSearchPresenter(this, this);
        latLonSearchPresenter.search(amapLocation);
    }

    /**
     * 坐标反查城市的结果回调
     *
     * @param amapLocation
     */
    @Override
    public void searchLocation(AMapLocation amapLocation) {
        // A resolved location goes through doLocation again. A null result hides the overlay and
        // shows the failure dialog.
        if (!isOnDestroy) {
            if (amapLocation != null) {
                doLocation(amapLocation);
            } else {
                ViewUtils.setVisibility(addCityProgressbar, View.GONE);
                showFailedDialog();
            }
        }
    }

    /**
     * Sends one failure event carrying the attempt label and the error code.
     */
    private void addUmeng(int errorCode, String position) {
        HashMap<String, String> evMap = Maps.newHashMapWithExpectedSize(2);
        evMap.put("Type", position);
        evMap.put("errorCode", String.valueOf(errorCode));
        UmengUtils.onEvent(BaseApplication.getContext(), "TargetCity_Failed", evMap);
    }

    @Override
    protected void changeNetworkStatus(boolean isAvailable, boolean isWifiAvailable) {
        if (isAvailable || isWifiAvailable) {
            if (ParamUtils.isGetParamFromWeb(BaseApplication.getContext())) {
                ParamUtils.getParamFromWeb(BaseApplication.getContext(), true);
            }
        }
    }

    /**
     * Logs the location details only in debug builds.
     */
    private void showLocationMessage(AMapLocation amapLocation) {
        if (BaseApplication.isDebug()) {
            LogUtil.i(GdMapUtils.getLocationStr(amapLocation));
        }
    }

    /**
     * Sets isOnDestroy so pending location work stops, stops the location helper, cancels the
     * latest weather task and nulls the executor so no new request starts. It also clears the
     * search list and releases the permission helper.
     */
    @Override
    protected void onDestroy() {
        ViewUtils.setVisibility(addCityProgressbar, View.GONE);
        super.onDestroy();
        isOnDestroy = true;
        if (gdMapLoactionUtils != null) {
            gdMapLoactionUtils.stopLocation();
        }
        if (getWeatherInfoTask != null) {
            getWeatherInfoTask.cancel(true);
        }
        threadPoolExec = null;
        if (cityInfoList != null) {
            cityInfoList.clear();
            cityInfoList = null;
        }
        if (permission != null) {
            permission.destroy();
        }

    }

    /**
     * Returns false in preview mode and true otherwise.
     */
    @Override
    protected boolean isAdUmBaiduCount() {
        return !isFromPreview;
    }

    /**
     * 防抖动搜索
     *
     * @param keyword
     */
    private void startSearch(String keyword) {
        // Any queued search is dropped and the new keyword is queued for 500 ms, so only the last
        // keyword typed within 500 ms is searched. For example, typing "ab" and then "abc" 200 ms
        // later searches only "abc", 500 ms after the last change.
        handler.removeMessages(SEND_SEARCH);
        Message message = Message.obtain();
        message.obj = keyword;
        message.what = SEND_SEARCH;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * 更新根据 输入框变化，高德的查询结果
     *
     * @param searchTrim
     */
    private void searchWebCity(String searchTrim) {
        // Created on the first remote search. Its results arrive through result(), and POI
        // resolution arrives through getSqlLiteDataBaseCityInfo.
        if (searchCityPresenter == null) {
            searchCityPresenter = new SearchCityPresenter(this, this);
        }
        searchCityPresenter.searchCityFromName(searchTrim);
    }

    /**
     * 搜索结果的更新
     */
    private void setSearchResult() {
        // Shows the list when there are results. Otherwise it shows the no-result message only
        // while the box still holds text, so a late callback after clearing shows nothing.
        if (cityInfoList != null && cityInfoList.size() > 0) {
            // 有搜索结果
            ViewUtils.setVisibility(listView, View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);

        } else {
            // 没有搜索结果
            ViewUtils.setVisibility(listView, View.GONE);
            String s = searchEditText.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                tvNoContent.setVisibility(View.VISIBLE);
            }
        }
        listViewNotifyData();

    }

    /**
     * The list comes from a ViewStub on first use, with its theme, divider, adapter and this
     * activity as click listener. Later calls only swap the data and refresh.
     */
    private void listViewNotifyData() {
        if (listView == null) {
            ViewStub weatherAdd = (ViewStub) findViewById(R.id.vs_listWeatherAdd);
            View weatherAddInflate = weatherAdd.inflate();
            listView = (ListView) weatherAddInflate.findViewById(R.id.list_weatherAdd);
            listView.setSelector(R.color.aqi_green);
            listView.setSelector(WeatherReadModeResource.ADD_CITY_SEARCH_LIST_ITEM_SELECT);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, listView);
            listView.setDivider(new ColorDrawable(getResources().getColor(ReadModeResource.BACKGROUND_eb_40_aa)));
            listView.setDividerHeight(DeviceUtil.dip2px(this, 0.5f));
            listAdapter = new AddCityListAdapter(this);
            listAdapter.setCityInfoList(cityInfoList);
            listView.setOnItemClickListener(this);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setCityInfoList(cityInfoList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The overlay is inflated once from its ViewStub. Its touch listener consumes every touch, so
     * the page beneath cannot be used while it is visible.
     */
    private void showProgressBar() {
        if (addCityProgressbar == null) {
            ViewStub weatherAdd = (ViewStub) findViewById(R.id.vs_progressBar);
            View weatherAddInflate = weatherAdd.inflate();
            addCityProgressbar = weatherAddInflate.findViewById(R.id.rl_wait_progressbar);
            addCityProgressbar.setOnTouchListener((v, event) -> true);
        }
        ViewUtils.setVisibility(addCityProgressbar,View.VISIBLE);
    }

    @Override
    public void clickCancel() {
    }

    @Override
    public void clickSetPermission() {
        // onResume reads this flag after returning from the settings screen and restarts location.
        dialogClickRefreshWeather = true;
    }

    @Override
    protected void onRestart() {
        // Traces the restart before the base class runs, as onStart and onStop below also do.
        LaunchManager.onTracePage(this,"page_onReStart", true);
        super.onRestart();
    }
    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart", true);
        super.onStart();
    }
    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop", true);
        super.onStop();
    }

}

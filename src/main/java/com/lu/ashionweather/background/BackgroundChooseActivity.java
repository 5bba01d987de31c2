/*
 * Shows the weather background scenes in a two-column grid and marks which one is selected.
 * initData creates an empty list, initView builds the views and asks the presenter for scenes, and
 * the presenter answers through the IBackgroundChoose callbacks (getBackgroundEntityList,
 * onFailed, showLoading, cancelLoading). Selection changes come from two LiveEventBus channels and
 * go through updateData, which rewrites the state flags on the shared backgroundEntityArrayList
 * and redraws the adapter. Pull-to-refresh and network changes ask for scenes again only while the
 * list holds at most one entry. On destroy, a non-VIP user's saved selection that carries the
 * default scenes tag is cleared in shared preferences.
 */
package com.lu.ashionweather.background;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.inter.IBackgroundChoose;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.presenter.BackgroundChoosePresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UpdateUtils;
import com.lu.autoupdate.utils.VersionUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.listener.NetConnectListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BackgroundChooseActivity extends BaseActivity implements View.OnClickListener, IBackgroundChoose {
    /**
     * Shared-preference key that initView sets to true each time this screen opens.
     */
    public static final String INTO_BACKGROUND_CHOOSE = "INTO_BACKGROUND_CHOOSE";
    private PracticalRecyclerView rvBackground;
    private BackgroundListAdapter backgroundListAdapter;
    /**
     * The adapter is built on this same list object, so the state flags that updateData changes
     * here are what the grid draws; getBackgroundEntityList replaces it as a whole.
     */
    private List<BackgroundEntity> backgroundEntityArrayList;
    private BackgroundChoosePresenter backgroundChoosePresenter;
    private LinearLayout ll_out;
    private RelativeLayout title_bar;
    private ImageView iv_back;
    private View viewLayer;
    private TextView tvLoading;
    private LinearLayout llLoading;
    private LottieAnimationView animationLoadingView;

    @Override
    public void initData() {
        backgroundEntityArrayList = new ArrayList<>();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_background_chose);
        ll_out = (LinearLayout) findViewById(R.id.ll_all);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        iv_back = (ImageView) findViewById(R.id.btn_back);
        viewLayer = findViewById(R.id.viewLayer);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.weather_background);
        rvBackground = (PracticalRecyclerView) findViewById(R.id.rv_weather_background);

        //设置布局管理器
        rvBackground.setLayoutManager(new GridLayoutManager(MyApplication.getContextObject(), 2));
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        animationLoadingView = (LottieAnimationView) findViewById(R.id.animation_view_loading);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        // Runs after title_bar, ll_out and viewLayer are assigned, which it depends on; the
        // adapter does not exist yet, so its notify step is skipped here.
        updateReadMode();
        TextSizeManager.setTextSize_14_14_16_18(tvLoading);

        backgroundChoosePresenter = new BackgroundChoosePresenter(this, this);
        // The answer arrives later through getBackgroundEntityList on success or onFailed on
        // error.
        backgroundChoosePresenter.getWeatherScenes();
        //记录是否进入过背景选择界面
        SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), INTO_BACKGROUND_CHOOSE, true);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);

        // On a "VIP_CHANGE" message, re-reads the list saved under "spWeatherBackground" and
        // reapplies its selected scene to the list on screen.
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("VIP_CHANGE".equals(s)) {
                    List<BackgroundEntity> backgroundList = (List<BackgroundEntity>) SharedPreferenceUtils.getDataList(MyApplication.getContext(), "spWeatherBackground", BackgroundEntity.class);
                    //获取普通的背景选中项
                    for (int i = 0; i < backgroundList.size(); i++) {
                        // Only the first saved entry with state 1 is used; the loop stops there.
                        if (backgroundList.get(i).getState() == 1) {
                            updateData(backgroundList.get(i).scenesId);
                            break;
                        }
                    }
                }
            }
        });
        // The event payload is a scenesId, which is passed straight to updateData.
        LiveEventBus.get(AppConstant.Constant.BACKGROUND_CHOOSE_TO_UPDATE, Integer.class).observe(this, integer -> {
            updateData(integer);
        });

        rvBackground.setRefreshListener(new PracticalRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A list with zero or one entry counts as not yet loaded. For example, an empty
                // list starts a new request, while a list of five entries only closes the refresh
                // spinner.
                if (backgroundEntityArrayList.size() <= 1 && backgroundChoosePresenter != null) {
                    backgroundChoosePresenter.getWeatherScenes();
                } else {
                    rvBackground.closeRefreshing();
                }
            }
        });
        initNetWorkListener();
    }

    private void initNetWorkListener() {
        netConnectListener = new NetConnectListener(this);
        netConnectListener.setOnNetChangeListener(new NetConnectListener.NetChangeListener() {
            @Override
            public void changeNetwork(boolean isConnected, boolean isBefore) {
                // Requests scenes when either flag is true, but only while the list is still
                // unloaded (size at most 1), so a full list is never fetched again.
                if ((isConnected || isBefore) && backgroundEntityArrayList.size() <= 1 && backgroundChoosePresenter != null) {
                    backgroundChoosePresenter.getWeatherScenes();
                }
            }
        });
        netConnectListener.begin();
    }

    /**
     * Assigned in initNetWorkListener and unregistered in onDestroy.
     */
    private NetConnectListener netConnectListener;

    /**
     * 数据更新
     *
     * @param scenesId
     */
    private void updateData(int scenesId) {
        // Sets state 1 on every entry whose id matches and 0 on the rest. For example, ids 1, 2, 3
        // with scenesId 2 give states 0, 1, 0; an id that matches nothing leaves all entries at 0.
        if (backgroundEntityArrayList != null) {
            for (int i = 0; i < backgroundEntityArrayList.size(); i++) {
                if (scenesId == backgroundEntityArrayList.get(i).getScenesId()) {
                    backgroundEntityArrayList.get(i).setState(1);
                } else {
                    backgroundEntityArrayList.get(i).setState(0);
                }
            }
            if (backgroundListAdapter != null) {
                backgroundListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, title_bar);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_out);
        // The overlay view is made visible before it gets the read-mode layer background.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        // Rebinds the list items when the adapter already exists, so they are drawn again after
        // the read-mode switch.
        if (backgroundListAdapter != null) {
            backgroundListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // A second tap that FastClickUtil counts as too fast is ignored.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onFailed() {
        // Only the refresh spinner is closed; the list already shown stays as it is.
        rvBackground.closeRefreshing();
    }

    @Override
    public void getBackgroundEntityList(List<BackgroundEntity> list) {
        // Each result replaces the list and builds a new adapter, so later updateData calls act on
        // these new entries.
        backgroundEntityArrayList = list;
        backgroundListAdapter = new BackgroundListAdapter(backgroundEntityArrayList, this);
        rvBackground.setAdapter(backgroundListAdapter);
        rvBackground.closeRefreshing();
    }

    @Override
    public void initAd() {

    }

    @Override
    public void showLoading() {
        // While loading, the grid is hidden and the Lottie loading view plays; cancelLoading
        // reverses both steps.
        animationLoadingView.playAnimation();
        llLoading.setVisibility(View.VISIBLE);
        rvBackground.setVisibility(View.GONE);
    }

    /**
     * 取消加载动画
     */
    @Override
    public void cancelLoading() {
        llLoading.setVisibility(View.GONE);
        animationLoadingView.cancelAnimation();
        rvBackground.setVisibility(View.VISIBLE);
    }


    @Override
    public String getPageName() {
        return "背景选择";
    }

    /**
     * The left button starts an update check and leaves the dialog open; the right button only
     * dismisses it. Both ignore clicks that come too fast.
     */
    public static void showUpgroudDialog(final Activity activity) {
        FirstTypeDialog dialog = new FirstTypeDialog(activity);
        dialog.setViewData(activity.getResources().getString(R.string.upground_title),
                activity.getResources().getString(R.string.upground_content),
                activity.getResources().getString(R.string.upground), null,
                activity.getResources().getString(R.string.cancel));
        dialog.setLeftListener(new FirstTypeDialog.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                UpdateUtils.checkUpdate(activity, activity.getClass().getName(), activity.getResources().getString(R.string.type_ashion_weather), R.drawable.weather_logo, false, true);
            }
        });
        dialog.setRightListener(new FirstTypeDialog.OnClickRightListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onClick(View view, String content) {

            }
        });
        dialog.show();
    }

    /**
     * 是否需要升级
     *
     * @param bean
     * @return true：需要升级   false：不需要升级
     */
    public static boolean isNeedUpground(BackgroundEntity bean) {
        // True only for a non-null entry whose bannerVersion is greater than the installed version
        // code. For example, 30 against 25 gives true, equal values give false, and null gives
        // false.
        return bean != null && (bean.getBannerVersion() > VersionUtils.getVersionIntCode(BaseApplication.getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit from the screen, so the saved selection is checked each time.
        checkSetDefaultBgTag();
        if (netConnectListener != null) {
            netConnectListener.unregisterListener();
        }
    }

    /**
     * For users without a valid VIP, finds the first saved entry with state 1. If its tag equals
     * DefaultScenesTag, it resets that entry to state 0 and saves the list back.
     * DefaultScenesTag.equals is called on the constant, so a null scenesTag does not throw.
     */
    private void checkSetDefaultBgTag() {
        if (!UserInfo.IS_VALID_VIP()) {
            //不是有效的vip，检测状态，是State = 1的设置为默认值
            List<BackgroundEntity> backgroundList = (List<BackgroundEntity>) SharedPreferenceUtils.getDataList(MyApplication.getContext(), "spWeatherBackground", BackgroundEntity.class);
            if (backgroundList != null) {
                BackgroundEntity check = null;
                for (int i = 0; i < backgroundList.size(); i++) {
                    if (backgroundList.get(i).getState() == 1) {
                        check = backgroundList.get(i);
                        break;
                    }
                }
                if (check != null && WeatherScenesPresenter.DefaultScenesTag.equals(check.getScenesTag())) {
                    //设置为默认背景
                    check.setState(0);
                    SharedPreferenceUtils.saveDataList(MyApplication.getContext(), "spWeatherBackground", backgroundList);
                }
            }
        }
    }
}

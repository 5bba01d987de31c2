/*
 * Lets the user pick a nearby place to correct the current location. initView sets up the list,
 * the presenter and the permission prompt; agreeing starts an AMap location fix, and a successful
 * fix hands the position to CorrectLocationPresenter and requests POI page 1. The view callbacks
 * getPOIData and dealDataToDisplay fill the list that is shared with CorrectLocationListAdapter,
 * and the load-more listener asks for the next page. The correct button passes the selected entry
 * to the presenter, and toCorrectLocation posts a CORRECT_LOCATION event, logs where the page was
 * opened from, and finishes.
 */
package com.lu.ashionweather.city;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.dialog.CustomLoadingDialog;
import com.lu.ashionweather.dialog.LocationFailedDialog;
import com.lu.ashionweather.inter.ICorrectLocationView;
import com.lu.ashionweather.presenter.CorrectLocationPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.gdmap.GdLocationListener;
import com.lu.gdmap.GdMapLoactionUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.PermissionUtils;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CorrectLocationActivity extends BaseActivity implements View.OnClickListener, ICorrectLocationView {

    private View viewLayer;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private ConstraintLayout clAll;
    private PracticalRecyclerView mRecyclerView;
    private CorrectLocationListAdapter correctLocationListAdapter;
    private Button btn_correct;
    /**
     * 1-based POI page number. Page 1 is a fresh search that replaces the list, and each load-more
     * increments the page before requesting it.
     */
    private int currentPage = 1;

    private CorrectLocationPresenter correctLocationPresenter;
    /**
     * This is the same list instance the adapter was built with, so it is cleared and refilled in
     * place and never reassigned; notifyDataSetChanged then shows the new items.
     */
    private ArrayList<CorrectLocationBean> correctLocationBeanArrayList;
    /**
     * Index into correctLocationBeanArrayList. Item clicks set it, a page-1 result resets it to 0,
     * and it is range-checked before use.
     */
    private int selectPosition;//选中的item
    /**
     * Entry point read from the FROM extra: "MANAGER_CITY" and any other value choose different
     * analytics labels.
     */
    private String from;
    /**
     * Set in onDestroy so that a location result arriving afterwards is ignored.
     */
    private boolean isOnDestroy = false;
    private StartPermission permission;

    /**
     * Allows one retry: the first location failure clears this flag and tries again with high
     * accuracy.
     */
    private boolean isNeedResetLocation = true;
    private CustomLoadingDialog customLoadingDialog;
    private GdMapLoactionUtils gdMapLoactionUtils;

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("FROM");
        }

    }

    @Override
    public void initView() {
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.correct_location_title);
        clAll = findViewById(R.id.cl_all);
        correctLocationBeanArrayList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.rv_correct_location);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        correctLocationListAdapter = new CorrectLocationListAdapter(correctLocationBeanArrayList, this);
        mRecyclerView.setAdapter(correctLocationListAdapter);
        mRecyclerView.setAutoLoadEnable(true);
        mRecyclerView.setLoadMoreViewEnabled(true);
        btn_correct = findViewById(R.id.toCorrectLocation);
        updateReadMode();
        changeTextSize();
        // The presenter receives this activity both as the context and as the view.
        correctLocationPresenter = new CorrectLocationPresenter(this, this);

        permission = new StartPermission(this);
        // Location starts only after the user agrees in the permission description dialog, and the
        // first attempt uses normal accuracy.
        permission.setOnPermissionListener(new StartPermission.OnPermissionListener() {
            @Override
            public void onPermissionComplete(boolean pressAgree, Dialog permiDialog) {
                //点击了授权
                if (pressAgree) {
                    startLocation(false);
                }
            }
        });
        // Without a network, the prompt is skipped and only a toast appears, so no location fix or
        // search starts.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            // Below Android 10 the dialog flag reflects the READ_PHONE_STATE check; from Android
            // 10 on it is always false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                boolean requestPhone = PermissionUtils.checkPermissions(Manifest.permission.READ_PHONE_STATE);
                if (requestPhone) {
                    permission.showPermsssionDescDialog(true);
                } else {
                    permission.showPermsssionDescDialog(false);
                }
            } else {
                permission.showPermsssionDescDialog(false);
            }
        } else {
            safeToast(getResources().getString(R.string.start_network_setvice_message), 0);
        }
    }

    private void startLocation(boolean isHighAccuracy) {
        try {
            // The loading dialog stays up until dealDataToDisplay, the final failure path or
            // onDestroy dismisses it.
            showLoading();
            // A new locator is created for each attempt and replaces the field, so onDestroy stops
            // only the latest one.
            gdMapLoactionUtils = new GdMapLoactionUtils(MyApplication.getContextObject(), isHighAccuracy);
            gdMapLoactionUtils.startLocation(new GdLocationListener.GdMapLocationReqListener() {
                @Override
                public void locationSuccess(AMapLocation amapLocation) {
                    // Results that arrive after onDestroy are dropped, so the presenter is not
                    // driven by a closed screen.
                    if (isOnDestroy) {
                        return;
                    }
                    // 定位成功回调信息，设置相关消息
                    correctLocationPresenter.setAMapLocation(amapLocation);
                    // Uses currentPage, which is 1 for the first fix; later pages are requested by
                    // the load-more listener.
                    correctLocationPresenter.searchPOIData(currentPage);
                }

                @Override
                public void locationFail(int ErrCode, AMapLocation location) {
                    doLocationFail(ErrCode);
                }
            });
        } catch (Exception e) {

        }
    }

    private void doLocationFail(int ErrCode) {

        // Debug builds also show the raw error code.
        if (BaseApplication.isDebug()) {
            safeToast("错误码：" + ErrCode, 0);
        }

        try {
            // On the first failure, retry once with high accuracy while the loading dialog stays
            // up. On the second failure, fall through to the dialogs below.
            if (isNeedResetLocation) {
                isNeedResetLocation = false;
                startLocation(true);
                return;
            }
            dismissLoading();
            // For error code 12, the location permission dialog from Utils is tried; if it ends up
            // showing, the generic failure dialog is skipped.
            if (ErrCode == 12) {
                //授权弹窗
                Dialog myDialog = Utils.isStartLocationPermission(this, R.style.first_dialog_style, null);
                //如果授权提示框是弹出的，则不需要在出现应用处理失败的弹窗了。
                if (myDialog != null && myDialog.isShowing()) {
                    return;
                }
            }
        } catch (Exception e) {

        }

        // Reached on the second failure unless the permission dialog took over, including when an
        // exception was thrown above.
        LocationFailedDialog locationFailedDialog = new LocationFailedDialog(this);
        locationFailedDialog.show();
    }

    private void safeToast(String message, int length) {
        // Skips the toast once the activity is destroyed.
        if (!isDestroyed()) {
            Toast.makeText(this, message, length).show();
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_correct.setOnClickListener(this);

        correctLocationListAdapter.setOnItemClickListener(new CorrectLocationListAdapter.OnSelectLocationClickListener() {
            @Override
            public void onLocationClick(int position, CorrectLocationBean data) {
                // Only records the index; nothing is corrected until the correct button is
                // pressed.
                selectPosition = position;
            }
        });

        mRecyclerView.setLoadMoreListener(new PracticalRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the first load-more asks for page 2.
                currentPage = currentPage + 1;
                correctLocationPresenter.searchPOIData(currentPage);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_correct_location;
    }

    @Override
    public String getPageName() {
        return "定位校正";
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, mRecyclerView, clAll);
        // The overlay layer is always made visible and given the read-mode layer background.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    private void changeTextSize() {
        // SMALL and MIDDLE share size 18, while LARGE and MAX step up to 20 and 22.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_18(btn_correct);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_20(btn_correct);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(btn_correct);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.toCorrectLocation) {
            // The bounds check covers an empty list, where the default index 0 would be out of
            // range.
            if (selectPosition >= 0 && selectPosition < correctLocationBeanArrayList.size()) {
                correctLocationPresenter.toCorrectLocation(correctLocationBeanArrayList.get(selectPosition));
            }
        }
    }

    @Override
    public void getPOIData(List<CorrectLocationBean> correctLocationBeans) {
        if (correctLocationBeanArrayList == null) {
            correctLocationBeanArrayList = new ArrayList<>();
        }
        // Page 1 clears earlier results and later pages append; for example, 20 items followed by
        // 20 more gives 40 before the presenter processes them.
        if (currentPage == 1) {
            correctLocationBeanArrayList.clear();
        }
        correctLocationBeanArrayList.addAll(correctLocationBeans);
        // The whole accumulated list, not just the new page, is handed to the presenter.
        correctLocationPresenter.dealWithCorrectLocationList(correctLocationBeanArrayList);
    }

    @Override
    public void dealDataToDisplay(List<CorrectLocationBean> correctLocationBeans) {
        if (correctLocationBeanArrayList == null) {
            correctLocationBeanArrayList = new ArrayList<>();
        }
        // A fresh search moves the selection back to the first entry; on later pages the user's
        // choice is kept.
        if (currentPage == 1) {
            selectPosition = 0;
        }
        // The contents are replaced in place, so the adapter, which holds this same list, sees the
        // result.
        correctLocationBeanArrayList.clear();
        correctLocationBeanArrayList.addAll(correctLocationBeans);
        correctLocationListAdapter.notifyDataSetChanged();
        //结束加载
        dismissLoading();
    }

    private void showLoading() {
        if (customLoadingDialog == null) {
            customLoadingDialog = new CustomLoadingDialog(this);
        }
        customLoadingDialog.setInterceptKeyBack(false);
        customLoadingDialog.showLoading();
    }

    private void dismissLoading() {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismissLoading();
        }

    }

    @Override
    public void toCorrectLocation(CorrectLocationBean correctLocationBean) {
        //校正定位，通知城市列表
        LiveEventBus.get("CORRECT_LOCATION").post(true);
        // The FROM value read in initData decides the analytics position label.
        if ("MANAGER_CITY".equals(from)) {
            UmengUtils.onEvent(MyApplication.getContextObject(), "PositioningCorrection_AddQuantity", "Position", "城市管理");
        } else {
            UmengUtils.onEvent(MyApplication.getContextObject(), "PositioningCorrection_AddQuantity", "Position", "联系我们");
        }
        finish();

    }

    /**
     * Launch helper that also records a click event labelled by the entry point; if the launch
     * throws, the exception is swallowed and the event is skipped.
     */
    public static void startActivity(Context context, String from) {
        try {
            Intent intent = new Intent(context, CorrectLocationActivity.class);
            intent.putExtra("FROM", from);
            context.startActivity(intent);
            if ("MANAGER_CITY".equals(from)) {
                UmengUtils.onEvent(MyApplication.getContextObject(), "PositioningCorrection_Click", "Position", "城市管理");
            } else {
                UmengUtils.onEvent(MyApplication.getContextObject(), "PositioningCorrection_Click", "Position", "联系我们");
            }
        } catch (Exception e) {

        }


    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity finishes tearing down.
        dismissLoading();
        super.onDestroy();
        // Pending location callbacks check this flag, and stopLocation halts only the most recent
        // locator.
        isOnDestroy = true;
        if (gdMapLoactionUtils != null) {
            gdMapLoactionUtils.stopLocation();
        }
        if (permission != null) {
            permission.destroy();
        }

    }
}

/*
 * Shows a settings screen with three device permissions (storage, location and phone state), each
 * with a label saying whether it is granted and a tap action. Each onResume calls
 * checkPermissions, which stores 1 (granted) or 2 (not granted) in hasStorage, hasLocation and
 * hasPhoneState, and then calls permissionOnCompleted to redraw the labels and colours. Tapping a
 * granted item opens the app details page. Tapping an ungranted storage or phone item requests it
 * through RxPermissions: permissionOnNext folds each result into the flags, and the completion
 * callback redraws. Location goes through StartPermission's description dialog instead.
 * applyPermission and onPauseTimer together detect a request that returned almost at once, and the
 * screen then opens app details.
 */
package com.lu.ashionweather.activity.setting;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.PermissionUtils;
import com.lu.utils.ViewUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 权限设置页面
 */

public class PrivacySetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the subscription from the latest scanPermissions call; each call replaces it, and
     * onDestroy disposes it if it is still active.
     */
    private Disposable disposable;
    /**
     * Set true by scanPermissions and cleared on every onResume, so only the resume right after a
     * request can trigger the app details redirect.
     */
    private boolean applyPermission;//申请权限中
    /**
     * A value of -1 means no usable pause. onStop resets it, so a return after the activity was
     * stopped never triggers the redirect.
     */
    long onPauseTimer = -1;//记录onPause的时间，申请权限时若很快回到onResume，说明权限弹窗没有显示
    /**
     * Created on the first location tap and reused, so its listener is registered only once.
     */
    private StartPermission startPermission;

    private RelativeLayout rlTitle;
    private LinearLayout ll_all;
    private View viewLayer;
    private SettingItem si_storage;
    private TextView tv_storage;//存储空间权限描述
    private SettingItem si_location;
    private TextView tv_location;//位置信息权限描述
    private SettingItem si_phone_state;
    private TextView tv_phone_state;//读取手机状态权限描述

    // 1：已授权，2：未授权
    private int hasStorage;
    private int hasLocation;
    private int hasPhoneState;

    @Override
    public void initView() {
        setContentView(R.layout.activity_privacy_set);
        ll_all = findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rlTitle = findViewById(R.id.rl_title);
        si_storage = findViewById(R.id.si_storage);
        tv_storage = findViewById(R.id.tv_storage_describe);
        si_location = findViewById(R.id.si_location);
        tv_location = findViewById(R.id.tv_location_describe);
        si_phone_state = findViewById(R.id.si_phone_state);
        tv_phone_state = findViewById(R.id.tv_phone_state_describe);

        // When AssociatorManager reports isShow() false, the phone state row shows an alternative
        // description string.
        if (!AssociatorManager.getInstance().isShow()) {
            tv_phone_state.setText(R.string.privacy_set_phone_state_vip_gon_describe);
        }

        // On Android 10 (Q) and above, the storage row and its description are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            si_storage.setVisibility(View.GONE);
            tv_storage.setVisibility(View.GONE);
        }

        updateReadMode();
        changeTextSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a pause at 1000 ms and a resume at 1300 ms gives 300 < 500 while a request is
        // pending, so app details opens. A resume at 1600 ms (600) does not.
        if (applyPermission && onPauseTimer > 0 && System.currentTimeMillis() - onPauseTimer < 500) {//申请的时候，弹窗不了，就跳到设置页面
            PermissionUtils.startAppDetails(this);
        }
        // Both markers are reset before re-reading, so a later unrelated pause and resume is not
        // taken for a request. Re-checking here also shows changes made in the system settings
        // page.
        applyPermission = false;
        onPauseTimer = -1;
        checkPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseTimer = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onPauseTimer = -1;
    }

    private void checkPermissions() {
        // Storage is only checked below Q. On Q and above, hasStorage keeps its default 0, which
        // permissionOnCompleted shows as not granted on a row that is hidden anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Both read and write storage must be granted for the flag to become 1.
            if (PermissionUtils.checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                hasStorage = 1;
            } else {
                hasStorage = 2;
                hasStorage = 2;
            }
        }

        // Only coarse location is checked here, while permissionOnNext also accepts fine location
        // as granted.
        if (PermissionUtils.checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            hasLocation = 1;
        } else {
            hasLocation = 2;
        }

        if (PermissionUtils.checkPermissions(PermissionUtils.getApplyPhoneNumberPermission())) {
            hasPhoneState = 1;
        } else {
            hasPhoneState = 2;
        }
        permissionOnCompleted();
    }

    /**
     * requestEach emits one Permission per requested name, and each goes to permissionOnNext.
     * onComplete then redraws the labels. applyPermission is set before the request so that the
     * next onResume can spot a request that returned at once.
     */
    private void scanPermissions(String[] permissions) {
        applyPermission = true;
        new RxPermissions(this)
                .requestEach(permissions)
                .subscribe(new Observer<Permission>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Permission value) {
                        PrivacySetActivity.this.permissionOnNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        PrivacySetActivity.this.permissionOnCompleted();
                    }
                });
    }

    private void permissionOnCompleted() {
        // Any value other than 1, including the default 0, shows "去设置" in the normal text colour.
        // Only 1 shows "已开启" in the AA colour.
        si_storage.getTv_right().setText(hasStorage == 1 ? "已开启" : "去设置");
        ReadModeUtils.setTextColor(hasStorage == 1 ? ReadModeResource.READ_MODE_TEXT_COLOR_AA : ReadModeResource.READ_MODE_TEXT_COLOR, si_storage.getTv_right());

        si_location.getTv_right().setText(hasLocation == 1 ? "已开启" : "去设置");
        ReadModeUtils.setTextColor(hasLocation == 1 ? ReadModeResource.READ_MODE_TEXT_COLOR_AA : ReadModeResource.READ_MODE_TEXT_COLOR, si_location.getTv_right());

        si_phone_state.getTv_right().setText(hasPhoneState == 1 ? "已开启" : "去设置");
        ReadModeUtils.setTextColor(hasPhoneState == 1 ? ReadModeResource.READ_MODE_TEXT_COLOR_AA : ReadModeResource.READ_MODE_TEXT_COLOR, si_phone_state.getTv_right());
    }

    /**
     * Folds one request result into the matching flag. For storage, results arrive in request
     * order (read, then write), so if read is granted and write denied, hasStorage ends at 2. A
     * denial only updates storage and phone state, because location denials are handled in
     * applyLocationPermission's listener.
     */
    private void permissionOnNext(Permission permission) {
        if (permission.granted) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission.name) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                hasStorage = 1;
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name) || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.name)) {
                hasLocation = 1;
            } else if (PermissionUtils.getApplyPhoneNumberPermission().equals(permission.name)) {
                hasPhoneState = 1;
            }
        } else {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission.name) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {//没通过
                hasStorage = 2;
            } else if (PermissionUtils.getApplyPhoneNumberPermission().equals(permission.name)) {
                hasPhoneState = 2;
            }
        }
    }

    private void changeTextSize() {
        // The description texts and the row labels use two separate size sets.
        TextSizeManager.setTextSize_14_14_16_18(tv_storage, tv_location, tv_phone_state);
        TextSizeManager.setTextSize_16_16_18_20(si_storage.getTv_left(), si_storage.getTv_right(), si_location.getTv_left(), si_location.getTv_right(), si_phone_state.getTv_left(), si_phone_state.getTv_right());
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlTitle);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
        // The overlay view is made visible here and then given the read mode layer background.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS, si_storage.getItemView(), si_location.getItemView(), si_phone_state.getItemView());
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, si_storage.getTv_left(), si_location.getTv_left(), si_phone_state.getTv_left());
        // This sets a default colour for the right-hand labels. Because initView runs before
        // onResume, permissionOnCompleted later overrides each one according to its permission
        // state.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA, si_storage.getTv_right(), si_phone_state.getTv_right(), si_location.getTv_right());
        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_aa_8d_32, tv_storage, tv_location, tv_phone_state);
        ReadModeUtils.setImageResource(WeatherReadModeResource.PIC_FORWARD, si_storage.getIv_right(), si_location.getIv_right(), si_phone_state.getIv_right());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        si_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, so a second request is not started while one is
                // pending.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Logs an analytics event naming the tapped option before acting on it.
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_DevicePermissions_Options", "Options", "存储空间");
                // When the permission is already granted, the tap opens the app details page
                // instead of requesting again.
                if (PrivacySetActivity.this.hasStorage == 1) {
                    PermissionUtils.startAppDetails(PrivacySetActivity.this);
                } else {
                    // Requests read and write storage together. Each result reaches
                    // permissionOnNext separately.
                    PrivacySetActivity.this.scanPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
        si_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_DevicePermissions_Options", "Options", "位置信息");
                if (PrivacySetActivity.this.hasLocation == 1) {
                    PermissionUtils.startAppDetails(PrivacySetActivity.this);
                } else {
                    // Location is not requested directly; it goes through the description dialog
                    // flow.
                    PrivacySetActivity.this.applyLocationPermission();
                }
            }
        });
        si_phone_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_Set_DevicePermissions_Options", "Options", "读取电话状态");
                if (PrivacySetActivity.this.hasPhoneState == 1) {
                    PermissionUtils.startAppDetails(PrivacySetActivity.this);
                } else {
                    // The phone permission name comes from PermissionUtils, the same source that
                    // checkPermissions and permissionOnNext use.
                    PrivacySetActivity.this.scanPermissions(new String[]{PermissionUtils.getApplyPhoneNumberPermission()});
                }
            }
        });
    }

    /**
     * 显示权限描述弹窗并申请位置权限
     */
    private void applyLocationPermission() {
        if (startPermission == null) {
            startPermission = new StartPermission(this);
            startPermission.setOnPermissionListener(new StartPermission.OnPermissionListener() {
                @Override
                public void onPermissionComplete(boolean hasPermission, Dialog dialog) {
                    // If granted, hasLocation becomes 1. If denied while a dialog was shown, it
                    // becomes 2. If denied with a null dialog, the old value stays. In every case
                    // the labels are redrawn.
                    if (hasPermission) {
                        hasLocation = 1;
                    } else if (dialog != null) {//权限描述弹窗可以弹
                        hasLocation = 2;
                    }
                    permissionOnCompleted();
                }
            });
        }
        startPermission.showPermsssionDescDialog(true);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // Only the back button is wired to this listener. The three rows use their own anonymous
        // listeners.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing only when still active avoids acting on a subscription that has already
        // completed or been disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @Override
    public String getPageName() {
        // Returns a fixed display name for this page to BaseActivity.
        return "设备信息权限设置页面";
    }
}

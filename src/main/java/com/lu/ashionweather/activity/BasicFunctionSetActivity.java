/*
 * Settings screen with one switch that turns on a basic-function mode. The switch only records the
 * choice. When the user leaves by the back key or the back arrow, exitActivity acts on it. It
 * opens the add-city page with a preview flag, stores IS_SHOW_NORMAL as false and sends a signed
 * request to the server. A caller registered through openActivity is told in onDestroy, but only
 * when the mode was switched on.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApiServiceHelper;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.MD5Utils;
import com.lu.utils.Maps;
import com.lu.utils.SystemConfigure;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.ResponseBody;

public class BasicFunctionSetActivity extends BaseActivity implements View.OnClickListener {
    private SwitchButton sb_basic_function;
    /**
     * Starts off each time the page is created, so the switch shows unchecked and leaving without
     * touching it does nothing.
     */
    private boolean isOpenBasicFunction = false;
    /**
     * Static so openActivity can hand over the callback before any instance exists; it keeps the
     * last registered listener until another call replaces it.
     */
    private static OpenBasicFunctionListener mOpenBasicFunctionListener;


    @Override
    protected boolean isAdUmBaiduCount() {
        // This page opts out of the base class push and analytics calls.
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_basic_function);
        sb_basic_function = (SwitchButton) findViewById(R.id.sb_basic_function);
        sb_basic_function.setChecked(isOpenBasicFunction);
        tvContent = this.findViewById(R.id.tv_content);
        tvContent.setText(setContentMessage());

        isStatusBarSet = true;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_0099ff));
    }

    private TextView tvContent;
    /**
     * Loads the explanation text and swaps in the running app's name. For example, if app_name
     * equals type_ashion_weather nothing changes; otherwise every occurrence of the default name
     * is replaced. Any exception leaves the text as loaded.
     */
    private String setContentMessage() {
        String content = MyApplication.getContextObject().getResources().getString(R.string.basic_function_content);
        try {
            Resources resources = MyApplication.getContextObject().getResources();
            String name = resources.getString(R.string.app_name);
            String defaultName = resources.getString(R.string.type_ashion_weather);
            // 替换为当前应用名称
            if (!defaultName.equals(name)) {
                if (content.contains(defaultName)) {
                    content = content.replace(defaultName, name);
                }
            }
        } catch (Exception e) {
        }
        return content;
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only the field changes here; nothing is saved or sent until exitActivity runs.
        sb_basic_function.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // 用户点击
                isOpenBasicFunction = isChecked;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitActivity runs before the default back handling, so the add-city page is started
        // before this page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Ignores a repeat tap within FastClickUtil's window, so exitActivity cannot run twice
        // from quick taps.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            exitActivity();
        }
    }

    public static void openActivity(Context mContext, OpenBasicFunctionListener openBasicFunctionListener){
        // The listener is stored after the start call; the new activity is created later, so the
        // listener is in place by its onDestroy.
        mContext.startActivity(new Intent(mContext,BasicFunctionSetActivity.class));
        mOpenBasicFunctionListener = openBasicFunctionListener;
    }

    public interface OpenBasicFunctionListener{
        void openBasicFunctionBack(boolean isOpen);
    }

    private void exitActivity() {
        // 开启基本功能模式时打开添加城市页面并上报
        if (isOpenBasicFunction){
            Intent intent = new Intent(BasicFunctionSetActivity.this, AddCityActivity.class);
            intent.putExtra("IS_FROM_PREVIEW", true);
            startActivity(intent);
            // The choice is persisted as IS_SHOW_NORMAL = false before the server report is sent.
            SharedPreferenceUtils.saveBoolean(BasicFunctionSetActivity.this, AppConstant.StaticVariable.IS_SHOW_NORMAL, false);
            basicModel();
        }
        finish();
    }

    private void basicModel(){
        // A fresh random UUID with its four hyphens removed, 36 characters down to 32, so each
        // report carries a new id.
        long timer = System.currentTimeMillis();
        String deviceId = UUID.randomUUID().toString().replace("-", "");
        String version = DeviceUtil.getVersionCode(MyApplication.getContext(), MyApplication.getContext().getPackageName());
        String packageName = getPackageName();
        String channelName = SystemConfigure.getInstance().getChannelName(getApplicationContext());
        // The token is the MD5 of deviceId, version, packageName, channelName and timer joined in
        // that order plus a fixed suffix, then lowercased. It only matches on the receiving side
        // if the same values go out in params below.
        String token = getToken(deviceId,version,packageName,channelName,timer).toLowerCase();
        HashMap<String, String> params = Maps.newHashMapWithExpectedSize(8);
        params.put("deviceId",deviceId);
        params.put("version",version);
        params.put("packageName",packageName);
        params.put("channelName",channelName);
        // timer goes out as its decimal text, the same text that went into the token.
        params.put("timer",""+timer);
        params.put("token",token);
        params.put("os","android");
        // Both success and failure are ignored; the page finishes right after, whatever the reply.
        FingerFlyApiServiceHelper.get().enterBasicModel(params, new BaseApiServiceHelper.NetCallback<ResponseBody>() {
            @Override
            public void success(ResponseBody responseBody) {
            }

            @Override
            public void fail(String errorMessage) {
            }
        });
    }

    private String  getToken(String deviceId, String version, String packageName, String channelName,long timer){
        String sign = deviceId + version + packageName + channelName + timer +"YOUR_TOKEN_SALT";
        return MD5Utils.MD5(sign);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback fires only when the mode was switched on, so a caller never receives isOpen
        // as false.
        if (isOpenBasicFunction){
            if (mOpenBasicFunctionListener != null){
                mOpenBasicFunctionListener.openBasicFunctionBack(isOpenBasicFunction);
            }
        }
    }

    @Override
    public String getPageName() {
        return "基本功能模式设置页面";
    }
}

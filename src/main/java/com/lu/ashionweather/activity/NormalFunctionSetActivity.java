/*
 * Settings screen where the user switches the app into its normal-function mode and opens
 * agreement and filing pages in PrivacyActivity. The switch's state is mirrored in
 * isOpenBasicFunction. Turning it on shows a PreviewToNormalUtils dialog, and dismissing that
 * dialog turns the switch back off. openActivity starts the screen and stores a static listener,
 * which exitActivity notifies only when the mode is on.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.PreviewToNormalUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.utils.ViewUtils;

/**
 * 正常功能设置页面
 */
public class NormalFunctionSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and survives after the screen finishes. Each
     * openActivity call replaces it, and it may be null.
     */
    private static OpenNormalFunctionListener mOpenNormalFunctionListener;
    public interface OpenNormalFunctionListener{
        void openNormalFunctionBack(boolean isOpen);
    }
    /**
     * Starts false, so every new instance opens with the switch unchecked, whatever was chosen
     * earlier.
     */
    private boolean isOpenBasicFunction = false; //是否开启正常功能
    /**
     * Created lazily on the first enable and reused on later toggles.
     */
    PreviewToNormalUtils previewToNormalUtils;
    private SwitchButton sb_normal_function;
    private SettingItem si_privacy_agreement; //隐私政策
    private SettingItem si_service_agreement; //服务协议
    private SettingItem si_partners_info; //合作伙伴信息
    private TextView tvFilingNumber; //备案号

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_normal_function);

        sb_normal_function = findViewById(R.id.sb_basic_function);
        sb_normal_function.setChecked(isOpenBasicFunction);

        //隐私政策
        si_privacy_agreement = findViewById(R.id.si_privacy_agreement);
        //服务协议
        si_service_agreement = findViewById(R.id.si_service_agreement);
        //合作伙伴信息
        si_partners_info = findViewById(R.id.si_partners_info);
        //隐私政策
        si_privacy_agreement.setOnClickListener(this);
        //服务协议
        si_service_agreement.setOnClickListener(this);
        //合作伙伴信息
        si_partners_info.setOnClickListener(this);
        //备案号
        tvFilingNumber = (TextView) findViewById(R.id.tv_filing_number);
        tvFilingNumber.setOnClickListener(this);
        // Must run after tvFilingNumber is assigned just above, since it sets that view's
        // visibility and text.
        setFilingNumber();

        isStatusBarSet = true;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_0099ff));
    }

    //设置备案号
    private void setFilingNumber() {
        String filingNumber = Utils.getFilingNumber();
        // A null or empty number hides the view with GONE, so it takes no layout space and cannot
        // be clicked.
        if (!TextUtils.isEmpty(filingNumber)) {
            ViewUtils.setVisibility(tvFilingNumber, View.VISIBLE);
            tvFilingNumber.setText(filingNumber);
        } else {
            ViewUtils.setVisibility(tvFilingNumber, View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Relies on initView having already assigned sb_normal_function; otherwise the next line
        // would throw a NullPointerException.
        findViewById(R.id.iv_back).setOnClickListener(this);

        sb_normal_function.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isOpenBasicFunction = isChecked;
                // Only turning the switch on does anything more; turning it off just updates the
                // flag.
                if (isOpenBasicFunction) {
                    showPermissionDialog();
                }
            }
        });
    }

    /**
     * 显示需要权限设置Dialog
     */
    private void showPermissionDialog() {
        // Reuses one helper, so repeated toggles configure and show the same dialog object.
        if (previewToNormalUtils == null) {
            previewToNormalUtils = new PreviewToNormalUtils(this);
        }
        previewToNormalUtils.setTvContent(getResources().getString(R.string.open_completion_set));
        previewToNormalUtils.setCanceledOnTouchOutside(false);
        previewToNormalUtils.setFromType(5);
        previewToNormalUtils.showDialog();
        // The dismiss callback undoes the toggle: flag false, switch unchecked. Unchecking here
        // cannot reopen the dialog, because the change listener only shows it for a true value.
        previewToNormalUtils.setDialogListener(new PreviewToNormalUtils.DialogListener() {
            @Override
            public void onDismiss() {
                isOpenBasicFunction = false;
                sb_normal_function.setChecked(isOpenBasicFunction);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the dialog helper but leaves the field set. A later enable therefore
        // reconfigures and shows the same object again.
        if (previewToNormalUtils != null) {
            previewToNormalUtils.onDestroy();
        }
    }

    /**
     *  点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Repeated taps judged too fast on the same view are dropped, so a page is not opened
        // twice.
        if (FastClickUtil.isFastDoubleClick(v)) { //快速点击不触发
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.si_privacy_agreement: //隐私政策
                // The page address carries the application's display name as the appName query
                // parameter.
                PrivacyActivity.startActivity(NormalFunctionSetActivity.this,
                        "", "https://www.weather-pages.example/page_ashionweather/protocol/weather_app_protocol.jsp?appName=" + Utils.getApplicationName(MyApplication.getContextObject()));
                break;

            case R.id.si_service_agreement: //服务协议
                PrivacyActivity.startActivity(NormalFunctionSetActivity.this,
                        "", "https://www.weather-pages.example/page_ashionweather/protocol/weather_service_protocol.jsp?appName=" + Utils.getApplicationName(MyApplication.getContextObject()));
                break;

            case R.id.si_partners_info: //合作伙伴信息
                PrivacyActivity.startActivity(NormalFunctionSetActivity.this,
                        "", "https://www.weather-pages.example/page_ashionweather/protocol/partners_info.html");
                break;

            // Tapping the filing number opens the public ICP record lookup site.
            case R.id.tv_filing_number://备案号
                PrivacyActivity.startActivity(NormalFunctionSetActivity.this, "", "https://beian.miit.gov.cn/");
                break;
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    protected boolean isAdUmBaiduCount() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the key on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The listener is stored after startActivity returns. A null listener is allowed because
     * exitActivity checks for it.
     */
    public static void openActivity(Context context,OpenNormalFunctionListener openNormalFunctionListener){
        Intent intent = new Intent(context, NormalFunctionSetActivity.class);
        context.startActivity(intent);
        mOpenNormalFunctionListener = openNormalFunctionListener;
    }

    /**
     * When the mode is on, this brings SetActivity forward with SINGLE_TOP, so an existing top
     * instance is reused. It also saves IS_SHOW_NORMAL as true and reports true to the listener.
     * The screen finishes in both cases.
     */
    private void exitActivity() {
        if (isOpenBasicFunction) {
            Intent intent = new Intent(NormalFunctionSetActivity.this, SetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            SharedPreferenceUtils.saveBoolean(this, AppConstant.StaticVariable.IS_SHOW_NORMAL, true);
            if(mOpenNormalFunctionListener != null){
                mOpenNormalFunctionListener.openNormalFunctionBack(isOpenBasicFunction);
            }
        }
        finish();
    }


    @Override
    public String getPageName() {
        return "正常功能模式设置页面";
    }
}

/*
 * Shows a full-size, bottom-anchored guide window whose title explains how to grant a permission,
 * with the text picked by device manufacturer and Android version. initView chooses the string,
 * replaces the app-type placeholder with the real app name when the two differ, and sets the
 * title; the close button finishes the screen.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.utils.SystemConfigure;

public class PermissionGuideActivity extends BaseActivity {
    String title;

    @Override
    public void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_permissionguide);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        // Matching uses case-sensitive contains, so the name must be lowercase, for example
        // "huawei". A null or empty name, and any maker not listed, fall back to the generic
        // string.
        String mobileFactureName = SystemConfigure.getInstance().getMobileFactureName();
        if (!TextUtils.isEmpty(mobileFactureName)) {
            if (mobileFactureName.contains("huawei")) {
                // Huawei has three tiers: API 28 and up, API 23 to 27, and the generic string
                // below API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    title = getString(R.string.operation_process_huawei_9);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    title = getString(R.string.operation_process_huawei);
                } else {
                    title = getString(R.string.find_weathe_to_open);
                }
            } else if (mobileFactureName.contains("meizu")) {
                title = getString(R.string.find_weathe_to_open_meizu);
            } else if (mobileFactureName.contains("360")) {
                title = getString(R.string.operation_process_360);
            } else {
                title = getString(R.string.find_weathe_to_open);
            }
        } else {
            title = getString(R.string.find_weathe_to_open);
        }

        String typeAshionWeather = getString(R.string.type_ashion_weather);
        String appName = getString(R.string.app_name);
        // When the app-type string differs from app_name, every occurrence in the title is
        // replaced. For example, title "Open X settings" with type "X" and app name "Y" becomes
        // "Open Y settings". When the two are equal, the title is left as is.
        if (!typeAshionWeather.equals(appName) && title.contains(typeAshionWeather)) {
            title = title.replace(typeAshionWeather, appName);
        }

        tv_title.setText(title);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are ignored, so finish is not
                // called twice.
                if (FastClickUtil.isFastDoubleClick(v)) {//快速点击判断
                    return;
                }
                finish();
            }
        });
        findViewById(R.id.ll_out_acPermissionGuide).setOnTouchListener(null);
    }

    /**
     * Takes an Activity because the intent carries no new-task flag.
     */
    public static void startPermissionGuidActivity(Activity activity) {
        Intent intent = new Intent(activity, PermissionGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "权限引导界面";
    }

    @Override
    public void initAd() {

    }
}

/*
 * On the first onResume, sets the status bar to a default color and marks isStatusBarSet, unless a
 * subclass has already set that flag to keep its own color.
 */
package com.lu.ashionweather.activity;

import com.lu.ashionweather.R;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

public abstract class BaseActivity extends com.lu.recommendapp.activity.base.BaseActivity {

    protected boolean isStatusBarSet;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isStatusBarSet) {
            isStatusBarSet = true;
            setStatusBarColor();
        }
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_333333));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

/*
 * Base activity that reports page start and end to Umeng analytics and signals app start to the
 * push helper. It also wires optional network-change callbacks, applies custom enter and exit
 * transitions, and routes resources through the application's font handling. Subclasses supply the
 * page name used in the analytics calls. They receive network changes through changeNetworkStatus
 * only after they call initNetChangeListener, and onDestroy releases that listener.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.listener.NetConnectListener;
import com.lu.push.umeng.UMPushHelpr;

/**
 * @Description: new base activity <br>
 */
public abstract class BaseListActivity extends AppCompatActivity{
    /**
     * 网络监听
     */
    protected NetConnectListener netConnectListener;
    /**
     * 网络状态
     */
    protected boolean netStatus;
    /**
     * Forwards each network change that NetConnectListener reports to the subclass hook; it is
     * attached only when initNetChangeListener runs.
     */
    private NetConnectListener.NetChangeListener netChangeListener = new NetConnectListener.NetChangeListener() {
        @Override
        public void changeNetwork(boolean isMobile, boolean isWifi) {
            changeNetworkStatus(isMobile,isWifi);
        }
    };

    protected abstract void changeNetworkStatus(boolean isMobile, boolean isWifi);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns false from isAdUmBaiduCount skips the push start here and the
        // Umeng page calls in onResume and onPause.
        if(isAdUmBaiduCount()){
            UMPushHelpr.onAppStart(BaseListActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isAdUmBaiduCount()) {
            // onPageStart here and onPageEnd in onPause use the same getPageName value, so the
            // start and end of each page visit pair up.
            UmengUtils.onPageStart(getPageName());
            UmengUtils.onResume(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isAdUmBaiduCount()) {
            UmengUtils.onPageEnd(getPageName());
            UmengUtils.onPause(this);
        }
    }

    protected boolean isAdUmBaiduCount(){
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers subclasses that never called initNetChangeListener; clearing the
        // field drops the reference to the released listener.
        if (null != netConnectListener) {
            netConnectListener.unregisterListener();
            netConnectListener = null;
        }
    }

    public abstract String getPageName();

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started through this method gets the shared transition, applied right
        // after the start call as overridePendingTransition requires.
        overridePendingTransition(R.anim.activity_trans_anim_enter,
                R.anim.activity_trans_anim_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_trans_anim_enter,
                R.anim.activity_finish_trans_anim_out);
    }

    /**
     * 处理字体
     */
    @Override
    public Resources getResources() {
        return BaseApplication.changeResources(super.getResources());
    }
    /**
     * 监听网络切换
     */
    protected void initNetChangeListener() {
        // A subclass must call this to receive changeNetworkStatus callbacks; the forwarding
        // callback is set before begin is called.
        netConnectListener = new NetConnectListener(this);
        netConnectListener.setPopupNetAlert(false);
        netConnectListener.setOnNetChangeListener(netChangeListener);
        netConnectListener.begin();
    }
    
    @Override
    public void onBackPressed() {
        // Skips a second finish while one is already in progress, which would otherwise replay the
        // exit transition.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

}

/*
 * Tracks connectivity and Wi-Fi state broadcasts, forwards them to optional listeners, and shows
 * or dismisses a dialog that asks the user to turn on a network. Lost connections are not acted on
 * at once: a message is posted to a main-looper handler with a 1.5 second delay and is cancelled
 * if a connection returns first, so brief drops raise no alert. The receiver keeps the last
 * context, a lazily built NetMobileUtils and one dialog across broadcasts, so the same instance
 * must be reused. onDestroy should be called on unregistering to hide the dialog and drop pending
 * messages.
 */
package com.lu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.dialog.NetConnectDialog;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.enums.WifiConnStatus;
import com.lu.listener.NetConnectListener;
import com.lu.utils.LogUtil;
import com.lu.utils.NetMobileUtils;
import com.lu.utils.NetWifiUtils;

import java.util.Calendar;

/**
 * 网络链接监听
 */
public class NetConnBroadCast extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();
    private final long TimeLoad = 5000;
    /*是否提示网络打开提示*/
    private boolean isPopupNetAlert = true;
    private NetConnectDialog netConnectDialog;
    /*过滤没有网络提示*/
    private final int NO_CONNECTED_NET = 1;
    private final int WIFI_DISCONNECTED = 2;
    private final int WIFI_DISCONNECTING = 3;
    /**
     * Delay in milliseconds before a "no network" or Wi-Fi disconnect state is reported; a
     * reconnect within this window cancels the report.
     */
    private final long DElAY_SEND = 1500;
    private NetMobileUtils netMobileUtils;
    private boolean isClickOpenWifi;
    /**
     * Time of the first WLAN button click in milliseconds; zero means no first click is pending.
     */
    private long saveBeforeTime;
    private NetConnectListener.NetChangeListener mOnChangeListener;
    private NetConnectListener.WifiStatusListener mWifiStatusListener;
    private Context context;
    /**
     * Bound to the main looper, so delayed reports and dialog work run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NO_CONNECTED_NET:
                    doNoConnectedNet();
                    break;
                case WIFI_DISCONNECTED:
                    if (mWifiStatusListener != null) {
                        mWifiStatusListener.changeWifiStatus(WifiConnStatus.WifiDisconned);
                    }
                    break;
                case WIFI_DISCONNECTING:
                    if (mWifiStatusListener != null) {
                        mWifiStatusListener.changeWifiStatus(WifiConnStatus.WifiDisconnecting);
                    }
                    break;
            }
        }
    };

    //没有网络连接
    private void doNoConnectedNet() {
        // Connectivity is checked again after the delay because the state may have changed since
        // the broadcast, and the listener gets these fresh values. Any exception here is caught
        // and ignored.
        try {
            boolean isWifi = getNetMobileUtils(context).isConnectedWIFI();
            boolean isMobile = getNetMobileUtils(context).isConnectedMobile();
            if (BaseApplication.isDebug()) {
                LogUtil.i(TAG, "网络监听状态变化 1.5秒后判断" + "----isWifi-----=" + isWifi +
                        "----isMobile-----=" + isMobile);
            }
            if (mOnChangeListener != null) {
                mOnChangeListener.changeNetwork(isMobile, isWifi);
            }
            // The dialog appears only when alerts are enabled, both networks are still down and it
            // is not already on screen. The WLAN click record is reset first, so the next WLAN
            // click counts as a first click.
            if (isPopupNetAlert && !isWifi && !isMobile) {
                if ((netConnectDialog == null || !netConnectDialog.isShowing())) {
                    clearClickOpenWifiCache(context);//清除状态
                    switchNetworkAlert(context,false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置是否提示网络设置提示框
     *
     * @param popupNetAlert
     */
    public void setPopupNetAlert(boolean popupNetAlert) {
        isPopupNetAlert = popupNetAlert;
    }

    /**
     * 设置网络变化的监听
     *
     * @param mOnChangeListener
     */
    public void setOnNetChangeListener(NetConnectListener.NetChangeListener mOnChangeListener) {
        this.mOnChangeListener = mOnChangeListener;
    }

    /**
     * 设置wifi变化的监听
     *
     * @param mWifiStatusListener
     */
    public void setWifiStatusListener(NetConnectListener.WifiStatusListener mWifiStatusListener) {
        this.mWifiStatusListener = mWifiStatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored because the delayed work in doNoConnectedNet needs a context after this call
        // returns.
        this.context = context;
        String action = intent.getAction();
        if (BaseApplication.isDebug()) {
            LogUtil.i(TAG, "网络监听状态变化..." + action);
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {//网络状态变化
            boolean isWifi = getNetMobileUtils(context).isConnectedWIFI();
            boolean isMobile = getNetMobileUtils(context).isConnectedMobile();
            if (BaseApplication.isDebug()) {
                LogUtil.i(TAG, "网络监听状态变化----isWifi-----=" + isWifi + "----isMobile-----=" + isMobile);
            }
            // Example: connectivity is lost at t=0, which posts NO_CONNECTED_NET for t=1500 ms. If
            // a connected broadcast arrives at t=800 ms, the message is removed and the listener
            // never hears about the drop.
            if (!isWifi && !isMobile) {//两种网络均不可用时,延时后再判断
                handler.sendEmptyMessageDelayed(NO_CONNECTED_NET, DElAY_SEND);//延时1.5秒发送
            } else {//有网络
                handler.removeMessages(NO_CONNECTED_NET);//有网络(过滤网络瞬间中断出现提示,再次连接时候去掉提示)
                if (mOnChangeListener != null) {
                    mOnChangeListener.changeNetwork(isMobile, isWifi);
                }
                // On reconnection an open network dialog is closed only while alerts are enabled.
                if (isPopupNetAlert) {
                    if (netConnectDialog != null && netConnectDialog.isShowing()) {
                        netConnectDialog.cancelAlert();
                    }
                }
            }
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {//wifi状态变化
            // Wi-Fi state changes arrive as separate broadcasts. Disconnected and disconnecting
            // are delayed, while connected and connecting are reported at once and cancel a
            // pending message.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {//断开
                    LogUtil.i(TAG, "网络监听状态变化..wifi断开 延时1.5秒发送");
                    handler.sendEmptyMessageDelayed(WIFI_DISCONNECTED, DElAY_SEND);
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {//已连接
                    LogUtil.i(TAG, "网络监听状态变化..wifi已连接");
                    // Cancels a pending disconnected report, so a quick reconnect reports only
                    // WifiConned. The dialog is closed here whether or not alerts are enabled.
                    handler.removeMessages(WIFI_DISCONNECTED);
                    if (netConnectDialog != null && netConnectDialog.isShowing()) {
                        netConnectDialog.cancelAlert();
                    }
                    if (mWifiStatusListener != null) {
                        mWifiStatusListener.changeWifiStatus(WifiConnStatus.WifiConned);
                    }
                } else if (info.getState().equals(NetworkInfo.State.CONNECTING)) {//连接中
                    LogUtil.i(TAG, "网络监听状态变化..wifi正在链接中");
                    // Connecting cancels only a pending disconnecting report, not a pending
                    // disconnected one.
                    handler.removeMessages(WIFI_DISCONNECTING);
                    if (mWifiStatusListener != null) {
                        mWifiStatusListener.changeWifiStatus(WifiConnStatus.WifiConnecting);
                    }
                } else if (info.getState().equals(NetworkInfo.State.DISCONNECTING)) {//正在断开链接
                    LogUtil.i(TAG, "网络监听状态变化..wifi正断开链接 延时1.5秒发送");
                    handler.sendEmptyMessageDelayed(WIFI_DISCONNECTING, DElAY_SEND);
                }
            }
        }
    }

    /**
     * 打开网络提示：不带取消
     */
    public void switchNetworkAlert(final Context context,final boolean isClickWlan) {
        // The dialog and its click handlers are built once and keep the context and isClickWlan of
        // this first call. Later calls refresh the day/night mode and show the dialog again.
        if (netConnectDialog == null) {//首次初始化
            netConnectDialog = new NetConnectDialog(context);
            netConnectDialog.init(new FirstTypeDialog.OnClickLeftListener() {//移动网络
                @Override
                public void onClick(View view) {
                    clearClickOpenWifiCache(context);
                    // The mobile button clears the WLAN click record before asking NetMobileUtils
                    // to connect mobile data.
                    netMobileUtils.connectNetWorkMobile();

                }
            }, new FirstTypeDialog.OnClickCenterListener() {//WLAN
                @Override
                public void onClick(View view) {
                    NetWifiUtils.getInstance(context).openWifi();
                    // Every WLAN click opens Wi-Fi, and the first one stores the time. The second
                    // click opens network settings when the captured isClickWlan is true, then
                    // resets the record to zero, so a third click acts as a first click again.
                    if (saveBeforeTime == 0) {//第一次点击时，存储点击的时间
                        isClickOpenWifi = true;
                        saveBeforeTime = Calendar.getInstance().getTimeInMillis();
                    } else {//第二次点击
                        if(isClickWlan){
                            NetworkUtils.connectNetworkDirect(context);//跳入三级界面
                        }
                        isClickOpenWifi = false;
                        clearClickOpenWifiCache(context);
                    }
                }
            }, null);
            netConnectDialog.show();
        } else {//第二次时候更新日夜间模式
            netConnectDialog.updateReadMode();
            netConnectDialog.show();
        }
    }


    /**
     * Created once with the first context passed in, then reused for every later check.
     */
    private NetMobileUtils getNetMobileUtils(Context context) {
        if (netMobileUtils == null) {
            netMobileUtils = new NetMobileUtils(context);
        }
        return netMobileUtils;
    }


    /**
     * 清除点击WiFi按钮的缓存
     */
    private void clearClickOpenWifiCache(Context context) {
        // Resetting the stored time to zero marks no first WLAN click as pending.
        saveBeforeTime = 0;
    }

    public void onDestroy() {
        /*
         * 当注销广播时候隐藏对话框
         */
        if (netConnectDialog != null && netConnectDialog.isShowing()) {
            netConnectDialog.cancelAlert();
        }
        // Removing all callbacks and messages keeps pending delayed reports from reaching
        // listeners after unregistering.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}

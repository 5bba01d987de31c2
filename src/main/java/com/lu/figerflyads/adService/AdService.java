/*
 * Wraps one ad request. loadAd builds a request bean through AdServiceHelp, and
 * loadAdWithBeiYeRequestBean sends it through AdApiServiceHelper. The callback turns the result
 * into loadSuccess or loadFailed on the listener. The listener is read when the answer arrives, so
 * it can be set any time before that; with none set, results are dropped.
 */
package com.lu.figerflyads.adService;

import android.content.Context;

import com.lu.base.BaseApiServiceHelper;
import com.lu.figerflyads.adnet.AdApiServiceHelper;
import com.lu.figerflyads.bean.BeiYeRequestBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.utils.LogUtil;

import java.util.ArrayList;

/**
 * Loads the ads of one position of the app's own ad exchange (BeiYe) from the app server and hands
 * the list to the listener; an empty answer counts as a failure.
 */
public class AdService {
    private final Context context;
    private OnLoadAdListener<ArrayList<MediaInfo>> onLoadAdListener;
    private String targetName = "";

    public AdService(Context context) {
        this.context = context;
    }

    public void setOnLoadAdListener(OnLoadAdListener<ArrayList<MediaInfo>> onLoadAdListener) {
        this.onLoadAdListener = onLoadAdListener;
    }

    /** Names the page that asks, for the log. */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /** Whether the exchange may fill the position from its supplementary list too. */
    public boolean isAddSuplist() {
        // Always true here. Being public and non-final, it can be overridden in a subclass to
        // change the request flag.
        return true;
    }

    public void loadAd(String appId, String positionId, String key) {
        // Argument order differs: getRequestBean takes the position first, and appId and key
        // become the bean's media id and media key.
        loadAdWithBeiYeRequestBean(new AdServiceHelp(context).getRequestBean(positionId, appId, key, isAddSuplist()));
    }

    public void loadAdWithBeiYeRequestBean(BeiYeRequestBean requestBean) {
        AdApiServiceHelper.get().loadBeiYeAd(requestBean, new BaseApiServiceHelper.NetCallback<ArrayList<MediaInfo>>() {
            @Override
            public void success(ArrayList<MediaInfo> mediaInfos) {
                if (onLoadAdListener == null) {
                    return;
                }
                // A null or empty list counts as failure, so loadSuccess always receives at least
                // one item.
                if (mediaInfos == null || mediaInfos.isEmpty()) {
                    onLoadAdListener.loadFailed();
                } else {
                    onLoadAdListener.loadSuccess(mediaInfos);
                }
            }

            @Override
            public void fail(String errorMessage) {
                // Only the failure path logs, tagged with targetName.
                LogUtil.i("倍业广告 " + targetName + " 请求失败 " + errorMessage);
                if (onLoadAdListener != null) {
                    onLoadAdListener.loadFailed();
                }
            }
        });
    }
}

/*
 * Supports the own ad exchange in three ways: filling request beans, loading a single ad through
 * AdService with the media id and key from AdParameterUtils, and capturing touch coordinates for
 * click reports. Listener calls from loadBeiyeAd are relayed unchanged, except that a success
 * hands over only the first ad.
 */
package com.lu.figerflyads.adService;

import android.content.Context;
import android.view.View;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.BeiYeReportPositionBean;
import com.lu.figerflyads.bean.BeiYeRequestBean;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.utils.SystemConfigure;

import java.util.ArrayList;

/**
 * Builds the requests of the own ad exchange, loads one ad of a position, and records where an ad
 * view is touched for the click report.
 */
public class AdServiceHelp {
    private final Context context;

    public AdServiceHelp(Context context) {
        this.context = context;
    }

    public BeiYeRequestBean getRequestBean(String positionId, String mediaId, String mediaKey, boolean isAddSuplist) {
        BeiYeRequestBean bean = new BeiYeRequestBean();
        bean.setPositionId(positionId);
        bean.setMediaId(mediaId);
        bean.setMediaKey(mediaKey);
        bean.setAddSuplist(isAddSuplist);
        // Every request carries the app's version name from SystemConfigure and an empty Ext
        // object.
        bean.setAppVersion(SystemConfigure.getInstance().getAppVersionName());
        bean.setExt(new BeiYeRequestBean.Ext());
        return bean;
    }

    /** Loads the first ad of a position of the exchange. */
    public static void loadBeiyeAd(String positionId, final OnLoadAdListener<MediaInfo> listener) {
        // A new AdService on the application context for each call. The position id is its target
        // name, so failure logs show which position failed.
        AdService service = new AdService(BaseApplication.getContext());
        service.setTargetName(positionId);
        service.setOnLoadAdListener(new OnLoadAdListener<ArrayList<MediaInfo>>() {
            @Override
            public void loadSuccess(ArrayList<MediaInfo> ads) {
                if (listener != null) {
                    // get(0) cannot fail here because AdService reports success only for a
                    // non-empty list; any further ads are ignored.
                    listener.loadSuccess(ads.get(0));
                }
            }

            @Override
            public void loadFailed() {
                if (listener != null) {
                    listener.loadFailed();
                }
            }
        });
        service.loadAd(AdParameterUtils.getAdValue("MEDIA_MANAGER_ID"), positionId, AdParameterUtils.getAdValue("MEDIA_MANAGER_KEY"));
    }

    /** Tells a listener that its ad source cannot fill, after the current work of the main thread. */
    public static void postLoadFailed(final OnLoadAdListener<?> listener) {
        if (listener != null) {
            // Posting to the main looper delays the call until the current main-thread task ends,
            // even when called from the main thread. Code after this call therefore runs before
            // loadFailed.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::loadFailed);
        }
    }

    /**
     * A bean that is filled from the touches of the view: the down and up points and the view
     * size.
     */
    public static BeiYeReportPositionBean getBeiYeReportPositionBean(View view) {
        final BeiYeReportPositionBean bean = new BeiYeReportPositionBean();
        if (view != null) {
            // Replaces any touch listener already set on the view. The bean is filled later as
            // touches arrive, so it holds the latest press when the click report reads it.
            view.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        bean.setDown_x((int) event.getX());
                        bean.setDown_y((int) event.getY());
                        bean.setWidth(v.getWidth());
                        // Coordinates are relative to the view and truncated to whole pixels; the
                        // size is taken at the down event.
                        bean.setHeight(v.getHeight());
                        break;
                    case android.view.MotionEvent.ACTION_UP:
                        bean.setUp_x((int) event.getX());
                        bean.setUp_y((int) event.getY());
                        break;
                }
                // Returning false leaves the event to the view, so its normal click handling still
                // runs. That click fires in onTouchEvent on ACTION_UP after this listener has run,
                // so the up point is already recorded.
                return false;
            });
        }
        return bean;
    }
}

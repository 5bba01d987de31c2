/*
 * Requests announcer details for a caller-supplied id string through one network call and forwards
 * the list to the view. A null list on success is dropped without telling the view, while a
 * request failure calls onFailed.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.xima.listener.IAnnouncerView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import java.util.List;

public class AnnouncerPresenter extends BasePresenter<IAnnouncerView> {

    public AnnouncerPresenter(IAnnouncerView iView, LifecycleOwner lifecycleOwner) {
        super(iView, lifecycleOwner);
    }

    /**
     * ids is passed through unchanged as the batch parameter, so any joining into a list is the
     * caller's job.
     */
    public void getAnnouncer(String ids) {
        BatchTrackParameter batchTrackParameter = new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), ids);
        callList.add(XiMaNetwork.get().getAnnouncerWholeBean(batchTrackParameter, new Callback<List<AnnouncerWholeBean>>() {
            @Override
            public void success(List<AnnouncerWholeBean> t) {
                if (t != null && mView != null)
                    mView.getAnnouncer(t);
            }

            @Override
            public void fail(String msg) {
                if (mView != null)
                    mView.onFailed();
            }
        }));
    }
}

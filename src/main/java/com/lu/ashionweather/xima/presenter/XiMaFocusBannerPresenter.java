/*
 * Requests the focus-banner list for the current device and hands the banners to the attached
 * view, or reports a failure. The pending request is stored in the inherited callList, and every
 * callback checks mView for null before calling it.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.xima.listener.IXiMaBannerView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.ListBanner;
import com.lu.ashionweather.xima.net.parameter.FocusBannerParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

public class XiMaFocusBannerPresenter extends BasePresenter<IXiMaBannerView> {

    public XiMaFocusBannerPresenter(IXiMaBannerView iView, LifecycleOwner lifecycleOwner) {
        super(iView, lifecycleOwner);
    }

    public void getListBanner() {
        // The request carries the device id and the current time in milliseconds. The returned
        // call goes into callList, so the base presenter can track it along with its other
        // requests.
        callList.add(XiMaNetwork.get().getFocusBannerList(new FocusBannerParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis()), new Callback<ListBanner>() {
            @Override
            public void success(ListBanner listBanner) {
                if (mView != null) {
                    mView.getBannerList(listBanner.getBanners());
                }
            }

            @Override
            public void fail(String err) {
                if (mView != null) {
                    mView.onFailed();
                }
            }
        }));
    }
}

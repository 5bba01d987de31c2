/*
 * Fetches the tools module from the main source and, when that errors or returns nothing, asks the
 * mirror once. Each loadXmlAd call therefore gives the view at most one onResult. Its argument is
 * null when both sources fail, and it may also be null when the mirror answers with nothing.
 */
package com.lu.ashionweather.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.inter.IAdWallXmlAd;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.base.BasePresenter;
import com.lu.figerflyads.bean.apprecommend.FindModuleBean;
import com.lu.net.BaseConsumer;

/** Loads the tools module (backgrounds/adwall_flashlight_zhcn.xml), then its mirror if that fails. */
public class AdWallXmlAdPresenter extends BasePresenter<IAdWallXmlAd> {

    public AdWallXmlAdPresenter(IAdWallXmlAd view, LifecycleOwner owner) {
        super(view, owner);
    }

    public void loadXmlAd() {
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getAdWallXmlAd().subscribe(new BaseConsumer<FindModuleBean>() {
            @Override
            protected void onSuccessData(FindModuleBean bean) {
                if (bean == null) {
                    // A null bean counts as a failure, so the mirror is tried instead of showing
                    // an empty module.
                    onFailed(null);
                } else if (mView != null) {
                    mView.onResult(bean);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                loadMirror();
            }
        }));
    }

    private void loadMirror() {
        // The mirror's answer is passed on unchecked, and a mirror failure yields onResult(null),
        // so no third attempt is made.
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getSinaAdWallXmlAd().subscribe(new BaseConsumer<FindModuleBean>() {
            @Override
            protected void onSuccessData(FindModuleBean bean) {
                if (mView != null) {
                    mView.onResult(bean);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                if (mView != null) {
                    mView.onResult(null);
                }
            }
        }));
    }
}

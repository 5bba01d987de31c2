/*
 * Fetches the moon-phase data for the city in weatherInfo, using the id from its basic info, and
 * passes the result to the view. Only a reply with status 0 reaches the view; other statuses and
 * failures are dropped.
 */
package com.lu.ashionweather.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.phase.PhaseView;
import com.lu.ashionweather.phase.bean.PhaseForGsonBean;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;

/** Loads the moon phases of the city of weatherInfo from weather/moon and hands them to the view. */
public class PhasePresenter extends BasePresenter<PhaseView> {
    private final WeatherInfo weatherInfo;

    public PhasePresenter(PhaseView mView, LifecycleOwner owner, WeatherInfo weatherInfo) {
        super(mView, owner);
        this.weatherInfo = weatherInfo;
    }

    public void getPhaseData() {
        // Without basic info there is no city id, so nothing is requested and the view is never
        // called.
        if (weatherInfo == null || weatherInfo.getBasicInfo() == null) {
            return;
        }
        compositeDisposable.add(FingerFlyApiServiceHelper.get()
                .getMoonData(weatherInfo.getBasicInfo().getId())
                .subscribe(new BaseConsumer<PhaseForGsonBean>() {
                    @Override
                    protected void onSuccessData(PhaseForGsonBean phaseForGsonBean) {
                        // Status 0 is the accepted reply. Any other status is ignored like a
                        // failure.
                        if (mView != null && phaseForGsonBean != null && phaseForGsonBean.getStatus() == 0) {
                            mView.setPhaseInfo(phaseForGsonBean.getResult());
                        }
                    }

                    // Network failures are swallowed, so the view gets no callback.
                    @Override
                    protected void onFailed(Throwable t) {
                    }
                }));
    }
}

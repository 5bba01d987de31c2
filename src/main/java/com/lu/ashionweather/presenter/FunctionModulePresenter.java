/*
 * Fetches the app function modules from the server and hands their entry list to the view. A
 * failed request, or a successful reply with no body, hands the view null, so the view has one
 * callback for every outcome.
 */
package com.lu.ashionweather.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.bean.FunctionModuleBean;
import com.lu.ashionweather.inter.IFunctionModule;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;

import java.util.HashMap;

/**
 * Loads the function modules (weather/appFunctionModule) and hands their app entries to the view;
 * a failure hands on null.
 */
public class FunctionModulePresenter extends BasePresenter<IFunctionModule> {

    public FunctionModulePresenter(IFunctionModule view, LifecycleOwner lifecycleOwner) {
        super(view, lifecycleOwner);
    }

    /**
     * The request sends an empty parameter map. Its subscription goes into compositeDisposable,
     * which BasePresenter owns, so the owner's lifecycle decides when it is dropped. The view is
     * checked for null on each callback because it may be gone by the time the reply arrives.
     */
    public void getFunctionModule() {
        compositeDisposable.add(FingerFlyApiServiceHelper.get()
                .getAppFunctionModule(new HashMap<String, String>())
                .subscribe(new BaseConsumer<FunctionModuleBean>() {
                    @Override
                    protected void onSuccessData(FunctionModuleBean data) {
                        if (mView != null) {
                            mView.onResult(data == null ? null : data.getData());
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

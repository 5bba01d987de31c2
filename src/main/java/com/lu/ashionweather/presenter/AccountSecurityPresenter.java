/*
 * Sends the user id to the unregister service and, only when the answer confirms it, removes the
 * saved last-login phone and the logged-in user. Afterwards the view is told the outcome. Every
 * other answer, and every error, ends in the same network-error toast and logoutFailed.
 */
package com.lu.ashionweather.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.inter.ILogout;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.HashMap;
import java.util.Map;

/** Deletes the account (userpay/weather/userUnRegister) and forgets the user on this device. */
public class AccountSecurityPresenter extends BasePresenter<ILogout> {
    private final Context context;

    public AccountSecurityPresenter(Context context, ILogout view) {
        super(view, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        // The application context is kept, so a finished activity is never held by the pending
        // request.
        this.context = context.getApplicationContext();
    }

    public void LogOut() {
        if (mView != null) {
            mView.showLoading();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(UserInfo.User_Id));
        // The subscription goes into compositeDisposable, so it is disposed together with the
        // presenter's other requests.
        compositeDisposable.add(FingerFlyApiServiceHelper.get().userUnregister(map).subscribe(new BaseConsumer<JsonObject>() {
            @Override
            protected void onSuccessData(JsonObject result) {
                // Success needs resultStatus equal to 1; a missing field or any other value takes
                // the failure path.
                if (result != null && result.has("resultStatus") && result.get("resultStatus").getAsInt() == 1) {
                    SharedPreferenceUtils_Pref.remove(context, LoginUtils.LAST_LOGIN_PHONE);
                    LoginUtils.clearUser();
                    if (mView != null) {
                        mView.dismissLoading();
                        mView.logoutSuccess();
                    }
                } else {
                    // A rejected answer reuses the error handler, so the view sees the same
                    // failure as for a network error.
                    onFailed(null);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                if (mView != null) {
                    mView.dismissLoading();
                    mView.showToast(context.getString(R.string.net_error_try));
                    mView.logoutFailed();
                }
            }
        }));
    }
}

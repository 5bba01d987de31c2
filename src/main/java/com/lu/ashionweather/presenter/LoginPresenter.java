/*
 * SMS login against the server. getVerifyCode asks for a code for a phone number and starts the
 * view's countdown when the server accepts. login sends the phone and code. On success it stores
 * the user data and the last phone number, registers the login, posts UM_LOGIN_SUCCESS and closes
 * the page. Every failure path shows a message and calls onLoginFailed. Strings come from the
 * application context captured in the constructor.
 */
package com.lu.ashionweather.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.VerifyCodeBean;
import com.lu.ashionweather.inter.ILoginView;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.HashMap;
import java.util.Map;

/** SMS login: asks userpay/weather/getVerifyCode for a code and logs in with it (userLogin). */
public class LoginPresenter extends BasePresenter<ILoginView> {
    private final Context context;

    public LoginPresenter(Context context, ILoginView view) {
        // A context that is not a LifecycleOwner passes null as the owner to BasePresenter.
        super(view, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        // Only the application context is kept, so the pending callbacks hold no reference to the
        // page.
        this.context = context.getApplicationContext();
    }

    public void getVerifyCode(String phone, boolean showMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("telphone", phone);
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getVerifyCode(map).subscribe(new BaseConsumer<VerifyCodeBean>() {
            @Override
            protected void onSuccessData(VerifyCodeBean bean) {
                if (mView == null) {
                    return;
                }
                // A resultStatus of 1 is the one accepted reply, and it starts the resend
                // countdown.
                if (bean != null && bean.getResultStatus() == 1) {
                    mView.startDownTimer();
                } else if (showMessage) {
                    mView.showMessage(bean == null || TextUtils.isEmpty(bean.getExceptionMsg())
                            ? context.getString(R.string.net_error_try) : bean.getExceptionMsg());
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                if (mView != null && showMessage) {
                    mView.showMessage(context.getString(R.string.net_error_try));
                }
            }
        }));
    }

    public void login(String code, String phone, boolean showLoading) {
        // The loading indicator is shown before the request. Every completion path dismisses it.
        if (mView != null && showLoading) {
            mView.showLoginLoading();
        }
        Map<String, String> map = new HashMap<>();
        map.put("telphone", phone);
        map.put("verifyCode", code);
        compositeDisposable.add(FingerFlyApiServiceHelper.get().login(map).subscribe(new BaseConsumer<JsonObject>() {
            @Override
            protected void onSuccessData(JsonObject result) {
                // Success needs all of these: a body, a resultStatus of 1, and a resultMsg to
                // store. A status of 1 without resultMsg is handled as a failure.
                if (result != null && result.has("resultStatus") && result.get("resultStatus").getAsInt() == 1
                        && result.has("resultMsg")) {
                    // The user message is saved first. User_Id is read two lines later, after
                    // saving.
                    UserUtils.saveUserMessage(result.get("resultMsg").getAsString());
                    SharedPreferenceUtils_Pref.saveString(context, LoginUtils.LAST_LOGIN_PHONE, phone);
                    com.lu.pay.Utils.addLogin(context, String.valueOf(UserInfo.User_Id));
                    // The phone number is broadcast on the event bus so other pages can react to
                    // the login.
                    LiveEventBus.get("UM_LOGIN_SUCCESS", String.class).post(phone);
                    if (mView != null) {
                        mView.dismissLoginLoading();
                        // The view is updated last, so the stored state and the broadcast happen
                        // even when the view is already gone.
                        mView.finish();
                    }
                    return;
                }
                // The server's exceptionMsg is shown when present, otherwise the generic
                // login-failed text.
                String message = result != null && result.has("exceptionMsg")
                        ? result.get("exceptionMsg").getAsString() : context.getString(R.string.login_failed);
                if (mView != null) {
                    mView.dismissLoginLoading();
                    mView.showMessage(message);
                    mView.onLoginFailed();
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                // Transport errors always show the network-error text, whatever showLoading was.
                if (mView != null) {
                    mView.dismissLoginLoading();
                    mView.showMessage(context.getString(R.string.net_error_try));
                    mView.onLoginFailed();
                }
            }
        }));
    }
}

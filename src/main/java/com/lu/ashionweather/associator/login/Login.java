/*
 * Holds the routing values of one login request. After a WeChat login succeeds it takes the first
 * matching route: broadcast only, apply the VIP choice, or open the member centre.
 */
package com.lu.ashionweather.associator.login;

import android.content.Context;
import android.widget.Toast;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorUtils;
import com.lu.ashionweather.bean.UserInfo;

import java.io.Serializable;

/** What follows a WeChat login: the same routes as after an SMS login. */
public class Login implements ILogin {
    private final Context context;
    private final String location;
    private final boolean isVipLogOut;
    private final boolean isOnlyLogin;
    private final Serializable serializable;

    public Login(Context context, String location, boolean isVipLogOut, boolean isOnlyLogin, Serializable serializable) {
        this.context = context;
        this.location = location;
        this.isVipLogOut = isVipLogOut;
        this.isOnlyLogin = isOnlyLogin;
        this.serializable = serializable;
    }

    @Override
    public void wxLoginSuccess() {
        // Login-only callers get just the LOGIN_SUCCESS event and no screen.
        if (isOnlyLogin) {
            LiveEventBus.get(AppConstant.Constant.LOGIN_SUCCESS).post(true);
        } else if (isVipLogOut && UserInfo.IS_VALID_VIP() && context instanceof android.app.Activity) {
            AssociatorUtils.useVipSelectFunction((android.app.Activity) context, serializable);
        } else {
            LoginUtils.openAssociatorActivity(context, location, serializable);
        }
    }

    @Override
    public void wxLoginFailer() {
        Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
    }
}

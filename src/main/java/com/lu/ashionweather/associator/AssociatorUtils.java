/*
 * useVipSelectFunction carries out a choice made before buying, once the user is a valid VIP.
 * toSmsLogin asks the server for a code and, when the send is confirmed, opens the code screen
 * with all routing values passed through unchanged.
 */
package com.lu.ashionweather.associator;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lu.ashionweather.R;
import com.lu.ashionweather.background.BackgroundEntity;
import com.lu.ashionweather.background.BackgroundManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.VerifyCodeBean;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.net.BaseConsumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Member helpers: SMS login and the VIP function a user chose before buying. */
public class AssociatorUtils {

    /** Once the user is a valid VIP, applies what they picked before buying (a background). */
    public static void useVipSelectFunction(Activity activity, Serializable serializable) {
        // Nothing happens for a user who is not a valid VIP or when nothing was chosen.
        if (!UserInfo.IS_VALID_VIP() || serializable == null) {
            return;
        }
        // Only background choices are acted on; any other Serializable is ignored.
        if (serializable instanceof BackgroundEntity) {
            BackgroundManager.toChangeBackground(((BackgroundEntity) serializable).getName());
        }
    }

    /** Sends a verification code to phone and opens the screen where it is typed. */
    public static void toSmsLogin(Context context, String location, String phone, boolean isVipLogOut,
                                  boolean isOnlyLogin, Serializable serializable) {
        Map<String, String> map = new HashMap<>();
        map.put("telphone", phone);
        FingerFlyApiServiceHelper.get().getVerifyCode(map).subscribe(new BaseConsumer<VerifyCodeBean>() {
            @Override
            protected void onSuccessData(VerifyCodeBean bean) {
                // Only resultStatus 1 counts as sent; a null body or any other status takes the
                // same failure path.
                if (bean != null && bean.getResultStatus() == 1) {
                    LoginVerificationCodeActivity.openLoginActivity(context, location, phone, isVipLogOut,
                            isOnlyLogin, serializable);
                } else {
                    // Called with null because there is no exception, so this case and a network
                    // error show the same toast.
                    onFailed(null);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                Toast.makeText(context, R.string.net_error_try, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

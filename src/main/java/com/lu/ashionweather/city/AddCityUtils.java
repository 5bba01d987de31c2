/*
 * Decides whether the user may add another city and, for users where
 * LanguageUtils.isChinaContainsTWUser() is true and who are not valid VIPs, builds and shows an
 * upgrade dialog. islimitAndShowDialog applies a flat cap of 9 to other users and the CityManager
 * caps otherwise, showing a toast when a hard cap is hit. showLimitDialog builds its dialog
 * through createVipDialog, which reuses one static dialog for as long as the owning activity stays
 * the same. onDestroy drops that shared reference once the dialog is no longer showing.
 */
package com.lu.ashionweather.city;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lu.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Toast;

/**
 * @function: 添加城市的工具类
 */
public class AddCityUtils {
    /**
     * Shared across calls and activities; createVipDialog reuses it only while its owner activity
     * is the one passed in, and onDestroy clears it only when it is not showing.
     */
    static FirstTypeDialog cityManagerDialog;

    //城市数量是否达到上限
    public static boolean islimitAndShowDialog(FragmentActivity context) {
        int currentCityCount = Utils.getCityList().size();
        // Users outside the isChinaContainsTWUser group get a fixed cap of 9 and no VIP path: 8
        // cities returns false, while 9 or more shows a toast and returns true.
        if (!LanguageUtils.isChinaContainsTWUser()) {
            if (currentCityCount < 9) {
                return false;
            } else {
                // Any "40" in the shared limit message is replaced with "9" so the toast matches
                // this group's cap.
                Toast.makeText(context, context.getResources().getString(R.string.add_city_limit).replace("40", "9"), Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        CityManager cityManager = CityManager.getInstance();
        //计算城市数量是否达到上限
        if (currentCityCount >= cityManager.getCityMaxCount()) {
            Toast.makeText(context, context.getString(R.string.add_city_limit), Toast.LENGTH_SHORT).show();
            return true;
        }
        int normalCityLimitCount = cityManager.getNormalCityLimitCount();
        int currentCityLimitCount = cityManager.getCurrentCityLimitCount();
        // Both soft limits must be reached, so the effective threshold is the larger of the two;
        // valid VIP users fall through to false.
        if (currentCityCount >= normalCityLimitCount && currentCityCount >= currentCityLimitCount) {
            if (!UserInfo.IS_VALID_VIP()) {
                // For non-VIP users the result follows AssociatorManager.isShow(), and no toast is
                // shown on this branch.
                if (AssociatorManager.getInstance().isShow()) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public static void showLimitDialog(FragmentActivity context) {
        // Returns without a dialog for valid VIP users and for users outside the
        // isChinaContainsTWUser group.
        if (UserInfo.IS_VALID_VIP() || !LanguageUtils.isChinaContainsTWUser()) {
            return;
        }
        cityManagerDialog = createVipDialog(AppConstant.StaticVairable.isVipLogOut, context);
        cityManagerDialog.show();
    }

    private static FirstTypeDialog createVipDialog(boolean isVipLogOut, FragmentActivity activity) {
        // A new dialog is needed when none exists or the stored one belongs to another activity;
        // otherwise the same instance is reconfigured, with its texts and listeners set again on
        // each call.
        if (cityManagerDialog == null || activity != cityManagerDialog.getOwnerActivity()) {
            cityManagerDialog = new FirstTypeDialog(activity);
        }

        String title = "";
        String contentStr = "";
        String btnSure = "";
        String meFrom = "城市管理_增加城市个数";
        // isVipLogOut picks both the message and the action label: the VIP-logout pair when true,
        // the buy-member pair otherwise.
        contentStr = activity.getResources().getString(isVipLogOut ? R.string.city_manager_checked_vip_mode : R.string.expand_normal_city_capacity);
        btnSure = activity.getResources().getString(isVipLogOut ? R.string.login_vip : R.string.buy_member);
        cityManagerDialog.setTitleHeight(DeviceUtil.dip2px(32.0F));
        cityManagerDialog.setViewData(title, contentStr, btnSure, null, activity.getResources().getString(R.string.cancel));
        cityManagerDialog.setLeftListener(new FirstTypeDialog.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // The login call also covers the VIP-logout case, and meFrom is passed along as
                // the source label.
                LoginUtils.toLoginIncludeVipLogOut(activity, activity, meFrom);

            }
        });
        cityManagerDialog.setRightListener(new FirstTypeDialog.OnClickRightListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                cityManagerDialog.dismiss();
            }

            @Override
            public void onClick(View v, String times) {

            }
        });
        return cityManagerDialog;
    }

    public static void onDestroy() {
        // A dialog that is still on screen keeps its reference, because its right listener
        // dismisses it through this static field; only a hidden dialog is released.
        if (cityManagerDialog != null && !cityManagerDialog.isShowing()) {
            cityManagerDialog = null;
        }
    }
}

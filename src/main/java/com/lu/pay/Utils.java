/*
 * Static helpers for the pay module. It converts dp to pixels and checks connectivity. It sends
 * analytics events through UmengUtils for order submission, payment completion and login, and
 * reads the SIM line number.
 */
package com.lu.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.utils.Maps;

import java.util.Map;

 public class Utils {

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        float fontScale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for positive values: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28.0, truncated to 28.
        return (int) (dipValue * fontScale + 0.5f);
    }

    /**
     * 网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception, such as a missing permission or service, is swallowed and yields false; a
        // null active network also gives false.
        boolean isOpen = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isOpen = networkInfo.isConnected();
            }
        } catch (Exception e) {
        }
        return isOpen;
    }


    /**
     * 提交订单成功U-App
     * @param userid
     * @param orderid
     * @param amount
     */
     public static void addOrderSuccess(Context context, String userid, String orderid, String amount) {
         // The submit and finish events send the same four keys with a fixed item label; only the
         // event name differs.
         Map<String, String> map = Maps.newHashMapWithExpectedSize(4);
         map.put("userid", userid);
         map.put("orderid", orderid);
         map.put("item", "购买会员");
         map.put("amount", amount);
         UmengUtils.onEvent(context, "__submit_payment", map);
     }

     /**
      * 支付成功U-App
      * @param userid
      * @param orderid
      * @param amount
      */
     public static void addPaySuccess(Context context, String userid, String orderid, String amount) {
         Map<String, String> map = Maps.newHashMapWithExpectedSize(4);
         map.put("userid", userid);
         map.put("orderid", orderid);
         map.put("item", "购买会员");
         map.put("amount", amount);
         UmengUtils.onEvent(context, "__finish_payment", map);
     }


     /**
      * 登录成功上传信息
      * @param userid
      */
     public static void addLogin(Context context, String userid) {
         // Capacity 1 matches the single userid entry.
         Map<String, String> map = Maps.newHashMapWithExpectedSize(1);
         map.put("userid", userid);
         UmengUtils.onEvent(context, "__login", map);
     }



     /**
      * 获取当前手机号码
      *
      * @return tel
      */
     public static String getCurrentPhoneNumber(Context context) {
         // 获取手机服务
         TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         // getLine1Number needs phone-state permission and can return null or an empty string when
         // the SIM does not store the number; the value is returned as is.
         @SuppressLint("HardwareIds") String tel = tm.getLine1Number();
         return tel;
     }

}

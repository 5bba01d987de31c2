/*
 * Drives one payment. getOrderMessage posts the user, goods and pay type to the order endpoint,
 * parses the returned order, records it through Utils.addOrderSuccess and passes it to pay, which
 * dismisses the dialog and starts Alipay or WeChat pay. Every answer reaches the caller through a
 * wrapper listener built in the constructor. WeChat's answer arrives as a local broadcast, caught
 * by a receiver registered just before the request. onDestroy cancels the request, unregisters the
 * receiver and drops all references, after which answers are discarded.
 */
package com.lu.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lu.ashionweather.wxapi.WXPayEntryActivity;
import com.lu.base.BaseApplication;
import com.lu.net.AutoUpdateApiService;
import com.lu.pay.alipay.AliPay;
import com.lu.pay.bean.Goods;
import com.lu.pay.interfaces.OnPaySucessListener;
import com.lu.pay.wxpay.WxPay;
import com.lu.rxdownload.function.RetrofitProvider;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays for goods: asks userpay/weather/getPayOrder for an order, then hands it to Alipay or WeChat
 * pay. Only their answer (Alipay "9000", WeChat's broadcast) reports a payment.
 */
public class PayUtils {
    private static final String KEY_USER_PAY_ACTION = "USER_PAY_ACTION";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private OnPaySucessListener listener;
    private Activity activity;
    private Call<ResponseBody> call;
    private BroadcastReceiver wxPayReceiver;

    public PayUtils(Dialog dialog, OnPaySucessListener listener, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
        // Answers reach the caller on the main thread, whichever thread the pay SDK used.
        this.listener = new OnPaySucessListener() {
            @Override
            public void onPaySucess() {
                handler.post(() -> {
                    // The check runs when the posted task runs, so answers arriving after
                    // onDestroy has nulled the field are dropped. Inside the task, listener is the
                    // constructor argument, the caller's own listener, because the parameter
                    // shadows the field.
                    if (PayUtils.this.listener != null) {
                        listener.onPaySucess();
                    }
                });
            }

            @Override
            public void onPayError(String msg) {
                handler.post(() -> {
                    if (PayUtils.this.listener != null) {
                        listener.onPayError(msg);
                    }
                });
            }
        };
    }

    public void getOrderMessage(String payType, Goods goods, String userId, String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("vipId", goods.getGoodId());
        params.put("price", goods.getGoodsPrice());
        params.put("payType", payType);
        params.put("packageName", packageName);
        call = RetrofitProvider.getInstance().create(AutoUpdateApiService.class)
                .getPayOrder(UrlUtils.getUserUrl("userpay/weather/getPayOrder"), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                JsonObject order = null;
                try {
                    // The answer's resultMsg is itself a JSON string and is parsed a second time
                    // into the order. A null body, a missing key or a resultStatus other than 1
                    // all leave order null.
                    JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (result.get("resultStatus").getAsInt() == 1) {
                        order = JsonParser.parseString(result.get("resultMsg").getAsString()).getAsJsonObject();
                    }
                } catch (Exception e) {
                    order = null;
                }
                if (order == null) {
                    // Failure is reported through this callback's own onFailure with a null
                    // Throwable, so both failure paths give the same message.
                    onFailure(c, null);
                    return;
                }
                // The order is recorded with its orderId and price before the payment starts.
                Utils.addOrderSuccess(BaseApplication.getContext(), userId, order.get("orderId").getAsString(),
                        goods.getGoodsPrice());
                pay(payType, order);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                if (listener != null) {
                    listener.onPayError("订单创建失败，请稍后再试");
                }
            }
        });
    }

    private void pay(String payType, JsonObject order) {
        // Both are null after onDestroy, so an order arriving after the screen is gone starts no
        // payment.
        if (activity == null || listener == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            // The dismiss is posted to the main thread and checks the field again, because
            // onDestroy may null it in the meantime.
            handler.post(() -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }
        // Any payType other than PayDialog.ALI_PAY goes to WeChat. Alipay gets an empty string
        // when the order lacks orderInfo.
        if (PayDialog.ALI_PAY.equals(payType)) {
            new AliPay().pay(activity, order.has("orderInfo") ? order.get("orderInfo").getAsString() : "", listener);
        } else {
            // The receiver is registered before the request is sent, so WeChat's result broadcast
            // cannot arrive with no one listening.
            registerWxPayReceiver();
            new WxPay().pay(activity, order, listener);
        }
    }

    private void registerWxPayReceiver() {
        // Each instance keeps one receiver; repeated WeChat payments reuse it until onDestroy.
        if (wxPayReceiver != null) {
            return;
        }
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener == null) {
                    return;
                }
                // A missing success extra counts as failure, and the error text is null when the
                // broadcast carries none.
                if (intent.getBooleanExtra(WXPayEntryActivity.IS_SUCCESS, false)) {
                    listener.onPaySucess();
                } else {
                    listener.onPayError(intent.getStringExtra(WXPayEntryActivity.ERROR_RESON));
                }
            }
        };
        LocalBroadcastManager.getInstance(BaseApplication.getContext())
                .registerReceiver(wxPayReceiver, new IntentFilter(WXPayEntryActivity.WX_PAY_ACTION));
    }

    /** Remembers that the user started a payment, so the member centre refreshes the user on return. */
    public static void saveUserPayAction(boolean payed) {
        SharedPreferenceUtils_Pref.saveBoolean(BaseApplication.getContext(), KEY_USER_PAY_ACTION, payed);
    }

    /**
     * Reads the flag that saveUserPayAction stored; it is false when nothing was ever saved.
     */
    public static boolean IsUserPayed() {
        return SharedPreferenceUtils_Pref.getBoolean(BaseApplication.getContext(), KEY_USER_PAY_ACTION, false);
    }

    /**
     * Call this when the owning screen ends. Afterwards pay returns early and every late answer is
     * ignored.
     */
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        if (wxPayReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
        listener = null;
        activity = null;
        dialog = null;
    }
}

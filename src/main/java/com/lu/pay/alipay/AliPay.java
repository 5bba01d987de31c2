/*
 * Runs an Alipay payment off the calling thread: pay wraps a PayTask.payV2 call in a Runnable
 * handed to ThreadPool, then scans the returned map and reports the outcome through the listener.
 * The listener is called from the thread that runs the task, once per payment, with either success
 * or an error text.
 */
package com.lu.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.pay.interfaces.OnPaySucessListener;

import java.util.Map;

/**
 * @ Description： 支付宝支付  AliPay.java
 **/
public class AliPay {

    public void pay(Activity activity, String content, OnPaySucessListener aLiPayListener) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                /**
                 * 调用payV2()方法，传入订单信息，第二个参数为true
                 */
                Map<String, String> payInfoMap = alipay.payV2(content, true);
                String returnStr = "";
                // Success returns at once. If the status is not "9000", the loop finishes and the
                // "result" value, or "" when that key is absent, becomes the error message passed
                // to onPayError.
                for (String key : payInfoMap.keySet()) {
                    // 结果状态为9000时表示支付成功
                    if (TextUtils.equals(key, "resultStatus")) {
                        String resultInfo = payInfoMap.get(key);
                        if ("9000".equals(resultInfo)) {
                            aLiPayListener.onPaySucess();
                            return;
                        }
                    } else if (TextUtils.equals(key, "result")) {
                        returnStr = payInfoMap.get(key);
                    }
                }


                //支付失败
                aLiPayListener.onPayError(returnStr);
            }
        };

        /**
         *  在线程池中异步执行支付
         */
        ThreadPool.get().execute(payRunnable);


    }
}

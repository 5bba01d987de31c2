/*
 * Receives WeChat Pay results from the WeChat SDK and reports successful payments to the rest of
 * the app through a local broadcast with action WX_PAY_ACTION. The activity shows no screen of its
 * own: it hands each incoming intent to IWXAPI, which calls back onReq or onResp, and onResp
 * always finishes it.
 */
package com.lu.ashionweather.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    public static final String WX_PAY_ACTION = "wx.pay.action.lu";
    public static final String IS_SUCCESS = "is_success";
    public static final String ERROR_RESON = "error_reson";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, AppConstant.Constant.WX_App_key_Id);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Only errCode 0 broadcasts; failed or cancelled payments, and responses of other
            // types, send nothing and just close the activity.
            if (resp.errCode == 0) {
                Intent intent = new Intent(WX_PAY_ACTION);
                intent.putExtra(IS_SUCCESS, true);
                // ERROR_RESON is always empty on this success path.
                intent.putExtra(ERROR_RESON, "");
                LocalBroadcastManager.getInstance(MyApplication.getContextObject()).sendBroadcast(intent);
            }
        }
        finish();
    }
}

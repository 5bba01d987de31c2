/*
 * Works as a clickable text span that opens one of two protocol pages in PrivacyActivity, chosen
 * by the type given at construction. A click is ignored when FastClickUtil reports a fast double
 * click, and types other than 1 and 2 do nothing. The span draws its text in blue with no
 * underline.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.figerflyads.permission.activity.PrivacyActivity;

public class SelfCheckTextView extends ClickableSpan {

    private Context mContext;
    /**
     * Selects the page: 1 or 2; other values make clicks do nothing.
     */
    private int mType;

    /**
     * @param type    1天气用户协议2天气隐私协议
     */
    public SelfCheckTextView(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public void onClick(View widget) {
        // Dropping repeated taps keeps one tap from opening the page twice.
        if (FastClickUtil.isFastDoubleClick(widget)) {
            return;
        }
        switch (mType) {
            case 1:
                // The app name is added as a query parameter, so the page can show it.
                String url = "https://www.protocol.example/page_ashionweather/protocol/weather_app_protocol.jsp?appName=" + Utils.getApplicationName(MyApplication.getContextObject());
                PrivacyActivity.startActivity(mContext, "", url);
                break;
            case 2:
                String url2 = "https://www.protocol.example/page_ashionweather/protocol/weather_service_protocol.jsp?appName=" + Utils.getApplicationName(MyApplication.getContextObject());
                PrivacyActivity.startActivity(mContext, "", url2);
                break;
            default:
                break;
        }

    }


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the link color and underline that the base class applies.
        ds.setColor(Color.parseColor("#007aff"));      //设置文字颜色
        ds.setUnderlineText(false);      //去掉下划线
    }
}

/*
 * Shows a dialog-style prompt to install the news app. It binds views from the layout, applies
 * read-mode colors and the current text size, and closes when the outer area or the close icon is
 * tapped. Submit looks up the package name and download URL from local params, falls back to
 * built-in defaults, and passes both to Utils.openStore. It extends the recommendapp base activity
 * directly, so it has none of the image long-press handling.
 */
package com.lu.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.news.utils.ParamUtils;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ViewUtils;

public class DownLoadNewsAppActivity extends com.lu.recommendapp.activity.base.BaseActivity {

    public TextView tv_title;
    public ImageView iv_close;
    public TextView tv_content;
    public TextView tv_submit;
    public RelativeLayout rlAll;
    public LinearLayout ll_all;
    private View viewLayer;

    /**
     * Static, so every instance shares them. They are overwritten on each submit and read only
     * inside that handler.
     */
    private static String newsPkgName;
    private static String downLoadUrl;

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {

    }

    @Override
    public String getPageName() {
        return "下载头条新闻";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_news_app;
    }

    @Override
    public void initView() {

        // These ids come from com.lu.autoupdate.R while the layout comes from this module's R, so
        // activity_download_news_app must contain them.
        rlAll = (RelativeLayout) findViewById(com.lu.autoupdate.R.id.rl_all);
        ll_all = (LinearLayout) findViewById(com.lu.autoupdate.R.id.ll_all);
        viewLayer = findViewById(com.lu.autoupdate.R.id.viewLayer);
        tv_title = (TextView) findViewById(com.lu.autoupdate.R.id.tv_title);
        iv_close = (ImageView) findViewById(com.lu.autoupdate.R.id.iv_close);
        tv_content = (TextView) findViewById(com.lu.autoupdate.R.id.tv_content);
        tv_submit = (TextView) findViewById(com.lu.autoupdate.R.id.tv_submit);
        // Views must be bound before these calls, because both use them. Calling initListener
        // again only replaces the click listeners.
        updateReadMode();
        changeTextSize();
        initListener();
    }

    public void changeTextSize() {
        // MIDDLE and LARGE share sizes 22/18. There is no default branch, so any other constant
        // leaves the layout's sizes. A null type would throw NullPointerException in the enum
        // switch.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                TextSizeUtils.setTextSize_20(tv_title);
                TextSizeUtils.setTextSize_16(tv_content, tv_submit);
                break;
            case MIDDLE:
            case LARGE:
                TextSizeUtils.setTextSize_22(tv_title);
                TextSizeUtils.setTextSize_18(tv_content, tv_submit);
                break;
            case MAX:
                TextSizeUtils.setTextSize_24(tv_title);
                TextSizeUtils.setTextSize_20(tv_content, tv_submit);
                break;
        }
    }

    /**
     * 阅读模式下的背景
     */
    @Override
    public void updateReadMode() {
        // The layer view is made visible before it gets the read-mode layer background.
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, ll_all);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_title);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, tv_content);
        ReadModeUtils.setImageResource(iv_close, ReadModeResource.DIALOG_CLOSE);

        // The submit button gets this background only when isWeatherBanner() is true; otherwise it
        // keeps its layout background.
        if (ApplicationUtils.isWeatherBanner()) {
            ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_10dp_0099ff_selector, tv_submit);
        }
    }

    @Override
    public void initListener() {
        // A tap on the outer layout and a tap on the close icon both log "news_Client_closed" and
        // finish.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(DownLoadNewsAppActivity.this, "news_Client_closed");
                finish();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(DownLoadNewsAppActivity.this, "news_Client_closed");
                finish();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(DownLoadNewsAppActivity.this, "news_Client_download");
                // Even with a default supplied, a stored empty value may come back. The isEmpty
                // checks below replace null or "" with the same defaults.
                newsPkgName = ParamUtils.getParamLocal(DownLoadNewsAppActivity.this, "NEWS_PACKAGENAME", "com.lu.newsbanner");
                downLoadUrl = ParamUtils.getParamLocal(DownLoadNewsAppActivity.this, "NEWS_APK_DOWNLOAD_URL", "http://apps.example/APP-INF/com.lu.newsbanner/apk.apk");
                if (TextUtils.isEmpty(newsPkgName)) {
                    newsPkgName = "com.lu.newsbanner";
                }
                if (TextUtils.isEmpty(downLoadUrl)) {
                    downLoadUrl = "http://apps.example/APP-INF/com.lu.newsbanner/apk.apk";
                }
                // The activity finishes right after handing off to openStore, whatever openStore
                // does.
                Utils.openStore(DownLoadNewsAppActivity.this, newsPkgName, downLoadUrl);
                finish();
            }
        });
    }
}

/*
 * Shows one discussion page from an intent-supplied URL in a CustomWebView under a title bar with
 * back and close buttons. Back, by button or key, first steps through the web view's history and
 * leaves only when none remains. Close always leaves with the result
 * UcNewsDetailActivity.FINISH_ACTIVITY. How night and product modes reach the page depends on
 * ApplicationUtils.isWeather(): one client swaps the main page for bytes from ReadModeUtils, the
 * other restyles the page after it loads. initView builds the title, the web view and the status
 * bar, loads the URL, then applies the read mode.
 */
package com.lu.news.uc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.net.HttpUtil;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.view.CustomWebView;

import java.io.ByteArrayInputStream;

public class UcDiscussDetailActivity extends BaseActivity {

    protected TextView titleView;
    protected ImageButton backBtn;
    protected ImageButton closeBtn;
    protected View topViewLayout;

    // 0 默认没有设值
    private int statusBarColor;

    private CustomWebView webView;

    private String url;

    /**
     * Holds a color resource id, not a color value, because updateReadMode passes it to
     * setBackgroundResource.
     */
    private int titleBgColor;

    private int backBtnResId = R.drawable.pic_btn_back;
    private int closeBtnResId = R.drawable.new_discuss_close;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uc_discuss_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        statusBarColor = intent.getIntExtra("statusBarColor", 0);
        // The caller may set the title background and back icon; these take effect only in day
        // mode, when statusBarColor is not 1.
        titleBgColor = intent.getIntExtra("titleBgColor", R.color.color_333333);
        backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);

        // 在页面创建之前修改数据
        boolean hasExtra = intent.hasExtra("from_tag");
        // A from_tag extra set to the calendar tag overrides any statusBarColor value the intent
        // passed.
        if(hasExtra){
            String fromTag = intent.getStringExtra("from_tag");
            if(fromTag.equals("from_table_calendar")){
                statusBarColor = 1;
            }
        }
    }

    @Override
    public void initView() {
        initTitle();
        initWebView();
        setStatusShow();
        // 加载数据
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        updateReadMode();
    }

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.tvNewsTitle);
        titleView.setText(R.string.common_details);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        // The default icon is set here, and the day branch of updateReadMode replaces it with
        // backBtnResId, so a caller-supplied icon shows only in day mode.
        backBtn.setImageResource(R.drawable.pic_btn_back);

        closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setImageResource(closeBtnResId);
        closeBtn.setVisibility(View.VISIBLE);

        topViewLayout = findViewById(R.id.topLayout);
    }

    private void initWebView(){
        webView = (CustomWebView) findViewById(R.id.webView);
        // 字号放大
        String textMode = SharedPreferenceUtils.getString(getApplicationContext(),"uc_text_mode","large");
        Utils.changeWebViewTextSize(webView, textMode);
        if(ApplicationUtils.isWeather()) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // 夜间模式
                    switch (ReadModeManager.readModeType) {
                        case NIGHT:
                            // no break;
                        case PRODUCT:
                            // Here url is the activity field, so only the page's own request is
                            // replaced; images and other resources load normally. If no bytes come
                            // back, the request falls through to the default load.
                            if (request.getUrl().toString().equals(url)) {
                                byte[] nightByte = ReadModeUtils.getReadModeBytes(UcDiscussDetailActivity.this, request.getUrl().toString(), HttpUtil.UTF_8);
                                if (nightByte != null) {
                                    return new WebResourceResponse("text/html", HttpUtil.UTF_8, new ByteArrayInputStream(nightByte));
                                }
                            }
                            break;
                        case DAY:
                            break;
                    }
                    return super.shouldInterceptRequest(view, request);
                }
            });
        }else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // 更新本地的css文件夹夜间白天的图片
                    ReadModeUtils.changeReadMode(UcDiscussDetailActivity.this, webView);

                }

            });
        }
    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes back through web history first and leaves only when the web
                // view has no earlier page.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button skips the history and sets this result code, so the caller can
                // tell a close from a normal back.
                setResult(UcNewsDetailActivity.FINISH_ACTIVITY);
                finish();
            }
        });
    }

    @Override
    public void initAd() {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.ucnews_activity_in, R.anim.activity_out_up_to_bottom);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView!=null){
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView!=null){
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed after the activity's own teardown; System.gc only asks the
        // runtime to collect and may do nothing.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        System.gc();
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        switch(ReadModeManager.readModeType){
            case NIGHT:
                // Night and product modes share the dark background, divider and back icon;
                // product also swaps the close icon. Both re-run changeReadMode so the loaded page
                // picks up the mode.
                ReadModeUtils.setBackgroundResource(R.color.color_4a4a4a, findViewById(R.id.llyAll));
                ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a, (View) findView(R.id.lineView));
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, backBtn);

                // 更新本地的css文件夹夜间白天的图片
                ReadModeUtils.changeReadMode(UcDiscussDetailActivity.this, webView);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(R.color.color_4a4a4a, findViewById(R.id.llyAll));
                ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a, (View) findView(R.id.lineView));
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, backBtn);
                ReadModeUtils.setImageResource(R.drawable.new_discuss_close_night, closeBtn);

                // 更新本地的css文件夹夜间白天的图片
                ReadModeUtils.changeReadMode(UcDiscussDetailActivity.this, webView);
                break;
            case DAY:
                // Day mode restores the title bar and icons, then reloads the URL so the page is
                // fetched again in its day form.
                if(statusBarColor == 1){
                    topViewLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    backBtn.setImageResource(R.drawable.pic_btn_back_news);
                    closeBtn.setImageResource(R.drawable.new_discuss_close_black);
                }else {
                    topViewLayout.setBackgroundResource(titleBgColor);
                    backBtn.setImageResource(backBtnResId);
                    closeBtn.setImageResource(closeBtnResId);
                }
                ReadModeUtils.setBackgroundResource(R.color.color_e8e8e8, (View) findView(R.id.lineView));
                webView.loadUrl(url);
                break;
            default:
                break;
        }

        //遮罩层
        findViewById(R.id.viewModeLayer).setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, findViewById(R.id.viewModeLayer));

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, topViewLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,webView,webView.getRootView());
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleView);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // The back key follows the same rule as the back button, stepping back through web history
        // first. When there is no history it goes through onBackPressed, while the button calls
        // finish directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        else if(keyCode==KeyEvent.KEYCODE_BACK){ //判断是否是按下了后退键
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setStatusShow() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }

    @Override
    public String getPageName() {
        return "UC新闻单个评论详情页面";
    }
}

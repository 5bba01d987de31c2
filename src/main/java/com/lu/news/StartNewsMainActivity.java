/*
 * Splash screen that either shows an open-screen ad or moves on to MainActivity. initView binds
 * the ad views and, for users passing Utils.isChinaContainsTWUser who are online, requests an ad.
 * Ad time-out and skip go to the main page, and ad clicks open a web page. A 3-second delayed
 * runnable enters the main page only if autoEnterMainPage is still true, and showing or clicking
 * an ad clears that flag. Coming back to this activity through onRestart always goes to the main
 * page.
 */
package com.lu.news;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.SplashAd;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.utils.MediaInfoAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.view.SplashCoverView;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.news.utils.ParamUtils;
import com.lu.news.utils.StartWebActivityHelp;
import com.lu.news.utils.Utils;
import com.lu.view.CountDownProgressView;

public class StartNewsMainActivity extends BaseActivity {

    private ImageView adImage;
    private FrameLayout container;
    private SplashCoverView coverView;
    private CountDownProgressView cdpv;
    // 是否自动跳到主页面，用于点击开屏广告标记，当用户点击开屏广告进入广告落地页后，直接回退应用不需要进入主页面
    private boolean autoEnterMainPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_activity;
    }

    @Override
    public void initData() {

    }
    @Override
    public void initListener() {

    }
    @Override
    public void initView() {
        adImage = findViewById(R.id.adImage);
        container = findViewById(R.id.ad_container);
        coverView = findViewById(R.id.coverView);
        // The countdown skip view comes from the cover view and is handed to the ad setup along
        // with the other views.
        cdpv = coverView.getSkipView();
        loadScreenAdFromAdManager();
        // mHandler is null only after onDestroy.
        if (null != mHandler) {
            mHandler.postDelayed(launchRunnable, 3000);
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public String getPageName() {
        return "新闻桌面 快捷键启动页";
    }

    /**
     * Does no custom message handling and only posts launchRunnable. It is created as a field on
     * the thread that builds the activity and uses that thread's Looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            // 点击开屏广告后，此时已经进入了广告落地页，当用户返回时不要进入主页面
            if (autoEnterMainPage) {
                gotoNextActivity();
            }
        }
    };
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reached when the user comes back to this screen, for example from an ad landing page. It
        // leads to the main page whatever autoEnterMainPage says.
        gotoNextActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Removes the pending launchRunnable so it cannot start the main page after this
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 从广告管理后台获取开屏广告动态配置
     */
    private void loadScreenAdFromAdManager() {
        // Both checks must pass. Otherwise no ad is requested, and only the delayed runnable leads
        // to the main page.
        if (Utils.isChinaContainsTWUser() && NetworkUtils.isNetworkConnected(this)) {
            LoadAdUtils.loadOpenScreenAd(this, NativeAdsInfoUtils.getSplashNativeAdsInfo(adImage,container,cdpv,null,coverView), getSpLashAdInteractionListener());
        }
    }
    private void gotoNextActivity() {
        // finish removes the splash screen, so Back from the main page does not return here.
        startMainActivity(getApplicationContext());
        finish();
    }

    /**
     * 开屏广加载回调
     *
     * @return 开屏广加载回调
     */
    private SpLashAdInteractionListener getSpLashAdInteractionListener() {
        return new SpLashAdInteractionListener() {
            @Override
            public void onAdTimeOver() {
                // When the ad's display time ends, the app moves on just as if the ad were
                // skipped, only without the skip event.
                gotoNextActivity();
            }
            @Override
            public void onAdSkip() {
                splashAdSkip();
            }
            @Override
            public void onAdShow(View view, String type) {
                // 开屏广告展示后，一定要停止自动跳转
                autoEnterMainPage = false;
            }

            @Override
            public void onAdClicked(View view, SplashAd splashAd, MediaInfo mediaInfo) {
                // 开屏广告点击后，一定要停止自动跳转
                autoEnterMainPage = false;
                // A SplashAd takes priority over mediaInfo. If both are null, nothing opens and
                // auto-entry stays off, so only onRestart or another ad callback reaches the main
                // page.
                if (null != splashAd) {
                    startNewsDetailActivityFromAd(splashAd);
                } else if (null != mediaInfo) {
                    String title = MediaInfoAdUtils.getScreenAdTitle(mediaInfo);
                    StartWebActivityHelp.startWebActivity(getApplicationContext(), MediaInfoAdUtils.getLinkUrl(mediaInfo), title, mediaInfo.getDeeplink());
                }

            }
            @Override
            public void onLoginClick() {
            }

        };
    }
    /**
     * 根据开屏广告启动新闻详情页
     *
     * @param data data
     */
    private void startNewsDetailActivityFromAd(SplashAd data) {
        // Opens the ad's URL with its title and an empty deeplink, then records a click event.
        StartWebActivityHelp.startWebActivity(getApplicationContext(), data.getUrl(), data.getTitle(), "");
        UmengUtils.onEvent(this, "newsDetails-Clickon");
    }

    /**
     * 开屏广告点击跳过
     */
    private void splashAdSkip() {
        gotoNextActivity();
        // The skip event is recorded after the main activity has been started and this one
        // finished.
        UmengUtils.onEvent(this, "SplashAd_Clickskip");
    }
    private void startMainActivity(Context context) {
        Intent intent = new Intent(this, MainActivity.class);
        // Each extra is read from local parameters, and its default is used when no value is
        // stored.
        intent.putExtra("news_url", ParamUtils.getParamLocal(context, "NEWS_URL_V2",  "uc"));
        intent.putExtra("news_packagename", ParamUtils.getParamLocal(context, "NEWS_PACKAGENAME",  "com.lu.newsbanner"));
        intent.putExtra("news_apk_download_url", ParamUtils.getParamLocal(context, "NEWS_APK_DOWNLOAD_URL", "http://download.example/APP-INF/com.lu.newsbanner/apk.apk"));
        intent.putExtra("fromDesktopNews", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

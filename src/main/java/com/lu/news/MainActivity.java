/*
 * Shows a splash screen over a NewsFragment that is added beneath it at once, may load an
 * open-screen ad into that splash, and hides the splash when a timer, the ad's time-out or skip,
 * or a return from an ad click fires. initView adds the fragment, starts the ad request and posts
 * launchRunnable for 3000 ms. showNewsView is the only place that hides rl_ad_root, and
 * isShowNewsView and canJump guard it. When an ad shows, autoEnterMainPage turns false, so the
 * timer stops dismissing and the ad listener or onRestart/onResume takes over. Back needs two
 * presses to exit, and read-mode broadcasts are forwarded to the fragment.
 */
package com.lu.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.SplashAd;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.splashad.SplashAdUtils;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.MediaInfoAdUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.figerflyads.view.SplashCoverView;
import com.lu.listener.ConfigChangeListener;
import com.lu.news.ads.utils.LoadAdUtils;
import com.lu.news.utils.DownLoadNewsAppUtils;
import com.lu.news.utils.NewsUtils;
import com.lu.news.utils.ParamUtils;
import com.lu.news.utils.StartWebActivityHelp;
import com.lu.news.utils.Utils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Toast;
import com.lu.view.CountDownProgressView;

public class MainActivity extends BaseActivity {

    private RelativeLayout mRlAdRoot;
    private View adContentLayout;
    private ImageView ivSplash;
    private ImageView adImage;
    private FrameLayout container;
    private CountDownProgressView cdpv;
    private SplashCoverView coverView;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private NewsFragment newsFragment;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, because currentTimeMillis minus 0 is far above 2000.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;

    /**
     * Stays true until onAdShow. While it is true, launchRunnable dismisses the splash, and
     * onPause leaves canJump alone.
     */
    private boolean autoEnterMainPage = true;

    /**
     * One-shot guard, so hiding the splash and showing the download dialog happen at most once.
     */
    private boolean isShowNewsView = true;
    /**
     * Cleared in onPause once an ad has shown, so an ad time-out that fires while another activity
     * is on top does not dismiss the splash. onRestart/onResume set it back and then dismiss.
     */
    private boolean canJump = true;
    /**
     * Lets the restart/resume recovery run just once, whichever of the two callbacks reaches it
     * first.
     */
    private boolean isOnRestart = true;
    private String news_url;
    private String news_apk_download_url;
    /**
     * Set by onAdShow. showNewsView removes the extra content child only when this is true, then
     * resets it.
     */
    private boolean flashAdIsLoadSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.news_main;
    }

    @Override
    public void initData() {
        news_url = ParamUtils.getParamLocal(this, "NEWS_URL_V2", "uc");
        // This URL is read again nowhere else here. It is handed to the download dialog when the
        // splash closes.
        news_apk_download_url = ParamUtils.getParamLocal(this, "NEWS_APK_DOWNLOAD_URL", "http://download.app.example/APP-INF/com.lu.newsbanner/apk.apk");

        UmengUtils.onEvent(this, "desktopnews-Clickon");

        registerReceiver();
    }

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();
        // The fragment is committed before the splash logic runs, so the news content can load
        // behind the splash.
        transaction = fragmentManager.beginTransaction();
        newsFragment = new NewsFragment();
        // The bundle sends "from" as fromDesktopNews, which makes NewsFragment.resizeContainer
        // drop its bottom margin.
        Bundle bundle = getNewsFragmentBundle();
        newsFragment.setArguments(bundle);
        transaction.add(R.id.fl_content, newsFragment);
        transaction.commit();

        mRlAdRoot = findViewById(R.id.rl_ad_root);
        ivSplash = findViewById(R.id.iv_splash);
        adImage = findViewById(R.id.adImage);

        if (LanguageUtils.isChinaContainsTWUser())
            ivSplash.setImageResource(R.drawable.splash_zh);
        else
            ivSplash.setImageResource(R.drawable.splash);

        container = findViewById(R.id.ad_container);
        adContentLayout = findViewById(R.id.welcome_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContentLayout.getLayoutParams();
        // Raises the ad content above the bottom margin that SplashAdUtils reports for the splash.
        layoutParams.setMargins(0, 0, 0, SplashAdUtils.getSplashAdMarginBottomSpace());
        adContentLayout.setLayoutParams(layoutParams);
        coverView = findViewById(R.id.coverView);
        cdpv = coverView.getSkipView();
        // The skip control counts down 4 seconds, while the fallback timer below is 3 seconds.
        cdpv.setTimeSecond(4);

        loadScreenAdFromAdManager();

        // Hides the status bar during the splash. showNewsView passes SYSTEM_UI_FLAG_VISIBLE to
        // clear it.
        if (isHideStatusBar() && findViewById(android.R.id.content) != null) {
            StatusBarUtil.setTransparentOfImage(this, false);
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // After 3000 ms the splash closes by itself unless an ad has shown by then. In that case
        // autoEnterMainPage is false and the runnable does nothing.
        if (mHandler != null) {
            mHandler.postDelayed(launchRunnable, 3000);
        }
    }

    private void loadScreenAdFromAdManager() {
        // No ad is requested if all tab ads are hidden, if Utils.isChinaContainsTWUser() is false,
        // or if there is no network. Only the 3-second timer then closes the splash.
        if (AdHideUtils.getInstance().isHideAllTabAd() || !Utils.isChinaContainsTWUser() || !NetworkUtils.isNetworkConnected(this))
            return;

        LoadAdUtils.loadOpenScreenAd(this,
                NativeAdsInfoUtils.getSplashNativeAdsInfo(adImage, container, cdpv, adContentLayout, coverView), getSpLashAdInteractionListener());
    }

    private void showNewsView() {
        if (!canJump)
            return;
        ViewGroup view = findViewById(android.R.id.content);
        // Removes the second child of the content frame, but only after an ad was reported shown
        // and only if such a child exists.
        if (flashAdIsLoadSuccess && view != null && view.getChildCount() > 1) {
            view.removeViewAt(1);
            flashAdIsLoadSuccess = false;
        }
        if (this.isShowNewsView) {
            this.isShowNewsView = false;
            mRlAdRoot.setVisibility(View.GONE);
            if (isHideStatusBar() && findViewById(android.R.id.content) != null) {
                ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // On devices that DeviceUtil reports as "meizu", the status bar color is also set
                // explicitly to color_1865ff with alpha 255.
                if (DeviceUtil.isPhone("meizu")) {
                    StatusBarUtil.setColor(this, getResources().getColor(R.color.color_1865ff), 255);
                }
            }
            DownLoadNewsAppUtils.showDownLoadNewsAppDialog(this, news_apk_download_url);
        }
    }

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoEnterMainPage)
                showNewsView();
        }
    };

    private SpLashAdInteractionListener getSpLashAdInteractionListener() {
        return new SpLashAdInteractionListener() {
            @Override
            public void onAdTimeOver() {
                showNewsView();
            }

            @Override
            public void onAdSkip() {
                splashAdSkip();
            }

            @Override
            public void onAdShow(View rootView, String from) {
                // Hands dismissal over to the ad. From now on the 3-second timer is ignored, and
                // pausing the activity blocks showNewsView until it resumes.
                autoEnterMainPage = false;
                flashAdIsLoadSuccess = true;
            }

            @Override
            public void onAdClicked(View rootView, SplashAd splashAd, MediaInfo mediaInfo) {
                // A SplashAd opens its own URL and title. Otherwise a MediaInfo opens its link
                // with its screen title and deeplink. If both are null, nothing happens.
                if (splashAd != null)
                    startNewsDetailActivityFromAd(splashAd);
                else if (mediaInfo != null) {
                    String title = MediaInfoAdUtils.getScreenAdTitle(mediaInfo);
                    StartWebActivityHelp.startWebActivity(getApplicationContext(), MediaInfoAdUtils.getLinkUrl(mediaInfo),
                            title, mediaInfo.getDeeplink(), true, true, true);
                }
            }

            @Override
            public void onLoginClick() {

            }
        };
    }

    private void startNewsDetailActivityFromAd(SplashAd splashAd) {
        StartWebActivityHelp.startWebActivity(getApplicationContext(), splashAd.getUrl(), splashAd.getTitle(), "", true, true, false);

        UmengUtils.onEvent(this, "newsDetails-Clickon");
    }

    private void splashAdSkip() {
        showNewsView();

        UmengUtils.onEvent(this, "SplashAd_Clickskip");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so on a return from an ad's web page this block usually
        // does the recovery and the copy in onResume finds isOnRestart already false.
        if (!canJump && isOnRestart) {
            isOnRestart = false;
            this.canJump = true;
            this.showNewsView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!canJump && isOnRestart) {
            isOnRestart = false;
            this.canJump = true;
            this.showNewsView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only blocks jumping when an ad took over dismissal. Without an ad, pausing leaves
        // canJump true, so the timer can still close the splash.
        if (!autoEnterMainPage)
            this.canJump = false;
    }

    /**
     * Used only to post launchRunnable. No messages are sent to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending launchRunnable so it cannot touch views after destruction. Setting
            // the field to null makes initView's guard skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        NewsUtils.clearNewsRecord();
    }

    private void registerReceiver() {
        new ConfigChangeListener(this).registerReceiver(new ConfigChangeListener.ReadModeListener() {
            @Override
            public void onChangeReadMode() {
                if (newsFragment != null)
                    newsFragment.updateReadMode();
            }
        }, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {

            }
        });
    }


    @Override
    public void initAd() {

    }

    private Bundle getNewsFragmentBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NewsFragment.KEY_SHOW_SHARE, true);
        bundle.putString("appName", getString(R.string.news_name_ashion));
        bundle.putInt("applogo", R.drawable.logo_news);
        bundle.putString("from", "fromDesktopNews");
        bundle.putBoolean("isCreateShortCut", false);
        bundle.putBoolean("IS_SHORTCUT_START", true);
        return bundle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit. Example: a press at t=10000 with last=0 gives a
            // toast and sets last=10000. A press at 11500 is 1500 ms later, so the activity
            // finishes. A press at 12500 would be 2500 ms later and would show the toast again.
            if (currentBackTime - lastBackTime > 2 * 1000) {
                Toast.makeText(this, getString(R.string.exit_press_onemore), Toast.LENGTH_SHORT).show();
                lastBackTime = currentBackTime;
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including ad and news web pages, uses the custom
        // enter/exit animation.
        overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_trans_anim_enter, R.anim.activity_finish_trans_anim_out);
    }

    @Override
    public void initListener() {
        mRlAdRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public String getPageName() {
        return "资讯模块首页";
    }

    private boolean isHideStatusBar() {
        // True only when the window is not already fullscreen and the API level is 19 or higher,
        // which is when the status-bar flags above are applied.
        return !StatusBarUtil.isFullScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

}

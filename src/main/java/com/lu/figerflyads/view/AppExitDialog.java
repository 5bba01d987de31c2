/*
 * Exit-confirmation dialog that sizes itself from the screen when built and may start loading a
 * large native ad into its ad slot. The load result sets canShow, and show() depends on it: with
 * isConsiderTwice on, the dialog appears only after a successful load while ads are not hidden,
 * and otherwise OnExit.exitTwice is called instead; with it off, the dialog always appears. The
 * exit button reports exitOnce and the cancel button dismisses. Read-mode colours, text sizes and
 * ad-slot visibility are applied again each time the dialog is displayed.
 */
package com.lu.figerflyads.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lu.autoupdate.utils.ApplicationUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

/**
 * @Description: APP退出的Dialog
 */
public class AppExitDialog extends Dialog {
    private TextView tvSureExit;
    private TextView tvExit;
    private TextView tvCancel;
    private RelativeLayout rlvAd;
    private View viewLayer;
    private View rootView;
    private ConstraintLayout conOut;
    /**
     * Read once at construction and passed negated to AdHideUtils.isHideAllNativeAd in every
     * ad-hiding check.
     */
    private boolean isWeatherApp;
    //广告参数
    private AdParameter appExitAdParameter;
    //大图广告信息
    private NativeAdsInfo appExitBigPicInfo;
    //设置Dialog的宽度
    private int width;
    //屏幕宽度
    private int screenWidth;
    /**
     * Used with screenWidth only by getDistance to derive the side gap.
     */
    private int screenHeight;

    private Activity activity;

    private OnExit onExit;
    //是否可以显示退出的弹窗，退出弹窗是否有广告，默认加载所有
    private boolean isLoadAd;
    /**
     * A successful load allows one showing; show() clears it, and later calls exit through
     * exitTwice until the load callback sets it again.
     */
    private boolean canShow;
    /**
     * True by default; when false, show() ignores canShow and the ad state and always displays the
     * dialog.
     */
    private boolean isConsiderTwice = true;

    /**
     * exitOnce comes from the dialog's exit button; exitTwice comes from show() whenever the
     * dialog is not displayed.
     */
    public interface OnExit {
        //只显示一次退出弹窗返回的键
        void exitOnce();

        //显示2次退出弹窗返回的键
        void exitTwice();
    }

    public AppExitDialog(Activity activity) {
        this(activity, true);
    }

    /**
     * 初始化了上下文并设置style
     *
     * @param activity
     */
    public AppExitDialog(Activity activity, boolean isLoadAd) {
        super(activity, R.style.table_screen_ad_dialog_style);
        this.activity = activity;
        this.isLoadAd = isLoadAd;
        isWeatherApp = ApplicationUtils.isWeather();
        // Must run before inflaterView, because loadAd reads width in setAdViewStyle to size the
        // ad views.
        getDialogWidth();
        inflaterView();
    }

    /**
     * 获取视图距离屏幕的距离
     * 1920*1080
     *
     * @return
     */
    private int getDistance() {
        // Side gap scaled by width and aspect ratio: at 1080x1920 the ratio equals 16/9, the
        // factor is 1 and the gap is 1080/24 = 45 px; at 1080x2340 the ratio is about 2.17, the
        // factor about 0.61 and the gap 27 px, so taller screens get narrower gaps.
        int distance = (int) ((screenWidth * 1.0f / 24) * (1 + (16.0f / 9 - screenHeight * 1.0f / screenWidth)));
        // The floor from DeviceUtil.dip2px for 15 keeps very tall screens from getting a tiny gap.
        if (distance < DeviceUtil.dip2px(getContext(), 15)) {
            distance = DeviceUtil.dip2px(getContext(), 15);
        }
        return distance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses do not dismiss the dialog; the cancel button or the OnExit handler has to
        // end it.
        setCancelable(false);
        //设置布局 和宽度
        setContentView(rootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void inflaterView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_exit, null);
        initView(view);
        initListener();
        // The load is skipped when all native ads are hidden or isLoadAd is false; canShow then
        // stays false, so in two-step mode show() exits without displaying.
        if (!AdHideUtils.getInstance().isHideAllNativeAd(!isWeatherApp) && isLoadAd) {
            loadAd();
        }
    }


    private void initView(View view) {
        if (view != null) {
            rootView = view;
            conOut = (ConstraintLayout) rootView.findViewById(R.id.con_out);
            rlvAd = rootView.findViewById(R.id.rlv_ad);
            viewLayer = rootView.findViewById(com.lu.autoupdate.R.id.viewLayer);
            tvSureExit = rootView.findViewById(R.id.tv_sure_exit);
            tvExit = rootView.findViewById(R.id.tv_exit_app);
            tvCancel = rootView.findViewById(R.id.tv_cancel);
        }
    }

    private void loadAd() {
        if (appExitAdParameter == null) {
            appExitAdParameter = AdParameterUtils.getAppExitAdParameter();
        }
        appExitBigPicInfo = NativeAdsInfoUtils.getAppExitBigPicInfo(activity, "app退出大图广告");
        setAdViewStyle();

        final AdLoader adLoader = new AdLoader(activity, rlvAd,
                appExitAdParameter, appExitBigPicInfo, appExitBigPicInfo, "app退出大图广告");
        adLoader.setOnLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo data) {
                // A successful load only unlocks the next show(); nothing is displayed from here.
                canShow = true;
            }

            @Override
            public void loadFailed() {
                canShow = false;
            }
        });
        adLoader.loader();
    }

    /**
     * 广告View的样式同退出大图广告一样
     */
    private void setAdViewStyle() {
        // The video container, the picture and the video frame get the same 16:9 box as wide as
        // the dialog, e.g. width 990 gives height (int)(990*9/16.0) = 556; the casts require a
        // RelativeLayout parent for the first and FrameLayout parents for the other two.
        View view = appExitBigPicInfo.getRootViewRelativeLayout();
        FrameLayout flVideo = view.findViewById(R.id.fl_iv_video_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flVideo.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 9 / 16.0f);
        View ivPic = view.findViewById(R.id.iv_pic);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
        params1.width = params.width;
        params1.height = params.height;
        FrameLayout flExitVideo = view.findViewById(R.id.fl_video);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) flExitVideo.getLayoutParams();
        params2.width = params.width;
        params2.height = params.height;
    }


    private void initListener() {
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(BaseApplication.getContext(), "Home_ExitPopup_Exit");
                if (onExit != null) {
                    onExit.exitOnce();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent(BaseApplication.getContext(), "Home_ExitPopup_Cancel");
                AppExitDialog.this.dismiss();
            }
        });
    }


    private void changeTextSize() {
        TextSizeManager.setTextSize_16_16_18_20(tvExit, tvCancel);
        TextSizeManager.setTextSize_18_18_20_22(tvSureExit);
        if (appExitBigPicInfo != null) {
            TextSizeManager.setTextSize_18_18_20_22(appExitBigPicInfo.getDescriptionView());
        }
    }

    /**
     * 更新模式
     */
    private void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, conOut);
        // The layer is made visible each time before its read-mode background is applied.
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvSureExit, appExitBigPicInfo != null ? appExitBigPicInfo.getDescriptionView() : null);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvCancel);
        // Only the weather-banner variant also replaces the two buttons' backgrounds.
        if (ApplicationUtils.isWeatherBanner()) {
            ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_10dp_0099ff, tvExit);
            ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_stroke_10dp_0099ff, tvCancel);
        }
    }


    /**
     * 设置回调接口
     *
     * @param onExit
     */
    public void setOnExit(OnExit onExit) {
        this.onExit = onExit;
    }


    /**
     * 设置是否需要考虑再次显示退出的Dialog,默认是2次弹窗
     *
     * @param considerTwice
     */
    public void setConsiderTwice(boolean considerTwice) {
        isConsiderTwice = considerTwice;
    }

    @Override
    public void show() {
        /**视图未初始化时直接退出APP*/
        if (rootView == null) {
            // With no inflated view, the app exits at once through exitTwice.
            onExit.exitTwice();
            return;
        }

        if (isConsiderTwice) {
            // Both a completed load and the hiding state at this moment are required.
            if (canShow && !AdHideUtils.getInstance().isHideAllNativeAd(!isWeatherApp)) {
                // Cleared before displaying, so a second show() without a new successful load goes
                // to exitTwice instead.
                canShow = false;
                showDialog();
                super.show();
            } else {
                if (onExit != null) {
                    onExit.exitTwice();
                }
            }
        } else {
            showDialog();
            super.show();
        }
    }

    private void showDialog() {
        updateReadMode();
        changeTextSize();
        // The ad slot follows the hiding state at display time, which also covers the path where
        // isConsiderTwice is false and no ad check is made.
        ViewUtils.setVisibility(rlvAd, AdHideUtils.getInstance().isHideAllNativeAd(!isWeatherApp) ? View.GONE : View.VISIBLE);
        UmengUtils.onEvent(BaseApplication.getContext(), "Home_ExitPopup");
    }

    /**
     * 获取视频Dialog的尺寸
     */
    private void getDialogWidth() {

        screenWidth = DeviceUtil.getScreenWidth(activity);
        screenHeight = DeviceUtil.getScreenHeight(activity);
        // Dialog width is the screen width minus the gap on each side, e.g. 1080 - 2*45 = 990.
        width = screenWidth - 2 * getDistance();
    }

}

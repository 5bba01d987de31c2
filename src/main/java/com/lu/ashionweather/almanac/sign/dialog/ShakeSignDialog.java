/*
 * Shows a full-screen dialog without window animation that plays a shake frame animation. After
 * 1800 ms it blurs a snapshot of the host activity's content as its backdrop, then either opens
 * ParseSignActivity directly or reveals a popup offering a reward video. A SharedPreferences
 * counter decides which, and it is 0 only before the first finished shake. Tapping the video
 * button loads a reward ad and dismisses the dialog; when the observed activity next resumes with
 * the ad marked complete, a random sign index is drawn and ParseSignActivity opens.
 * animationRunning, set in onStart, blocks repeated show calls until ShakeEndTask or dismiss
 * clears it.
 */
package com.lu.ashionweather.almanac.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.sign.ParseSignActivity;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.FrameAnimationDrawable;

import java.util.Random;

/**
 * 摇签表盘对话框
 *
 */
public class ShakeSignDialog extends Dialog implements LifecycleObserver {
    /** 摇签数量*/
    private static final String SP_KEY_SHAKE_SIGN_SHAKE_NUM = "SP_KEY_SHAKE_SIGN_SHAKE_NUM";

    /** 未签到详情观看广告页面**/
    private static final String BURYING_POINT_SHOW_DETAIL_SIGN = "DrawLots_UnsignedDetailsPage_Show";


    private Activity activity;

    private ImageView animationPlaceholder;
    private ImageView closeImageView;
    private ImageView backgroundImageView;
    //显示摇签内容
    private ImageView contentImageView;
    //看视频抽签图片
    private ImageView btnImageView;

    //看视频抽签文字
    private ImageView btnTextImageView;

    /**
     * A Handler built with no looper argument binds to the thread that constructs the dialog; the
     * frame animation and ShakeEndTask both post to it, so dismiss can cancel the task through it.
     */
    private Handler handler = new Handler();

    private FrameAnimationDrawable frameAnimationDrawable;

    private OnClickPlayVideoListener playVideoListener;

    private boolean animationRunning;

    private ShakeEndTask shakeEndTask;

    public ShakeSignDialog(Activity context) {
        super(context, R.style.dialogNoBg);
        this.activity = context;
        playVideoListener = new OnClickPlayVideoListener();
        shakeEndTask = new ShakeEndTask();

        // Only a LifecycleOwner activity delivers the ON_RESUME callback; without it a completed
        // video never leads to ParseSignActivity.
        if(context instanceof LifecycleOwner) {
            ((LifecycleOwner)context).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Removing the decor padding lets the MATCH_PARENT attributes below fill the screen
            // edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.NoAnimationDialog);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View fullView = inflater.inflate(R.layout.dialog_shake_sign, null);
        setContentView(fullView);
        animationPlaceholder = findViewById(R.id.animation_placeholder);
        closeImageView = findViewById(R.id.close_btn_image_view);
        contentImageView = findViewById(R.id.content_image_view);
        btnImageView = findViewById(R.id.btn_image_view);
        btnTextImageView = findViewById(R.id.btn_text_image_view);
        backgroundImageView = findViewById(R.id.image_view);
        setImageResources(contentImageView, btnTextImageView);
        closeImageView.setOnClickListener(v -> dismiss());
        btnImageView.setOnClickListener(playVideoListener);
        frameAnimationDrawable = FrameAnimationDrawable.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Popup views become INVISIBLE rather than GONE, so they keep their layout space while
        // only the animation shows.
        setPopupWindowVisible(false);
        setAnimationVisible(true);
        Window window = getWindow();
        if(window != null) {
            // Clears a blurred backdrop left by an earlier run, since ShakeEndTask replaces the
            // decor background each time.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        animationRunning = true;
        //显示摇签圈动画
        frameAnimationDrawable.animateRawManuallyFromXML(R.drawable.shake_sign, animationPlaceholder, handler);
        // The shake ends after a fixed 1800 ms; dismiss removes this callback if the dialog closes
        // first.
        handler.postDelayed(shakeEndTask, 1800);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The flag is read and reset in one step, so one finished video opens ParseSignActivity at
        // most once, however many resumes follow.
        if(playVideoListener.playCompleteAndClear()) {
            enterParseSignActivity();
        }
    }

    @Override
    public void show() {
        // show() is ignored while animationRunning is true. The end of ShakeEndTask or dismiss()
        // sets it back to false.
        if (!animationRunning) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Stopping the animation and cancelling the pending task before super.dismiss keeps
        // ShakeEndTask from running on a closed dialog.
        frameAnimationDrawable.stopAnimation(true);
        handler.removeCallbacks(shakeEndTask);
        animationRunning = false;
        super.dismiss();
    }

    private void setAnimationVisible(boolean visible) {
        animationPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setPopupWindowVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        closeImageView.setVisibility(visibility);
        contentImageView.setVisibility(visibility);
        btnImageView.setVisibility(visibility);
        btnTextImageView.setVisibility(visibility);
        backgroundImageView.setVisibility(visibility);
    }

    private void setBlurBackground(Bitmap blurBitmap) {
        Window window = getWindow();
        if(window != null) {
            window.getDecorView().setBackground(new BitmapDrawable(getContext().getResources(), blurBitmap));
        }
    }

    private void setImageResources(ImageView contentImageView, ImageView btnTextImageView){
        // Only LARGE, MAX and MIDDLE set images here; any other textSizeType keeps what the layout
        // sets.
        switch (TextSizeManager.textSizeType){
            case LARGE:
                contentImageView.setImageResource(R.drawable.shake_sign_dialog_content_large);
                btnTextImageView.setImageResource(R.drawable.shake_sign_dialog_look_video_large);
                break;
            case MAX:
                contentImageView.setImageResource(R.drawable.shake_sign_dialog_content_max);
                btnTextImageView.setImageResource(R.drawable.shake_sign_dialog_look_video_max);
                break;
            case MIDDLE:
                contentImageView.setImageResource(R.drawable.shake_sign_dialog_content_middle);
                btnTextImageView.setImageResource(R.drawable.shake_sign_dialog_look_video_middle);
                break;
        }
    }

    private void enterParseSignActivity() {

        UmengUtils.onEvent(activity, BURYING_POINT_SHOW_DETAIL_SIGN);
        int luckSignSize = WeatherCityDB.getCityDB(MyApplication.getContextObject()).getLuckSignSize();
        int random = random(luckSignSize);
        ParseSignActivity.startActivity(activity, random);

        // dismiss also cancels the pending task and clears animationRunning, which matters when
        // this runs from onResume.
        dismiss();
    }

    private int random(int max) {
        Random random = new Random();
        // The result lies in 0 to max-1, e.g. nextInt() = -17 with max 10 gives abs(-7) = 7; max
        // must be positive, as % by zero throws ArithmeticException.
        return Math.abs(random.nextInt() % max);
    }

    private Bitmap getViewBlurBitmap(View view) {
        // The bitmap matches the view's current size; drawing the view into it captures what the
        // activity shows behind the dialog, and the same bitmap is returned after being passed to
        // BitmapUtil.blur.
        Bitmap bitmapSrc = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapSrc);
        view.draw(canvas);
        BitmapUtil.blur(view.getContext(), bitmapSrc);
        return bitmapSrc;
    }

    /***播放激励视频监听器*/
    private class OnClickPlayVideoListener implements View.OnClickListener {
        private boolean videoComplete;

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastDoubleClick(v)) {
                return;
            }
            // Cleared first so a completion from an earlier attempt cannot carry over.
            videoComplete = false;
            AdLoader.loadRewardVideoAd(activity, AdParameterUtils.getDrawAdParameter("爱尚天气"), new RewardAdListener() {
                @Override
                public void onVideoError() {
                    // A video error counts as completion, so the user still reaches the sign page.
                    onVideoComplete();
                }

                @Override
                public void onVideoComplete() {
                    videoComplete = true;
                }

                @Override
                public void onVideoPlayClose() {

                }
            });
            // The dialog closes at once rather than staying open during the ad; the result is
            // picked up later in onResume.
            dismiss();
        }

        boolean playCompleteAndClear() {
            boolean videoComplete = this.videoComplete;
            this.videoComplete = false;
            return videoComplete;
        }
    }

    private class ShakeEndTask implements Runnable {
        @Override
        public void run() {
            // android.R.id.content is the activity's content root, so the backdrop is a blurred
            // copy of the screen under the dialog.
            Bitmap blurBitmap = getViewBlurBitmap(activity.findViewById(android.R.id.content));
            if(blurBitmap != null) {
                setBlurBackground(blurBitmap);
            }
            // A stored 0 means no shake has finished before; both branches below write 1, so every
            // later shake shows the video popup.
            int shakeNum = SharedPreferenceUtils.getInt(getContext(), SP_KEY_SHAKE_SIGN_SHAKE_NUM, 0);


            // 第一次摇签直接进入解签页面，之后摇签显示看视频抽签弹窗
            if (shakeNum != 0) {
                if(shakeNum == 1) {
                    setAnimationVisible(false);
                    setPopupWindowVisible(true);
                }
                SharedPreferenceUtils.saveInt(activity, SP_KEY_SHAKE_SIGN_SHAKE_NUM, 1);
                setAnimationVisible(false);
                setPopupWindowVisible(true);
            } else {
                // Enters the sign page, which dismisses this dialog, before the counter is saved.
                enterParseSignActivity();
                SharedPreferenceUtils.saveInt(activity, SP_KEY_SHAKE_SIGN_SHAKE_NUM, 1);
            }
            // Cleared last, after the popup or the sign page is shown, so show() works again.
            animationRunning = false;
        }

    }
}

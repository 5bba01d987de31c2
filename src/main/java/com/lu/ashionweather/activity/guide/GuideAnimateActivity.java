/*
 * Plays a looping guide video behind two buttons, and both buttons leave through
 * startMainActivityAndFinish. That method reuses the launching intent, retargets it to
 * AddCityActivity when no city is saved or to MainActivity otherwise, and finishes. The
 * set-big-font button also stores FROM_GUIDE_BIG_FONT first. A placeholder image covers the player
 * until the player reports playing. Each resume records that the guide was entered, and onDestroy
 * releases the player.
 */
package com.lu.ashionweather.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.videoplay.newVideo.controller.NiceVideoPlayerBaseController;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;

/**
 * 视频播放
 */
public class GuideAnimateActivity extends Activity implements View.OnClickListener {


    /**
     * The launching intent is kept so its extras carry over to whichever screen opens next.
     */
    Intent originIntent;
    Button btnSetBigFont;
    Button btnEnterToHome;
    NiceVideoPlayer videoPlayer;
    ImageView imgTmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_animate);

        originIntent = getIntent();
        videoPlayer = (NiceVideoPlayer) findViewById(R.id.video_guild_animate);
        btnSetBigFont = (Button) findViewById(R.id.btn_set_big_font);
        btnEnterToHome = (Button) findViewById(R.id.btn_enter_to_home);
        imgTmp = (ImageView) findViewById(R.id.img_tmp);

        btnSetBigFont.setOnClickListener(this);
        btnEnterToHome.setOnClickListener(this);

        // Every controller hook is left empty except the play-state callback, so the player shows
        // no controls, progress, gestures or title.
        videoPlayer.setController(new NiceVideoPlayerBaseController(this) {
            @Override
            public void onPlayModeChanged(int mode) {

            }

            @Override
            protected void showChangePosition(long duration, int newPositionProgress) {

            }

            @Override
            protected void showChangeVolume(int newVolumeProgress) {

            }

            @Override
            protected void showChangeBrightness(int newBrightnessProgress) {

            }

            @Override
            protected void hideChangePosition() {

            }

            @Override
            protected void hideChangeVolume() {

            }

            @Override
            protected void hideChangeBrightness() {

            }

            @Override
            protected void updateProgress() {

            }

            @Override
            public void reset() {

            }

            @Override
            public ImageView imageView() {
                // No thumbnail view is supplied to the player.
                return null;
            }

            @Override
            public void setTitle(String titleStr) {

            }

            @Override
            public void setImage(int resId) {

            }

            @Override
            public void setLenght(long length) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // When STATE_PLAYING is reported, the placeholder image is hidden and its
                // background is dropped.
                if (playState == NiceVideoPlayer.STATE_PLAYING) {//视频开始播放
                    imgTmp.setVisibility(View.GONE);
                    imgTmp.setBackground(null);
                }
            }
        });
        videoPlayer.setIsReSetScreenFoVideo(false);
        videoPlayer.setIsLooping(true);
        // The controller is set before start, so the playing state can reach the callback that
        // hides imgTmp.
        videoPlayer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume, not only the first, so the flag stays true once the screen has
        // been shown.
        SharedPreferenceUtils.saveBoolean(this, "HAS_BEEN_ENTER_GUIDE_ACTIVITY", true); //之前进入过这个界面了。
    }

    @Override
    public void onClick(View v) {
        //防止两次点击
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // Both buttons end in the same navigation; only the stored flag and the analytics label
        // differ.
        switch (v.getId()) {
            case R.id.btn_set_big_font:
                SharedPreferenceUtils.saveBoolean(this, "FROM_GUIDE_BIG_FONT", true); //先要记录一下，后面会判断这个值，判断是不是切了字体。
                UmengUtils.onEvent(getApplicationContext(), "StartInterface_NewFunction", "Click", "我要设置"); //我要设置
                startMainActivityAndFinish();
                break;
            case R.id.btn_enter_to_home:
                UmengUtils.onEvent(getApplicationContext(), "StartInterface_NewFunction", "Click", "进入首页"); //进入首页
                startMainActivityAndFinish();
                break;
        }

    }

    private void startMainActivityAndFinish() {
        if (Utils.getCityList().size() == 0) {
            // setClass changes only the target component, so the launching intent's extras and
            // flags are kept.
            originIntent.setClass(this, AddCityActivity.class);
        } else {
            originIntent.setClass(this, MainActivity.class);
        }
        startActivity(originIntent);
        // Called right after startActivity so these animations apply to this transition.
        overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens without a player having been set up.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}

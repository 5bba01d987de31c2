/*
 * Shows an ad overlay on top of a video player, with a title bar (back, countdown number, close)
 * and a bottom bar (check-or-download text, fullscreen toggle). A Handler drives a one-second
 * countdown: startCountDown resets the count and posts a message, and each message runs one tick
 * that decrements, shows the number and posts the next, until the count runs out or the view is
 * hidden. Then the view hides itself. The fullscreen and back buttons act on the player passed to
 * setINiceVideoPlayer, and orientation changes swap the back button visibility and the fullscreen
 * icon.
 */
package com.lu.videoplay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.autoupdate.R;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.videoplay.newVideo.videoPlayer.INiceVideoPlayer;
import com.lu.videoplay.utils.DisplayUtils;

public class VideoCardAdView extends FrameLayout{

    private FrameLayout adRootView;

    private View back;
    private TextView downNumberTextView;
    private View cloaseView;

    private TextView checkOrDown;
    private ImageView fullScreen;
    private View fullLayout;

    private INiceVideoPlayer mNiceVideoPlayer;
    /**
     * Starting count, changeable through setCountDownNumber; it is copied into number on each
     * start or reset.
     */
    private int  COUNT_DOWN_NUMBER = 15;
    /**
     * Remaining seconds, decremented before display: from 15 the text shows 15, then 14 down to 1,
     * and the tick that reaches 0 hides the view.
     */
    private int number = 15;
    /**
     * The handler ignores the message code, so any message it receives runs one tick.
     */
    private final int COUNT_DOWN = 111;
    /**
     * Built without a Looper argument, so it delivers on the looper of the thread that constructs
     * this view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setCountDowNum();
        }
    };

    public VideoCardAdView(Context context) {
        this(context,null);
    }

    public VideoCardAdView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoCardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The layout is inflated with this view as parent, so its children become this view's
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_card_ad_root, this);
        adRootView =  findViewById(R.id.fl_video_card_ad_root);
        //设置导航栏
        View titleView = findViewById(R.id.fl_video_card_ad_title);
        back = titleView.findViewById(R.id.btnBack);
        downNumberTextView = titleView.findViewById(R.id.tv_video_card_ad_down_num);
        cloaseView = titleView.findViewById(R.id.ll_close_ad);
        //设置底部栏
        View bottomView = findViewById(R.id.fl_video_card_ad_bottom);
        checkOrDown = bottomView.findViewById(R.id.tv_check_or_down);
        fullScreen = bottomView.findViewById(R.id.btnVideoFullScreen);
        fullLayout = bottomView.findViewById(R.id.ll_full);
        initListener();
    }

    private void initListener(){
        cloaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping and resetting before hiding makes a later start begin from the full
                // count.
                removeCallbacksAndMessages();
                setVisibility(GONE);
                UmengUtils.onEvent(getContext(),"TVPatchAD_Close");
            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only leaves fullscreen; it is made visible only in landscape by
                // setHorizontal.
                if (mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen();
                }
            }
        });
        fullLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player stays null until setINiceVideoPlayer is called, and clicks are
                // ignored until then.
                if (mNiceVideoPlayer != null) {
                    if (mNiceVideoPlayer.isFullScreen()) {
                        mNiceVideoPlayer.exitFullScreen();
                    } else {
                        mNiceVideoPlayer.enterFullScreen();
                    }
                }
            }
        });
    }

    private void setCountDowNum(){
        try{
            number--;
            // Visibility is checked on every tick, so hiding the view by any means ends the
            // countdown at the next tick.
            if(number > 0 && getVisibility()==VISIBLE){
                downNumberTextView.setText(""+number);
                // Clearing pending messages keeps a single tick chain alive.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(COUNT_DOWN,1000);
            }else{
                removeCallbacksAndMessages();
                setVisibility(GONE);
            }
        }catch (Exception e){
            // On any error the countdown stops but the view stays visible.
            removeCallbacksAndMessages();
        }
    }

    private void removeCallbacksAndMessages(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        number = COUNT_DOWN_NUMBER;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Icons change only on configuration changes; the initial look comes from the layout.
        if (DisplayUtils.isPortrait(getContext())) {
            setVertical();
        } else {
            setHorizontal();
        }
    }

    private void setVertical(){
        back.setVisibility(GONE);
        fullScreen.setImageResource(R.drawable.ptn_video_default_ad);
    }

    private void setHorizontal(){
        back.setVisibility(VISIBLE);
        fullScreen.setImageResource(R.drawable.ptn_video_fullscreen_ad);
    }

    public FrameLayout getAdRootView() {
        return adRootView;
    }

    public TextView getCheckOrDownView() {
        return checkOrDown;
    }

    /**
     * When false, the number is hidden, no tick is posted, and the view stays until closed.
     */
    public void startCountDown(boolean isAutoCloase ){
        if(isAutoCloase){
            number = COUNT_DOWN_NUMBER;
            downNumberTextView.setText(""+number);
            downNumberTextView.setVisibility(VISIBLE);
            // Clearing first keeps a repeated start from running two chains at double speed.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(COUNT_DOWN,1000);
        }else{
            downNumberTextView.setVisibility(INVISIBLE);
        }
    }

    public void cancelCountDown(){
        removeCallbacksAndMessages();
    }

    public void setCountDownNumber(int number){
        // A running countdown keeps its current number; the new value applies at the next start or
        // reset.
        COUNT_DOWN_NUMBER = number;
    }

    /**
     * Unlike cancelCountDown, this leaves number unchanged.
     */
    public void onDestroy(){
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void setINiceVideoPlayer(INiceVideoPlayer mNiceVideoPlayer){
        this.mNiceVideoPlayer = mNiceVideoPlayer;
    }
}

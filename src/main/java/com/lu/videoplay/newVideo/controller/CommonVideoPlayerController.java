/*
 * Maps the player's state changes onto the page's views. It starts the base timer once prepared
 * and stops it on error or completion. Each tick updates the seek bar and sends the will-complete
 * notice at most once per play. The flag for that notice is cleared on PREPARING and in reset. The
 * error view's retry goes back to the player through restart, so setNiceVideoPlayer must be called
 * before any click or retry.
 */
package com.lu.videoplay.newVideo.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.lu.news.R;
import com.lu.videoplay.listener.SimpleOnVideoControlListener;
import com.lu.videoplay.listener.VideoOnCompletionListener;
import com.lu.videoplay.newVideo.utils.NiceUtil;
import com.lu.videoplay.newVideo.videoPlayer.INiceVideoPlayer;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.videoplay.view.VideoCardAdView;
import com.lu.videoplay.view.VideoErrorView;

/**
 * The controller of the video page: cover, play button, loading, progress, error view, and the
 * ad card shown when a video ends. The completion listener hears WILL_COMPLETE_MS before the end
 * and at the end.
 */
public class CommonVideoPlayerController extends NiceVideoPlayerBaseController implements View.OnClickListener {
    public static final long WILL_COMPLETE_MS = 5000;

    private final ImageView mImage;
    private final ImageView centerStart;
    private final ProgressBar loadingView;
    private final SeekBar mSeek;
    private final VideoErrorView errorView;
    private final VideoCardAdView videoCardAdView;
    private VideoOnCompletionListener videoOnCompletionListener;
    /**
     * Ensures onWillCompletion fires at most once per play.
     */
    private boolean willCompletionSent;

    public CommonVideoPlayerController(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, where
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.news_common_video_controller, this, true);
        mImage = findViewById(R.id.image);
        centerStart = findViewById(R.id.center_start);
        loadingView = findViewById(R.id.v_loading);
        mSeek = findViewById(R.id.seek);
        errorView = findViewById(R.id.includeErrorView);
        videoCardAdView = findViewById(R.id.news_video_card_ad);
        centerStart.setOnClickListener(this);
        errorView.setOnVideoControlListener(new SimpleOnVideoControlListener() {
            @Override
            public void onRetry(int type) {
                if (type == VideoErrorView.TYPE_MOBILE_NET) {
                    // The mobile-network retry sets the static NiceUtil.mAllowUnWifiPlay, which
                    // stays true for the whole process and for every player, before restarting.
                    NiceUtil.mAllowUnWifiPlay = true;
                }
                errorView.hideError();
                mNiceVideoPlayer.restart();
            }
        });
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
        // The ad card is given the same player, so both act on one playback.
        videoCardAdView.setINiceVideoPlayer(niceVideoPlayer);
    }

    public VideoCardAdView videoCardAdView() {
        return videoCardAdView;
    }

    public void setVideoOnCompletionListener(VideoOnCompletionListener listener) {
        this.videoOnCompletionListener = listener;
    }

    @Override
    public ImageView imageView() {
        return mImage;
    }

    @Override
    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLenght(long length) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_ERROR:
                // The timer is stopped so no more progress or will-complete notices follow an
                // error.
                cancelUpdateProgressTimer();
                loadingView.setVisibility(GONE);
                errorView.showError(VideoErrorView.TYPE_PLAY_ERROR);
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                errorView.hideError();
                centerStart.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                // Clearing the flag lets each new play send its own will-complete notice.
                willCompletionSent = false;
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // The timer starts here, and updateProgress waits until the duration is known.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                loadingView.setVisibility(GONE);
                // The cover image is hidden once playback starts. Pausing later does not show it
                // again.
                mImage.setVisibility(GONE);
                centerStart.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                centerStart.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                // Only the spinner is shown; the PLAYING state hides it again.
                loadingView.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                // The timer stops before onCompletion, so onWillCompletion cannot arrive after it.
                cancelUpdateProgressTimer();
                centerStart.setVisibility(VISIBLE);
                if (videoOnCompletionListener != null) {
                    videoOnCompletionListener.onCompletion();
                }
                break;
            case NiceVideoPlayer.STATE_WAIT_MOBILE_NET:
                // The retry of this error is what sets the flag that allows play without Wi-Fi.
                errorView.showError(VideoErrorView.TYPE_MOBILE_NET);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
    }

    @Override
    public void reset() {
        cancelUpdateProgressTimer();
        mSeek.setProgress(0);
        mSeek.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);
        centerStart.setVisibility(VISIBLE);
        errorView.hideError();
        willCompletionSent = false;
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        // A duration of 0 or less means it is not known yet. Returning here avoids dividing by
        // zero and keeps the seek bar hidden.
        if (duration <= 0) {
            return;
        }
        mSeek.setVisibility(VISIBLE);
        // Example: 30000 of 120000 ms gives progress 25, on a scale of 0 to 100.
        mSeek.setProgress((int) (position * 100f / duration));
        // With ticks one second apart, the notice comes on the first tick with 5 s or less left,
        // such as 55.2 s into a 60 s video. A video of 5 s or less gets it on the first tick.
        if (!willCompletionSent && duration - position <= WILL_COMPLETE_MS && videoOnCompletionListener != null) {
            willCompletionSent = true;
            videoOnCompletionListener.onWillCompletion();
        }
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
    }

    @Override
    protected void hideChangeVolume() {
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
    }

    @Override
    protected void hideChangeBrightness() {
    }

    @Override
    protected void showChangePosition(long newPosition, int newPositionProgress) {
    }

    @Override
    protected void hideChangePosition() {
    }

    @Override
    public void onClick(View v) {
        if (v == centerStart && mNiceVideoPlayer != null) {
            // An idle player gets its first start. After a pause, completion or error the player
            // is restarted instead.
            if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            } else {
                mNiceVideoPlayer.restart();
            }
        }
    }
}

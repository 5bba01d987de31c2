/*
 * Gives the player's views a shared base. Subclasses draw state and mode changes through the
 * abstract hooks, and the base holds the player and a progress timer. The timer is a Runnable on a
 * main-thread Handler that calls updateProgress and posts itself again. It runs on the UI thread
 * until cancelUpdateProgressTimer removes it. mNiceVideoPlayer stays null until
 * setNiceVideoPlayer, and subclasses use it without checking.
 */
package com.lu.videoplay.newVideo.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lu.videoplay.newVideo.videoPlayer.INiceVideoPlayer;

/**
 * The views over a NiceVideoPlayer. The player reports its state (-1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 buffering while playing, 6 buffering while paused, 7 completed,
 * 8 waiting for leave to play without Wi-Fi) and mode (normal or full screen); while the progress
 * timer runs, updateProgress is called every second.
 */
public abstract class NiceVideoPlayerBaseController extends FrameLayout {
    private static final long PROGRESS_INTERVAL = 1000;

    protected final Context mContext;
    protected INiceVideoPlayer mNiceVideoPlayer;
    /**
     * Bound to the main looper, so updateProgress always runs on the UI thread and may touch
     * views.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The task posts itself again after each run, so it repeats until removed. The first
            // run happens at once when posted.
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public NiceVideoPlayerBaseController(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        this.mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract ImageView imageView();

    public abstract void setImage(int resId);

    public abstract void setTitle(String title);

    public abstract void setLenght(long length);

    public abstract void onPlayStateChanged(int playState);

    public abstract void onPlayModeChanged(int playMode);

    public abstract void reset();

    protected abstract void updateProgress();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    protected abstract void showChangePosition(long newPosition, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected void startUpdateProgressTimer() {
        // Cancelling first keeps repeated starts from running two loops, which would call
        // updateProgress twice a second.
        cancelUpdateProgressTimer();
        progressHandler.post(progressTask);
    }

    protected void cancelUpdateProgressTimer() {
        // Removes any pending run; it does nothing when the timer is not running.
        progressHandler.removeCallbacks(progressTask);
    }
}

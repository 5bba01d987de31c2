/*
 * Drives a single android.media.MediaPlayer through a small state machine and reports its events
 * to one PlayerCallback. curState tracks what the player is actually doing, while targetState
 * records what the caller last asked for, so start, pause and seekTo can be called before
 * preparation finishes. openVideo builds a fresh player once a path and a surface are both
 * available, wires each MediaPlayer listener to update state and forward to the callback, and
 * prepares asynchronously. isInPlaybackState then gates the calls that touch the player, and each
 * state change also drives the callback's loading indicator.
 */
package com.lu.videoplay;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lu.videoplay.listener.PlayerCallback;

public class BDVideoPlayer {

    private static final String TAG = "VideoPlayer";

    /**
     * Reported to the callback through onStateChanged; only PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED count as playback states.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private MediaPlayer player;
    /**
     * Pending seek in ms recorded by seekTo while not ready; nothing here applies it when
     * preparation ends, it is only exposed through getSeekWhenPrepared.
     */
    private int mSeekWhenPrepared;
    private int curState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private PlayerCallback callback;
    /**
     * Last percentage from onBufferingUpdate, reset to 0 each time openVideo builds a player.
     */
    private int currentBufferPercentage;
    private String path;


    public BDVideoPlayer(){
        // No callback can be set yet, so these calls only fix the initial values.
        setCurrentState(STATE_IDLE);
        setTargetState(STATE_IDLE);
    }

    public void setCallback(PlayerCallback callback){
        this.callback = callback;
    }

    public void setDisplay(SurfaceHolder surfaceHolder){
        this.surfaceHolder = surfaceHolder;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture){
        this.surfaceTexture = surfaceTexture;
    }

    public void setVideoPath(String path){
        this.path = path;
        // Setting the path opens at once; if no surface is set yet, openVideo returns and has to
        // be called again, e.g. via restart, after setDisplay or setSurfaceTexture.
        openVideo();
    }

    public String getVideoPath(){
        return path;
    }

    /**
     * Does nothing until path and a surfaceHolder or surfaceTexture are set. Each call discards the previous
     * player but keeps targetState.
     */
    public void openVideo() {
        if (this.path == null || (this.surfaceHolder == null && this.surfaceTexture == null)) {
            return;
        }

        // Frees any previous player first; passing false keeps targetState, so an earlier start()
        // request survives the reopen.
        release(false);
        try {
            player = new MediaPlayer();
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    currentBufferPercentage = percent;
                    if (BDVideoPlayer.this.callback != null)
                        BDVideoPlayer.this.callback.onBufferingUpdate(mp, percent);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Both states become PLAYBACK_COMPLETED, so a later restart() sets targetState
                    // to PREPARING rather than keeping a play request.
                    setCurrentState(STATE_PLAYBACK_COMPLETED);
                    setTargetState(STATE_PLAYBACK_COMPLETED);
                    if (BDVideoPlayer.this.callback != null) {
                        BDVideoPlayer.this.callback.onCompletion(mp);
                    }
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (BDVideoPlayer.this.callback != null) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            BDVideoPlayer.this.callback.onLoadingChanged(true);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            BDVideoPlayer.this.callback.onLoadingChanged(false);
                        }
                    }
                    // Returning false marks the info event as not handled.
                    return false;
                }
            });
            player.setOnErrorListener(mErrorListener);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (BDVideoPlayer.this.callback != null) {
                        BDVideoPlayer.this.callback.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Only the current state changes; playback does not start and no pending seek
                    // is applied here, even when targetState is PLAYING.
                    setCurrentState(STATE_PREPARED);
                    if (BDVideoPlayer.this.callback != null) {
                        BDVideoPlayer.this.callback.onPrepared(mp);
                    }
                }
            });
            currentBufferPercentage = 0;
            player.setDataSource(path);
            // A SurfaceHolder takes precedence; the SurfaceTexture is used only when no holder is
            // set.
            if (this.surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            } else {
                if (this.surfaceTexture != null){
                    // Surface(SurfaceTexture) exists from API 14, so on older versions no output
                    // surface is attached.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        player.setSurface(new Surface(surfaceTexture));
                    }
                }
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // The prepared listener fires later and moves the state to PREPARED.
            player.prepareAsync();
            setCurrentState(STATE_PREPARING);
            // A pending play request is kept across the reopen; any other target becomes
            // PREPARING.
            if (targetState != STATE_PLAYING) {
                setTargetState(STATE_PREPARING);
            }
        } catch (Exception e) {
            Log.w(TAG, "Unable to open content: " + path, e);
            setCurrentState(STATE_ERROR);
            setTargetState(STATE_ERROR);
            // Routing the failure through the shared error listener gives the callback the same
            // onError report as a runtime playback error.
            mErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }


    private MediaPlayer.OnErrorListener mErrorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    Log.d(TAG, "Error: " + framework_err + "," + impl_err);
                    setCurrentState(STATE_ERROR);
                    setTargetState(STATE_ERROR);
                    if (callback != null) {
                        callback.onError(player, framework_err, impl_err);
                    }
                    // Returning true tells MediaPlayer the error was handled, so it does not also
                    // call the completion listener.
                    return true;
                }
            };

    public void start() {
        Log.i("DDD","start");
        // Before preparation only targetState becomes PLAYING; nothing in this class starts the
        // player once it is prepared.
        if (isInPlaybackState()) {
            player.start();
            setCurrentState(STATE_PLAYING);
        }
        setTargetState(STATE_PLAYING);
    }

    public void restart(){
        Log.i("DDD","restart");
        openVideo();
    }

    public void pause() {
        if (isInPlaybackState()) {
            // Pausing a prepared player that is not playing leaves curState unchanged, while
            // targetState still becomes PAUSED.
            if (player.isPlaying()) {
                player.pause();
                setCurrentState(STATE_PAUSED);
            }
        }
        setTargetState(STATE_PAUSED);
    }

    public void release(boolean cleartargetstate) {
        // The player reference is kept after release; curState IDLE is what makes
        // isInPlaybackState false so other methods leave it alone.
        if (player != null) {
            try{
                // Exceptions are printed and ignored so the state update below still runs.
                player.reset();
                player.release();
            }catch (Exception e){
                e.printStackTrace();
            }
            setCurrentState(STATE_IDLE);
            if (cleartargetstate) {
                setTargetState(STATE_IDLE);
            }
        }
    }

    private void setCurrentState(int curState) {
        this.curState = curState;
        if (callback != null) {
            callback.onStateChanged(curState);
            // Loading turns off for ERROR, PREPARED and IDLE and on for PREPARING; PLAYING, PAUSED
            // and PLAYBACK_COMPLETED leave it alone, so buffering info events decide it during
            // playback.
            if (curState == STATE_ERROR ||
                    curState == STATE_PREPARED ||
                    curState == STATE_IDLE) {
                callback.onLoadingChanged(false);
            } else if (curState == STATE_PREPARING) {
                callback.onLoadingChanged(true);
            }
        }
    }


    /**
     * Unlike release, this clears player and surfaceHolder. openVideo then does nothing until
     * setDisplay is called again, unless a surfaceTexture is set.
     */
    public void stop() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            }catch (Exception e){
                e.printStackTrace();
            }
            // With player null, release skips it and getBufferPercentage returns 0.
            player = null;
            surfaceHolder = null;
            setCurrentState(STATE_IDLE);
        }
        // Runs even with no player, so stop always clears a pending play or pause request.
        setTargetState(STATE_IDLE);

    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return player.getDuration();
        }

        // -1 signals that no duration is known yet.
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public void setSeekWhenPrepared(int seekWhenPrepared){
        this.mSeekWhenPrepared = seekWhenPrepared;
    }
    public int getSeekWhenPrepared(){
        return mSeekWhenPrepared;
    }
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // A direct seek replaces any pending one.
            setSeekWhenPrepared(0);
            player.seekTo(msec);
        } else {
            // Kept until a seek while ready clears it or setSeekWhenPrepared changes it.
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public int getBufferPercentage() {
        if (player != null) {
            // The last reported percentage, 0 until the first buffering update after openVideo.
            return currentBufferPercentage;
        }
        return 0;
    }

    public int getCurState(){
        return this.curState;
    }

    public void setTargetState(int targetState) {
        // Unlike setCurrentState this notifies no callback.
        this.targetState = targetState;
    }

    public int getTargetState(){
        return this.targetState;
    }

    public boolean isInPlaybackState(){
        // True only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a player present.
        return player != null && curState != STATE_ERROR && curState != STATE_IDLE && curState != STATE_PREPARING;
    }
}

package com.lu.videoplay.newVideo.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lu.videoplay.newVideo.NiceTextureView;
import com.lu.videoplay.newVideo.NiceVideoPlayerManager;
import com.lu.videoplay.newVideo.controller.NiceVideoPlayerBaseController;
import com.lu.videoplay.newVideo.utils.NiceUtil;

import java.util.Map;

/**
 * Plays one video address with Android's MediaPlayer on a NiceTextureView, under a controller
 * that is told every state change. Without Wi-Fi it waits (state 8) until the user allows mobile
 * data (NiceUtil.mAllowUnWifiPlay). Full screen moves the player onto the activity's content
 * view in landscape.
 */
public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer, TextureView.SurfaceTextureListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_WAIT_MOBILE_NET = 8;
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    private final FrameLayout container;
    private NiceTextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private NiceVideoPlayerBaseController controller;
    private String url;
    private Map<String, String> headers;
    private int currentState = STATE_IDLE;
    private int currentMode = MODE_NORMAL;
    private boolean isLooping;
    private boolean isMute;
    private boolean isReSetScreenForVideo;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(NiceVideoPlayerBaseController controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsLooping(boolean isLooping) {
        this.isLooping = isLooping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLooping);
        }
    }

    /** Fit the video into the view whatever the screen's shape (used for full-page videos). */
    public void setIsReSetScreenFoVideo(boolean reSet) {
        this.isReSetScreenForVideo = reSet;
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    private void setState(int state) {
        currentState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    public void start() {
        if (url == null || (currentState != STATE_IDLE && currentState != STATE_WAIT_MOBILE_NET
                && currentState != STATE_ERROR && currentState != STATE_COMPLETED)) {
            return;
        }
        if (!NiceUtil.mAllowUnWifiPlay && !NiceUtil.isWifiConnected(getContext()) && NiceUtil.isMobileConnected(getContext())) {
            setState(STATE_WAIT_MOBILE_NET);
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (textureView == null) {
            textureView = new NiceTextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        if (surfaceTexture != null) {
            openMediaPlayer();
        }
    }

    private void openMediaPlayer() {
        releasePlayerOnly();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(isLooping);
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (textureView != null) {
                textureView.adaptVideoSize(width, height);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(currentState == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(currentState == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            applyMute();
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    @Override
    public void restart() {
        if (currentState == STATE_PAUSED && mediaPlayer != null) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_BUFFERING_PAUSED && mediaPlayer != null) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR || currentState == STATE_WAIT_MOBILE_NET) {
            if (currentState == STATE_COMPLETED && mediaPlayer != null) {
                // The controller is told of a new play, as at the first start: it restarts its progress
                // timer and its will-complete notice.
                mediaPlayer.seekTo(0);
                setState(STATE_PREPARING);
                setState(STATE_PREPARED);
                mediaPlayer.start();
                setState(STATE_PLAYING);
            } else {
                currentState = STATE_IDLE;
                start();
            }
        } else if (currentState == STATE_IDLE) {
            start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    private void releasePlayerOnly() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void release() {
        if (isFullScreen()) {
            exitFullScreen();
        }
        releasePlayerOnly();
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        currentState = STATE_IDLE;
        if (controller != null) {
            controller.reset();
        }
        NiceVideoPlayerManager.instance().forget(this);
    }

    private void applyMute() {
        if (mediaPlayer != null) {
            float volume = isMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        this.isMute = mute;
        applyMute();
    }

    @Override
    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return currentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return currentState == STATE_COMPLETED;
    }

    @Override
    public boolean isError() {
        return currentState == STATE_ERROR;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && currentState >= STATE_PREPARED && currentState != STATE_WAIT_MOBILE_NET
                ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && currentState >= STATE_PREPARED && currentState != STATE_WAIT_MOBILE_NET
                ? mediaPlayer.getCurrentPosition() : 0;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return currentMode == MODE_FULL_SCREEN;
    }

    @Override
    public void enterFullScreen() {
        Activity activity = activity();
        if (activity == null || isFullScreen()) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) container.getParent();
        normalParams = container.getLayoutParams();
        normalParent.removeView(container);
        content.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentMode = MODE_FULL_SCREEN;
        if (controller != null) {
            controller.onPlayModeChanged(currentMode);
        }
    }

    @Override
    public boolean exitFullScreen() {
        Activity activity = activity();
        if (activity == null || !isFullScreen()) {
            return false;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) container.getParent()).removeView(container);
        normalParent.addView(container, normalParams);
        currentMode = MODE_NORMAL;
        if (controller != null) {
            controller.onPlayModeChanged(currentMode);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            openMediaPlayer();
        } else if (textureView != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

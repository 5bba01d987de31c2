/*
 * Shows a round, floating audio control: a cover image that spins while audio plays, a progress
 * ring drawn around it, and a fade to half opacity after five idle seconds. Playback state reaches
 * it only through three LiveData observers that setLifecycleOwner registers, so that call is
 * needed before the view reacts to playback. The same owner's pause, resume and destroy events
 * stop, restart and clean up the spin. Fading is driven by a delayed handler message that each
 * touch reschedules. A touch on a faded view only restores full opacity, while a touch on an
 * opaque one asks the controller to open the detail screen.
 */
package com.lu.ashionweather.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class BottomAudioControllerView extends RelativeLayout implements LifecycleObserver {

    /**
     * Shared by every instance in the process: only the first view built fades in from invisible,
     * and later ones start the half-fade at once.
     */
    public static boolean firstShow = true;
    /**
     * Message code for the delayed fade to half opacity.
     */
    private final int START_TRANSPARENT = 1;
    private ValueAnimator transParentAnimator;
    /**
     * Set only when the fade animation ends, and cleared by the next touch.
     */
    private boolean isTransparent;
    private final int strokeWidth;
    private final Paint paint;
    private ImageView circleImageView;
    private Handler handler;
    private ObjectAnimator rotateAnimator;
    /**
     * Gates both the progress ring in onDrawForeground and rotation on resume; it starts false and
     * becomes true on the first playback status event.
     */
    private boolean showProgress;

    /**
     * Idle time in milliseconds before the fade message fires, counted from the end of the fade-in
     * or from the latest touch.
     */
    private long delate_hide = 5000;

    private LifecycleOwner owner;

    public BottomAudioControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = DeviceUtil.dip2px(2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Created with no looper argument, so it posts to the looper of the thread building the
        // view; removing its messages cancels a pending fade.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == START_TRANSPARENT) {
                    setTransparent();
                }
            }
        };

        // ViewGroups skip their own drawing by default; clearing the flag lets the progress ring
        // be drawn.
        setWillNotDraw(false);
        circleImageView = new ImageView(context);
        int widthHeight = DeviceUtil.dip2px(42);
        LayoutParams layoutParams = new LayoutParams(widthHeight, widthHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(circleImageView, layoutParams);
        circleImageView.setImageResource(R.drawable.user_icon_1);
        setBackgroundResource(R.drawable.bottomaudio_controller_view_bg);
        // Starts invisible; for later instances setTransparent then jumps alpha to 1 and animates
        // it down to 0.5 over 500 ms.
        setAlpha(0);
        if (firstShow) {
            graduallyShow();
            firstShow = false;
        } else {
            setTransparent();
        }

    }

    public BottomAudioControllerView(Context context) {
        this(context, null);
    }

    public BottomAudioControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setImageUrl(String url) {
        // Rounds the corners by the view height, falling back to 42 dp before layout gives a
        // height.
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(getHeight() > 0 ? getHeight() : DeviceUtil.dip2px(42))))
                .into(circleImageView);
    }

    private void setImageResource(int res) {
        Glide.with(this).load(res).apply(RequestOptions.bitmapTransform(new RoundedCorners(getHeight() > 0 ? getHeight() : DeviceUtil.dip2px(42))))
                .into(circleImageView);
    }

    private void startRotate() {
        if (rotateAnimator == null) {
            // With a single target value, each run turns the image from its current rotation to
            // 360 degrees, one turn per 10 seconds at constant speed, repeating forever.
            rotateAnimator = ObjectAnimator.ofFloat(circleImageView, "rotation", 360);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(10000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }

        // Animator pause and resume exist from API 19; a paused animator resumes where it stopped,
        // otherwise start runs it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && rotateAnimator.isPaused())
            rotateAnimator.resume();
        else
            rotateAnimator.start();
    }

    private void pause() {
        if (rotateAnimator != null) {
            // Pauses a running spin so startRotate can resume it; below API 19, or when not
            // started, it cancels instead.
            if (rotateAnimator.isStarted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                rotateAnimator.pause();
            else
                rotateAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed here; returning true for it keeps the rest of the gesture
        // coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTransparent) {
                // end() jumps alpha to 0.5 and fires onAnimationEnd, which sets isTransparent to
                // true, so the flag must be cleared after this call and the alpha restored to 1.
                transParentAnimator.end();
                handler.removeCallbacksAndMessages(null);
                setAlpha(1);
                isTransparent = false;
            } else {
                // The analytics events are sent only when the controller reports that it started
                // the detail screen.
                if (AnnouncerController.get().requestStartActivityIfPlay(getContext(), true)) {
                    UmengUtils.onEvent(getContext(), BuryPoint.OPEN_AUDIO_DETAIL_ACTIVITY, BuryPoint.OPEN_AUDIO_DETAIL_KEY_POSITION, BuryPoint.OPEN_AUDIO_DETAIL_VALUE_FROM_FLOAT_WINDOW);
                    UmengUtils.onEvent(getContext(), BuryPoint.NO_NAVIGATION_BAR_CLICK);
                }
            }
            // Every tap restarts the five second countdown, removing any older fade message first
            // so only one is pending.
            handler.removeMessages(START_TRANSPARENT);
            handler.sendEmptyMessageDelayed(START_TRANSPARENT, delate_hide);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The lifecycle callbacks and all three playback observers use this owner; each call adds a
     * fresh set of LiveData observers.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.owner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
        initListener();
    }

    private void setTransparent() {
        // Runs from 0 to 0.5 and is applied as 1 minus the value, so alpha falls from 1 to 0.5; a
        // new animator is built each time and the field keeps the latest one for onTouchEvent.
        transParentAnimator = ValueAnimator.ofFloat(0, 0.5f);
        transParentAnimator.setDuration(500);
        transParentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                setAlpha(1 - v);
            }
        });

        transParentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished fade marks the view transparent; end() called from onTouchEvent
                // also lands here.
                isTransparent = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        transParentAnimator.start();
    }

    private void graduallyShow() {
        // Fades alpha from 0 to 1 over 1.1 s, then schedules the first fade to half opacity.
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        objectAnimator.setDuration(1100);

        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setAlpha(animatedValue);
            }
        });

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.sendEmptyMessageDelayed(START_TRANSPARENT, delate_hide);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private void initListener() {
        // True means playing, so the image spins; anything else, null included, pauses it, and the
        // view is hidden when the service status is STOP.
        AnnouncerController.get().getAnnouncerStatusChanged().observe(owner, aBoolean -> {
            if (aBoolean != null && aBoolean.booleanValue()) {
                showProgress = true;
                startRotate();
            } else {
                showProgress = true;
                pause();
                if ("STOP".equals(AnnouncerController.get().getServiceStatus())) {
                    setVisibility(GONE);
                }
            }
        });

        // Picks the cover for the item now playing. Data type 1 reads the announcer list and skips
        // an index past its end or a stopped service; weather items use a local picture, others
        // the item's image URL. Type 2 uses the current track's cover, and any other type leaves
        // the image unchanged.
        AnnouncerController.get().getAnnouncerIndexChange().observe(owner, index -> {
            AnnouncerController controller = AnnouncerController.get();
            int dataType = controller.getSourceDataType();
            switch (dataType) {
                case 1:
                    List<AnnouncerRepoItem> allData = controller.getAllData();
                    if (allData.size() > index && !controller.getServiceStatus().equals("STOP")) {
                        AnnouncerRepoItem announcerRepoItem = allData.get(index);
                        if (announcerRepoItem != null) {
                            if ("ANNOUNCER_TYPE_WEATHER".equals(announcerRepoItem.getType())) {
                                setImageResource(R.drawable.audio_default_pic);
                            } else {
                                setImageUrl(announcerRepoItem.getImageMiddleUrl());
                            }
                        }
                    }
                    break;

                case 2:
                    Track currentTrack = TracksHolder.getInstance().getCurrentTrack();
                    if (currentTrack != null) {
                        setImageUrl(currentTrack.getCoverUrlMiddle());
                    }
                    break;
            }
        });

        AnnouncerController.get().getProgressStatus().observe(owner, progressBean -> {
            if (progressBean == null)
                return;
            // Converts to a float fraction; for example 30 of 120 gives 0.25, which setProgress
            // keeps and onDrawForeground draws as a 90 degree arc.
            setProgress(1.0f * progressBean.progress / progressBean.duration);
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The catch also covers a view whose spin never started, where rotateAnimator is still
        // null.
        try {
            handler.removeCallbacksAndMessages(null);
            rotateAnimator.cancel();
        } catch (Exception ignored) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Resumes the spin only after a playback status event has arrived and while the service
        // reports PLAYING.
        if (showProgress && AnnouncerController.get().getServiceStatus().equals("PLAYING"))
            startRotate();
    }


    private float progress;

    private void setProgress(float progress) {
        // Clamps to the range 0 to 1 and redraws; a value such as 1.2 draws as a full ring.
        this.progress = Math.min(1.0f, Math.max(0f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        // Nothing, not even the default foreground, is drawn until the first playback status
        // event.
        if (!showProgress)
            return;
        super.onDrawForeground(canvas);
        //只绘制圆的部分
        int left = circleImageView.getLeft();
        int top = circleImageView.getTop();

        int right = circleImageView.getRight();
        int bottom = circleImageView.getBottom();

        //先绘制 半透明的底圆
        paint.setColor(0x809ECEFF);
        // Radius is half the image width plus half the stroke, so the ring lies just outside the
        // image: at 3x density the 42 dp image is 126 px and the 2 dp stroke 6 px, giving radius
        // 66 px and a band from 63 to 69 px from the centre.
        canvas.drawCircle((left + right) >> 1, (top + bottom) >> 1, (circleImageView.getWidth() >> 1) + (strokeWidth >> 1), paint);

        //再绘制 进度条
        paint.setColor(0xFF03A9F4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the circle's bounds grown by half a stroke; angle 270 is the top and the sweep
            // runs clockwise by 360 times progress. This overload with float bounds needs API 21,
            // so older devices show only the base circle.
            canvas.drawArc(left - (strokeWidth >> 1), top - (strokeWidth >> 1), right + (strokeWidth >> 1), bottom + (strokeWidth >> 1), 270, 360 * progress, false, paint);
        }
    }
}

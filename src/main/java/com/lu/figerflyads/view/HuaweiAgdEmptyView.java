/*
 * Tracks how long a container view stays visible and passes each stretch longer than one second to
 * a listener. While checking is on and the view is attached, a Handler on the main looper polls
 * every 500 ms. The first visible poll stamps showTime and sets isShowing, and the first hidden
 * poll after that, or a detach, calls report. A poll counts as visible only if the window has
 * focus and ViewUtils.isShow accepts the container. Checking starts only after
 * setNeedCheckingShow(true), because start requires needCheck.
 */
package com.lu.figerflyads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lu.utils.LogUtil;
import com.lu.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 华为校验可见性的view
 */
public class HuaweiAgdEmptyView extends View {
    private View containerView;
    private boolean hasWindowFocus;
    private boolean isStart;
    private boolean needCheck;
    private final int CHECK_TAG = 1;
    private Handler handler;
    private AtomicBoolean needInit;
    private AtomicBoolean isShowing;
    private int visibleHeight = 50;          // 可见区域高度
    private long showTime = 0;
    private ViewListener listener;

    public HuaweiAgdEmptyView(Context context, View containerView) {
        super(context);
        hasWindowFocus = true;
        // Each handled message posts the next one 500 ms later, so polling repeats until cancel
        // clears isStart and removes pending messages. Measured durations can therefore be off by
        // up to one poll interval.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CHECK_TAG && isStart) {
                    if (viewIsShow() && !isShowing.get()) {
                        showTime = System.currentTimeMillis();
                        isShowing.set(true);
                    } else if (!viewIsShow() && listener != null && isShowing.get()) {
                        report();
                    }
                    handler.sendEmptyMessageDelayed(CHECK_TAG, 500);
                }
            }
        };
        needInit = new AtomicBoolean(true);
        isShowing = new AtomicBoolean(false);
        this.containerView = containerView;
        // A 0 by 0 size keeps this view from taking space in its parent; it serves only for its
        // attach, detach and focus callbacks.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    private boolean viewIsShow() {
        return hasWindowFocus && ViewUtils.isShow(containerView, visibleHeight);
    }

    /**
     * Example: shown at poll time 0 and found hidden at 1500 ms gives dif 1500 and a report. A
     * stretch of exactly 1000 ms gives no report because the test is strictly greater. isShowing
     * and showTime are reset either way, so the next visible poll starts a fresh stretch.
     */
    private void report() {
        isShowing.set(false);
        long dif = System.currentTimeMillis() - showTime;
        showTime = 0;
        //华为 从始至终都必须要可见>1秒，才能上报
        if (dif > 1000) {
            listener.reportToHuawei(dif);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            LogUtil.i("EmptyView 可见了_huawei");
        } else {
            LogUtil.i("EmptyView 不可见了_huawei");
        }
        // Stored so that losing window focus counts as hidden on the next poll.
        this.hasWindowFocus = hasWindowFocus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An unfinished stretch is reported here because cancel stops all further polls.
        if (listener != null && isShowing.get()) {
            report();
        }
        cancel();
        destroy();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        init();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        destroy();
    }

    private void start() {
        // The isStart guard keeps a second start from posting a second polling chain alongside the
        // first.
        if (needCheck && !isStart) {
            isStart = true;
            handler.sendEmptyMessage(CHECK_TAG);
        }
    }

    private void cancel() {
        if (isStart) {
            isStart = false;
            handler.removeMessages(CHECK_TAG);
        }
    }

    private void init() {
        if (listener != null) {
            // needInit makes init and destroy alternate, and getAndSet logs only on a real change.
            // Repeated attach or temporary-detach callbacks therefore log once each, and only when
            // a listener is set.
            if (needInit.getAndSet(false)) {
                //初始化
                LogUtil.i("EmptyView  初始化方法执行");
            }
        }
    }

    private void destroy() {
        if (listener != null) {
            if (!needInit.getAndSet(true)) {
                //销毁
                LogUtil.i("EmptyView   销毁了");
            }
        }
    }

    /**
     * 接入方需要调用这个方法
     * 设置华为可见性检测是否需要进行检测，
     * 特别注意：设置为true需要接入方在使用完成之后调用false关闭定时器
     */
    public void setNeedCheckingShow(boolean needCheck) {
        this.needCheck = needCheck;
        if (!needCheck && isStart) {
            //关闭
            cancel();
        } else if (needCheck && !isStart) {
            start();
        }
    }

    /**
     * 接入方需要实现
     * 提供view的回调监听
     */
    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * Searches direct children only and returns the first match, or null when none is found.
     */
    public static HuaweiAgdEmptyView getEmptyView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof HuaweiAgdEmptyView) {
                return (HuaweiAgdEmptyView) childAt;
            }
        }
        return null;
    }

    public interface ViewListener {
        public void reportToHuawei(long visibleTime);
    }
}

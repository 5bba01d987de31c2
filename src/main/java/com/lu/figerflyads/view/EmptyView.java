/*
 * Zero-sized marker view that, while enabled, checks every 500 ms on the main thread whether its
 * container is on screen and calls the listener's onShow once each time the container becomes
 * visible. Attachment starts the checks only if setNeedCheckingShow(true) was called, and
 * detaching stops them and clears the shown state, so a re-attached view reports again. The isShow
 * flag turns repeated passing checks into a single callback until a failing check or a reset. The
 * init and destroy pair only record and log attach state through isDestroyed.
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
 * 用来检测容器View对用户是否可见的空View
 * <p>
 * 回调方法{@link #setListener(ViewListener)}
 * 通知方法{@link #setNeedCheckingShow(boolean)}
 */
public class EmptyView extends View {
    /**
     * 空白的View需要附着于一个容器View里面
     */
    private View containerView;
    /**
     * True while a check message is scheduled; start and cancel use it to avoid double posting or
     * needless removal.
     */
    private boolean isStart;
    /**
     * view上一一次可见状况, true :可见， false : 不可见
     */
    private boolean isShow;
    private final int CHECK_TAG = 1;
    /**
     * 当前视图界面对用户是否可见
     */
    private boolean hasWindowFocus = true;
    private ViewListener listener;
    /**
     * Bound to the main looper, so checks and onShow calls run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_TAG) {
                if (isStart) {
                    if (listener != null) {
                        // The window must have focus and ViewUtils.isShow must accept the
                        // container with visibleHeight; onShow fires only on the first passing
                        // check after a failing one or a reset.
                        if (hasWindowFocus && ViewUtils.isShow(containerView, visibleHeight)) {
                            if (listener != null && !isShow) {
                                isShow = true;
                                listener.onShow();
                            }
                        } else {
                            //这里要等附加在界面上，可见后才能回调，走到这里。如果最小化程序，就静默
                            isShow = false;
                        }
                        // Re-posted only while a listener is set, so the checks end if the
                        // listener is null when a check runs.
                        handler.sendEmptyMessageDelayed(CHECK_TAG, 500);
                    }
                }
            }
        }
    };
    /**
     * 当这个View被销毁的时候
     */
    private AtomicBoolean isDestroyed = new AtomicBoolean(true);

    private boolean needCheck;
    public EmptyView(Context context, View containerView) {
        super(context);
        this.containerView = containerView;
        // Zero width and height keep the marker from taking any space in the container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        setLayoutParams(params);
    }

    /**
     * Passed to ViewUtils.isShow on every check.
     */
    private int visibleHeight = 50;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            if (listener != null) {
                LogUtil.i("EmptyView 可见了");
            }
        } else {
            if (listener != null) {
                LogUtil.i("EmptyView 不可见了");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
        // start needs needCheck to be true already; otherwise setNeedCheckingShow(true) starts the
        // checks later itself.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing isShow means the first passing check after re-attachment calls onShow again.
        isShow = false;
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
        if (needCheck) {
            if (!isStart) {
                isStart = true;
                handler.sendEmptyMessage(CHECK_TAG);
            }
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
            // getAndSet makes the log run once per change from destroyed to live; temporary
            // detaches flip the flag without touching the checks.
            if (isDestroyed.getAndSet(false)) {
                LogUtil.i("EmptyView  初始化方法执行");
            }
        }
    }

    private void destroy() {
        if (listener != null) {
            if (!isDestroyed.getAndSet(true)) {
                LogUtil.i("EmptyView   销毁了");
            }
        }
    }

    /**
     * 回调暴露
     */
    public interface ViewListener {
        /**
         * 当View可见的时候回调
         */
        void onShow();
    }

    /**
     * 设置是否检查View的存在
     *
     * @param isCheck true：检查  false : 停止检查
     */
    public void setNeedCheckingShow(boolean isCheck) {
        this.needCheck = isCheck;
        if (!isCheck) {
            if (isStart) {
                cancel();
            }
        } else {
            if (!isStart) {
                start();
            }
        }
        // Reset on every call, so enabling again gives a fresh onShow once the container is
        // visible.
        isShow = false;
    }

    /**
     * 设置需要回调暴露的方法
     *
     * @param listener
     */
    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * 获取检测View
     *
     * @return
     */
    public static EmptyView getEmptyView(ViewGroup viewGroup) {

        // Only direct children are searched, and the first EmptyView found is returned, or null
        // when there is none.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof EmptyView) {
                return (EmptyView) view;
            }
        }
        return null;
    }
}

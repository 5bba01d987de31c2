/*
 * Shows a countdown number and a skip label, counting down once per second. A Handler drives it:
 * start and reStart schedule a COUNT_DOWN message, and each one decrements timeSecond, updates the
 * text, reports through OnProgressListener and schedules the next, until reaching zero fires
 * onFinished. The area stays invisible until the remaining time is 3 or less. A separate
 * CHECK_CLICK_AD message, posted by setClickStopTag, restarts the countdown one second later
 * unless the window loses focus first.
 */
package com.lu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.autoupdate.R;
import com.lu.utils.LogUtil;

/**
 * 简单描述：自定义倒计时View
 */
public class CountDownProgressView extends LinearLayout {
    /**
     * 默认倒计时3秒
     */
    private int defaultTime = 3;
    private int timeSecond = 3;
    /**
     * Delay between ticks, in milliseconds.
     */
    private int progress = 1000;

    private View countdownLayout;
    private OnProgressListener mProgressListener;
    private TextView jumpView;
    private TextView countDownTimeView;
    private boolean clickStop;
    // 是否显示倒计时数字
    private boolean isShowNumber = true;

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // Inflated without a parent, then added with a fixed width and height taken from dimension
        // resources.
        countdownLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_countdown_view, null);
        jumpView = (TextView) countdownLayout.findViewById(R.id.tv_jump);
        countDownTimeView = (TextView) countdownLayout.findViewById(R.id.tv_count_down_tim);
        countDownTimeView.setText(getCountDownTime());
        final LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.countdownview_width),
                (int) getResources().getDimension(R.dimen.countdownview_heigh));
        this.addView(countdownLayout, params);
        // 先隐藏倒计时区域
        countdownLayout.setVisibility(View.INVISIBLE);
    }


    // 倒计时消息
    private final int COUNT_DOWN = 1;
    // 检查点击响应消息
    private final int CHECK_CLICK_AD = 3;


    /**
     * Created on the thread that builds the view, so ticks run on that thread's looper and can
     * touch the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN:
                    setCountTime();
                    break;
                case CHECK_CLICK_AD:
                    LogUtil.i("开屏 自定义跳过按钮 点击响应异常继续倒计时");
                    start();
                    break;
            }
        }
    };

    /**
     * Resumes from the current timeSecond without resetting it; reStart is the one that resets.
     */
    public void start() {
        if (timeSecond <= 3) {
            setVisible();
        }
        countDownTimeView.setText(getCountDownTime());
        // Removing any pending tick first keeps a single chain of ticks, so repeated calls do not
        // speed up the countdown.
        handler.removeMessages(COUNT_DOWN);
        handler.sendEmptyMessageDelayed(COUNT_DOWN,progress);
    }

    /**
     * Only pauses the countdown; a pending CHECK_CLICK_AD can still call start.
     */
    public void stop() {
        handler.removeMessages(COUNT_DOWN);
    }

    /**
     * 点击时设置标签
     */
    public void setClickStopTag() {
        // isClickStop reads this flag and cancelClickStopTag clears it.
        clickStop = true;
        LogUtil.i("开屏 自定义跳过按钮 发送消息判断点击响应是否正常");
        // 发送消息方式判断点击事件是否正常响应，异常则走start()
        handler.sendEmptyMessageDelayed(CHECK_CLICK_AD, 1000);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.i("开屏 自定义跳过按钮 焦点状态变化 " + hasWindowFocus);
        // Losing focus within the second after setClickStopTag is taken to mean the click took
        // effect, so the pending restart is dropped.
        if (!hasWindowFocus) {
            LogUtil.i("开屏 自定义跳过按钮 发送消息移除判断");
            // 再次去掉发送的消息
            handler.removeMessages(CHECK_CLICK_AD);
        }
    }

    public void cancelClickStopTag() {
        clickStop = false;
    }

    public boolean isClickStop() {
        return clickStop;
    }

    /**
     * Trace for 3: start shows 3; one second later this shows 2 and reports onProgress(2), then 1,
     * and on the next tick timeSecond becomes 0 and onFinished fires with no further tick
     * scheduled. Called again at 0 or below, neither branch runs.
     */
    private void setCountTime() {
        handler.removeMessages(COUNT_DOWN);
        if (--timeSecond > 0) {
            // With setTimeSecond(5) the view stays hidden at 4 and appears once 3 is reached.
            if (timeSecond <= 3) {
                setVisible();
                if (isShowNumber) {
                    showCounDownView();
                }
            }
            countDownTimeView.setText(getCountDownTime());

            if (mProgressListener != null) {
                mProgressListener.onProgress(timeSecond);
            }

            handler.sendEmptyMessageDelayed(COUNT_DOWN, progress);
        } else if (timeSecond == 0) {
            if (mProgressListener != null) {
                mProgressListener.onFinished();
            }
        }
    }

    public void reStart() {
        handler.removeMessages(COUNT_DOWN);
        // Resets to the value last passed to setTimeSecond, or 3 by default.
        timeSecond = defaultTime;
        countDownTimeView.setText(getCountDownTime());
        if (timeSecond <= 3) {
            setVisible();
        }
        handler.sendEmptyMessageDelayed(COUNT_DOWN, progress);
    }

    private String getCountDownTime() {
        return timeSecond + "";
    }

    public void setTimeSecond(int timeSecond) {
        // Sets both the restart value and the current count.
        this.defaultTime = timeSecond;
        this.timeSecond = timeSecond;
        if (countDownTimeView != null)
            countDownTimeView.setText(getCountDownTime());
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

    public interface OnProgressListener {
        void onProgress(int progress);

        void onFinished();
    }

    public void setVisible() {
        this.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.VISIBLE);
    }

    public void showSkipView() {
        // Hides the number but keeps the skip label, centring it when numbers are disabled; the
        // cast needs the label's layout params to be RelativeLayout.LayoutParams.
        countDownTimeView.setVisibility(View.GONE);

        if (!isShowNumber) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) jumpView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        setVisible();
    }

    /**
     * 显示倒计时数字
     */
    public void showCounDownView() {
        // Changes visibility only when the number is not already shown, so repeated ticks leave it
        // untouched.
        if (countDownTimeView != null && countDownTimeView.getVisibility() != View.VISIBLE) {
            countDownTimeView.setVisibility(View.VISIBLE);
        }
    }

    public void setIsShowNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
    }
}

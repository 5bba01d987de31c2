/*
 * A ViewPager that advances one page at a time on a repeating timer, driven by a Handler that
 * re-posts its own ROLL message after each scroll. The constructor reads the interval in seconds
 * from a shared preference and stores it in milliseconds in a static field, so the most recently
 * built instance sets the interval for all of them. A finger down pauses the loop, and lifting or
 * cancelling restarts it. Becoming visible starts the loop, and being hidden or detached stops it.
 */
package com.lu.ashionweather.audio.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.ViewUtils;

public class WeatherFirstAdViewpager extends ViewPager {

	private static final int ROLL = 1;
	/** 自动轮播的时间间隔 */
	protected static int VIEWPAGER_CYCLE_TIME = 5000;
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ROLL == msg.what) {
				scrollViewPager();
				// The message is re-posted even when scrollViewPager returned early, so the loop
				// keeps running until stopAutoPlay clears it.
				mHandler.sendEmptyMessageDelayed(ROLL, VIEWPAGER_CYCLE_TIME);
			}
		}
	};

	public WeatherFirstAdViewpager(Context context) {
		super(context);
		String timer = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(),
				"HOUR_BOTTOM_BANNER_TIMER", "5");
		// The preference holds seconds, so "3" gives 3000 ms and an empty value falls back to 5000
		// ms.
		VIEWPAGER_CYCLE_TIME = TextUtils.isEmpty(timer) ? 5000 : Integer.parseInt(timer) * 1000;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			startAutoPlay();
			break;
		case MotionEvent.ACTION_DOWN:
			stopAutoPlay();
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 开启自动轮播
	 */
	private void startAutoPlay() {
		// Clearing first leaves at most one ROLL pending, so a touch-up followed by a visibility
		// change does not stack two timers and double the speed.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(ROLL, VIEWPAGER_CYCLE_TIME);
	}

	/**
	 * 停止自动轮播
	 */
	private void stopAutoPlay() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoPlay();
	}

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

	/**
	 * 滚动到下一页
	 */
	private void scrollViewPager() {
		if (!ViewUtils.isShow(this, 50)) {
			return;
		}
		PagerAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 1) {
			int total = adapter.getCount();
			int next;
			//循环使用
			next = (getCurrentItem() + 1) % total;
			setCurrentItem(next);
		}
	}
}

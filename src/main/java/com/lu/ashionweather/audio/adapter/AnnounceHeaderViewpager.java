/*
 * A ViewPager that advances itself one page on a Handler timer, waiting longer when the adapter
 * says the current page is an ad. Touch down pauses it and release, cancel or outside touch
 * restarts it; view and window visibility also start and stop it, but a window becoming visible
 * restarts only if the pager is fully on screen. The attribute constructor reads both delays in
 * seconds from preferences into static fields shared by every instance. After onDestroy the
 * handler is null and start and stop do nothing.
 */
package com.lu.ashionweather.audio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.lu.base.BaseApplication;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.lang.ref.WeakReference;

public class AnnounceHeaderViewpager extends ViewPager {

    protected Handler mHandler;
    private HandlerTask mHandlerTask;
    /**
     * Milliseconds; each attribute-constructed instance overwrites both values for all instances.
     */
    protected static int VIEWPAGER_CYCLE_TIME = 5000;
    protected static int VIEWPAGER_AD_CYCLE_TIME = 8000;

    /**
     * Holds the pager weakly so a pending post doesn't keep it alive; it posts nothing itself, so
     * each run moves one page.
     */
    private static class HandlerTask implements Runnable {
        WeakReference<AnnounceHeaderViewpager> bannerRef;

        HandlerTask(AnnounceHeaderViewpager viewpager){
            this.bannerRef = new WeakReference<>(viewpager);
        }

        @Override
        public void run() {
            AnnounceHeaderViewpager viewpager = bannerRef.get();
            if(null == viewpager)
                return;
            // With 300 pages and page 299 current, 300 % 300 wraps to 0; a count of 0 or 1 leaves
            // the page alone.
            int currentPosition = viewpager.getCurrentItem() + 1;
            if (null != viewpager.getAdapter() && viewpager.getAdapter().getCount() > 1) {
                currentPosition %= viewpager.getAdapter().getCount();
                viewpager.setCurrentItem(currentPosition);
            }
        }
    }

    /**
     * Creates no handler, so auto play never runs for instances built this way.
     */
    public AnnounceHeaderViewpager(Context context) {
        super(context);
    }

    public AnnounceHeaderViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        mHandlerTask = new HandlerTask(this);
        String banner_cycle_time = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "AUDIO_BANNER_CYCLE_TIME", "5");
        // The default "5" gives 5000 ms and an empty string also gives 5000; a non-numeric value
        // makes parseInt throw.
        VIEWPAGER_CYCLE_TIME = TextUtils.isEmpty(banner_cycle_time) ? 5000 : Integer.parseInt(banner_cycle_time) * 1000;
        String banner_ad_cycle_time = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "AUDIO_BANNER_AD_CYCLE_TIME", "8");
        AnnounceHeaderViewpager.VIEWPAGER_AD_CYCLE_TIME = TextUtils.isEmpty(banner_ad_cycle_time) ? 8000 : Integer.parseInt(banner_ad_cycle_time) * 1000;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the superclass dispatch and keeps its result, so child views still get every
        // event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE)
            startAutoPlay();
        else
            stopAutoPlay();

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (!isCover())
                startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void startAutoPlay() {
        if (mHandler != null) {
            // Removing first keeps repeated starts from queuing more than one task.
            mHandler.removeCallbacks(mHandlerTask);
            int currentItem = getCurrentItem();
            AnnounceHeaderAdapter adapter = (AnnounceHeaderAdapter) getAdapter();
            // The cast requires an AnnounceHeaderAdapter; with no adapter set, the normal delay is
            // used.
            boolean isAd = adapter != null && adapter.isAd(currentItem);
            setHandlerPostDelayed(mHandler, mHandlerTask, isAd);
        }
    }

    private static void setHandlerPostDelayed(Handler mHandler, HandlerTask mHandlerTask, boolean isAd) {
        if(isAd)
            mHandler.postDelayed(mHandlerTask, VIEWPAGER_AD_CYCLE_TIME);
        else
            mHandler.postDelayed(mHandlerTask, VIEWPAGER_CYCLE_TIME);
    }

    public void stopAutoPlay() {
        if (mHandler != null)
            mHandler.removeCallbacks(mHandlerTask);
    }

    /**
     * Covered means not shown, or a visible rect smaller than the measured size: measured 1080 by
     * 400 with 1080 by 200 visible counts as covered.
     */
    protected boolean isCover() {
        boolean shown;
        Rect rect = new Rect();
        shown = getGlobalVisibleRect(rect);
        return !(shown && (rect.width() >= getMeasuredWidth()) && (rect.height() >= getMeasuredHeight()));
    }

    /**
     * Nulls the handler after clearing the task, so later start and stop calls do nothing.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mHandlerTask);
            mHandler = null;
        }
    }
}

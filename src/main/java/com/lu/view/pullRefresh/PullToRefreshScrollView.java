/*
 * Supplies a ScrollView as the refreshable view of PullToRefreshBase and subclasses it anonymously
 * to pass its scroll, layout, size and touch callbacks to listeners stored here. A pull may start
 * only when the scroll view is at scroll position 0. Children added to this view, including those
 * inflated from XML, go into the scroll view, and dispatchTouchEvent records whether a finger is
 * down.
 */
package com.lu.view.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A pull-to-refresh scroll view. Content added with addView(View) goes into the scroll view. It
 * reports scrolling, layout, size changes, touches and reaching the bottom, and can leave touches
 * to its content (setDisableIntercept) while a nested feed scrolls.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface OnLayoutListener {
        void onLayout(boolean changed, int l, int t, int r, int b);
    }

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    public interface TouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    public interface onMySizeChanged {
        void onMySizeChanged();
    }

    private ScrollViewListener scrollViewListener;
    private OnLayoutListener onLayoutListener;
    private OnScrollBottomListener onScrollBottomListener;
    private TouchEventListener touchEventListener;
    private onMySizeChanged mySizeChanged;
    private boolean disableIntercept;
    /**
     * True from a DOWN or MOVE until the next event with any other action, such as UP or CANCEL.
     */
    private boolean touching;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(PullToRefreshScrollView.this, l, t, oldl, oldt);
                }
                // t != oldt skips horizontal-only changes; the callback can fire again on each
                // later vertical change that also ends at the bottom.
                if (onScrollBottomListener != null && t != oldt && isBottom()) {
                    onScrollBottomListener.onScrollBottom();
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                if (onLayoutListener != null) {
                    onLayoutListener.onLayout(changed, l, t, r, b);
                }
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if (mySizeChanged != null) {
                    mySizeChanged.onMySizeChanged();
                }
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // With disableIntercept set, the ScrollView never intercepts, so a child that took
                // the DOWN keeps the whole gesture; PullToRefreshBase's own interception is not
                // affected.
                return !disableIntercept && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // A listener that returns true consumes the event, and the ScrollView does not
                // scroll for it.
                if (touchEventListener != null && touchEventListener.onTouchEvent(ev)) {
                    return true;
                }
                return super.onTouchEvent(ev);
            }
        };
        // Stretches a short child to the viewport height, so a short page counts as at the bottom
        // from the start.
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshableView.getScrollY() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Recorded before dispatch, so callbacks run by this event already see the new value.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    /** Puts the page content (also a child given in XML) into the scroll view. */
    @Override
    public void addView(View child) {
        refreshableView.addView(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // The index is dropped and the child is appended; a ScrollView hosts only one direct
        // child, so a second child throws.
        refreshableView.addView(child, params);
    }

    /** Shows the refresh header and starts the first refresh. */
    public void firstRefreshing() {
        // The header opens and the refresh listener is called at once, with no pull.
        setRefreshing();
    }

    /** True when scrolled to the end of the content. */
    public boolean isBottom() {
        View child = refreshableView.getChildAt(0);
        // Example: scrollY 600 plus height 800 reaches a 1400-pixel child, so this is the bottom;
        // with no child it never is.
        return child != null && refreshableView.getScrollY() + refreshableView.getHeight() >= child.getHeight();
    }

    public boolean isTouching() {
        return touching;
    }

    /** While true, the scroll view leaves the touches to its content. */
    public void setDisableIntercept(boolean disableIntercept) {
        this.disableIntercept = disableIntercept;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        this.onLayoutListener = listener;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.onScrollBottomListener = listener;
    }

    public void setOnTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public void setOnMySizeChanged(onMySizeChanged listener) {
        this.mySizeChanged = listener;
    }
}

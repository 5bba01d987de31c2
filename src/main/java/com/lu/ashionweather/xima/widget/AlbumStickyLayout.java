/*
 * Stacks a top NestedScrollView and a bottom panel so that vertical drags move the whole layout
 * and the panel before the inner content scrolls. At rest the panel shows only
 * view2MiniDisplayHeight at the bottom. As the layout's own scrollY goes from 0 to the top view's
 * height, the panel slides up over that view. Nested pre-scroll and scroll callbacks decide, by
 * which child the touch target sits in, whether a drag moves the layout scroll, the panel's
 * translationY or the child content. view2CanScrollUp records whether the last move hit the upper
 * limit, and a ScrollListener is told after each nested scroll step.
 */
package com.lu.ashionweather.xima.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.lu.utils.DeviceUtil;

public class AlbumStickyLayout extends ViewGroup implements NestedScrollingParent2 {

    public interface ScrollListener {
        /**
         * 滑动监听
         */
        void onScroll();
    }

    /**
     * 第一个子控件，位于上方
     */
    private NestedScrollView view1;
    /**
     * 第二个子控件，位于下方
     */
    private ViewGroup view2;

    /**
     * Panel height left visible at rest, in pixels. It never goes below 76dp, both here and in the
     * setter.
     */
    private int view2MiniDisplayHeight = DeviceUtil.dip2px(76.0F);
    private ScrollListener scrollListener;

    /**
     * view2的内容还能否向上滑动
     */
    private boolean view2CanScrollUp = true;

    public AlbumStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the height actually used; a request below 76dp is raised to 76dp.
     */
    public int setView2MiniDisplayHeight(int view2MiniDisplayHeight) {
        this.view2MiniDisplayHeight = Math.max(view2MiniDisplayHeight, DeviceUtil.dip2px(76.0F));
        requestLayout();
        return this.view2MiniDisplayHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child 0 must be a NestedScrollView and child 1 a ViewGroup, or these casts throw.
        view1 = ((NestedScrollView) getChildAt(0));
        view2 = ((ViewGroup) getChildAt(1));
        // view1 gets exactly the available height minus the visible panel strip; for example,
        // 1000px minus 152px gives 848px.
        measureChild(view1, widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - view2MiniDisplayHeight, MeasureSpec.EXACTLY));
        measureChild(view2, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        view1.layout(0, top, r - l, top + view1.getMeasuredHeight());
        // Places the panel's top so that only view2MiniDisplayHeight shows above the bottom edge.
        // The panel's measured height runs past the bottom of the layout.
        top = b - t - view2MiniDisplayHeight;
        view2.layout(0, top, r - l, top + view2.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch halts any running fling in view1 and in the panel's first child, which must
        // be a NestedScrollView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 手动停止fling
            view1.scrollBy(0, 0);
            view1.fling(0);
            ((NestedScrollView) (view2.getChildAt(0))).fling(0);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScrollAccepted(child, target, nestedScrollAxes);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onStopNestedScroll(target);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // view1未消费的滚动量由自身滚动处理
        if (target == view1) {
            dispatchV1Scroll(dyUnconsumed);
        }

        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    /**
     * 判断view2的内容还能否向上滑动
     *
     * @return 是否可以向上滚动
     */
    public boolean getView2CanScrollUp() {
        return view2CanScrollUp;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * v is a fraction of view1's height, clamped to 0..1. For example, 0.5 with a 600px view1
     * moves the panel up 300px. Before view1 has a height, the call is posted again until layout
     * is done.
     */
    public void setView2TranslationY(float v) {
        if (view1 == null || view1.getHeight() == 0) {
            final float value = v;
            post(() -> setView2TranslationY(value));
            return;
        }
        v = Math.min(1, Math.max(0, v));
        final int y1h = view1.getHeight();
        view2.setTranslationY(-v * y1h);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (consumed == null) {
            return;
        }

        // When the layout is partly scrolled, a drag inside view1 goes wholly to the layout
        // scroll. At scrollY 0, view1 scrolls its own content first, and what it leaves reaches
        // onNestedScroll.
        if (belongTo(view1, target)) {
            // V1还没滑完
            if (getScrollY() > 0) {
                consumed[1] = dy;

                int scrollYBefore = getScrollY();
                dispatchV1Scroll(dy);
                if (dy > 0) { // 上滑
                    // Reaching either scroll limit stops view1's non-touch nested scroll, ending
                    // its fling.
                    boolean v1ScrollEnd = (getScrollY() == view1.getHeight());
                    if (v1ScrollEnd) { // V1已经滑动完了，也就不存在fling嵌套滑动了
                        view1.scrollBy(0, 0);
                        ViewCompat.stopNestedScroll(view1, ViewCompat.TYPE_NON_TOUCH);  // 停止fling
                    }
                } else {        // 下滑
                    boolean v1ScrollTop = (getScrollY() == 0);
                    if (v1ScrollTop) {
                        view1.scrollBy(0, 0);
                        ViewCompat.stopNestedScroll(view1, ViewCompat.TYPE_NON_TOUCH);  // 停止fling
                    }
                }
            }

            // 让view2回到view1和view2的交界线上
            view2.setTranslationY(0);
        } else if (belongTo(view2, target)) {
            // Only the part the panel did not absorb is left for its inner content to scroll.
            int re = dispatchV2Scroll(dy);
            // 消费掉view2已处理的部分
            consumed[1] = dy - re;
        }

        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    /**
     * Moves the layout scroll, clamped to 0..view1 height, and returns the part of dy that did not
     * fit. For example, with height 600 and scrollY 550, dy 100 lands on 600 and returns 50. With
     * scrollY 30, dy -50 lands on 0 and returns -20.
     */
    private int dispatchV1Scroll(int dy) {
        final int y1h = view1.getHeight();
        final int scrollYBefore = getScrollY();

        final int scrollYExpect = scrollYBefore + dy;
        final int scrollYDisable = Math.max(0, Math.min(y1h, scrollYExpect));

        // V1不滑动了，把剩余部分返回
        if (scrollYDisable <= 0) {
            scrollTo(0, 0);
            view2CanScrollUp = true;
            return dy - (0 - scrollYBefore);
        } else if (scrollYDisable >= y1h) {
            scrollTo(0, y1h);
            view2CanScrollUp = false;
            return dy - (y1h - scrollYBefore);
        } else {
            view2CanScrollUp = true;
            scrollBy(0, dy);
            return 0;
        }
    }

    /**
     * 处理view2的包裹移动，和view1的的配合移动
     *
     * @param dy
     * @return 剩余的滚动量
     */
    private int dispatchV2Scroll(int dy) {
        // 还可以滑动到的最小距离
        int minY = view1.getTop() - view2.getTop() + getScrollY();
        final float translationY = view2.getTranslationY();

        // The translation is kept between minY and 0. Starting at -800 with dy 100, nextY is
        // clamped to -848.
        float nextY = Math.min(0, Math.max(minY, translationY - dy));
        // Leftover dy after the translation change; in the example, 100 - 48 = 52.
        int re = (int) (dy - (translationY - nextY));

        view2.setTranslationY(nextY);

        view2CanScrollUp = !(nextY == minY);

        // A downward leftover first scrolls the layout back. What is still left then scrolls
        // view1's content, and nothing is returned, so the panel's content does not scroll.
        if (re < 0 && getScrollY() != 0) {
            int reRe = (dispatchV1Scroll(re));
            if (reRe != 0) {
                // 剩余部分交给view1的内容滚动
                view1.scrollBy(0, reRe);
            }
            return 0;
        }
        return re;
    }

    /**
     * view是否隶属于fatherView
     *
     * @param fatherView 父布局
     * @param view       待判断的控件
     * @return boolean
     */
    public boolean belongTo(View fatherView, View view) {
        if (fatherView == view) {
            return true;
        }
        ViewParent parent = view.getParent();
        while ((parent != null) && (fatherView != parent)) {
            parent = parent.getParent();
        }
        return (fatherView == parent);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return false;
    }

    /**
     * Only vertical nested scrolls are taken, from any child and of either touch or non-touch
     * type.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}

package com.lu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.core.widget.EdgeEffectCompat;

import com.lu.autoupdate.R;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Children are assigned by index in init, not by type; layout places only the children picked
 * there, while onMeasure measures every child.
 */
public class DoubleScrollViewVertical extends ViewGroup {

    private static final String TAG = DoubleScrollViewVertical.class.getSimpleName();

    // -- define state
    public enum ScrollState {
        /**
         * Header and Inner move the container itself (Header within the header height, Inner
         * between the first view's bottom and the second view), while First and Second move the
         * inner scroll views; a drag passes through them in the declared order going down and in
         * reverse order going up.
         */
        Scroll_Header, Scroll_First, Scroll_Inner, Scroll_Second
    }

    /**
     * Snapshot filled by getCurState and replayed by jumpToOldScrollState; the offsets are the
     * container scroll recorded in Header state and the first scroll view's last recorded offset.
     */
    public static class CurState {
        public ScrollState mScrollState;
        public int mScrollYHeader;
        public int mScrollYFirst;
    }

    // -- cur scroll state
    private ScrollState m_state = ScrollState.Scroll_Header;

    /**
     * -1 means no pointer is tracked; move events are ignored until a down event sets it.
     */
    protected int mActivePointerId = -1;
    // -- scroll Y state
    private int m_nScrollY;

    // -- cur enabled draged
    boolean mDragableEnabled = true;
    // -- calc by device size
    private float m_fTouchSlop;
    // -- cal by max fling distance
    private int mMinimumVelocity;
    /**
     * Upper bound passed to computeCurrentVelocity, in pixels per second.
     */
    private int mMaximumVelocity;
    /**
     * Set in init to (max - min) * 1.0 + min, which equals mMaximumVelocity; for example min 50
     * and max 8000 give 8000. Used as the speed of jumps in both directions.
     */
    private int mJumpVelocity;
    // -- inner view
    private View m_viewHeader;
    /**
     * Children chosen in init; header, gap and second stay null when init is told they are absent.
     */
    private View m_viewFirst;
    private View m_viewGap;
    private View m_viewSecond;

    /**
     * Views whose content offset is scrolled in First and Second; init points them at the first
     * and second children, and setFirstScrollView or setSecondScrollView can redirect them to
     * other views.
     */
    private View m_viewFirstScroll;
    private View m_viewSecondScroll;

    /**
     * Layout heights cached by onMeasure; header and gap are 0 when GONE.
     */
    private int mHeaderHeight;
    /**
     * First child's layout height, capped at the container height and raised to it when
     * mFirstFullParent is set.
     */
    private int m_nFirstHeight;

    private int mGapHeight;
    /**
     * Second child's layout height, capped at the container height.
     */
    private int mSecondHeight;

    /**
     * Full content height of the first scroll view from getViewRealHeight, refreshed before each
     * bottom check and by the timer.
     */
    private int mFirstRealHeight;
    private int mSecondRealHeight;

    /**
     * Raw measured heights, before the capping applied by getViewHeight.
     */
    private int mHeaderMeasuredHeight;
    private int m_nFirstMeasuredHeight;
    private int mGapMeasuredHeight;
    private int m_nSecondMeasuredHeight;

    // -- is have gap
    private boolean mHasGap;
    // -- is first view full parent height
    private boolean mFirstFullParent;
    // -- list view was smooth-scrolled to top
    private boolean mListViewToTop;

    // -- scroller, touch, fling
    private Scroller m_scroller;
    /**
     * Drives programmatic jumps with an accelerate-decelerate curve, separate from the linear
     * fling scroller, so computeScroll runs the cancel check only for jumps.
     */
    private Scroller m_scrollerJump;
    private boolean mEdgeEffect = true;
    /**
     * Top glow pulled while dragging at the container's top; created only when init enables it.
     */
    private EdgeEffectCompat mEdgeGlowTop;
    private VelocityTracker m_vTracker;
    /**
     * Set by startFling and cleared in computeScroll after onEndScroll is reported once the
     * scrollers are idle.
     */
    boolean mFlingStarted = false;
    /**
     * True once a move passes the touch slop; keeps onInterceptTouchEvent returning true for later
     * moves.
     */
    private boolean mIsBeingDragged = false;
    /**
     * True once a drag has actually scrolled; on up it decides between starting a fling and
     * reporting onEndScroll.
     */
    private boolean mIsBeingSrolled = false;
    /**
     * True while scrolling comes from the finger and false while computeScroll replays scroller
     * deltas, so the top over-scroll callback and edge glow react to drags only.
     */
    private boolean mIsMoveOrFling;
    /**
     * When false, overScrollBy only reports top over-scroll and moves nothing, and touch-up starts
     * no fling.
     */
    boolean mScrollEnabled = true;
    /**
     * Reset before each dispatch and set by any handler that moved or changed state; if still
     * false afterwards, overScrollBy stops the fling.
     */
    private boolean mScrolled;
    // -- fake scroll for scroller fling
    private float m_fFakeScrollY = 0;
    /**
     * Last position read from the jump scroller; its sign gives the jump direction and its size
     * the progress compared in shouldCancelScrollByJump.
     */
    private float m_fFakeScrollJumpY = 0;
    private float m_fFakeFirstScroll = 0;
    /**
     * Progress threshold for shouldCancelScrollByJump: the second view is snapped to its top, or
     * the first view pinned to its bottom, only after the jump has moved further than this.
     */
    private float m_fFakeSecondScroll = 200;

    // -- event xy
    private float m_fLastY;
    /**
     * Last pointer position in screen coordinates (event position plus getLocationOnScreen),
     * shared by the intercept and touch handlers.
     */
    private float m_fLastX;

    // -- jump y and state
    private ScrollState m_stateBeforeJump;
    /**
     * Mark a running upward or downward jump; both jump methods return early while either is set,
     * stopFling and the end of the jump clear both, and scrollHeader and scrollFirst clamp at the
     * jump target while the upward flag is set.
     */
    private boolean m_bIsJumpToHeader;
    private boolean m_bIsJumpToBottom;
    /**
     * State where the running jump should stop, with its target offset in one of the two fields
     * below.
     */
    private ScrollState m_stateJumpEnd;
    private int mFirstScrollYJumpEnd;
    private int mScrollYJumpEnd;

    /**
     * Snapshot of the first view offset and header scroll taken by jumpToSencondView, later used
     * as the target of the jump back.
     */
    private int mFirstScrollBeforeJump;
    private int mScrollYBeforeJump;

    /**
     * While set by tagBeginAnimation, onMeasure sizes only the container and leaves children and
     * cached heights unchanged.
     */
    private boolean isInAnimation;
    /**
     * Repeating timer started by a downward jump; non-null while running, so at most one exists at
     * a time.
     */
    private Timer m_timerFirstToBottom;

    /**
     * State at the moment the running jump began; shouldCancelScrollByJump uses it to decide how
     * to treat the states passed on the way.
     */
    private ScrollState m_stateJumpStart;
    /**
     * Container offset recorded by scrollTo while in Header state.
     */
    private int mHeaderScroll;
    /**
     * First scroll view offset recorded by saveFirstViewScrollY after each scroll of that view.
     */
    private int m_nFirstScroll;

    /**
     * Builds a fresh snapshot on each call from the last recorded values, not from values read
     * again from the views.
     */
    public CurState getCurState() {
        CurState state = new CurState();
        state.mScrollState = m_state;
        state.mScrollYHeader = mHeaderScroll;
        state.mScrollYFirst = m_nFirstScroll;
        return state;
    }

    // -- scroll listener
    public interface onScrollVerticalListener {
        /**
         * Receives the delta of each dispatch in overScrollBy that moved something or changed
         * state.
         */
        void onScrollChanged(int nDeltaY);

        /**
         * Called before m_state changes.
         */
        void onStateChange(ScrollState oldState, ScrollState newState);

        /**
         * Arguments differ by caller: scrollHeader passes the new container offset and the header
         * height twice, scrollFirst the first view's new offset or step with its real and layout
         * heights, scrollInner the container offset and zeros.
         */
        void onStateScroll(ScrollState state, int scrollYHeader, int firstheight, int contentHeight);

        /**
         * Called with each drag delta while the container is at its top.
         */
        void onTopOverScroll(int detalY);

        /**
         * Called when a fling ends or is stopped, and on an up after no vertical scroll and little
         * horizontal speed.
         */
        void onEndScroll();

        /**
         * Called on each drag move that scrolls.
         */
        void onStartScroll();

        /**
         * Called on every up or cancel while a velocity tracker exists.
         */
        void onTouchUp();
    }

    private onScrollVerticalListener mVerticalListener;

    /**
     * Pass null to stop callbacks; onDestroy does this.
     */
    public void setOnScrollVerticalListener(onScrollVerticalListener listener) {
        this.mVerticalListener = listener;
    }

    public DoubleScrollViewVertical(Context context) {
        super(context);
    }

    public DoubleScrollViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the children by index in the fixed order header, first, gap, second, skipping absent
     * ones: with haveHeader false and the other two true the first view is child 0, the gap child
     * 1 and the second child 2. It also creates both scrollers.
     */
    public void init(boolean haveHeader, boolean haveGap, boolean useEdgeEffect, boolean haveSecond) {
        mHasGap = haveGap;
        int nIndex = 0;
        if (haveHeader) {
            m_viewHeader = getChildAt(nIndex++);
        }
        m_viewFirst = getChildAt(nIndex++);
        if (mHasGap) {
            m_viewGap = getChildAt(nIndex++);
        }

        if (haveSecond) {
            m_viewSecond = getChildAt(nIndex++);
        }

        // The scrolled views default to the children themselves until setFirstScrollView or
        // setSecondScrollView replaces them.
        m_viewFirstScroll = m_viewFirst;
        m_viewSecondScroll = m_viewSecond;

        m_scroller = new Scroller(getContext(), new LinearInterpolator());
        m_scrollerJump = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        mJumpVelocity = Math.round((mMaximumVelocity - mMinimumVelocity) * 1.0f + mMinimumVelocity);
        m_fTouchSlop = vc.getScaledTouchSlop();
        // Touch handling is off after init; callers must enable it with setDragEnabled.
        mDragableEnabled = false;

        mEdgeEffect = useEdgeEffect;

        if (mEdgeEffect) {
            // The glow is kept across repeated init calls.
            if (mEdgeGlowTop == null) {
                mEdgeGlowTop = new EdgeEffectCompat(getContext());
            }
        }

        // ViewGroups skip draw by default, and the edge glow is painted in draw, so drawing must
        // be enabled.
        setWillNotDraw(false);
        isInAnimation = false;
    }

    public View getHeaderView() {
        return this.m_viewHeader;
    }

    /**
     * The next measure caches a GONE header as 0 high, so the first view then starts at the
     * container's top.
     */
    public void hideHeaderView() {
        if (m_viewHeader != null) {
            m_viewHeader.setVisibility(GONE);
        }
    }

    public void hideGapView() {
        if (m_viewGap != null) {
            m_viewGap.setVisibility(GONE);
        }
    }

    /**
     * Read in onMeasure; makes the first view at least as tall as the container, so a short first
     * view still fills it before the second appears.
     */
    public void setFirstFullParent(boolean isFull) {
        mFirstFullParent = isFull;
    }

    public void setDragEnabled(boolean enabled) {
        mDragableEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    /**
     * Applies to the first and second children only; header and gap keep their visibility.
     */
    public void setScrollViewVisible(int visible) {
        if (m_viewFirst != null) {
            m_viewFirst.setVisibility(visible);
        }
        if (m_viewSecond != null) {
            m_viewSecond.setVisibility(visible);
        }
    }

    /**
     * Redirects the scrolling of First state to another view; getScrollYByView, isViewToTop and
     * getViewRealHeight then read that view.
     */
    public void setFirstScrollView(View view) {
        m_viewFirstScroll = view;
    }

    public void setSecondScrollView(View view) {
        m_viewSecondScroll = view;
    }

    // -- velocity utils
    protected void initVelocityTrackerIfNotExists() {
        if (m_vTracker == null) {
            m_vTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Called on each down, so a new gesture starts without samples from the last one.
     */
    private void initOrResetVelocityTracker() {
        if (m_vTracker == null) {
            m_vTracker = VelocityTracker.obtain();
        } else {
            m_vTracker.clear();
        }
    }

    /**
     * Recycles and drops the tracker; initVelocityTrackerIfNotExists creates a new one on the next
     * touch.
     */
    protected void recycelVelocityTracker() {
        if (m_vTracker != null) {
            m_vTracker.recycle();
            m_vTracker = null;
        }
    }

    // -- edge effect
    private void drawEdgeEffect(Canvas canvas) {
        // Draws only while the glow is animating; draw returning true means more frames are
        // needed, so invalidate schedules the next one.
        if (mEdgeGlowTop != null && !mEdgeGlowTop.isFinished()) {
            final int width = getWidth();
            final int height = getHeight();
            final int count = canvas.save();
            // Sized to the whole view each frame, so a size change is picked up.
            mEdgeGlowTop.setSize(width, height);
            if (mEdgeGlowTop.draw(canvas)) {
                Log.v(TAG, "edge effect draw need");
                invalidate();
            } else {
                Log.v(TAG, "edge effect draw no need");
            }
            canvas.restoreToCount(count);
        }
    }

    /**
     * Starts the glow's release animation when the finger lifts.
     */
    private void releaseEdgeEffect() {
        if (mEdgeGlowTop != null) {
            mEdgeGlowTop.onRelease();
            Log.v(TAG, "edge effect release");
        }
    }

    /**
     * The glow is drawn after super.draw, so it sits over all children.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawEdgeEffect(canvas);
    }

    /**
     * Skips layout while the container has no height. Children sit at fixed stacked positions and
     * scrolling goes through the container's scroll offset, so layout re-clamps that offset and
     * keeps the first view pinned to its bottom in Inner or Second.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (b - t > 0) {
            layoutChild();
            makeSureFirstViewToBottom();
        }
    }

    /**
     * Re-clamps the container offset after a size change. Example: height 1000, header 100, first
     * 1000, no gap, second 1000 and m_nScrollY -1200 outside Second: the bottom check gives 1000 -
     * 1200 + 1000 + 100 = 900 < 1000, so the offset becomes 1000 - 1000 - 1000 - 100 = -1100,
     * putting the second view's bottom on the container's bottom.
     */
    private void adjustScrollY() {
        int nHeight = getHeight();

        int nAdjustHeight = m_nScrollY;
        // In Second state with the first view not at its top, the first view's bottom must not
        // stay visible; if it does, the offset moves to hide header, first view and gap exactly.
        if (m_state == ScrollState.Scroll_Second && !isViewToTop(m_viewFirstScroll)) {
            if (m_nFirstHeight + m_nScrollY + mHeaderHeight + mGapHeight > 0) {
                nAdjustHeight = -(m_nFirstHeight + mHeaderHeight + mGapHeight);
            }
        }

        // Keeps the stack's bottom from rising above the container's bottom.
        if (m_nFirstHeight + nAdjustHeight + mSecondHeight + mHeaderHeight + mGapHeight < nHeight) {
            nAdjustHeight = nHeight - m_nFirstHeight - mSecondHeight - mHeaderHeight - mGapHeight;
        }

        // Never scrolls above the top; this also pins a stack shorter than the container at 0.
        if (nAdjustHeight > 0) {
            nAdjustHeight = 0;
        }

        if (nAdjustHeight != m_nScrollY) {
            m_nScrollY = nAdjustHeight;
            scrollTo(getScrollX(), -m_nScrollY);
        }
    }

    /**
     * Lays out header, first, gap and second top to bottom from 0 at full width, using the heights
     * cached in onMeasure.
     */
    private void layoutChild() {
        adjustScrollY();

        int nNextTop = 0;
        int nWidth = getWidth();
        if (m_viewHeader != null) {
            nNextTop += mHeaderHeight;
            m_viewHeader.layout(0, 0, nWidth, nNextTop);
        }

        int nFirstTop = nNextTop;
        nNextTop += m_nFirstHeight;
        if (m_viewFirst != null) {
            m_viewFirst.layout(0, nFirstTop, nWidth, nNextTop);
        }

        // The gap takes space only when init was told it exists and its measured height is
        // positive.
        if (mGapHeight > 0 && mHasGap) {
            if (m_viewGap != null) {
                int nGapTop = nNextTop;
                nNextTop += mGapHeight;
                m_viewGap.layout(0, nGapTop, nWidth, nNextTop);
            }
        }

        int nSecondTop = nNextTop;
        nNextTop += mSecondHeight;
        if (m_viewSecond != null) {
            m_viewSecond.layout(0, nSecondTop, getWidth(), nNextTop);
        }

        Log.v(TAG, "onLayout Header top is " + m_nScrollY + " first top is " + nFirstTop + " gap top is "
                + (nFirstTop + m_nFirstHeight) + " second top is " + nSecondTop);
    }

    /**
     * When the lifted pointer was the active one, the other of the first two pointers becomes
     * active, and the velocity samples are dropped so the switch gives no false speed.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            m_fLastY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (m_vTracker != null) {
                m_vTracker.clear();
            }
        }
    }

    /**
     * Children cannot stop this container from intercepting: the request always reaches super as
     * false. A request to block still recycles the velocity tracker.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            // -- never let children block interception, only reset the tracker
            disallowIntercept = false;
            recycelVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * One-shot permission set by setinterceptType; in Second state events go to children unless it
     * is set, and each call that passes that check clears it.
     */
    boolean isIntercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (m_state == ScrollState.Scroll_Second && !isIntercept) {
            return false;
        }
        isIntercept = false;
        // With dragging disabled the ViewGroup default decides, so children get the events.
        if (!mDragableEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            // -- fast return
            return true;
        }
        // Positions are offset by the container's screen location, so they match the coordinates
        // onTouchEvent stores.
        int[] location = new int[]{0, 0};
        getLocationOnScreen(location);
        int nAction = ev.getAction();
        switch (nAction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                Log.v(TAG, "DoubleScrollView: P onInterceptTouchEvent : ACTION_DOWN");

                mActivePointerId = ev.getPointerId(0);
                m_fLastX = ev.getX() + location[0];
                m_fLastY = ev.getY() + location[1];
                mIsBeingDragged = false;
                mIsBeingSrolled = false;
                initOrResetVelocityTracker();
                m_vTracker.addMovement(ev);

                // A touch stops any running fling or jump and clears the jump flags.
                stopFling();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId != -1) {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex != -1) {
                        Log.v(TAG, "DoubleScrollView: P onInterceptTouchEvent : ACTION_MOVE");

                        final int y = (int) ev.getY(pointerIndex) + location[1];
                        final int x = (int) ev.getX(pointerIndex) + location[0];
                        final int deltaY = (int) (y - m_fLastY);
                        // Only vertical movement beyond the slop starts intercepting; the
                        // reference point moves here, so the first scroll in onTouchEvent starts
                        // from this position.
                        if (Math.abs(deltaY) > m_fTouchSlop) {
                            mIsBeingDragged = true;
                            Log.v(TAG, "onInterceptTouchEvent : ACTION_MOVE_INTERCEPT");
                            m_fLastY = y;
                            m_fLastX = x;
                            initVelocityTrackerIfNotExists();
                            m_vTracker.addMovement(ev);
                            break;
                        }
                    }
                    Log.e(TAG, "Invalid pointerId=" + mActivePointerId + " in onInterceptTouchEvent");
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Gesture over: clear drag state, drop velocity samples and release the glow.
            case MotionEvent.ACTION_UP: {
                Log.v(TAG, "DoubleScrollView: P onInterceptTouchEvent : ACTION_UP");
                mIsBeingDragged = false;
                mIsBeingSrolled = false;
                mActivePointerId = -1;
                recycelVelocityTracker();
                releaseEdgeEffect();
            }
            break;
            // The newest pointer becomes active and supplies the reference position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                m_fLastY = (int) ev.getY(index) + location[1];
                m_fLastX = (int) ev.getX(index) + location[0];
                mActivePointerId = ev.getPointerId(index);
                Log.v(TAG, "DoubleScrollView: P onTouchEvent : ACTION_POINTER_DOWN");
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        Log.v(TAG, "DoubleScrollView: P onInterceptTouchEvent : Return is " + mIsBeingDragged);
        return mIsBeingDragged;
    }

    /**
     * Consumes every event while dragging is enabled, except a down with no children; any
     * exception while handling is caught and the event still reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!mDragableEnabled) {
                return false;
            }

            int[] location = new int[]{0, 0};
            getLocationOnScreen(location);

            // The tracker may have been recycled by endDrag or requestDisallowInterceptTouchEvent,
            // so it is recreated here.
            initVelocityTrackerIfNotExists();

            final int nAction = ev.getAction();
            switch (nAction) {
                case MotionEvent.ACTION_DOWN: {
                    Log.v(TAG, "DoubleScrollView: P onTouchEvent : ACTION_DOWN");
                    if (getChildCount() == 0) {
                        return false;
                    }

                    mActivePointerId = ev.getPointerId(0);
                    m_fLastY = ev.getY() + location[1];
                    m_fLastX = ev.getX() + location[0];
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Log.v(TAG, "DoubleScrollView: P onTouchEvent : ACTION_MOVE");
                    if (mActivePointerId == -1) {
                        break;
                    }
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex != -1) {
                        final int y = (int) ev.getY(pointerIndex) + location[1];
                        final int x = (int) ev.getX(pointerIndex) + location[0];
                        final int deltaY = (int) (y - m_fLastY);
                        final int deltaX = (int) (x - m_fLastX);

                        // -- if not tap to init is begin draged
                        if (!mIsBeingDragged && Math.abs(deltaY) >= m_fTouchSlop) {
                            // The drag can also start here when the down went straight to this
                            // view without interception.
                            mIsBeingDragged = true;
                        }

                        // -- is begin dragged, if ydirection scroll, then scroll parent
                        // -- vertical offset must exceed half of the horizontal offset
                        if (mIsBeingDragged && Math.abs(deltaY) > Math.abs(deltaX) * 0.5) {
                            // Scrolls only when vertical movement is more than half the
                            // horizontal: dx 40 with dy 25 scrolls (25 > 20), dy 15 does not. The
                            // reference point moves only when it scrolls, so small moves add up
                            // until one passes.
                            mIsBeingSrolled = true;
                            m_fLastY = y;
                            m_fLastX = x;
                            mIsMoveOrFling = true;
                            // Positive deltaY means the finger moved down, which moves content
                            // toward the top.
                            overScrollBy(0, deltaY);

                            if (mVerticalListener != null) {
                                mVerticalListener.onStartScroll();
                                break;
                            }
                        }
                    }
                    Log.e(TAG, "Invalid pointerId=" + mActivePointerId + " in onInterceptTouchEvent");
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    Log.v(TAG, "DoubleScrollView: P onTouchEvent : ACTION_UP");
                    if (m_vTracker != null) {
                        // Velocity in pixels per second, capped at mMaximumVelocity.
                        m_vTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        final int initialVelocity = (int) m_vTracker.getYVelocity(mActivePointerId);
                        final int xVelocity = (int) m_vTracker.getXVelocity(mActivePointerId);
                        // A drag that scrolled flings with its release speed when it exceeds the
                        // minimum, bounded to five container heights by the 5.0f scale; an up that
                        // did not scroll and was not a horizontal swipe reports onEndScroll.
                        if (mIsBeingSrolled) {
                            if ((mScrollEnabled && Math.abs(initialVelocity) > mMinimumVelocity)) {
                                startFling(initialVelocity, 5.0f);
                            }
                            mActivePointerId = -1;
                            endDrag();
                            releaseEdgeEffect();
                        } else if (Math.abs(xVelocity) <= mMinimumVelocity) {
                            if (mVerticalListener != null) {
                                mVerticalListener.onEndScroll();
                            }
                        }

                        if (mVerticalListener != null) {
                            mVerticalListener.onTouchUp();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = ev.getActionIndex();
                    m_fLastY = (int) ev.getY(index) + location[1];
                    m_fLastX = (int) ev.getX(index) + location[0];
                    mActivePointerId = ev.getPointerId(index);
                    Log.v(TAG, "DoubleScrollView: P onTouchEvent : ACTION_POINTER_DOWN");
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    // After a pointer lifts, the reference position is read again from the pointer
                    // now active, in screen coordinates.
                    m_fLastY = (int) ev.getY(ev.findPointerIndex(mActivePointerId)) + location[1];
                    m_fLastX = (int) ev.getX(ev.findPointerIndex(mActivePointerId)) + location[0];
                    Log.v(TAG, "DoubleScrollView: P onTouchEvent : ACTION_POINTER_UP");
                    break;
            }
            // Each event is recorded after handling; after an up that ended a drag the tracker is
            // already gone, so nothing is added.
            if (m_vTracker != null) {
                m_vTracker.addMovement(ev);
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Central dispatcher for every vertical delta from drags, flings and jumps; with two arguments
     * it overloads View.overScrollBy rather than overriding it. Handlers may switch state and
     * re-enter this method with their leftover delta.
     */
    protected void overScrollBy(int deltaX, int deltaY) {
        // At the container's top during a drag, the pull is reported and fed to the glow: deltaY
        // 50 with height 1000 gives a pull of 0.05, and the finger's horizontal position divided
        // by the width places the glow.
        if (m_nScrollY >= 0 && mIsMoveOrFling) {
            if (mVerticalListener != null) {
                mVerticalListener.onTopOverScroll(deltaY);
            }

            if (mEdgeGlowTop != null) {
                final int width = getWidth();
                final int height = getHeight();
                if (width != 0 && height != 0) {
                    final float displacement = m_fLastX / width;
                    final float pullDistance = deltaY * 1.0f / height;
                    Log.v(TAG, "edge effect deltaY is " + pullDistance + " deltaX is " + displacement);
                    if (mEdgeGlowTop.onPull(pullDistance, displacement)) {
                        Log.v(TAG, "edge effect on pull true");
                        invalidate();
                    } else {
                        Log.v(TAG, "edge effect on pull false");
                    }
                }
            }
        }

        if (mScrollEnabled) {
            mScrolled = false;
            switch (m_state) {
                case Scroll_Header:
                    scrollHeader(deltaX, deltaY);
                    break;
                case Scroll_First:
                    scrollFirst(deltaX, deltaY);
                    break;
                case Scroll_Inner:
                    scrollInner(deltaX, deltaY);
                    break;
                case Scroll_Second:
                    scrollSecond(deltaX, deltaY);
                    break;
            }

            // Nothing moved, so the scroll reached a limit; stopping the fling ends the scroller
            // loop in computeScroll.
            if (!mScrolled) {
                // -- scroll done,stop fling //
                Log.v(TAG, "====== computeScroll：stop fling");
                stopFling();
            } else {
                if (mVerticalListener != null) {
                    mVerticalListener.onScrollChanged(deltaY);
                }
            }
        }
    }

    /**
     * Hides the header by the uc_detail_top_ad_height dimension and then scrolls the first view
     * down by height, calling the handlers directly whatever the current state; nothing happens
     * when height is not positive.
     */
    public void updateScrollFirstScrollView(int height) {
        int adscrollYHeight = (int) getResources().getDimension(R.dimen.uc_detail_top_ad_height);
        if (height > 0) {
            scrollHeader(0, -adscrollYHeight);
            scrollFirst(0, -height);
        }
    }

    /**
     * m_nScrollY is the container's scrollY negated: 0 is the top and -300 means content shifted
     * up 300 pixels. Equal values are skipped, so mScrolled stays false when nothing moves.
     */
    private void updateScrollY(int nScrollY) {
        if (nScrollY != m_nScrollY) {
            m_nScrollY = nScrollY;
            scrollTo(getScrollX(), -m_nScrollY);
            mScrolled = true;
        }
    }

    /**
     * Every scroll of the container passes here, including from adjustScrollY; in Header state
     * with a header the offset is recorded for getCurState and jumpToSencondView.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (m_state == ScrollState.Scroll_Header) {
            if (m_viewHeader != null) {
                mHeaderScroll = getScrollY();
            }
        }
    }

    /**
     * On a real change the listener sees old and new state before the switch, then the leftover
     * delta is dispatched in the new state; this recursion can carry one large delta from Header
     * through First and Inner into Second in a single event. Passing the current state does
     * nothing.
     */
    private void updateScrollState(ScrollState nState, int deltaX, int deltaY) {
        if (nState != m_state) {
            if (mVerticalListener != null) {
                mVerticalListener.onStateChange(m_state, nState);
            }
            m_state = nState;
            overScrollBy(deltaX, deltaY);
            mScrolled = true;
        }
    }

    /**
     * The header can hide only when the stacked content is taller than the container.
     */
    private boolean isCanScroll() {
        return (mHeaderHeight + m_nFirstHeight + mSecondHeight + mGapHeight) > getHeight();
    }

    /**
     * Moves the container within the header. Upward (positive delta) it stops at 0 and keeps the
     * state. Downward, with header 100, offset -80 and delta -50, the sum -130 passes -100, so the
     * offset stops at -100, the state becomes First and the remaining -30 goes to scrollFirst.
     */
    protected void scrollHeader(int deltaX, int deltaY) {
        ScrollState nState = ScrollState.Scroll_Header;
        // A zero delta counts as scrolled, so fling frames whose delta truncates to 0 do not stop
        // the fling.
        if (deltaY == 0) {
            mScrolled = true;
            return;
        }

        int scrollY = m_nScrollY;
        if (deltaY > 0) {
            scrollY += deltaY;
            if (scrollY > 0) {
                scrollY = 0;
            }

            // During a jump back that ends in Header, the offset stops at the recorded header
            // offset: with a target of 40, -10 becomes -40.
            if (m_bIsJumpToHeader && m_stateJumpEnd == ScrollState.Scroll_Header) {
                if (-scrollY < mScrollYJumpEnd) {
                    scrollY = -mScrollYJumpEnd;
                }
            }
            deltaY = 0;
        } else {
            // -- is intercept scroll event
            if (!isCanScroll()) {
                // With content no taller than the container the header cannot hide, so the
                // container stays at 0 and the delta is dropped.
                deltaY = 0;
                scrollY = 0;
            } else {
                scrollY += deltaY;
                if (scrollY < -mHeaderHeight) {
                    nState = ScrollState.Scroll_First;
                    deltaY = scrollY + mHeaderHeight;
                    scrollY = -mHeaderHeight;
                } else {
                    deltaY = 0;
                }
            }
        }

        if (scrollY != m_nScrollY && mVerticalListener != null) {
            mVerticalListener.onStateScroll(ScrollState.Scroll_Header, scrollY, mHeaderHeight, mHeaderHeight);
        }
        updateScrollY(scrollY);
        updateScrollState(nState, deltaX, deltaY);
    }

    /**
     * Scrolls the first scroll view while the container stays put. Upward, offset 30 and delta 50
     * would give -20, so the view stops at 0 and the remaining 20 goes to Header. Downward,
     * reaching the end of its content switches to Inner.
     */
    protected void scrollFirst(int deltaX, int deltaY) {
        if (m_viewFirst == null) {
            return;
        }

        int scrollY = m_nScrollY;

        int nCurrentScrollY = getScrollYByView(m_viewFirstScroll);
        int nRealDeltaY = 0;

        ScrollState nState = ScrollState.Scroll_First;
        if (deltaY > 0) {
            int nNextScrollY = nCurrentScrollY - deltaY;
            if (nNextScrollY < 0) {
                nNextScrollY = 0;
                nRealDeltaY = deltaY - nCurrentScrollY;
                nState = ScrollState.Scroll_Header;
            }

            // A jump back ending in First stops at the recorded offset and stays in First instead
            // of passing the rest to Header.
            if (m_bIsJumpToHeader && m_stateJumpEnd == ScrollState.Scroll_First) {
                if (nNextScrollY < mFirstScrollYJumpEnd) {
                    nNextScrollY = mFirstScrollYJumpEnd;
                    if (nState == ScrollState.Scroll_Header) {
                        nState = ScrollState.Scroll_First;
                        nRealDeltaY = 0;
                    }
                }
            }

            if (nNextScrollY != nCurrentScrollY) {
                scrollByView(m_viewFirstScroll, deltaX, nNextScrollY - nCurrentScrollY);
                if (mVerticalListener != null) {
                    mVerticalListener.onStateScroll(ScrollState.Scroll_First, nNextScrollY, mFirstRealHeight,
                            m_nFirstHeight);
                }
            }
        } else if (deltaY < 0) {
            // Downward the value is a step to scroll by, not a target offset.
            int nNextScrollY = -deltaY;

            mFirstRealHeight = getViewRealHeight(m_viewFirstScroll);
            // If the step would reach the end it is cut to what remains: real height 3000, offset
            // 1900, layout height 1000 and delta -200 give 3100 >= 3000, so the step becomes 100
            // and the state Inner. The rest of the delta is not forwarded; Inner takes the next
            // delta.
            if (isViewToBottom(m_viewFirstScroll, mFirstRealHeight, m_nFirstHeight, deltaY)) {
                nNextScrollY = mFirstRealHeight - nCurrentScrollY - m_nFirstHeight;
                nState = ScrollState.Scroll_Inner;
            }

            int scrollY2 = getScrollYByView(m_viewFirstScroll);
            if (scrollY2 != nNextScrollY) {
                scrollByView(m_viewFirstScroll, 0, nNextScrollY);

                if (mVerticalListener != null) {
                    mVerticalListener.onStateScroll(ScrollState.Scroll_First, nNextScrollY, mFirstRealHeight, m_nFirstHeight);
                }
            }
        }

        // First state always counts as scrolled, so a fling keeps running here even when the view
        // did not move.
        mScrolled = true;
        updateScrollY(scrollY);
        updateScrollState(nState, 0, nRealDeltaY);
    }

    /**
     * Moves the container between the first view's bottom and the second view. The first view is
     * pinned to its bottom first, as Inner expects its content fully scrolled.
     */
    protected void scrollInner(int deltaX, int deltaY) {

        scrollFirstViewToBottom();

        if (deltaY == 0) {
            mScrolled = true;
            return;
        }

        int scrollY = m_nScrollY;
        int curY = m_nScrollY + deltaY;

        int nRealDeltaY = 0;
        ScrollState nState = ScrollState.Scroll_Inner;

        int nViewHeight = getHeight();
        if (deltaY > 0) {
            scrollY = curY;
            // Moving above the header line switches to First with the remainder: header 100,
            // offset -150 and delta 80 give -70, so the offset stops at -100 and 80 + 100 - 150 =
            // 30 goes to scrollFirst.
            if (curY > -mHeaderHeight) {
                nRealDeltaY = deltaY + mHeaderHeight + m_nScrollY;
                scrollY = -mHeaderHeight;
                nState = ScrollState.Scroll_First;
            }
        } else if (deltaY < 0) {
            // Downward the offset stops where the second child's bottom meets the container's
            // bottom. Once the first view's bottom reaches the container's top the state becomes
            // Second and the offset hides header, first and gap exactly: first 1000, header 100,
            // gap 20, offset -1100 and delta -50 give -30 <= 0, so the offset becomes -1120.
            scrollY = Math.max(curY, nViewHeight - m_nFirstHeight - m_nSecondMeasuredHeight - mHeaderHeight - mGapHeight);
            if ((m_nFirstHeight + scrollY + mHeaderHeight + mGapHeight) <= 0) {
                nState = ScrollState.Scroll_Second;
                scrollY = -m_nFirstHeight - mHeaderHeight - mGapHeight;
            } else if (scrollY > 0) {
                scrollY = 0;
            }
        }

        if (scrollY != m_nScrollY && mVerticalListener != null) {
            mVerticalListener.onStateScroll(ScrollState.Scroll_Inner, scrollY, 0, 0);
        }

        updateScrollY(scrollY);
        updateScrollState(nState, deltaX, nRealDeltaY);
    }

    /**
     * Passes the whole delta to the second scroll view; only an upward step that leaves it at its
     * top returns control to Inner. The container offset does not change here.
     */
    protected void scrollSecond(int deltaX, int deltaY) {
        if (m_viewSecondScroll == null) {
            return;
        }

        // The first view is kept at its bottom while the second is shown.
        scrollFirstViewToBottom();

        ScrollState nState = ScrollState.Scroll_Second;
        mScrolled = true;
        if (deltaY < 0) {
            scrollByView(m_viewSecondScroll, deltaX, deltaY);
        } else if (deltaY > 0) {
            scrollByView(m_viewSecondScroll, deltaX, deltaY);
            if (isViewToTop(m_viewSecondScroll)) {
                nState = ScrollState.Scroll_Inner;
            }
        }
        updateScrollState(nState, deltaX, 0);
    }

    // -- fling
    protected void stopFling() {
        // Aborts both scrollers and clears the jump flags; onEndScroll is reported only if the
        // fling scroller was running.
        if (m_scroller != null && !m_scroller.isFinished()) {
            m_scroller.abortAnimation();
            Log.v(TAG, "====== computeScroll：stop fling internal");
            if (mVerticalListener != null) {
                mVerticalListener.onEndScroll();
            }
        }

        if (m_scrollerJump != null && !m_scrollerJump.isFinished()) {
            m_scrollerJump.abortAnimation();
        }

        m_bIsJumpToHeader = false;
        m_bIsJumpToBottom = false;
    }

    /**
     * Flings a virtual position from 0 and lets computeScroll feed each frame's change to
     * overScrollBy. The range is limited to fScale container heights in the fling's direction:
     * height 1000 and scale 5 allow 5000 pixels.
     */
    protected void startFling(int velocity, float fScale) {
        if (m_scroller != null) {
            m_fFakeScrollY = 0;
            mFlingStarted = true;
            int ymax = Math.round(getHeight() * fScale);
            if (velocity > 0) {
                m_scroller.fling(0, 0, 0, velocity, 0, 0, 0, ymax);
            } else {
                m_scroller.fling(0, 0, 0, velocity, 0, 0, -ymax, 0);
            }
            invalidate();
        }
    }

    /**
     * Starts a jump whose end is six times the given distance, with speed capped at 36 times it;
     * the fling starts unbounded and setFinalY then fixes its end. Example: distance 500 ends at
     * 3000 and caps speed at 18000. The jump is aborted sooner if shouldCancelScrollByJump reports
     * its target reached.
     */
    protected void startFlingJump(int velocity, int distance) {
        if (m_scrollerJump != null) {
            distance *= 6;
            m_fFakeScrollJumpY = 0;
            int ymax = Math.round(distance * 6.0f);
            if (velocity > 0) {
                if (velocity > ymax) {
                    velocity = ymax;
                }
            } else if (velocity < 0) {
                if (velocity < -ymax) {
                    velocity = -ymax;
                }
            }

            if (velocity > 0) {
                m_scrollerJump.fling(0, 0, 0, velocity, 0, 0, 0, Integer.MAX_VALUE);
                m_scrollerJump.setFinalY(distance);
            } else {
                m_scrollerJump.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, 0);
                m_scrollerJump.setFinalY(-distance);
            }
            invalidate();
        }
    }

    private void endDrag() {
        mIsBeingDragged = false;
        mIsBeingSrolled = false;
        recycelVelocityTracker();
    }

    /**
     * Predicts jumpTo without starting anything: 1 in Header or First, where jumpTo goes to the
     * second view, 0 in other states.
     */
    public int willJumpTo() {
        if (m_state == ScrollState.Scroll_Header || m_state == ScrollState.Scroll_First) {
            return 1;
        } else if (m_state == ScrollState.Scroll_Second) {

        } else if (m_state == ScrollState.Scroll_Inner) {

        }
        return 0;
    }

    // -- jump
    public int jumpTo() {
        // Toggles between the two ends: from Header or First it jumps down to the second view and
        // returns 1; from Inner or Second it jumps back and returns 0, as it also does while
        // dragging is disabled.
        if (!mDragableEnabled) {
            return 0;
        }
        if (m_state == ScrollState.Scroll_Header || m_state == ScrollState.Scroll_First) {
            jumpToSencondView();
            return 1;
        } else if (m_state == ScrollState.Scroll_Second || m_state == ScrollState.Scroll_Inner) {
            jumpToHeaderOrFirstView();
        }
        return 0;
    }

    /**
     * Runs each frame while invalidated. The fling scroller has priority; the jump scroller runs
     * only when no fling is active, and after each of its steps shouldCancelScrollByJump may end
     * it. Deltas are the scroller's change since the last frame, truncated to int. When neither
     * runs, jump flags reset and onEndScroll fires once per finished fling.
     */
    @Override
    public void computeScroll() {
        if (m_scroller != null && m_scroller.computeScrollOffset()) {
            final float currY = m_scroller.getCurrY();
            final float deltaY = currY - m_fFakeScrollY;

            // Scroller-driven movement must not trigger the top over-scroll callback or the glow.
            mIsMoveOrFling = false;
            overScrollBy(0, (int) deltaY);
            m_fFakeScrollY = currY;
            invalidate();
        } else if (m_scrollerJump != null && m_scrollerJump.computeScrollOffset()) {
            m_fFakeScrollY = 0;
            final float currY = m_scrollerJump.getCurrY();
            final float deltaY = currY - m_fFakeScrollJumpY;
            mIsMoveOrFling = false;
            overScrollBy(0, (int) deltaY);
            m_fFakeScrollJumpY = currY;
            invalidate();
            // Target reached: end the jump and reset its bookkeeping.
            if (shouldCancelScrollByJump()) {
                m_scrollerJump.abortAnimation();
                m_bIsJumpToHeader = false;
                m_bIsJumpToBottom = false;
                m_fFakeSecondScroll = 0;
                mListViewToTop = false;
            }
        } else {
            // -- for scroll all done
            mIsMoveOrFling = true;
            m_fFakeScrollY = 0;
            m_fFakeScrollJumpY = 0;
            m_bIsJumpToHeader = false;
            m_bIsJumpToBottom = false;
            mListViewToTop = false;

            if (mFlingStarted) {
                if (mVerticalListener != null) {
                    mVerticalListener.onEndScroll();
                }
                mFlingStarted = false;
            }
        }
    }

    /**
     * Replays a getCurState snapshot: for any state but Header it hides the header, forces First
     * state and scrolls the first view down by the saved offset; for Header it scrolls by the
     * saved header offset, capped at the header height (saved 250 with header 100 scrolls 100).
     * Null does nothing.
     */
    public void jumpToOldScrollState(CurState oldScrollState) {
        if (oldScrollState == null) {
            return;
        }

        if (oldScrollState.mScrollState != ScrollState.Scroll_Header) {
            // -- hide header first
            scrollHeader(0, -mHeaderHeight);
            // -- scroll to first
            m_state = ScrollState.Scroll_First;
            // State was set to First just above because hiding exactly the header height leaves
            // scrollHeader in Header state.
            scrollFirst(0, -oldScrollState.mScrollYFirst);
        } else {
            if (mHeaderHeight > 0) {
                scrollHeader(0, -Math.min(mHeaderHeight, oldScrollState.mScrollYHeader));
            }
        }
    }

    /**
     * Jumps upward to where jumpToSencondView started. From that snapshot, Header with a header
     * returns to the saved header offset, First or Inner to the saved first view offset, and
     * anything else, including no earlier jump, to the very top. Does nothing while a jump runs.
     */
    public void jumpToHeaderOrFirstView() {
        if (m_bIsJumpToHeader || m_bIsJumpToBottom) {
            return;
        }

        stopFling();

        m_bIsJumpToHeader = true;

        if (m_stateBeforeJump == ScrollState.Scroll_Header && m_viewHeader != null) {
            m_stateJumpEnd = ScrollState.Scroll_Header;
            mScrollYJumpEnd = mScrollYBeforeJump;
        } else if (m_stateBeforeJump == ScrollState.Scroll_First || m_stateBeforeJump == ScrollState.Scroll_Inner) {
            m_stateJumpEnd = ScrollState.Scroll_First;
            mFirstScrollYJumpEnd = mFirstScrollBeforeJump;
        } else {
            m_stateJumpEnd = ScrollState.Scroll_Header;
            mScrollYJumpEnd = 0;
        }

        m_stateJumpStart = m_state;

        // Already at the top: no animation, only the first view's offset is reset to 0.
        if (m_nScrollY >= 0) {
            m_bIsJumpToHeader = false;
            scrollToView(m_viewFirstScroll, 0, 0);
            return;
        }

        int nJumpYTotal = 0;
        int nCurrentScroll = getScrollYByView(m_viewFirstScroll);

        // The distance estimates how far the content is from the top. In First state the first
        // view's offset is first cut to its layout height, so with header 100, offset 3000 and
        // height 1000 the view moves back to 1000 and the distance is 1100.
        if (m_stateJumpStart == ScrollState.Scroll_Header) {
            if (mHeaderHeight > 0) {
                nJumpYTotal = mHeaderHeight;
            } else {
                m_bIsJumpToHeader = false;
            }
        } else if (m_stateJumpStart == ScrollState.Scroll_First) {
            if (nCurrentScroll > m_nFirstHeight) {
                scrollByView(m_viewFirstScroll, 0, m_nFirstHeight - nCurrentScroll);
                nCurrentScroll = m_nFirstHeight;
                nJumpYTotal += mHeaderHeight;
            } else {
                nJumpYTotal += mHeaderHeight;
            }
            nJumpYTotal += nCurrentScroll;
        } else if (m_stateJumpStart == ScrollState.Scroll_Inner) {
            // If the first view's bottom is above the container's bottom, the empty space below it
            // is added.
            if ((m_nScrollY + mHeaderHeight + m_nFirstHeight + mGapHeight) < getHeight()) {
                nJumpYTotal = getHeight() - (m_nScrollY + mHeaderHeight + m_nFirstHeight + mGapHeight);
            }

            if (nCurrentScroll > m_nFirstHeight) {
                nJumpYTotal += m_nFirstHeight + mHeaderHeight;
            } else {
                nJumpYTotal += nCurrentScroll + mHeaderHeight;
            }
            nJumpYTotal += mGapHeight;
        } else if (m_stateJumpStart == ScrollState.Scroll_Second) {
            // From Second the second view's own offset counts too and is kept as the progress
            // threshold, plus a quarter screen of extra travel.
            if (m_viewSecondScroll != null) {
                int nSecondScroll = getScrollYByView(m_viewSecondScroll);
                m_fFakeSecondScroll = nSecondScroll;
                nJumpYTotal += nSecondScroll;
                if ((m_nScrollY + mHeaderHeight + m_nFirstHeight + mGapHeight) < getHeight()) {
                    nJumpYTotal += getHeight() - (m_nScrollY + mHeaderHeight + m_nFirstHeight + mGapHeight);
                }

                if (nCurrentScroll > m_nFirstHeight) {
                    nJumpYTotal += mHeaderHeight + m_nFirstHeight + mGapHeight;
                } else {
                    nJumpYTotal += nCurrentScroll + mHeaderHeight + mGapHeight;
                }
                nJumpYTotal += getHeight() / 4;
            }
        }

        // The request adds another quarter screen and startFlingJump scales it sixfold, so the
        // scroller aims past the target; the clamps in scrollHeader and scrollFirst and
        // shouldCancelScrollByJump stop the content there.
        if (m_bIsJumpToHeader && nJumpYTotal > 0) {
            startFlingJump(mJumpVelocity, nJumpYTotal + getHeight() / 4);
        }
    }

    private void scrollToView(View view, int x, int y) {
        if (view != null) {
            view.scrollTo(x, y);
        }
    }

    /**
     * Jumps downward to the second view, first saving the current state, header scroll and first
     * view offset as the target for jumpToHeaderOrFirstView. Does nothing while a jump runs.
     */
    public void jumpToSencondView() {
        if (m_bIsJumpToHeader || m_bIsJumpToBottom) {
            return;
        }
        m_stateBeforeJump = m_state;
        mFirstScrollBeforeJump = m_nFirstScroll;
        mScrollYBeforeJump = mHeaderScroll;

        Log.d(TAG, String.format("Jump to second view : state is %s, firstscrolly BeforeJump is %d", m_stateBeforeJump.toString(), mFirstScrollBeforeJump));

        stopFling();

        m_bIsJumpToBottom = true;
        m_stateJumpEnd = ScrollState.Scroll_Second;

        m_stateJumpStart = m_state;

        int nHeight = getHeight();
        int nJumpYtotal = 0;
        // Already in Second: only the second view returns to its top, without animation.
        if (m_state == ScrollState.Scroll_Second) {
            // -- already at second view, just scroll it to top
            if (m_viewSecondScroll != null) {
                scrollToTopByView(m_viewSecondScroll);
            }
            m_bIsJumpToBottom = false;
        } else if (m_state == ScrollState.Scroll_Inner) {
            nJumpYtotal = nHeight + mGapHeight;
        } else if (m_state == ScrollState.Scroll_First) {
            // From First, up to 200 pixels of the first view's remaining content are added to a
            // screen height plus gap: real 3000, offset 500 and height 1000 leave 1500, so 200 is
            // used; 150 left would use 150, and a negative rest uses 0. shouldCancelScrollByJump
            // pins the first view to its bottom later in the jump.
            mFirstRealHeight = getViewRealHeight(m_viewFirstScroll);
            int nCurShouldJump = mFirstRealHeight - getScrollYByView(m_viewFirstScroll) - m_nFirstHeight;
            int nFirstJump = 200;
            if (nCurShouldJump > 200) {
                m_fFakeFirstScroll = 200;
            } else {
                nFirstJump = Math.max(nCurShouldJump, 0);
            }
            nJumpYtotal = nHeight + mGapHeight + nFirstJump;
        } else if (m_state == ScrollState.Scroll_Header) {
            // From Header the header height is added as well.
            mFirstRealHeight = getViewRealHeight(m_viewFirstScroll);
            int nCurShouldJump = mFirstRealHeight - getScrollYByView(m_viewFirstScroll) - m_nFirstHeight;
            int nFirstJump = 200;
            if (nCurShouldJump > 200) {
                m_fFakeFirstScroll = 200 + mHeaderHeight;
            } else {
                nFirstJump = Math.max(nCurShouldJump, 0);
            }
            nJumpYtotal = nHeight + mGapHeight + mHeaderHeight + nFirstJump;
        }

        // The timer keeps the first view at its bottom if its content height changes; the negative
        // velocity moves content toward Second.
        if (m_bIsJumpToBottom && nJumpYtotal > 0) {
            startTimerToFirstBottom();
            startFlingJump(-mJumpVelocity, nJumpYtotal);
        }
    }

    /**
     * Checked after each jump step; returns true once the jump reached its target state and
     * offset, and on the way may adjust the first or second view so the remaining travel ends
     * there.
     */
    public boolean shouldCancelScrollByJump() {
        if (!m_bIsJumpToHeader && !m_bIsJumpToBottom) {
            return false;
        }

        switch (m_stateJumpEnd) {
            case Scroll_Header:
                // Back at the container's top: done if there is a header or, without one, once the
                // first view is at its top.
                if (m_nScrollY >= 0) {
                    if (mHeaderHeight > 0) {
                        return true;
                    } else if (isViewToTop(m_viewFirstScroll)) {
                        return true;
                    }
                }
                // Coming back from Inner or Second and now in First: the first view's offset is
                // kept within its layout height so the rest of the jump scrolls it to the top.
                if (m_state == ScrollState.Scroll_First && (m_stateJumpStart == ScrollState.Scroll_Inner || m_stateJumpStart == ScrollState.Scroll_Second)) {
                    int nFirstScrollY = getScrollYByView(m_viewFirstScroll);
                    if (nFirstScrollY > m_nFirstHeight) {
                        scrollByView(m_viewFirstScroll, 0, m_nFirstHeight - nFirstScrollY);
                    }
                    return false;
                } else if (m_state == ScrollState.Scroll_Second && m_stateJumpStart == ScrollState.Scroll_Second) {
                    // A jump that started in Second leaves the second view alone until the
                    // progress passes its recorded offset, then snaps it to the top.
                    if (m_fFakeScrollJumpY <= m_fFakeSecondScroll || isViewToTop(m_viewSecondScroll)) {
                        return false;
                    }
                    scrollToTopByView(m_viewSecondScroll);
                    return false;
                }
                // Otherwise done in Header once the container offset is within the saved header
                // offset.
                return (mHeaderHeight > 0) && m_state == ScrollState.Scroll_Header && -m_nScrollY <= mScrollYJumpEnd;
            case Scroll_First:
                // Done once the first view's offset is at or above the target; else, if it is more
                // than one layout height away, it is pulled to exactly one height away: target
                // 400, offset 2000 and height 1000 move it by -600 to 1400.
                if (m_state == ScrollState.Scroll_First && (m_stateJumpStart == ScrollState.Scroll_Inner || m_stateJumpStart == ScrollState.Scroll_Second)) {
                    int nCurScrollY = getScrollYByView(m_viewFirstScroll);
                    if (nCurScrollY <= mFirstScrollYJumpEnd) {
                        Log.d(TAG, String.format("shouldCancel return true scrollfirst CurFirstScrooY is %d, FirstScrollYEnd is %d", nCurScrollY, mFirstScrollYJumpEnd));
                        return true;
                    } else {
                        int nDelta = nCurScrollY - mFirstScrollYJumpEnd;
                        if (nDelta > m_nFirstHeight) {
                            scrollByView(m_viewFirstScroll, 0, m_nFirstHeight - nDelta);
                        }
                        Log.d(TAG, String.format("shouldCancel scrollfirst CurFirstScrooY is %d, FirstScrollYEnd is %d, realscrolly is %d",
                                nCurScrollY, mFirstScrollYJumpEnd, getScrollYByView(m_viewFirstScroll)));
                        return false;
                    }
                } else if (m_state == ScrollState.Scroll_Second && m_stateJumpStart == ScrollState.Scroll_Second) {
                    if (m_fFakeScrollJumpY <= m_fFakeSecondScroll || isViewToTop(m_viewSecondScroll)) {
                        return false;
                    }
                    scrollToTopByView(m_viewSecondScroll);
                }
                return false;
            case Scroll_Second:
                // Downward jump: done on reaching Second. Until then, once progress passes the
                // threshold while still in First, the first view is pinned to its bottom so the
                // container can move on through Inner.
                if (m_state == ScrollState.Scroll_Second) {
                    return true;
                } else if (m_state == ScrollState.Scroll_First && (m_stateJumpStart == ScrollState.Scroll_First || m_stateJumpStart == ScrollState.Scroll_Header)) {
                    if (-m_fFakeScrollJumpY > m_fFakeSecondScroll) {
                        scrollFirstViewToBottom();
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Starts at most one timer: after one second and every second after, it posts to the UI
     * thread, where, while dragging is enabled and the first view's real height has changed, the
     * new height is stored and the first view re-pinned to its bottom in Inner or Second. It runs
     * until stopTimerToFirstBottom.
     */
    public void startTimerToFirstBottom() {
        if (m_timerFirstToBottom == null) {
            m_timerFirstToBottom = new Timer();
        } else {
            return;
        }

        m_timerFirstToBottom.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so view work is posted to the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDragableEnabled) {
                            int nNewReal = getViewRealHeight(m_viewFirstScroll);
                            if (mFirstRealHeight != nNewReal) {
                                mFirstRealHeight = getViewRealHeight(m_viewFirstScroll);
                                makeSureFirstViewToBottom();
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Content height of the first scroll view, as given by getViewRealHeight.
     */
    public int getFirstBottom() {
        return getViewRealHeight(m_viewFirstScroll);
    }

    /**
     * Detaching tears the view down through onDestroy.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    /**
     * Disables dragging, stops the timer and both scrollers, and drops the scrollers and listener;
     * exceptions are ignored. Touch handling stays off until setDragEnabled(true), and the
     * scrollers exist again only after another init.
     */
    public void onDestroy() {
        try {
            mDragableEnabled = false;
            stopTimerToFirstBottom();
            stopFling();
            m_scroller = null;
            m_scrollerJump = null;
            setOnScrollVerticalListener(null);
        } catch (Exception e) {

        }
    }

    /**
     * Cancel stops future runs and purge removes the cancelled task; clearing the field lets the
     * next downward jump start a new timer.
     */
    public void stopTimerToFirstBottom() {
        if (m_timerFirstToBottom != null) {
            m_timerFirstToBottom.cancel();
            m_timerFirstToBottom.purge();
            m_timerFirstToBottom = null;
        }
    }

    /**
     * Takes the spec sizes as its own size whatever the modes, then measures every child at full
     * width: WRAP_CONTENT gets an UNSPECIFIED height so the child can be taller than the
     * container, MATCH_PARENT the container height, a fixed size that size, and other negative
     * values 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int nHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int nWidth = MeasureSpec.getSize(widthMeasureSpec);
        int nHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.v(TAG, String.format("onMeasure : wmode: 0X%08X width: %d, hmode: 0X%08x height: %d", nWidthMode, nWidth, nHeightMode, nHeight));
        // Must come before the child loop, since getViewHeight caps against getMeasuredHeight.
        setMeasuredDimension(nWidth, nHeight);

        // During an animation children keep their last measurements and the cached heights stay as
        // they were; tagEndAnimation requests a new layout.
        if (isInAnimation) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                int nChildHeight = 0;
                int nChildWidth = MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY);
                LayoutParams lp = child.getLayoutParams();
                if (lp.height == LayoutParams.WRAP_CONTENT) {
                    nChildHeight = MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.UNSPECIFIED);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    nChildHeight = MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY);
                } else if (lp.height >= 0) {
                    nChildHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else {
                    nChildHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                }
                // -- measure child
                child.measure(nChildWidth, nChildHeight);
                // -- init Height/MeasuredHeight
                if (m_viewHeader == child) {
                    // A GONE header or gap takes no height.
                    mHeaderMeasuredHeight = child.getVisibility() == GONE ? 0 : child.getMeasuredHeight();
                    mHeaderHeight = mHeaderMeasuredHeight;
                } else if (m_viewFirst == child) {
                    m_nFirstMeasuredHeight = child.getMeasuredHeight();
                    m_nFirstHeight = getViewHeight(m_nFirstMeasuredHeight);
                    mFirstRealHeight = getViewRealHeight(child);
                    // With full-parent set, a short first view gets at least the container height.
                    if (mFirstFullParent) {
                        m_nFirstHeight = Math.max(m_nFirstHeight, nHeight);
                    }
                } else if (m_viewSecond == child) {
                    m_nSecondMeasuredHeight = child.getMeasuredHeight();
                    mSecondHeight = getViewHeight(m_nSecondMeasuredHeight);
                    mSecondRealHeight = getViewRealHeight(child);
                } else if (m_viewGap == child) {
                    mGapMeasuredHeight = child.getVisibility() == GONE ? 0 : child.getMeasuredHeight();
                    mGapHeight = mGapMeasuredHeight;
                }
            }
        }
    }

    /**
     * Caps a child height at the container's measured height: 3000 in a 1000-high container gives
     * 1000.
     */
    private int getViewHeight(int height) {
        return Math.min(height, getMeasuredHeight());
    }

    // --- view utils
    private int getScrollYByView(View view) {
        if (view == null) {
            return 0;
        }

        if (!(view instanceof ListView)) {

            return view.getScrollY();
        } else if (isViewToTop(view)) {

            return 0;
        }
        return getHeight() / 5;
    }

    /**
     * Only offsets of the first scroll view are recorded, for getCurState and the jump snapshot.
     */
    private void saveFirstViewScrollY(View view) {
        if (view != null && view == m_viewFirstScroll) {

            m_nFirstScroll = getScrollYByView(view);
        }
    }

    /**
     * A ListView scrolls there smoothly, so mListViewToTop makes isViewToTop report the top at
     * once; computeScroll clears it when the scrollers are idle or a jump ends.
     */
    private void scrollToTopByView(View view) {
        if (view != null) {
            if (view instanceof ListView) {
                mListViewToTop = true;
                ((ListView) view).smoothScrollToPosition(0);
            } else {
                view.scrollTo(0, 0);
            }
            saveFirstViewScrollY(view);
        }
    }

    /**
     * A ListView is moved by content scrolling: scrollListBy with the sign reversed on API 19 and
     * later, otherwise the non-public AbsListView.trackMotionScroll through reflection, ignoring
     * failures. A LinearLayout is left unmoved and other views use scrollBy. The first view's
     * offset is recorded afterwards.
     */
    private void scrollByView(View view, int x, int y) {
        if (view != null) {
            if (view instanceof ListView) {
                ListView listview = (ListView) view;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    listview.scrollListBy(-y);
                } else {
                    try {
                        Method methodTrackMotionScroll = AbsListView.class
                                .getDeclaredMethod("trackMotionScroll", Integer.TYPE, Integer.TYPE);
                        methodTrackMotionScroll.setAccessible(true);
                        Object[] params = new Object[]{y, y};
                        methodTrackMotionScroll.invoke(listview, params);
                    } catch (Exception e) {
                    }
                }
            } else if (view instanceof LinearLayout) {
                // -- linear layouts are not scrolled by themselves
            } else {
                view.scrollBy(x, y);
            }
            saveFirstViewScrollY(view);
        }
    }

    /**
     * A WebView's content height is in CSS pixels, so it is multiplied by the scale: 2000 at scale
     * 1.5 gives 3000. Other views give their measured height.
     */
    protected int getViewRealHeight(View view) {
        if (view == null) {
            return 0;
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
                return (int) (webView.getContentHeight() * webView.getScale());
        }
        return view.getMeasuredHeight();
    }

    /**
     * True when the visible bottom after moving by deltaY reaches the content height: scrollY
     * 1900, delta -200 and height 1000 give 3100 >= 3000. A null view counts as at the bottom, so
     * First passes straight to Inner.
     */
    protected boolean isViewToBottom(View view, int realheight, int height, int deltaY) {
        if (view == null) {
            return true;
        } else if ((view.getScrollY() - deltaY + height) >= realheight) {
            return true;
        }
        return false;
    }

    /**
     * Scrolls the first view by whatever remains between its offset and the end of its content.
     */
    protected void scrollFirstViewToBottom() {
        mFirstRealHeight = getViewRealHeight(m_viewFirstScroll);
        if (!isViewToBottom(m_viewFirstScroll, mFirstRealHeight, m_nFirstHeight, 0)) {
            scrollByView(m_viewFirstScroll, 0, mFirstRealHeight - m_nFirstHeight - getScrollYByView(m_viewFirstScroll));
        }
    }

    /**
     * Skipped during a jump, whose own steps adjust the first view.
     */
    protected void makeSureFirstViewToBottom() {
        if ((m_state == ScrollState.Scroll_Inner || m_state == ScrollState.Scroll_Second) && !m_bIsJumpToHeader && !m_bIsJumpToBottom) {
            scrollFirstViewToBottom();
        }
    }

    /**
     * A ListView is at the top when marked by scrollToTopByView, when it has no children, or when
     * position 0 is first and its top is at 0; other views when scrollY is not positive. Null is
     * never at the top.
     */
    protected boolean isViewToTop(View view) {
        if (view == null) {
            return false;
        } else if (view instanceof ListView) {
            if (mListViewToTop) {
                return true;
            } else {

                ListView listView = (ListView) view;
                if (listView.getChildCount() > 0) {
                    View child = listView.getChildAt(0);
                    if (child == null) {
                        return true;
                    }
                    return listView.getFirstVisiblePosition() == 0 && child.getTop() == 0;
                } else {
                    return true;
                }
            }
        } else if (view.getScrollY() <= 0) {

            return true;
        }

        return false;
    }

    /**
     * Call before animating the container's size; onMeasure then leaves children alone.
     */
    public void tagBeginAnimation() {
        isInAnimation = true;
    }

    /**
     * Ends that mode and requests layout, so children are measured again.
     */
    public void tagEndAnimation() {
        isInAnimation = false;
        requestLayout();
    }

    /**
     * Sets the one-shot flag that onInterceptTouchEvent reads in Second state.
     */
    public void setinterceptType(boolean type) {
        isIntercept = type;
    }
}

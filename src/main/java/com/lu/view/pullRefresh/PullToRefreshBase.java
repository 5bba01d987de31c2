/*
 * Stacks a 48dp text header above a view built by the subclass in a vertical LinearLayout, and
 * hides the header with a negative top margin equal to its height. While the subclass reports its
 * view at the top, a downward drag past the touch slop is intercepted, and each move shows half
 * the dragged distance of header. At the header's full height the state switches from
 * PULL_TO_REFRESH to RELEASE_TO_REFRESH. Releasing while armed pins the header open, enters
 * REFRESHING and calls the refresh listener; any other release hides it again, and every state
 * change goes to the pull-event listener.
 */
package com.lu.view.pullRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that can be pulled down from its top to refresh: a header with a label above the
 * refreshable view. Pulled beyond the header's height and released, it refreshes and tells the
 * OnRefreshListener; onRefreshComplete() puts it back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The header's texts. */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);
    }

    /**
     * Divides the finger's travel: a 96-pixel drag shows 48 pixels of header.
     */
    private static final float FRICTION = 2.0f;

    protected T refreshableView;
    private final TextView header;
    /**
     * 48dp in pixels; this is both the pull that arms a refresh and how far the header stays open
     * while refreshing.
     */
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;
    /**
     * Finger Y at ACTION_DOWN; pull distances are measured from here, so the touch slop counts
     * toward the shown header.
     */
    private float initialY;
    /**
     * Set once a pull starts and cleared on DOWN or release; while it is set, this view takes the
     * touch stream from the child.
     */
    private boolean isBeingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.WHITE);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // super.addView is used because this class's addView sends children into the refreshable
        // view, which does not exist yet.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setHeaderScroll(0);
    }

    /** The views a layout nests in the tag go into the refreshable view, where they scroll. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    /**
     * Called from the base constructor before the subclass's field initialisers run, so it must
     * not rely on them.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        this.onPullEventListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return header::setText;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Shows the header and refreshes, as if pulled and released. */
    public void setRefreshing() {
        // A second call while refreshing returns early, so the listener is not told twice.
        if (isRefreshing()) return;
        setState(State.MANUAL_REFRESHING);
        setHeaderScroll(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        if (state != State.RESET) {
            setHeaderScroll(0);
            setState(State.RESET);
        }
    }

    private void setState(State newState) {
        state = newState;
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, mode);
        }
    }

    /** How much of the header shows, 0..headerHeight (and beyond while pulling). */
    private void setHeaderScroll(int shown) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Example with a 144-pixel header: shown 0 gives margin -144 (hidden), 144 gives 0 (fully
        // open), and more pushes the content down.
        lp.topMargin = shown - headerHeight;
        header.setLayoutParams(lp);
    }

    private boolean canPull() {
        // Pulling is allowed only in PULL_FROM_START or BOTH, never while refreshing, and only
        // with the child at its top.
        return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !isRefreshing() && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward Y travel beyond the touch slop starts a pull; upward drags stay
                // with the child.
                if (canPull() && ev.getY() - initialY > touchSlop) {
                    isBeingDragged = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then receives
        // ACTION_CANCEL.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isBeingDragged) {
            return ev.getAction() == MotionEvent.ACTION_DOWN && canPull();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a finger 100 pixels below initialY shows 50 pixels of header; moving
                // above initialY clamps the header at 0.
                int shown = (int) Math.max(0, (ev.getY() - initialY) / FRICTION);
                setHeaderScroll(shown);
                State pulled = shown >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (pulled != state) setState(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                // CANCEL is treated like UP, so a cancelled gesture that had armed the refresh
                // still starts one.
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    // The header snaps to exactly its own height, however far it was pulled.
                    setHeaderScroll(headerHeight);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return true;
    }
}

/*
 * Stacks a full-size TextView over a RecyclerView so one label can show the loading, empty,
 * no-network or no-location state, and the label's tag records which state is showing. A scroll
 * listener calls checkLoadMore on downward scrolls; that method sets loadingMore and calls the
 * load-more listener once the list can scroll no further. close() or onLoadMoreDone() must clear
 * the flag before another load can start. When enabled, tapping the label shows loading and asks
 * the refresh listener to reload.
 */
package com.lu.view.practicalRecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;

/**
 * A RecyclerView with the states a list needs: loading, no network, empty, no location, and
 * loading more rows when the user scrolls to the end. Refresh is asked of the refresh listener.
 */
public class PracticalRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final RecyclerView recyclerView;
    private final TextView stateView;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private boolean loadMoreViewEnabled = true;
    private boolean autoLoadEnable = true;
    /**
     * Set when a load-more request fires and cleared by close() or onLoadMoreDone(); while it is
     * set, reaching the bottom again fires nothing.
     */
    private boolean loadingMore;
    /**
     * While false, the item touch listener intercepts every ACTION_MOVE, so drags cannot scroll
     * the list but taps still reach the rows.
     */
    private boolean canScrollVertically = true;
    /**
     * Read only by scrollToTopRefresh, which still scrolls to the top when this is false but skips
     * the refresh call.
     */
    private boolean canScrollDown = true;
    private boolean resolveSwipeConflicts;
    /**
     * Off by default, so taps on the state label do nothing until setEnableClickNoNetView(true);
     * the handler does not check which state is showing.
     */
    private boolean enableClickNoNetView;

    public PracticalRecyclerView(Context context) {
        this(context, null);
    }

    public PracticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView.setOnClickListener(v -> {
            if (enableClickNoNetView && refreshListener != null) {
                showLoading();
                refreshListener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls test for the end; upward scrolls and layout passes with a
                // dy of 0 never start a load.
                if (dy > 0) checkLoadMore();
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return !canScrollVertically && e.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    public RecyclerView get() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // AbstractAdapter instances get attach(this) before the RecyclerView receives them; other
        // adapters are set as they are.
        if (adapter instanceof AbstractAdapter) ((AbstractAdapter<?, ?>) adapter).attach(this);
        recyclerView.setAdapter(adapter);
        showContent();
    }

    /**
     * Sets the adapter and shows the loading state until the adapter's first data arrives.
     */
    public void setAdapterWithLoading(RecyclerView.Adapter<?> adapter) {
        setAdapterWithLoading(adapter, true);
    }

    public void setAdapterWithLoading(RecyclerView.Adapter<?> adapter, boolean showLoading) {
        setAdapter(adapter);
        // setAdapter has just called showContent, so the loading label is shown after it and stays
        // until close() or another state call.
        if (showLoading) showLoading();
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLoadMoreViewEnabled(boolean enabled) {
        this.loadMoreViewEnabled = enabled;
    }

    public boolean ismLoadMoreViewEnabled() {
        return loadMoreViewEnabled;
    }

    public void setAutoLoadEnable(boolean enable) {
        this.autoLoadEnable = enable;
    }

    public void setEnableClickNoNetView(boolean enable) {
        this.enableClickNoNetView = enable;
    }

    /**
     * Stops (false) or allows (true) scrolling the list by touch.
     */
    public void canScrollVertically(boolean canScroll) {
        this.canScrollVertically = canScroll;
    }

    public void setCanScrollDown(boolean canScrollDown) {
        this.canScrollDown = canScrollDown;
    }

    public void resolveSwipeConflicts(boolean resolve) {
        this.resolveSwipeConflicts = resolve;
        // With resolve true, nested scrolling is turned off, so the list passes no scroll deltas
        // to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(!resolve);
    }

    /**
     * Goes back to the top and asks the refresh listener for fresh rows.
     */
    public void scrollToTopRefresh() {
        recyclerView.scrollToPosition(0);
        if (refreshListener != null && canScrollDown) refreshListener.onRefresh();
    }

    public void closeRefreshing() {
        showContent();
    }

    /**
     * Ends the loading state (after a load, whatever its result).
     */
    public void close() {
        loadingMore = false;
        // Only a loading label is cleared, matched by reference to STATE_LOADING; empty,
        // no-network and no-location labels stay up.
        if (stateView.getVisibility() == VISIBLE && stateView.getTag() == STATE_LOADING) showContent();
    }

    void onLoadMoreDone() {
        loadingMore = false;
    }

    private void checkLoadMore() {
        // A load needs auto-load and the load-more view both on, no load already running, and a
        // listener set.
        if (!autoLoadEnable || !loadMoreViewEnabled || loadingMore || loadMoreListener == null) return;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        // canScrollVertically(1) turns false once the list cannot scroll further down; an empty
        // list is already excluded above.
        if (!recyclerView.canScrollVertically(1)) {
            // Set before the call, so a listener that scrolls or notifies at once cannot fire a
            // second load.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private static final Object STATE_LOADING = "loading";

    private void showState(int textId, Object tag) {
        stateView.setText(textId);
        stateView.setTag(tag);
        stateView.setVisibility(VISIBLE);
        // Under the loading label the list stays visible; for the other states it is INVISIBLE,
        // which keeps its size.
        recyclerView.setVisibility(tag == STATE_LOADING ? VISIBLE : INVISIBLE);
    }

    void showLoading() {
        showState(R.string.core_list_loading, STATE_LOADING);
    }

    void showContent() {
        stateView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    void showEmpty() {
        showState(R.string.core_list_empty, "empty");
    }

    void showNoNet() {
        showState(R.string.core_list_no_net, "noNet");
    }

    void showNoLocation() {
        showState(R.string.core_list_no_location, "noLocation");
    }
}

/*
 * Extends ListView with a one-pixel header and a footer: a one-pixel line over a tappable hint.
 * The list registers itself as its own scroll listener. Either a tap on the hint or scrolling that
 * comes to rest with the footer in view calls startLoadMore, which asks
 * IXListViewListener.onLoadMore for a page only when loading is enabled, more rows exist and no
 * load is pending. The caller then reports the new row count through setFooterViewStatus, which
 * clears the pending flag and picks the hint text.
 */
package com.lu.news.view.zlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lu.news.R;

/**
 * A list with a header row (list position 0, so data rows start at 1) and a footer that loads the
 * next page: tapping it, or scrolling to it while loading is enabled, asks the listener for more.
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener {
    private IXListViewListener listener;
    private final View headerView;
    private final LinearLayout footContentView;
    private final TextView footHintView;
    private final View viewLine;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean loading;
    private boolean hasMore = true;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public ZListView(Context context) {
        this(context, null);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-pixel header is added as not selectable. Because it takes position 0, adapter
        // rows start at list position 1 in click callbacks.
        headerView = new View(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addHeaderView(headerView, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        viewLine = new View(context);
        footer.addView(viewLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        footContentView = new LinearLayout(context);
        footContentView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        footContentView.setPadding(0, padding, 0, padding);
        footHintView = new TextView(context);
        footHintView.setText(R.string.news_list_load_more);
        footContentView.addView(footHintView);
        footer.addView(footContentView);
        // A tap passes through the same gate in startLoadMore as a scroll to the end.
        footContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Hidden until setPullLoadEnable(true), or until setFooterViewStatus reports rows while
        // loading is enabled.
        footContentView.setVisibility(GONE);
        // Calls the superclass directly so the list hears its own scroll states. ListView keeps
        // only one scroll listener, so a later setOnScrollListener call replaces this one and ends
        // scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        footContentView.setVisibility(enable ? VISIBLE : GONE);
    }

    public View getFootContentView() {
        return footContentView;
    }

    public TextView getFootHintView() {
        return footHintView;
    }

    public View getViewLine() {
        return viewLine;
    }

    private void startLoadMore() {
        // The loading flag blocks repeat requests from more taps or idle scrolls until
        // stopLoadMore or setFooterViewStatus clears it.
        if (pullLoadEnable && hasMore && !loading && listener != null) {
            loading = true;
            footHintView.setText(R.string.news_list_loading);
            listener.onLoadMore();
        }
    }

    /**
     * Clears only the pending flag; the hint keeps the loading text until setFooterViewStatus sets
     * new text.
     */
    public void stopLoadMore() {
        loading = false;
    }

    public void stopRefresh() {
        if (pullRefreshEnable) {
            setSelection(0);
        }
    }

    /** Shows "more" while fewer than total rows are loaded, "no more" after, nothing when empty. */
    public void setFooterViewStatus(int count, Integer pageSize, Integer total) {
        loading = false;
        // A null total means no more pages. With count 20 and total 45, hasMore is true and the
        // hint offers more; with count 45 and total 45 it shows no more. With count 0 the footer
        // content hides even when loading is enabled.
        hasMore = total != null && count < total;
        footContentView.setVisibility(pullLoadEnable && count > 0 ? VISIBLE : GONE);
        footHintView.setText(hasMore ? R.string.news_list_load_more : R.string.news_list_no_more);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer. With 20 rows it is 22, so a load starts
        // when position 21 (the footer) is the last one visible once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

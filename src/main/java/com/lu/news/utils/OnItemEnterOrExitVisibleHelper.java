/*
 * Compares the visible adapter positions at each scroll callback with those remembered from the
 * previous callback, and reports the difference to a single listener. firstVisible and lastVisible
 * hold the remembered window, with -1 meaning none yet. The two setters can be called in either
 * order, but nothing is tracked until both are in place.
 */
package com.lu.news.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports list positions as they scroll into view and out of it (for exposure reports). Works with
 * LinearLayoutManager and its subclasses.
 */
public class OnItemEnterOrExitVisibleHelper {
    private OnScrollStatusListener listener;
    private int firstVisible = -1;
    private int lastVisible = -1;

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int position);

        void onSelectExitPosition(int position);
    }

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.listener = listener;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                update(recyclerView);
            }
        });
    }

    private void update(RecyclerView recyclerView) {
        // Without a listener the window is not updated, so the first scroll after one is set
        // reports every visible position as entering.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || listener == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: a previous window of 3..7 and a current one of 5..9 report 8 and 9 as entering,
        // then 3 and 4 as exiting. On the first pass both fields are -1, so every visible position
        // counts as entering.
        for (int i = first; i <= last; i++) {
            if (i < firstVisible || i > lastVisible) {
                listener.onSelectEnterPosition(i);
            }
        }
        // Skipped on the first pass, when there is no previous window to leave.
        if (firstVisible != -1) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                if (i < first || i > last) {
                    listener.onSelectExitPosition(i);
                }
            }
        }
        firstVisible = first;
        lastVisible = last;
    }
}

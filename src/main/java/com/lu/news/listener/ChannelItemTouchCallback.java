/*
 * Handles drag reordering of ChannelAdapter through ItemTouchHelper. Each onMove step moves the
 * item in the adapter's list and records the first source and latest target. clearView runs when
 * the drag ends: it reports the net move once to OnMoveListener, resets both fields and refreshes
 * the adapter. Long-press drag is off, so callers must start drags themselves through
 * ItemTouchHelper.startDrag. Position 0 can be neither dragged nor dropped on.
 */
package com.lu.news.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.news.adapter.ChannelAdapter;

/** Drag to reorder the channels of a grid; the first channel stays in place. */
public class ChannelItemTouchCallback extends ItemTouchHelper.Callback {
    private final ChannelAdapter adapter;
    private final boolean swipeEnabled;
    private final boolean dragEnabled;
    private OnMoveListener onMoveListener;
    /**
     * -1 means no drag is in progress; both fields are reset in clearView.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public interface OnMoveListener {
        void onMoveEnd(int fromPosition, int toPosition);
    }

    public ChannelItemTouchCallback(ChannelAdapter adapter, boolean swipeEnabled, boolean dragEnabled) {
        this.adapter = adapter;
        this.swipeEnabled = swipeEnabled;
        this.dragEnabled = dragEnabled;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A grid allows all four directions, a vertical list only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (!dragEnabled || viewHolder.getAdapterPosition() == 0) {
            dragFlags = 0;
        }
        int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // to must be at least 1 so nothing lands in slot 0. A negative position means the holder
        // has left the adapter.
        if (from < 0 || to <= 0 || adapter.getList() == null) {
            return false;
        }
        // For A,B,C,D with D dragged onto B, removing at 3 gives A,B,C and adding at 1 gives
        // A,D,B,C.
        adapter.getList().add(to, adapter.getList().remove(from));
        adapter.notifyItemMoved(from, to);
        // Only the first step sets dragFrom, so a drag through positions 2, 3 and 4 reports (2,4).
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        return true;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag that ends where it began reports nothing.
        if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo && onMoveListener != null) {
            onMoveListener.onMoveEnd(dragFrom, dragTo);
        }
        dragFrom = -1;
        dragTo = -1;
        adapter.notifyDataSetChangedAdapter();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}

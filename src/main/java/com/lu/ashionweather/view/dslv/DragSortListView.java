/*
 * On a touch-down over the handle of a movable row, onInterceptTouchEvent records the row in
 * dragFrom and takes the gesture, so the list neither scrolls nor clicks. onTouchEvent then
 * swallows every move, and on release over a different movable row it reports the pair to the
 * listener; nothing is drawn while the finger moves. When dragFrom holds INVALID_POSITION no drag
 * is under way, and touch-down, release and cancel all reset it. Positions are adapter positions,
 * and the caller keeps the fixed set, which a drop does not update.
 */
package com.lu.ashionweather.view.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lu.ashionweather.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A list whose rows can be moved by dragging their handle (a view with id
 * weather_manage_city_drag). Rows marked with addNoChangeItemPosition neither move nor take
 * another row's place. The adapter hears each move through DropListener.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private final Set<Integer> noChangePositions = new HashSet<>();
    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter itself serves as the listener when it implements DropListener; any other
        // adapter means no drop is reported.
        dropListener = adapter instanceof DropListener ? (DropListener) adapter : null;
    }

    public void addNoChangeItemPosition(int position) {
        noChangePositions.add(position);
    }

    public void removeNoChangeItemPosition(int position) {
        // The int is boxed, so this calls Set.remove(Object) and removes the position value, not
        // an index.
        noChangePositions.remove(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Each new touch-down clears any leftover drag before deciding.
            dragFrom = INVALID_POSITION;
            if (position != INVALID_POSITION && !noChangePositions.contains(position) && isOnHandle(position, ev)) {
                dragFrom = position;
                // Returning true sends the rest of the gesture to onTouchEvent below.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnHandle(int position, MotionEvent ev) {
        // The adapter position minus the first visible position gives the row's index among the
        // child views, and a row that is off screen gives null.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(R.id.weather_manage_city_drag);
        if (handle == null || handle.getVisibility() != VISIBLE) return false;
        // The touch point is shifted into the row's coordinates before it is tested against the
        // handle's edges, with the edges counted as inside.
        int x = (int) ev.getX() - row.getLeft();
        int y = (int) ev.getY() - row.getTop();
        return x >= handle.getLeft() && x <= handle.getRight() && y >= handle.getTop() && y <= handle.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A release over the start row, a fixed row or outside any row drops nothing.
            if (to != INVALID_POSITION && to != dragFrom && !noChangePositions.contains(to) && dropListener != null) {
                dropListener.drop(dragFrom, to);
            }
            dragFrom = INVALID_POSITION;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragFrom = INVALID_POSITION;
        }
        // The event is consumed so that a drag is never treated as a scroll or a click.
        return true;
    }
}

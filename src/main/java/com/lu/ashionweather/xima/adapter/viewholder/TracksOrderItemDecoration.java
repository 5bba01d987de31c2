/*
 * Splits a fixed 8 dp gap between neighbouring grid cells so that each column loses the same
 * width, and puts the gap above every row but the first.
 */
package com.lu.ashionweather.xima.adapter.viewholder;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.utils.DeviceUtil;

/**
 * Even gaps between the cells of the page picker grid.
 */
public class TracksOrderItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space = DeviceUtil.dip2px(8);

    public TracksOrderItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 3 columns and a 24 px gap, column 0 gets 0 left and 16 right, column 1 gets 8 and
        // 8, and column 2 gets 16 and 0, so each pair of neighbours sums to 24.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position < spanCount ? 0 : space;
    }
}

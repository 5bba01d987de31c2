/*
 * Gives every list row 8 dp below it and the first row an optional top gap. In header lists, one
 * chosen row gets 24 dp more while the list is unfolded; setFold and setPromitLocation change that
 * state, which shows at the next layout pass.
 */
package com.lu.ashionweather.xima.adapter.viewholder;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.utils.DeviceUtil;

/**
 * Spacing of the audio lists. In the recommend list (which has a header) the row at the hint
 * position gets room for the editing hint while the list is unfolded.
 */
public class AnnounceItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean hasHeader;
    private final int topSpace;
    private boolean fold = true;
    /**
     * Stays -1 until set, a value no valid adapter position equals.
     */
    private int promitLocation = -1;

    public AnnounceItemDecoration(boolean hasHeader) {
        this.hasHeader = hasHeader;
        this.topSpace = 0;
    }

    /**
     * @param topSpace extra space above the first row, in dp
     */
    public AnnounceItemDecoration(int topSpace) {
        this.hasHeader = false;
        this.topSpace = topSpace;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public void setPromitLocation(int promitLocation) {
        this.promitLocation = promitLocation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Header lists never get the top gap, and only the int constructor sets topSpace to
        // anything but 0.
        if (position == 0 && !hasHeader) {
            outRect.top = DeviceUtil.dip2px(topSpace);
        }
        outRect.bottom = DeviceUtil.dip2px(8);
        // For example, unfolded with hint 3, row 3 gets 8 + 24 = 32 dp below it.
        if (hasHeader && !fold && position == promitLocation) {
            outRect.bottom += DeviceUtil.dip2px(24);
        }
    }
}

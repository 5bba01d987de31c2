/*
 * Adds left and right spacing to content cells of a grid RecyclerView. It uses the column index
 * that NationalWeatherAdapter stores per adapter position in its static nationalMap. Other view
 * types, and positions with no stored column, get no offsets.
 */
package com.lu.ashionweather.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.adpater.NationalWeatherAdapter;
import com.lu.utils.DeviceUtil;

import java.util.HashMap;

/**
 * 根据 Adapter 中记录的列位置设置 item 之间的间距
 */
public class NationalWeatherItemDecoration extends RecyclerView.ItemDecoration {
    //每一行的 item 数量
    private int spanCount;

    public NationalWeatherItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (NationalWeatherAdapter.CONTENT_ITEM_TYPE == viewHolder.getItemViewType()) {
            int position = ((NationalWeatherAdapter.ItemContentViewHolder) viewHolder).getAdapterPosition();
            // Creates the shared map if absent so the lookup below has a map to read; an empty map
            // simply yields no offsets.
            if (NationalWeatherAdapter.nationalMap == null) {
                NationalWeatherAdapter.nationalMap = new HashMap<>();
            }

            // Branches are tried in order. With spanCount 4, column 0 gets 15dp left, column 1
            // gets 10dp left and 5dp right, column 2 gets 5dp left and 10dp right, and column 3
            // gets 15dp right. With spanCount 3, the middle column gets 7.5dp on each side.
            Integer column = NationalWeatherAdapter.nationalMap.get(position);
            if (column != null) {
                //按照 item 所在的列设置左右间距
                if (column % spanCount == 0) {
                    outRect.left = DeviceUtil.dip2px(15);
                } else if (column % spanCount == (spanCount - 1)) {
                    outRect.right = DeviceUtil.dip2px(15);
                } else if (column % spanCount == 1) {
                    if (spanCount == 4) {
                        outRect.left = DeviceUtil.dip2px(10);
                        outRect.right = DeviceUtil.dip2px(5);
                    } else {
                        outRect.left = DeviceUtil.dip2px(7.5f);
                        outRect.right = DeviceUtil.dip2px(7.5f);
                    }
                } else {
                    outRect.left = DeviceUtil.dip2px(5);
                    outRect.right = DeviceUtil.dip2px(10);
                }
            }
        }
    }
}

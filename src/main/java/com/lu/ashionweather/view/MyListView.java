/*
 * Stacks the adapter's item views vertically in a plain LinearLayout without recycling. setAdapter
 * rebuilds all children, and notifyChange appends only the items beyond the current child count.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lu.ashionweather.adpater.OutNewsAdapter;

/**
 * 用竖直的 LinearLayout 展示 OutNewsAdapter 的内容
 */

public class MyListView extends LinearLayout {

    private OutNewsAdapter adapter;


    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(attrs);

    }

    //只添加还没有添加过的 item
    public void notifyChange() {
        int lastPosition = getChildCount();//返回 ChildCount
        // The adapter must be set first. With 5 children and an adapter count of 8, views 5, 6 and
        // 7 are created and added, and view 5 is marked selected.
        for (int i = lastPosition; i < adapter.getCount(); i++) {
            // Each view is built fresh, with no view to reuse and no parent.
            View view = adapter.getView(i, null, null);

            if (view != null) {
                if (i == lastPosition) {
                    //新加入的第一个 item 设为选中
                    view.setSelected(true);
                }
                addView(view, i);
            }
        }
    }

    public void initAttr(AttributeSet attrs) {
        setOrientation(VERTICAL);
    }

    public void setAdapter(OutNewsAdapter adapter) {

        this.adapter = adapter;
        // Clearing first means every item is added again, so item 0 becomes the selected one.
        removeAllViews();
        notifyChange();
    }
}

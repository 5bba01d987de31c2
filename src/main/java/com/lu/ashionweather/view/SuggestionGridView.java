/*
 * A GridView measured with an effectively unbounded height, so it reports the full height of all
 * its rows and lays them all out instead of scrolling within itself.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class SuggestionGridView extends GridView {
    public SuggestionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuggestionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使GridView全部展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits the 30 size bits a MeasureSpec leaves after its two mode bits;
        // AT_MOST lets the grid take just the height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * A ScrollView that passes each scroll-position change, after the base handling, to one optional
 * listener.
 */
package com.lu.ashionweather.almanac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ETScrollView extends ScrollView {


    private ScrollViewListener mScrollViewListener = null;

    public ETScrollView(Context context) {
        super(context);
    }

    public ETScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ETScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only one listener is held; a new call replaces it, and null stops the forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.scrollViewListener(x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        /**
         * Receives the new x and y scroll position first, then the previous x and y.
         */
        void scrollViewListener(int l, int t, int oldl, int oldt);
    }

}

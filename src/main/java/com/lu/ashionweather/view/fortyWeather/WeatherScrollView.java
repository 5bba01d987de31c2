/*
 * Extends NestedScrollView to pass each scroll-position change to one optional listener, along
 * with the new and previous horizontal and vertical offsets.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 定制的scrollview,实现onscroll回调
 *
 */
public class WeatherScrollView extends NestedScrollView {


    /**
     * 监听类的声明
     */
    public interface ScrollViewListener {

        void scrollViewListener(int l, int t, int oldl, int oldt);
    }

    private ScrollViewListener mScrollViewListener = null;

    public WeatherScrollView(Context context) {
        super(context);
    }

    public WeatherScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置监听对象
     * @param scrollViewListener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    /**
     * onscroll回调方法原型：重写父类方法，调用设置监听
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are handled only by NestedScrollView.
        if (mScrollViewListener != null) {
            mScrollViewListener.scrollViewListener(l, t, oldl, oldt);
        }
    }
}

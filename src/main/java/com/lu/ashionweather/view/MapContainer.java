/*
 * Wraps a map so that, while a finger is down inside it, ancestor views are told not to intercept
 * the gesture, and the hold is released when the finger lifts.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 地图容器，触摸时禁止父布局拦截事件
 */

public class MapContainer extends RelativeLayout {


    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);//手指抬起后允许父布局重新拦截
        } else {
            requestDisallowInterceptTouchEvent(true);
        }
        // Returns false so touches still go to the children, such as the map, first.
        return false;
    }

    /**
     * Returning true consumes any event no child handled, so it never falls through to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //消费掉所有的触摸事件
        return true;
    }
}

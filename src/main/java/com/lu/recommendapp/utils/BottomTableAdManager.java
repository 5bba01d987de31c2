/*
 * Builds a small text tag from a BottomTableAdEntity title and pins it near the bottom right of a
 * given container. The view is returned so the caller can hide or remove it. Every showAd call
 * creates and adds a new view, so calling it twice adds two tags.
 */
package com.lu.recommendapp.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.bean.BottomTableAdEntity;

/**
 * The small side slot of a tab page: a tag at the page's bottom right with the slot's title. The
 * view is returned so the page can hide it (e.g. for members).
 */
public class BottomTableAdManager {
    private final Activity activity;
    private final ViewGroup container;
    private final BottomTableAdEntity entity;
    private final String position;

    public BottomTableAdManager(Activity activity, ViewGroup container, BottomTableAdEntity entity, String position) {
        this.activity = activity;
        this.container = container;
        this.entity = entity;
        this.position = position;
    }

    public View showAd() {
        // Any missing piece gives null and adds nothing; callers must handle a null view.
        if (activity == null || container == null || entity == null) {
            return null;
        }
        TextView view = new TextView(activity);
        view.setText(entity.getTitle());
        // The position string becomes the view's tag, so the slot can be told apart later.
        view.setTag(position);
        // The padding is 8 dp converted to pixels: at density 2.0 it is 16 px sideways and 8 px
        // vertically, and the bottom margin is 64 px.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // Semi-transparent dark background (alpha 0xCC) with opaque white text.
        view.setBackgroundColor(0xCC333333);
        view.setTextColor(0xFFFFFFFF);
        ViewGroup.MarginLayoutParams params;
        // A RelativeLayout gets parent-bottom and parent-right rules; any other container receives
        // FrameLayout params with bottom|end gravity.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            relative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params = relative;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        }
        // The tag is lifted above the container's bottom edge by four paddings.
        params.bottomMargin = padding * 4;
        container.addView(view, params);
        return view;
    }
}

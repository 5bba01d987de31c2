/*
 * Banner calls createView once per page, right after making the holder, then onBind with that
 * page's index and data.
 */
package com.lu.ashionweather.view.viewpagerbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of a Banner: makes its view, then fills it with the page's data.
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}

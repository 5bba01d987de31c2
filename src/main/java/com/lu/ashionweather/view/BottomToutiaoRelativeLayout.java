/*
 * Wraps a tab item inflated from a layout that holds a round image and a radio button, and lets
 * callers set the button's text and load the image from a URL through the app's image loader, with
 * a local drawable passed along.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lu.ashionweather.R;
import com.lu.imgloader.LoadeImageProxy;

public class BottomToutiaoRelativeLayout extends RelativeLayout {

    private ImageView circleImageView;
    private RadioButton mainTabToutiaoAd;
    private View internalLayout;

    public BottomToutiaoRelativeLayout(Context context) {
        this(context, null);
    }

    public BottomToutiaoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToutiaoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // With attachToRoot true, inflate adds the layout's views to this view and returns this
        // view itself, so the lookups below search the inflated children.
        internalLayout = LayoutInflater.from(context).inflate(R.layout.bottom_toutiao_coin_rlv, this, true);
        circleImageView = findViewById(R.id.circleIv_bottomToutiao);
        mainTabToutiaoAd = findViewById(R.id.mainTabTouTiaoCoin);
    }

    public void setTitle(String title) {
        mainTabToutiaoAd.setText(title);
    }

    public void setImageUrl(String url) {
        LoadeImageProxy.obtain().loadImage(url, circleImageView, R.drawable.weather_bottom_toutiaocoin);
    }
}

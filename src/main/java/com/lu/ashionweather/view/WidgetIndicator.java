/*
 * Shows a row of small page dots, at most ten, in a horizontal LinearLayout, with the selected dot
 * drawn blue and triangles marking pages beyond the visible dots. setIndicatorSize must run first
 * to build the ImageViews, which are kept in ivList. selectIndex then swaps their drawables and
 * tracks the blue dot in currentIndex. The gap between dots comes from the width recorded in
 * onMeasure.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class WidgetIndicator extends LinearLayout {
    /**
     * Holds the dot views in display order; selectIndex addresses them by position, up to index 9.
     */
    private List<ImageView> ivList = new ArrayList<>(10);
    private int currentIndex = 0;
    private int width;
    /**
     * Total page count, which can exceed the ten dots shown.
     */
    private int sumSize;
    public WidgetIndicator(Context context) {
        super(context);
    }

    public WidgetIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeSetWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width is remembered; otherwise width keeps its earlier value, which is 0
        // until set.
        if (modeSetWidth == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
    }

    public void setIndicatorSize(int sumSize){
        this.sumSize = sumSize;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // All dots share one LayoutParams: 6 dp square, vertically centered, with the same right
        // margin.
        int right = getRightMargin(sumSize);
        layoutParams.setMargins(0,0, right,0);
        layoutParams.width = DeviceUtil.dip2px(6);
        layoutParams.height = DeviceUtil.dip2px(6);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The first dot starts selected in blue and turned 180°. The rotation stays on that view,
        // so a triangle shown there later points the other way from the one at index 9.
        for (int i = 0; i < Math.min(sumSize, 10); i++) {
            ImageView imageView = new ImageView(getContext());
            if (i == 0){
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.iv_blue_widget));
                imageView.setRotation(180);
            }else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.iv_white_widget));
            }
            // With more than ten pages the tenth dot becomes a triangle, meaning further pages
            // follow.
            if (i == 9 && sumSize > 10){
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.iv_triangle_widget));
            }
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            ivList.add(imageView);
        }
    }

    private int getRightMargin(int size){
        // Below ten dots, the free width is divided among the gaps, with 150 dp assumed until an
        // exact width is measured. Example in dp: 5 dots give (150 - 30) / 4 = 30. A single dot
        // divides by 1, not 0. Ten or more dots use a fixed 10 dp.
        if (size < 10){
            if (width <= 0){
                width = DeviceUtil.dip2px(150);
            }
            return (width - (DeviceUtil.dip2px(6) * size)) / Math.max(size - 1, 1);
        }else {
            return DeviceUtil.dip2px(10);
        }
    }

    public void selectIndex(int index){
        if (ivList.isEmpty()){
            return;
        }
        // Within the first nine pages the dot index equals the page index. Dot 0 is whitened
        // first, the target turns blue, and the previous blue dot is whitened.
        if (index < 9) {
            ivList.get(0).setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.iv_white_widget));
            ivList.get(index).setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.iv_blue_widget));
            if (currentIndex != index) {
                ivList.get(currentIndex).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_white_widget));
            }
            currentIndex = index;
        }else if (index >= 9){
            if (index < sumSize - 1){
                ivList.get(8).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_blue_widget));
                ivList.get(9).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_triangle_widget));
                currentIndex = 8;
            }
            if (index == sumSize - 1){
                ivList.get(9).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_blue_widget));
                ivList.get(currentIndex).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_white_widget));
                currentIndex = 9;
            }
            // Dot 0 becomes a triangle in both cases, showing that earlier pages exist.
            ivList.get(0).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.iv_triangle_widget));
        }
    }
}

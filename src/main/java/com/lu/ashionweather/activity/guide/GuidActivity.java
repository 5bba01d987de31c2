/*
 * Shows the first-run guide as a ViewPager page picked by language, with a button that leaves the
 * guide. The button opens AddCityActivity when no city is saved and MainActivity otherwise, passes
 * isFromStartActivity, and finishes. A touch listener treats taps on the pager as a request for
 * the next page. initListener reads the viewPager field, which is assigned in initView, so it
 * depends on initView having run first.
 */
package com.lu.ashionweather.activity.guide;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.adpater.GuidAdapter;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    public String getPageName() {
        return "引导图";
    }

    @Override
    public void initAd() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void setStatusBarColor() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_activity_guid);
        viewPager = findViewById(R.id.viewPager);
        // The adapter is attached while still empty; its pages arrive later through update.
        GuidAdapter guidAdapter = new GuidAdapter();
        viewPager.setAdapter(guidAdapter);
        // Either branch adds exactly one page, so the last page is also the only page.
        List<View> listViews = new ArrayList<>();
        if (LanguageUtils.isChinaContainsTWUser()) {
            listViews.add(LayoutInflater.from(this).inflate(R.layout.layout_adapter_guid_item3, null));
        } else {
            listViews.add(LayoutInflater.from(this).inflate(R.layout.layout_adapter_guid_item1_en, null));
        }
        guidAdapter.update(listViews);
        // With one page this is index 0, so the button is wired on that single page.
        View lastView = listViews.get(listViews.size() - 1);
        // Both guide layouts must contain btn_go, otherwise button is null and the next call
        // throws.
        View button = lastView.findViewById(R.id.btn_go);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止两次点击
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Intent intent;
                // Both targets get the same extra; only the destination depends on whether any
                // city has been saved.
                if (Utils.getCityList().size() == 0) {
                    intent = new Intent(GuidActivity.this, AddCityActivity.class);
                    intent.putExtra("isFromStartActivity", true);
                } else {
                    intent = new Intent(GuidActivity.this, MainActivity.class);
                    intent.putExtra("isFromStartActivity", true);
                }
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back does not
                // return to it.
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            // These fields live in the listener, so the down position survives until the matching
            // up event.
            private int startX;
            private int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        // 视为点击时翻到下一页
                        if (startY == moveY || startX == moveX || Math.abs(moveX - startX) < 50) {
                            int selectedItemIndex = viewPager.getCurrentItem(); //图片索引
                            viewPager.setCurrentItem(selectedItemIndex + 1); //切换这张图片
                        }
                        break;
                }
                // Returning false lets the ViewPager still handle the gesture, so normal swipes
                // keep working.
                return false;
            }
        });

    }

}

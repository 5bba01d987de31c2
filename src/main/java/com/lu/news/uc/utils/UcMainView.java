/*
 * Holds the channel button, tab strip and pager of the news main screen, all looked up by
 * initView, and sizes tabs so that two-character titles get a narrower minimum width than all
 * others. The widths are computed once in the constructor from the screen width. initView must be
 * called before the getters return views, and setNewsTabItemWidth needs tabs that already have
 * text and a custom view placed in a parent.
 */
package com.lu.news.uc.utils;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.base.BaseApplication;
import com.lu.news.R;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.utils.DeviceUtil;

public class UcMainView {
    private ImageButton btnChannelManager;
    private MyTabLayout tabNews;
    private ViewPager viewPagerNews;

    private int twoWordWidth; //两个字的宽度
    private int fourWordWidth;//四个字的宽度

    public UcMainView() {
        // Both widths start from the screen width minus 50 dp, divided by 5.5 or by 3.5. With a
        // 1080 px screen and 150 px for 50 dp, that gives 930 / 5.5 = 169 px and 930 / 3.5 = 265
        // px after truncation.
        twoWordWidth = (int) ((DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(50.0F)) / 5.5);
        fourWordWidth = (int) ((DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(50.0F)) / 3.5);
    }

    public UcMainView initView(View view) {
        btnChannelManager = (ImageButton) view.findViewById(R.id.btnChannelManager);
        tabNews = (MyTabLayout) view.findViewById(R.id.tabsNews);
        tabNews.isInEditMode();
        viewPagerNews = (ViewPager) view.findViewById(R.id.viewPagerNews);
        return this;
    }

    public ImageButton getBtnChannelManager() {
        return btnChannelManager;
    }

    public void setBtnChannelManager(ImageButton btnChannelManager) {
        this.btnChannelManager = btnChannelManager;
    }

    public MyTabLayout getTabNews() {
        return tabNews;
    }

    public void setTabNews(MyTabLayout tabNews) {
        this.tabNews = tabNews;
    }

    public ViewPager getViewPagerNews() {
        return viewPagerNews;
    }

    public void setViewPagerNews(ViewPager viewPagerNews) {
        this.viewPagerNews = viewPagerNews;
    }

    public void setNewsTabItemWidth(TabLayout.Tab tab) {
        int length = tab.getText().toString().trim().length();
        View viewParent = (View) tab.getCustomView().getParent();
        // Only a trimmed length of exactly 2 gets the narrow width; any other length, even 1 or 3,
        // gets the wide one. The width is set on both the custom view and its parent, so neither
        // ends up smaller than the chosen width.
        if (length == 2) {
            viewParent.setMinimumWidth(twoWordWidth);
            tab.getCustomView().setMinimumWidth(twoWordWidth);
        } else {
            viewParent.setMinimumWidth(fourWordWidth);
            tab.getCustomView().setMinimumWidth(fourWordWidth);
        }
    }
}

/*
 * Builds a horizontal row of equal-width tab views from a list of TabItem descriptions and tracks
 * which tab type is selected. Each child is tagged with its tab type string, and that tag is how
 * clicks, select, tabShowHotView and updateItemView find a child or its TabItem. select goes
 * through performClick, so programmatic and user selection share onClick, including its fast-click
 * check and listener call. onClick matches children to tabList by index, so children must be added
 * only by setTabItems, in list order.
 */
package com.lu.ashionweather.view.tabNavigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lu.ashionweather.utils.FastClickUtil;

import java.util.List;

/**
 * 底部Tab导航视图
 */

public class BottomTabNavigation extends LinearLayout implements View.OnClickListener {

    public final static String TAB_WEATHER = "TAB_WEATHER";
    public final static String TAB_CALENDAR = "TAB_CALENDAR";
    public final static String TAB_ALMANAC = "TAB_ALMANAC";
    public final static String TAB_NEWS = "TAB_NEWS";
    public static final String TAB_HOTVIDEO = "TAB_HOTVIDEO";
    public final static String TAB_SET = "TAB_SET";

    /**
     * Null until the first tab click, and kept across setTabItems calls so a rebuilt row restores
     * the highlight.
     */
    private String selectedTabType;
    private TabSelectedListener tabSelectedListener;
    private List<TabItem> tabList;

    public BottomTabNavigation(Context context) {
        this(context, null);
    }

    public BottomTabNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setTabItems(List<TabItem> tabItems) {
        this.tabList = tabItems;
        removeAllViews();

        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);

            TabItemView tabItemView = new TabItemView(getContext())
                    .setTabName(tabItem.getName())
                    .setSelectedTextColor(tabItem.getSelectedTextColor())
                    .setUnSelectedTextColor(tabItem.getUnSelectedTextColor())
                    .setStaticIcon(tabItem.getStaticRes())
                    .setAnimateIcon(tabItem.getAnimateRes());
            tabItemView.setOnClickListener(this);
            tabItemView.setTag(tabItem.getTabType());
            // Zero width with weight 1 gives every tab an equal share of the row's width.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tabItemView.setLayoutParams(lp);
            addView(tabItemView);

            // With no selection yet, no child gets setTabSelected, so no icon is loaded into it
            // until a tab is first selected.
            if (!TextUtils.isEmpty(selectedTabType)) {
                tabItemView.setTabSelected(selectedTabType.equals(tabItem.getTabType()));
            }
        }
    }

    /**
     * 更新栏目图标
     */
    public void updateItemView() {
        // Re-reads colors and icon resources from the current TabItem objects by tag, so callers
        // can change those items and then repaint every tab.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof TabItemView) {
                TabItem tabItem = getTabItem((String) childAt.getTag());
                updateTabItemView((TabItemView) childAt, tabItem);
            }
        }
    }

    private void updateTabItemView(TabItemView tabItemView, TabItem tabItem) {
        if (tabItem == null || tabItemView == null) {
            return;
        }

        tabItemView.setSelectedTextColor(tabItem.getSelectedTextColor())
                .setUnSelectedTextColor(tabItem.getUnSelectedTextColor())
                .setStaticIcon(tabItem.getStaticRes())
                .setAnimateIcon(tabItem.getAnimateRes())
                .updateUI();
    }

    /**
     * Linear search that returns the first item of that type, or null, which updateTabItemView
     * treats as nothing to update.
     */
    private TabItem getTabItem(String type) {
        for (TabItem tabItem : tabList) {
            if (tabItem.getTabType().equals(type)) {
                return tabItem;
            }
        }
        return null;
    }

    public void tabShowHotView(String tabType, String msg) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            // Stops at the first child with a matching tag, even when that child is not a
            // TabItemView.
            if (tag != null && tabType.equals((String) tag)) {
                if (childAt instanceof TabItemView) {
                    ((TabItemView) childAt).showHotMessageView(msg);
                }
                break;
            }
        }
    }

    /**
     * 选择指定页面
     */
    public void select(String type) {
        // Reselecting the current tab through this method does nothing, unlike a tap on it, which
        // onClick reports again.
        if (TextUtils.isEmpty(type) || type.equals(selectedTabType)) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Object tag = childAt.getTag();
            if (tag != null && type.equals((String) tag)) {
                // performClick runs onClick, so this selection also passes the FastClickUtil check
                // and notifies the listener.
                childAt.performClick();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }

        if (v.getTag() == null) {
            return;
        }

        String tabType = (String) v.getTag();
        // A tap on the tab that is already selected reports it again without changing any
        // highlight.
        if (tabType.equals(selectedTabType)) {
            tabSelectedListener.onTabSelected(tabType);

        } else if (tabSelectedListener != null) {
            selectedTabType = tabType;
            // Child i is taken to be the view for tabList item i, as setTabItems builds them; the
            // clicked view is highlighted and every other child is cleared.
            for (int i = 0; i < tabList.size(); i++) {
                if (tabType.equals(tabList.get(i).getTabType())) {
                    ((TabItemView) v).setTabSelected(true);
                    tabSelectedListener.onTabSelected(tabType);

                } else {
                    ((TabItemView) getChildAt(i)).setTabSelected(false);
                }
            }
        }
    }

    public void setOnTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface TabSelectedListener {
        void onTabSelected(String tabType);
    }
}

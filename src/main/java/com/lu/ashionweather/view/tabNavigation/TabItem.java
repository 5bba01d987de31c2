/*
 * Holds the name, type key, icon resources and text color resources that BottomTabNavigation
 * copies into a TabItemView.
 */
package com.lu.ashionweather.view.tabNavigation;

public class TabItem {

    private String name;
    /**
     * The type is the key BottomTabNavigation stores as the view tag and compares with equals.
     */
    private String type;
    /**
     * staticRes is loaded by Glide for the unselected icon, and animateRes by Lottie for the
     * selected one.
     */
    private int staticRes;
    private int animateRes;
    /**
     * Both colors are resource ids, not ARGB values, because TabItemView resolves them with
     * getColor.
     */
    private int selectedTextColor;
    private int unSelectedTextColor;

    public TabItem(String tabName, String tabType) {
        this.name = tabName;
        this.type = tabType;
    }

    public void setStaticRes(int drawableRes) {
        this.staticRes = drawableRes;
    }

    public void setAnimateRes(int lottieRes) {
        this.animateRes = lottieRes;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public String getName() {
        return name;
    }

    public int getStaticRes() {
        return staticRes;
    }

    public int getAnimateRes() {
        return animateRes;
    }

    public String getTabType() {
        return type;
    }
}

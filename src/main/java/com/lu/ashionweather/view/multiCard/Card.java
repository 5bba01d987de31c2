/*
 * Plain data holder for one card's caption and icon settings; MultiCardView copies these fields
 * into its per-card animation state, so a change to a Card shows only after that state is
 * generated again.
 */
package com.lu.ashionweather.view.multiCard;

/**
 * 一个卡片需要具备的信息属性
 */
public class Card
{
    public String content;      //卡片显示的文字
    public int contentTextSize; //文字大小
    public int contentTextColor;//文字颜色
    public int contentMarginBottom;//文字距离底边的距离

    public int iconBackgroundColor;//图标背景颜色
    public int drawableId;      //图标的resId
    public int drawableWidth;   //图标的宽度
    public int drawableHeight;  //图标的高度
    public int drawableMarginBottom;    //图标距离文字的距离

    public Card()
    {
    }

    /**
     * Parameter order differs from field order: contentMarginBottom is the last argument, after
     * drawableMarginBottom, so positional calls must follow this signature.
     */
    public Card(String content, int contentTextSize, int contentTextColor, int iconBackgroundColor, int drawableId, int drawableWidth, int drawableHeight, int drawableMarginBottom, int contentMarginBottom)
    {
        this.content = content;
        this.contentTextSize = contentTextSize;
        this.contentTextColor = contentTextColor;
        this.iconBackgroundColor = iconBackgroundColor;
        this.drawableId = drawableId;
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
        this.drawableMarginBottom = drawableMarginBottom;
        this.contentMarginBottom = contentMarginBottom;
    }
}

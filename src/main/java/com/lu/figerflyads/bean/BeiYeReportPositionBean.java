/*
 * A plain holder of six ints whose getters and setters keep the snake-case field names; every
 * value is 0 until it is set.
 */
package com.lu.figerflyads.bean;
/**
 * Where an ad of the own exchange was touched (down and up points) and the size of the touched view, for the click report macros.
 */
public class BeiYeReportPositionBean {
    private int down_x;
    private int down_y;
    private int up_x;
    private int up_y;
    private int width;
    private int height;

    public int getDown_x() {
        return down_x;
    }

    public void setDown_x(int down_x) {
        this.down_x = down_x;
    }

    public int getDown_y() {
        return down_y;
    }

    public void setDown_y(int down_y) {
        this.down_y = down_y;
    }

    public int getUp_x() {
        return up_x;
    }

    public void setUp_x(int up_x) {
        this.up_x = up_x;
    }

    public int getUp_y() {
        return up_y;
    }

    public void setUp_y(int up_y) {
        this.up_y = up_y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** A bean with no touch point, for clicks that come from an SDK ad. */
    public static BeiYeReportPositionBean createBean(AdParameter adParameter) {
        // The result has all six values at 0.
        return new BeiYeReportPositionBean();
    }
}

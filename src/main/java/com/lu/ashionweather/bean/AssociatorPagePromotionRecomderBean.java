/*
 * Plain holder for the state of a promotion prompt: a click count, two long time values and a
 * show-dialog flag. It only stores values, so any rule relating the click count, timer and
 * lastTimer belongs to the callers.
 */
package com.lu.ashionweather.bean;

public class AssociatorPagePromotionRecomderBean {

    /**
     * 点击次数
     */
    private int click;

    /**
     * Both time values default to 0 until a setter is called.
     */
    private long timer;
    private long lastTimer;

    /**
     * 是否显示弹窗
     */
    private boolean showDialog;

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public long getLastTimer() {
        return lastTimer;
    }

    public void setLastTimer(long lastTimer) {
        this.lastTimer = lastTimer;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}

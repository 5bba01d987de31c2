/*
 * Plain holder that pairs one ReforceAdBean with a close flag and only stores and returns the two
 * values.
 */
package com.lu.ashionweather.activity.todayhistory.viewModel;

import com.lu.figerflyads.bean.ReforceAdBean;

public class InsertAdBean {

    /**
     * Stays null, and clickClose stays false, until the setters are called.
     */
    private ReforceAdBean reforceAdBean;

    //是否点击关闭
    private boolean clickClose;

    public ReforceAdBean getReforceAdBean() {
        return reforceAdBean;
    }

    public void setReforceAdBean(ReforceAdBean reforceAdBean) {
        this.reforceAdBean = reforceAdBean;
    }

    public boolean isClickClose() {
        return clickClose;
    }

    public void setClickClose(boolean clickClose) {
        this.clickClose = clickClose;
    }
}

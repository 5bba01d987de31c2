/*
 * Base class for list items that can carry an ad, holding the attached ReforceAdBean and a flag
 * telling whether the item's close was clicked; it has no logic beyond getters and setters.
 */
package com.lu.ashionweather.bean;

import com.lu.figerflyads.bean.ReforceAdBean;

public abstract class AbstractAdListBean {

    private ReforceAdBean reforceAdBean;


    private boolean isClickClose;

    public ReforceAdBean getReforceAdBean() {
        return reforceAdBean;
    }

    public void setReforceAdBean(ReforceAdBean reforceAdBean) {
        this.reforceAdBean = reforceAdBean;
    }

    public boolean isClickClose() {
        return isClickClose;
    }

    public void setClickClose(boolean clickClose) {
        isClickClose = clickClose;
    }
}

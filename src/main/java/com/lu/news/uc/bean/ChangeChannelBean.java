/*
 * Carries an action string and a pager index as one value, set by the constructor or by the
 * setters.
 */
package com.lu.news.uc.bean;

public class ChangeChannelBean {
    private String strAction;
    private int CURRENT_PAGER_INDEX;

    public ChangeChannelBean(String strAction, int CURRENT_PAGER_INDEX) {
        this.strAction = strAction;
        this.CURRENT_PAGER_INDEX = CURRENT_PAGER_INDEX;
    }

    /**
     * Never returns null: a null action reads back as an empty string, so callers can compare it
     * without a null check.
     */
    public String getStrAction() {
        return strAction == null ? "" : strAction;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public int getCURRENT_PAGER_INDEX() {
        return CURRENT_PAGER_INDEX;
    }

    public void setCURRENT_PAGER_INDEX(int CURRENT_PAGER_INDEX) {
        this.CURRENT_PAGER_INDEX = CURRENT_PAGER_INDEX;
    }
}

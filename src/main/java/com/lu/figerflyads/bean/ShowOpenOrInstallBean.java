/*
 * Holds two counters and a showDialog flag with plain accessors; nothing here increments, resets
 * or compares them.
 */
package com.lu.figerflyads.bean;

public class ShowOpenOrInstallBean {

    private int startNumber;
    private int cancelNumber;

    private boolean showDialog;

    public ShowOpenOrInstallBean() {
    }

    /**
     * Sets only startNumber; cancelNumber stays 0 and showDialog stays false, the same defaults
     * the no-argument constructor leaves.
     */
    public ShowOpenOrInstallBean(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getCancelNumber() {
        return cancelNumber;
    }

    public void setCancelNumber(int cancelNumber) {
        this.cancelNumber = cancelNumber;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}

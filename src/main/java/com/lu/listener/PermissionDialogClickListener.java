/*
 * Two callbacks, one for each permission dialog button: settings or cancel.
 */
package com.lu.listener;

/**
 * Choice made in a permission dialog: go to the settings to grant it, or cancel.
 */
public interface PermissionDialogClickListener {
    void clickSetPermission();

    void clickCancel();
}

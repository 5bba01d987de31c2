/*
 * Two callbacks: one receives the map of permission name to its details, the other is told the
 * load failed.
 */
package com.lu.figerflyads.permission.listener;

import com.lu.figerflyads.permission.ben.PermissionBean;

import java.util.Map;

/**
 * The screen that shows the permissions of an advertised app.
 */
public interface AdPermissionView {
    void setPermissions(Map<String, PermissionBean> permissions);

    void onFailed();
}

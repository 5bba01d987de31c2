package com.lu.ashionweather.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * "One-key install": while enabled it presses the package installer's buttons for the apps the
 * user chose to install. Right after the user switches it on (ACTION_BACK set), it goes back from
 * the system settings to the app.
 */
public class CustomAccessService extends AccessibilityService {
    public static final String ACTION_BACK = "ACCESS_SERVICE_ACTION_BACK";
    private static final String[] BUTTONS = {"安装", "继续安装", "下一步", "完成", "Install", "Next", "Done"};

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (SharedPreferenceUtils.getBoolean(this, ACTION_BACK, false)) {
            SharedPreferenceUtils.saveBoolean(this, ACTION_BACK, false);
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        if (packageName == null || !packageName.toString().contains("packageinstaller")) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        for (String text : BUTTONS) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            for (AccessibilityNodeInfo node : nodes) {
                if (node.isEnabled() && node.isClickable() && text.contentEquals(node.getText())) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    return;
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
    }
}

/*
 * Serializable data holder for a recommended app: id, name, package, primary and backup APK URLs,
 * logo URL, description, and whether to show a download dialog. The Context-taking getters for
 * name and description swap a fixed resource string for a device-specific app name. That name is
 * looked up in MobileUtil's map by the manufacturer name from SystemConfigure.
 */
package com.lu.downloadapp.entity;

import android.content.Context;
import android.text.TextUtils;

import com.lu.autoupdate.R;
import com.lu.utils.MobileUtil;
import com.lu.utils.SystemConfigure;

import java.io.Serializable;

public class RecommendAppEntity implements Serializable {

    private String id;

    private String name;

    private String packagename;

    private String apkDownloadUrl;

    private String apkBakDownloadUrl;

    private String appLogoDownloadUrl;

    private String appDescriptionContent;

    /**
     * Defaults to true, so the dialog shows unless it is turned off.
     */
    private boolean showDownloadDialog = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getName(Context context) {
        // The check runs on the lower-cased name, but replaceAll runs on the original text and
        // treats the resource string as a regex. The result is written back into the field, so
        // later plain getName calls return the replaced text. With no or an empty mapped name the
        // field stays unchanged.
        if (context != null && name != null && name.toLowerCase().contains(context.getResources().getString(R.string.samsung))) {
            String appName = MobileUtil.getMobileMap().get(SystemConfigure.getInstance().getMobileFactureName());
            if (!TextUtils.isEmpty(appName)) {
                name = name.replaceAll(context.getResources().getString(R.string.samsung), appName);
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getApkBakDownloadUrl() {
        return apkBakDownloadUrl;
    }

    public void setApkBakDownloadUrl(String apkBakDownloadUrl) {
        this.apkBakDownloadUrl = apkBakDownloadUrl;
    }

    public String getAppDescriptionContent() {
        return appDescriptionContent;
    }

    public String getAppDescriptionContent(Context context) {
        // Works like getName(Context): a lower-cased match, then a regex replace on the original
        // text that is stored back into appDescriptionContent.
        if (context != null && appDescriptionContent != null && appDescriptionContent.toLowerCase().contains(context.getResources().getString(R.string.samsung))) {
            String appName = MobileUtil.getMobileMap().get(SystemConfigure.getInstance().getMobileFactureName());
            if (!TextUtils.isEmpty(appName)) {
                appDescriptionContent = appDescriptionContent.replaceAll(context.getResources().getString(R.string.samsung), appName);
            }
        }
        return appDescriptionContent;
    }

    public void setAppDescriptionContent(String appDescriptionContent) {
        this.appDescriptionContent = appDescriptionContent;
    }

    public String getAppLogoDownloadUrl() {
        return appLogoDownloadUrl;
    }

    public void setAppLogoDownloadUrl(String appLogoDownloadUrl) {
        this.appLogoDownloadUrl = appLogoDownloadUrl;
    }

    public boolean isShowDownloadDialog() {
        return showDownloadDialog;
    }

    public void setShowDownloadDialog(boolean showDownloadDialog) {
        this.showDownloadDialog = showDownloadDialog;
    }

}

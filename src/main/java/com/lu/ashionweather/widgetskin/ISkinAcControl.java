/*
 * downloadSkin takes two listeners: result for each skin's progress and outcome, and listResult
 * once the whole list is done.
 */
package com.lu.ashionweather.widgetskin;

import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;

import java.util.List;

/**
 * What the skin store's list can ask for: downloading a skin group, applying it, or going back
 * to the default look.
 */
public interface ISkinAcControl {
    void downloadSkin(List<SkinDownloadInfo> list, IDownloadResult result, IDownloadListResult listResult);

    void applyCurrentSkin(List<SkinDownloadInfo> list);

    void allUseDefaultSkin();
}

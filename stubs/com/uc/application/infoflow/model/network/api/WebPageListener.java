/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.network.api;

import com.uc.application.infoflow.model.bean.InfoflowMetaInfo;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

/** Receives the events of a bridged article page. */
public interface WebPageListener {
    boolean onOpenGallery(long channelId, ArticleItem article, int windowId);

    boolean onNotifyCommentCount(String callerUrl, String articleId, int count, int windowId);

    boolean onInterceptUrl(String type, String url, int windowId);

    boolean handlePageError(String type, String data, int windowId);

    boolean onJsInvoked(Object args);

    void onImageClicked(String src, String id, int windowId);

    void onNotifyFlushWebItemInfo(InfoflowMetaInfo info, int windowId);

    void onNightProcessFinished(int windowId);

    void onStatEvent(String type, String data, int windowId);
}

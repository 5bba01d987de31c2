/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.network.web;

import com.uc.application.infoflow.model.bean.InfoflowMetaInfo;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.WebPageListener;

/** Holds the listener of bridged pages; until one is set, events are handled by nobody. */
public class WebPageManager {
    private static final WebPageManager INSTANCE = new WebPageManager();

    public WebPageListener webPageListener = new WebPageListener() {
        public boolean onOpenGallery(long channelId, ArticleItem article, int windowId) { return false; }
        public boolean onNotifyCommentCount(String callerUrl, String articleId, int count, int windowId) { return false; }
        public boolean onInterceptUrl(String type, String url, int windowId) { return false; }
        public boolean handlePageError(String type, String data, int windowId) { return false; }
        public boolean onJsInvoked(Object args) { return false; }
        public void onImageClicked(String src, String id, int windowId) { }
        public void onNotifyFlushWebItemInfo(InfoflowMetaInfo info, int windowId) { }
        public void onNightProcessFinished(int windowId) { }
        public void onStatEvent(String type, String data, int windowId) { }
    };

    public static WebPageManager getInstance() {
        return INSTANCE;
    }
}

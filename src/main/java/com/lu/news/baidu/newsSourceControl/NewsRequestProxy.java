/*
 * Chooses the loading path by the source type fixed at construction. Video requests go to a
 * VideoRequestUtils that is built on the first call and reused after. UC requests read the channel
 * id and paging parameters from the map, then fetch and convert articles on an I/O thread for the
 * listener. Any unsupported source or malformed map ends in onDataLoadFailed rather than an
 * exception to the caller.
 */
package com.lu.news.baidu.newsSourceControl;

import android.content.Context;

import com.lu.AppConstant;
import com.lu.news.listener.MultiItemDataListener;
import com.lu.news.quickvideo.api.VideoRequestUtils;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.enums.UcChannel;
import com.lu.view.practicalRecyclerview.ItemType;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.InfoFlowApi;
import com.uc.application.infoflow.model.network.api.InfoFlowParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of news for a list, by source type: 2 the UC feed (articles of the channel in
 * AppConstant.NewsRequestKey.mUcChannelId, paged by the InfoFlowParameters in the map), 6 the
 * short-video feed. Source 4 is Baidu content, whose SDK is not part of this build: its loads
 * fail. Results arrive on the main thread; clearResource drops pending ones.
 */
public class NewsRequestProxy {
    public static final int SOURCE_UC = 2;
    public static final int SOURCE_BAIDU = 4;
    public static final int SOURCE_VIDEO = 6;

    private final int newsSourceType;
    private final Context context;
    /**
     * Holds the subscriptions of UC loads in progress so clearResource can cancel them together.
     * clear leaves the container usable for later loads.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private VideoRequestUtils videoRequest;

    public NewsRequestProxy(int newsSourceType, Context context) {
        this.newsSourceType = newsSourceType;
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void loadData(final boolean pullToRefresh, Map<String, Object> requestMap, final MultiItemDataListener listener) {
        if (listener == null) {
            return;
        }
        if (newsSourceType == SOURCE_VIDEO) {
            if (videoRequest == null) {
                // The channel is read from the map only on the first video load, and later calls
                // reuse that VideoRequestUtils whatever channel their map names. A missing or
                // non-numeric value falls back to the QuickPlay channel.
                Object channel = requestMap != null ? requestMap.get(AppConstant.NewsRequestKey.mUcChannelId) : null;
                videoRequest = new VideoRequestUtils(context, channel instanceof Number ? ((Number) channel).longValue() : (Long) UcChannel.QuickPlay.getValue());
            }
            videoRequest.loadData(pullToRefresh, listener, context);
            return;
        }
        // Reached for source 4, any unknown type, a null map, or a channel id that is not a
        // Number.
        if (newsSourceType != SOURCE_UC || requestMap == null || !(requestMap.get(AppConstant.NewsRequestKey.mUcChannelId) instanceof Number)) {
            listener.onDataLoadFailed(pullToRefresh);
            return;
        }
        final long channelId = ((Number) requestMap.get(AppConstant.NewsRequestKey.mUcChannelId)).longValue();
        Object parameters = requestMap.get(AppConstant.NewsRequestKey.InfoFlowParameters);
        final InfoFlowParameters infoFlowParameters = parameters instanceof InfoFlowParameters
                ? (InfoFlowParameters) parameters : InfoFlowParameters.getEmpty();
        if (pullToRefresh) {
            infoFlowParameters.putUrlParams("method=", "new"); // the newest articles, not those before the first row's ftime
        }
        // The network call and the conversion both run inside fromCallable, so an exception from
        // either reaches the error handler and becomes onDataLoadFailed. The second list passed to
        // the listener is always empty.
        disposables.add(Observable.fromCallable(() -> toItems(InfoFlowApi.getArticles(channelId, infoFlowParameters), channelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> listener.onDataLoadSuccess(items, new ArrayList<ItemType>(), pullToRefresh),
                        throwable -> listener.onDataLoadFailed(pullToRefresh)));
    }

    /** Articles as list items of the UC source; items that cannot be shown are dropped. */
    private static List<ItemType> toItems(List<ArticleItem> articles, long channelId) {
        List<ItemType> items = new ArrayList<>();
        for (ArticleItem article : articles) {
            ArticleItemTypeEntity entity = new ArticleItemTypeEntity();
            entity.setArticleItem(article);
            entity.setNewsSourceType(SOURCE_UC);
            entity.setUcChannel(UcChannel.parse(channelId));
            // updateStyleType decides whether the article has a style that can be shown. False
            // drops the article, so the result can be shorter than the fetched list, or empty.
            if (entity.updateStyleType()) {
                items.add(entity);
            }
        }
        return items;
    }

    public void clearResource() {
        disposables.clear();
        if (videoRequest != null) {
            videoRequest.unsubscribeAll();
        }
    }
}

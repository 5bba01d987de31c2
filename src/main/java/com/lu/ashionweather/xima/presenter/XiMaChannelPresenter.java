/*
 * Loads the albums of one category channel. getAlbumsCard reads the category's tags, stored as
 * JSON in shared preferences, and sends one blocking album-list request per tag, at most 6, on the
 * io scheduler. It zips the answers into cards, removes albums already shown on an earlier card
 * and delivers the cards on the main thread. With no tags it falls back to the paged
 * getAlbumsList. That method keeps a single in-flight Call and the last page response, which it
 * uses to detect when paging is over. Both loaders first run noNet, and insertAd adds list ads
 * unless native ads are hidden.
 */
package com.lu.ashionweather.xima.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.ad.AudioPageAdManager;
import com.lu.ashionweather.xima.adapter.XiMaChannelAlbumAdapter;
import com.lu.ashionweather.xima.listener.IXiMaAlbumsView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AlbumCardBean;
import com.lu.ashionweather.xima.net.bean.ListAlbum;
import com.lu.ashionweather.xima.net.parameter.AlbumListParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.GsonUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.figerflyads.utils.AdHideUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class XiMaChannelPresenter extends BasePresenter<IXiMaAlbumsView> {

    /**
     * Upper bound on the number of tag cards per request.
     */
    private static final int SHOW_NUM_EACH_CARD = 6;
    /**
     * The only paged list request in flight. A new page request cancels it, and so does onDestroy.
     */
    private Call call;
    /**
     * The last successful page response; its total page count decides when loadOver is reported.
     */
    private ListAlbum myListAlbum;


    public XiMaChannelPresenter(IXiMaAlbumsView view, LifecycleOwner owner) {
        super(view, owner);
    }

    /**
     * 获取标签卡片
     */
    public void getAlbumsCard(int categoryId, String category) {
        // When offline, no request is sent and the view receives onNetError.
        if (noNet()) {
            return;
        }
        List<String> tags = getTags(category);
        // Example: 9 stored tags give 6 cards, 2 tags give 2 cards, and no tags go straight to
        // getAlbumsList.
        int cardSize = tags.size() >= SHOW_NUM_EACH_CARD ? SHOW_NUM_EACH_CARD : tags.size();
        if (cardSize > 0) {
            List<Observable<AlbumCardBean>> list = new ArrayList<>();
            for (int i = 0; i < cardSize; i++) {
                // Final copy of the loop index so the inner class can use it.
                final int tagIndex = i;
                list.add(Observable.create(new ObservableOnSubscribe<AlbumCardBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<AlbumCardBean> emitter) throws Exception {
                        // execute blocks, which is acceptable here because each tag's observable
                        // runs on the io scheduler.
                        Response<ListAlbum> response = XiMaNetwork.get().albumsListSync(
                                new AlbumListParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                                        System.currentTimeMillis(),
                                        categoryId, tags.get(tagIndex), 1, 1, (tagIndex + 1) * 6, false)).execute();
                        // A failed or empty response still emits a card, so zip receives one item
                        // per tag and one bad tag does not sink the rest. Exceptions thrown by
                        // execute end the Observable with an error, which zip forwards to the
                        // Failed path.
                        if (response.isSuccessful()) {
                            ListAlbum listAlbum = response.body();
                            if (listAlbum.getAlbums() == null || listAlbum.getAlbums().isEmpty()) {
                                emitter.onNext(new AlbumCardBean());
                            } else {
                                emitter.onNext(new AlbumCardBean(tags.get(tagIndex), listAlbum.getAlbums()));
                            }
                        } else {
                            emitter.onNext(new AlbumCardBean());
                        }
                        emitter.onComplete();

                    }
                }).subscribeOn(Schedulers.io()));
            }
            // zip waits for every tag's result and passes them in the order of the tags, so the
            // cards keep that order.
            compositeDisposable.add(Observable.zip(list, new Function<Object[], List<AlbumCardBean>>() {
                @Override
                public List<AlbumCardBean> apply(Object[] objects) throws Exception {
                    List<Album> albumShowList = new ArrayList<>();
                    List<AlbumCardBean> filterList = new ArrayList<>();
                    for (int i = 0; i < objects.length; i++) {
                        if (objects[i] instanceof AlbumCardBean) {
                            AlbumCardBean bean = (AlbumCardBean) objects[i];
                            // Skips cards that have no tag name or no albums.
                            if (!TextUtils.isEmpty(bean.getTagName()) &&
                                    !bean.getAlbumList().isEmpty()) {
                                List<Album> albumList = bean.getAlbumList();
                                // Removes from this card any album already counted on an earlier
                                // card, using Album's equals. Iterating backwards keeps the
                                // remaining indices valid during removal.
                                for (int j = albumList.size() - 1; j >= 0; j--) {
                                    if (albumShowList.contains(albumList.get(j))) {
                                        albumList.remove(j);
                                    }
                                }
                                // Only the first 7 remaining albums of each card count as shown.
                                // Example: if card one has 10 albums, its albums 8 to 10 may still
                                // appear on card two. The card is kept even if the removals left
                                // it empty.
                                albumShowList.addAll(albumList.subList(0, Math.min(albumList.size(), 7)));
                                filterList.add(bean);
                            }
                        }
                    }
                    return filterList;
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<AlbumCardBean>>() {
                        @Override
                        public void accept(List<AlbumCardBean> albumCardBeans) throws Exception {
                            if (mView != null) {
                                mView.getAlbumCardList(albumCardBeans);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error from a tag request fails the whole card load.
                            if (mView != null) {
                                mView.Failed();
                            }
                        }
                    }));
        } else {
            // Without tags the channel shows a plain paged list, starting from page 1.
            getAlbumsList(categoryId, 1);
        }
    }

    public void getAlbumsList(int categoryId, int pageNum) {
        if (noNet()) {
            return;
        }
        // Once a page is known, asking beyond its total page count only reports loadOver. Example:
        // a total of 3 pages with pageNum 4 sends no request. The first call always goes out
        // because myListAlbum is still null.
        if (myListAlbum != null && myListAlbum.getTotalPage() < pageNum) {
            if (mView != null) {
                mView.loadOver();
            }
            return;
        }

        // Cancelling the previous call ensures that only the most recent page request is still
        // running.
        if (call != null) {
            call.cancel();
        }

        call = XiMaNetwork.get().albumsListAsync(
                new AlbumListParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                        System.currentTimeMillis(), categoryId,
                        null, 1, pageNum, 20, false),
                new Callback<ListAlbum>() {
                    @Override
                    public void success(ListAlbum listAlbum) {
                        // Stored even when no view is attached, so the paging bound stays current.
                        myListAlbum = listAlbum;
                        if (mView != null) {
                            mView.getAlbumsList(listAlbum.getAlbums());
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // Only a failed first page is reported; failures on later pages are
                        // silent.
                        if (mView != null && pageNum == 1) {
                            mView.Failed();
                        }
                    }
                });
    }

    private boolean noNet() {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            if (mView != null) {
                mView.onNetError();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The paged call is not in callList, so it is cancelled here separately after the base
        // cleanup.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    private List<String> getTags(String category) {
        // Returns an empty list when nothing is stored, when the JSON has no entry for the
        // category, or when that entry is empty.
        String json = SharedPreferenceUtils.getString(BaseApplication.getContext(), "CATEGORY_TAGS", "");
        List<String> tagList = new ArrayList<>();
        if (!json.isEmpty()) {
            Map<String, List<String>> tagMap = GsonUtil.fromJsonToMaps(json);
            if (tagMap != null && tagMap.get(category) != null && tagMap.get(category).size() > 0) {
                tagList = tagMap.get(category);
            }
        }
        return tagList;
    }

    public void insertAd(int insertPosition, XiMaChannelAlbumAdapter adapter) {
        // The ad is added only when native ads are not globally hidden.
        if (!AdHideUtils.getInstance().isHideAllNativeAd()) {
            AudioPageAdManager.xiMaChannelListInsertAd(insertPosition, adapter, 0);
        }
    }
}

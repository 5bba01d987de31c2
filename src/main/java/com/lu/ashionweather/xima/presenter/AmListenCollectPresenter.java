/*
 * Shows the user's collected albums. Collection records are read from the local database on an IO
 * thread, kept in collectionBeans, and sent to the server 100 ids per page to fetch album details.
 * Each response is paired with the records of the range it asked for, which gives one CollectBean
 * per record, or per matched album in search mode. A keyword search filters the records by title
 * before the same paging starts, and it sets isSearch, which changes how unmatched records are
 * treated.
 */
package com.lu.ashionweather.xima.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.amListen.ICollectView;
import com.lu.ashionweather.audio.amListen.bean.CollectBean;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AmListenCollectPresenter extends BasePresenter<ICollectView> {
    private Context mContext;
    /**
     * Records being paged; requestData and getCollectBeans both index into it by position.
     */
    private List<CollectionBean> collectionBeans = new ArrayList<>();
    private final int STEP = 100;
    /**
     * Record range of the most recent successful response, set just before getCollectBeans reads
     * it.
     */
    private int rangeStart;
    private int rangeEnd;
    /**
     * When true, records with no matching album are dropped instead of shown as placeholders.
     */
    private boolean isSearch;

    public AmListenCollectPresenter(ICollectView view, LifecycleOwner lc){
        super(view, lc);
        mContext = BaseApplication.getContext();
        isSearch = false;
    }

    /**
     * Pages are numbered from 1, and each page asks for up to STEP ids.
     */
    public void requestData(final int page) {

        StringBuffer ids = new StringBuffer();
        if (collectionBeans != null) {
            // With 150 records, page 2 covers indices 100 to 149. Page 3 gives start 200 and end
            // 150, so the loop does not run and the empty id string ends paging with onLoadOver.
            final int start = (page - 1) * STEP;
            final int end = Math.min(page * STEP, collectionBeans.size());

            for (int i = start; i < end; i++) {
                CollectionBean collectionBean = collectionBeans.get(i);
                if (i == start) {
                    ids.append(collectionBean.id);
                } else {
                    ids.append(",");
                    ids.append(collectionBean.id);
                }
            }

            if (ids.length() <= 0) {
                if (mView!=null) mView.onLoadOver();
                return;
            }

            BatchTrackParameter parameter = new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis(), ids.toString());
            callList.add(XiMaNetwork.get().getAlbumsByIds(parameter, new Callback<List<Album>>() {
                @Override
                public void success(List<Album> list) {
                    // Uses the range captured for this request, so the pairing matches the ids
                    // that were sent.
                    rangeStart = start;
                    rangeEnd = end;
                    List<CollectBean> collectBeans = getCollectBeans(list);
                    if (mView != null) {
                        if (!collectBeans.isEmpty()) {
                            mView.getCollectBeanList(collectBeans);
                        } else if (page == 1){
                            mView.noCollect();
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    if (mView != null) mView.onFailed();
                }
            }));
        }
    }

    /**
     * Pairs response and records by position, not by lookup. Albums are compared in order with the
     * records of the requested range, and a record that does not match is skipped.
     */
    private List<CollectBean> getCollectBeans(List<Album> albumList) {
        List<CollectBean> collectBeans = new ArrayList<>();
        int j = 0;
        for (int i = rangeStart; i < rangeEnd && i < collectionBeans.size(); i++) {
            // Once the albums run out, each remaining record is treated as unmatched.
            if (albumList.size() > j) {
                Album album = albumList.get(j);
                // Records [A, B, C] with albums [A, C]: A matches and j moves on to C, B fails
                // against C, then C matches.
                if (album.getId() == collectionBeans.get(i).id) {
                    CollectBean collectBean = new CollectBean(album.getCoverUrlMiddle(),
                            album.getAlbumTitle(), album.getPlayCount(),
                            album.getQuality_score(), true, album.getId(),
                            album.getAnnouncer().getId(), album.getRecommend_reason(),
                            album.getIsFinished());
                    if (album.is_paid()) collectBean.noLongerSold = true;
                    collectBeans.add(collectBean);
                    j++;
                } else {
                    if (!isSearch) {
                        CollectionBean collectionBean = collectionBeans.get(i);
                        // Placeholder built only from the stored title and id, so the record still
                        // appears in the full list.
                        collectBeans.add(new CollectBean("", collectionBean.collectTitle, 0, "", true, collectionBean.id, -1, "", 1, true));
                    }
                    // The next record is checked against the same album.
                }
            } else {
                if (!isSearch) {
                    CollectionBean collectionBean = collectionBeans.get(i);
                    collectBeans.add(new CollectBean("", collectionBean.collectTitle, 0, "", true, collectionBean.id, -1, "", 1, true));
                }

            }
        }
        return collectBeans;
    }

    /**
     * Loads every record. An empty table reports noCollect and leaves the held list unchanged;
     * otherwise the held list is refilled in place and page 1 is requested.
     */
    public void queryRecordBean() {
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<CollectionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CollectionBean>> emitter) throws Exception {
                emitter.onNext(AudioDbManager.get(mContext).getAllCollectionRecords());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CollectionBean>>() {
            @Override
            public void accept(List<CollectionBean> collectionBeans) throws Exception {
                if (collectionBeans.isEmpty()) {
                    if (mView != null) mView.noCollect();
                } else {
                    AmListenCollectPresenter.this.collectionBeans.clear();
                    AmListenCollectPresenter.this.collectionBeans.addAll(collectionBeans);
                    requestData(1);
                }
            }
        }));
    }

    public void queryRecordBeanByKeyword(final String keyWord) {
        final String trimmedKeyWord = keyWord.trim();
        if (TextUtils.isEmpty(trimmedKeyWord)) return;
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<CollectionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CollectionBean>> emitter) throws Exception {
                List<CollectionBean> allCollectionBeans = AudioDbManager.get(mContext).getAllCollectionRecords();
                List<CollectionBean> collectionBeanList = new ArrayList<>();
                for (CollectionBean collectionBean : allCollectionBeans) {
                    // Case-sensitive substring match on the trimmed keyword.
                    if (collectionBean.collectTitle.contains(trimmedKeyWord)) {
                        collectionBeanList.add(collectionBean);
                    }
                }
                emitter.onNext(collectionBeanList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CollectionBean>>() {
            @Override
            public void accept(List<CollectionBean> collectionBeans) throws Exception {
                if (collectionBeans.isEmpty()) {
                    if (mView != null) mView.noCollect();
                } else {
                    // Replaces the held list with the filtered one, so later pages come from the
                    // search results.
                    AmListenCollectPresenter.this.collectionBeans = collectionBeans;
                    requestData(1);
                }
            }
        }));
        // Set on the calling thread right after subscribing, before the filtered records arrive;
        // only the constructor sets it to false.
        isSearch = true;
    }

}

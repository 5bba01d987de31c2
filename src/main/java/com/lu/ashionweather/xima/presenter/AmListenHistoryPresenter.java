/*
 * Builds a paged listening-history list from album play records stored in the local audio
 * database, filled in with track and album details fetched from the network. queryRecordBean or
 * queryRecordBeanByKeyword loads the records off the main thread, stores them in albumRecordBeans
 * and calls requestData(1). requestData then batch-fetches the last-played track of up to 100
 * records. Paid or unmatched tracks become history entries at once, while free tracks go on to
 * requestAlbumInfo for album metadata and saved play progress before the combined list reaches the
 * view. currentPage and idsAlbumRecordMap carry page state from requestData into the asynchronous
 * callbacks, so a newer requestData call replaces the state an older one's callbacks will read.
 */
package com.lu.ashionweather.xima.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.audio.amListen.IHistoryView;
import com.lu.ashionweather.audio.amListen.bean.HistoryBean;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AlbumPlayRecord;
import com.lu.ashionweather.xima.net.bean.BatchTrack;
import com.lu.ashionweather.xima.net.bean.ExposureRecord;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseRecordParameter;
import com.lu.ashionweather.xima.net.parameter.AlbumExposureParameter;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmListenHistoryPresenter extends BasePresenter<IHistoryView> {
    /**
     * Page most recently requested; only page 1 turns an empty result into noHistory, so later
     * empty pages stay silent.
     */
    private int currentPage;
    private Context mContext;
    /**
     * Records being paged through. queryRecordBean refills this same list in place, but a keyword
     * search replaces it with the filtered list.
     */
    private List<AlbumRecordBean> albumRecordBeans = new ArrayList<>();
    /**
     * Set only by queryRecordBeanByKeyword and never cleared here; while true, placeholder entries
     * for records without a matching track are left out.
     */
    private boolean isSearch;
    /**
     * Page size: page n covers indexes (n-1)*100 up to, but not including, n*100.
     */
    private final int STEP = 100;
    /**
     * Maps each record's lastTrackId to its record for the current page. It is rebuilt on every
     * requestData call, and when two records share a lastTrackId the later one wins.
     */
    private Map<Integer, AlbumRecordBean> idsAlbumRecordMap = new HashMap<>();

    public AmListenHistoryPresenter(IHistoryView iHistoryView, LifecycleOwner lifecycleOwner) {
        super(iHistoryView, lifecycleOwner);

        mContext = BaseApplication.getContext();
    }

    /**
     * Pages are 1-based. With 250 records, page 3 covers indexes 200 to 249, and page 4 gives
     * start 300 and end 250, so the loop never runs and the empty-buffer branch reports
     * onLoadOver.
     */
    public void requestData(int page) {
        this.currentPage = page;
        StringBuffer stringBuffer = new StringBuffer();
        // The map is cleared before the range check, so an out-of-range page also drops the
        // previous page's lookups.
        idsAlbumRecordMap.clear();
        if (albumRecordBeans != null) {
            int start = (page - 1) * STEP;
            int end = Math.min(page * STEP, albumRecordBeans.size());
            // Joins the page's lastTrackIds into a comma-separated list for the batch request,
            // e.g. "11,42,7", and fills the id map at the same time.
            for (int i = start; i < end; i++) {
                AlbumRecordBean albumRecordBean = albumRecordBeans.get(i);
                if (i == start) {
                    stringBuffer.append(albumRecordBean.lastTrackId);
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(albumRecordBean.lastTrackId);
                }
                idsAlbumRecordMap.put(albumRecordBean.lastTrackId, albumRecordBean);
            }
            // An empty id list means the requested page has no records, including when the list
            // itself is empty.
            if (stringBuffer.length() <= 0) {
                if (mView != null)
                    mView.onLoadOver();
                return;
            }
            // Copied so the callback works on its own list; entries removed from it do not change
            // albumRecordBeans.
            final List<AlbumRecordBean> pageRecords = new ArrayList<>(albumRecordBeans.subList(start, end));
            BatchTrackParameter batchTrackParameter = new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                    System.currentTimeMillis(), stringBuffer.toString());
            callList.add(XiMaNetwork.get().getBatchTrack(batchTrackParameter, new Callback<BatchTrack>() {
                @Override
                public void success(BatchTrack batchTrack) {
                    // Tracks are matched to records by position, not by id lookup, so this relies
                    // on the response keeping request order; the id check below catches a position
                    // that holds a different track.
                    List<Track> tracks = batchTrack.getTracks();
                    List<HistoryBean> historyBeans = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    List<Track> freeTracks = new ArrayList<>();
                    for (int i = 0; i < pageRecords.size(); i++) {
                        AlbumRecordBean albumRecordBean = pageRecords.get(i);
                        if (tracks.size() > i) {
                            Track track = tracks.get(i);
                            if (track.getId() == albumRecordBean.lastTrackId) {
                                // Only free tracks go on to the album lookup. Paid ones get a
                                // finished entry here with zero duration and zero progress.
                                if (!track.is_paid()) {
                                    freeTracks.add(track);
                                    // ids and freeTracks are appended together, so index i in
                                    // one matches index i in the other; requestAlbumInfo relies on
                                    // this.
                                    ids.add(String.valueOf(idsAlbumRecordMap.get(track.getId()).albumId));
                                } else {
                                    HistoryBean historyBean = new HistoryBean(tracks.get(i).getCoverUrlMiddle(),
                                            tracks.get(i).getTrackTitle(),
                                            pageRecords.get(i).albumTitle,
                                            0,
                                            0,
                                            albumRecordBean.albumId,
                                            albumRecordBean.lastTrackId,
                                            true,
                                            true, null);
                                    historyBeans.add(historyBean);
                                }
                            } else {//不一致的暂时排除掉
                                HistoryBean historyBean = new HistoryBean("", "", albumRecordBean.albumTitle,
                                        0,
                                        0, albumRecordBean.albumId, albumRecordBean.lastTrackId, true, true, null);
                                // The placeholder uses empty cover and title strings, and the
                                // record is dropped from pageRecords with i stepped back one to
                                // stay in the loop.
                                if (!isSearch) {
                                    historyBeans.add(historyBean);
                                }
                                pageRecords.remove(i);
                                i--;
                            }
                        } else {
                            // Fewer tracks came back than records were sent, so each record past
                            // the end gets a placeholder unless a search is active.
                            if (!isSearch) {
                                HistoryBean historyBean = new HistoryBean("", "", albumRecordBean.albumTitle,
                                        0,
                                        0, albumRecordBean.albumId, albumRecordBean.lastTrackId, true, true, null);
                                historyBeans.add(historyBean);
                            }
                        }
                    }
                    // Entries built so far, plus the free tracks and their album ids, move on to
                    // the second request.
                    requestAlbumInfo(historyBeans, freeTracks, ids);
                }

                @Override
                public void fail(String msg) {
                    // A failed track request reports failure and builds no partial list.
                    if (mView != null)
                        mView.onFailed();
                }
            }));
        }
    }

    /**
     * Completes the free-track entries and sends the whole list to the view. freeTracks.get(i) and
     * ids.get(i) describe the same track, and the album response is matched to ids by position
     * with an equality check. Free-track entries are appended after the paid and placeholder
     * entries already in historyBeans.
     */
    private void requestAlbumInfo(List<HistoryBean> historyBeans, List<Track> freeTracks, List<String> ids) {
        // With no free tracks there is nothing to look up, so the else branch hands over what
        // requestData built.
        if (ids.size() > 0) {
            BatchTrackParameter batchTrackParameter = new BatchTrackParameter(XiMaUtils.getDeviceId(mContext),
                    System.currentTimeMillis(), ids);
            callList.add(XiMaNetwork.get().getAlbumsByIds(batchTrackParameter, new Callback<List<Album>>() {
                @Override
                public void success(List<Album> t) {
                    for (int i = 0; i < t.size(); i++) {
                        Album album = t.get(i);
                        // An album whose id differs from the id sent at the same position is
                        // skipped, so its track gets no entry.
                        if (ids.size() > i && album.getId() == Integer.parseInt(ids.get(i))) {
                            Track trackBean = freeTracks.get(i);
                            if (trackBean != null) {
                                AlbumRecordBean albumRecordBean = idsAlbumRecordMap.get(trackBean.getId());
                                // The saved play progress for the track comes from the local
                                // database. If there is no saved row, or the record is missing
                                // from the id map, the track is left out of the list.
                                TrackRecordBean trackRecordBean = AudioDbManager.get(mContext).getAlbumTrack(trackBean.getSubordinatedAlbum().getId(), trackBean.getId());
                                if (albumRecordBean != null && trackRecordBean != null) {
                                    HistoryBean historyBean = new HistoryBean(t.get(i).getCoverUrlMiddle(),
                                            freeTracks.get(i).getTrackTitle(),
                                            t.get(i).getAlbumTitle(),
                                            freeTracks.get(i).getDuration(),
                                            trackRecordBean.spendTime,
                                            albumRecordBean.albumId,
                                            trackBean.getId(),
                                            albumRecordBean.asc == 1,
                                            album.getSimpleAlbum());
                                    historyBeans.add(historyBean);

                                }
                            }
                        }
                    }
                    // The same empty-list rule as the no-lookup branch: noHistory only on the
                    // first page.
                    if (mView != null) {
                        if (!historyBeans.isEmpty()) {
                            mView.onSuccess(historyBeans);
                        } else {
                            if (currentPage == 1)
                                mView.noHistory();
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    // If the album lookup fails, the view still gets the paid and placeholder
                    // entries, even when that list is empty.
                    if (mView != null)
                        mView.onSuccess(historyBeans);
                }
            }));
        } else {
            if (mView != null) {
                if (!historyBeans.isEmpty()) {
                    mView.onSuccess(historyBeans);
                } else if (currentPage == 1) {
                    mView.noHistory();
                }
            }
        }
    }


    /**
     * Reloads all records from the database on an io thread and delivers them on the main thread.
     * An empty table reports noHistory. Otherwise the records replace the list contents and paging
     * restarts at page 1.
     */
    public void queryRecordBean() {
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<AlbumRecordBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AlbumRecordBean>> emitter) throws Exception {
                List<AlbumRecordBean> albumRecordBeans = AudioDbManager.get(mContext).getAlbumRecordBeans();
                if (albumRecordBeans.size() > 0) {
                    AudioDbManager.get(mContext).getAlbumTrack(albumRecordBeans.get(0).albumId, albumRecordBeans.get(0).lastTrackId);
                }
                emitter.onNext(albumRecordBeans);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(albumRecordBeans -> {
            if (albumRecordBeans.isEmpty()) {
                if (mView != null) {
                    mView.noHistory();
                }
            } else {
                this.albumRecordBeans.clear();
                this.albumRecordBeans.addAll(albumRecordBeans);
                requestData(1);
            }
        }));
    }

    /**
     * Keyword search over album titles. A blank or all-whitespace keyword returns before any
     * query, and matching is a case-sensitive substring test on the trimmed keyword.
     */
    public void queryRecordBeanByKeyword(String keyWord) {
        String trimmedKeyWord = keyWord.trim();
        if (TextUtils.isEmpty(trimmedKeyWord)) {
            return;
        }
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<AlbumRecordBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AlbumRecordBean>> emitter) throws Exception {
                List<AlbumRecordBean> albumRecordBeans = AudioDbManager.get(mContext).getAlbumRecordBeans();
                List<AlbumRecordBean> recordBeans = new ArrayList<>();
                for (AlbumRecordBean albumRecordBean : albumRecordBeans) {
                    if (albumRecordBean.albumTitle.contains(trimmedKeyWord)) {
                        recordBeans.add(albumRecordBean);
                    }
                }
                emitter.onNext(recordBeans);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(albumRecordBeans -> {
            if (albumRecordBeans.isEmpty()) {
                if (mView != null) {
                    mView.noHistory();
                }
            } else {
                // The filtered list becomes the paging source, so later requestData pages walk
                // only the matches.
                this.albumRecordBeans = albumRecordBeans;
                requestData(1);
            }
        }));

        // The flag is set after the query is subscribed, not from its result, so it becomes true
        // even when nothing matches.
        isSearch = true;
    }

    /**
     * Sends two reports for a clicked track, a browse record and an exposure record, sharing one
     * timestamp. Both are sent with a null callback, so their outcome is not observed here.
     */
    public void clickReportData(TrackRecordBean trackRecordBean) {
        long timeMillis = System.currentTimeMillis();
        AlbumPlayRecord albumPlayRecord = new AlbumPlayRecord(trackRecordBean.albumId, trackRecordBean.trackId, timeMillis);
        AlbumBrowseRecordParameter albumBrowseRecordParameter = new AlbumBrowseRecordParameter(XiMaUtils.getDeviceId(MyApplication.getContext()),
                timeMillis, albumPlayRecord);
        XiMaNetwork.get().albumBrowseRecord(albumBrowseRecordParameter, null);

        ExposureRecord exposureRecord = new ExposureRecord(trackRecordBean.albumId, trackRecordBean.trackId, timeMillis, 0.0, 3, 1);
        AlbumExposureParameter albumExposureParameter = new AlbumExposureParameter(XiMaUtils.getDeviceId(MyApplication.getContext()),
                timeMillis, exposureRecord);
        XiMaNetwork.get().albumExposureRecords(albumExposureParameter, null);
    }
}

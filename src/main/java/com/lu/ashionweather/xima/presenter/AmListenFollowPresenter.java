/*
 * Shows the announcers the user follows. Follow records come from the local database on an IO
 * thread, records whose following flag is false are dropped, and the rest are kept in
 * followBeanList. requestFollows then asks the server for announcer details 100 ids per page and
 * hands each response list to the view as received. The keyword variant filters by nickname first
 * and then reuses the same paging.
 */
package com.lu.ashionweather.xima.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.xima.listener.IFollowView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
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

public class AmListenFollowPresenter extends BasePresenter<IFollowView>{

    /**
     * Stays null until a query finds records, and requestFollows does nothing while it is null.
     */
    private List<FollowBean> followBeanList;
    private final int STEP = 100;

    public AmListenFollowPresenter(IFollowView view, LifecycleOwner lc){
        super(view, lc);
    }

    public void queryLocalAnnouncer() {
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<FollowBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FollowBean>> emitter) throws Exception {
                emitter.onNext(AudioDbManager.get(BaseApplication.getContext()).getAllFollowBeans());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FollowBean>>() {
            @Override
            public void accept(List<FollowBean> followBeans) throws Exception {
                // Walks backwards so that removing an entry does not shift the indices still to be
                // visited.
                for (int i = followBeans.size() - 1; i >= 0; i--) {
                    if (!followBeans.get(i).following) {
                        followBeans.remove(i);
                    }
                }
                if (followBeans.isEmpty()) {
                    if (mView != null) mView.noFollows();
                } else {
                    followBeanList = followBeans;
                    // Restarts from page 1 for each freshly loaded list.
                    requestFollows(1);
                }
            }
        }));
    }

    public void queryLocalAnnouncerByKeyword(final String keyword) {
        // An empty or null keyword returns without touching the view or the held list.
        if (TextUtils.isEmpty(keyword)) return;
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<FollowBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FollowBean>> emitter) throws Exception {
               List<FollowBean> followBeans = AudioDbManager.get(BaseApplication.getContext()).getAllFollowBeans();
               List<FollowBean> matchedFollowBeans = new ArrayList<>();
               for (FollowBean followBean : followBeans) {
                   // The keyword is not trimmed, and the match is case-sensitive.
                   if (followBean.nickName.contains(keyword)) matchedFollowBeans.add(followBean);
               }
               emitter.onNext(matchedFollowBeans);
               emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FollowBean>>() {
            @Override
            public void accept(List<FollowBean> followBeans) throws Exception {
                // The empty check runs before unfollowed records are removed. If every match is
                // unfollowed, followBeanList becomes empty and requestFollows(1) ends with
                // onLoadOver rather than noFollows.
                if (followBeans.isEmpty()) {
                    if (mView != null) mView.noFollows();
                } else {
                    for (int i = followBeans.size() - 1; i >= 0; i--) {
                        if (!followBeans.get(i).following) {
                            followBeans.remove(i);
                        }
                    }
                    followBeanList = followBeans;
                    requestFollows(1);
                }
            }
        }));
    }

    /**
     * Pages are numbered from 1, and each asks for at most STEP announcer ids joined with commas,
     * as in "3,8,21".
     */
    public void requestFollows(int page) {
        StringBuffer ids = new StringBuffer();
        if(followBeanList != null) {
            int start = (page - 1) * STEP;
            // With 250 follows, page 3 covers indices 200 to 249; page 4 gets start 300 and end
            // 250, builds no ids and calls onLoadOver.
            int end = Math.min(page * STEP, followBeanList.size());
            for (int i = start; i< end; i++) {
                FollowBean followBean = followBeanList.get(i);
                if (i == start) {
                    ids.append(followBean.announcerId);
                } else {
                    ids.append(",");
                    ids.append(followBean.announcerId);
                }
            }

            // Empty ids mean the page lies past the end of the list.
            if (ids.length() <= 0) {
                if (mView != null) mView.onLoadOver();
                return;
            }

            BatchTrackParameter parameter = new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis(), ids.toString());
            callList.add(XiMaNetwork.get().getAnnouncerWholeBean(parameter, new Callback<List<AnnouncerWholeBean>>() {
                @Override
                public void success(List<AnnouncerWholeBean> list) {
                    // The response is passed on as received, with no matching against the local
                    // follow records.
                    if (mView != null) mView.getAnnouncerWholeBeanList(list);
                }

                @Override
                public void fail(String msg) {

                }
            }));
        }
    }
}

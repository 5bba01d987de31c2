/*
 * Keeps two flags in the local audio database, whether an album is collected and whether an
 * announcer is followed, and reports them to the view. The check methods read every stored record
 * on the io scheduler, scan them one by one and deliver a boolean on the main thread. The setters
 * write on a ThreadPool thread and then call the matching check. As a result, the view always
 * shows the state read back from the database, not simply the state that was requested.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.CollectionBean;
import com.lu.ashionweather.audio.db.bean.FollowBean;
import com.lu.ashionweather.xima.listener.ICollectAndFollowStatusView;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectAndFollowStatusPresenter extends BasePresenter<ICollectAndFollowStatusView> {

    public CollectAndFollowStatusPresenter(ICollectAndFollowStatusView view, LifecycleOwner owner) {
        super(view, owner);
    }

    /**
     * check album's collection status
     *
     * @param albumId
     */
    public void checkAlbumCollectionStatus(int albumId) {
        // The Rx chain runs the database read on the io scheduler and delivers the result on the
        // main thread. Its disposable is kept in compositeDisposable.
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean isCollected = false;
                List<CollectionBean> collectionList = AudioDbManager.get(BaseApplication.getContext()).getAllCollectionRecords();
                for (CollectionBean bean : collectionList) {
                    // Both fields must match. Kind 1 is the kind that setChecked writes for
                    // albums, so records of other kinds with the same id do not count.
                    if (bean.kind == 1 && bean.id == albumId) {
                        isCollected = true;
                        break;
                    }
                }
                emitter.onNext(isCollected);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isCollected -> {
                    if (mView != null) {
                        mView.isCollected(isCollected);
                    }
                }));
    }

    /**
     * collect or cancel collect album
     *
     * @param title
     * @param albumId
     */
    public void setChecked(final String title, final int albumId, final boolean isChecked) {
        ThreadPool.get().execute(() -> {
            // The same album id is passed in two constructor slots with kind 1, so the record can
            // be found by the check above. The delete also receives a freshly built bean with a
            // new timestamp.
            CollectionBean bean = new CollectionBean(title, albumId, 1, albumId, System.currentTimeMillis());
            if (isChecked) {
                AudioDbManager.get(BaseApplication.getContext()).insertOrReplaceCollectionRecord(bean);
                // The analytics event is sent only when an album is collected, never when a
                // collection is cancelled.
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_CollectionAlbum_Quantity", "Album", title);
            } else {
                AudioDbManager.get(BaseApplication.getContext()).deleteCollection(bean);
            }
            // This runs on the pool thread after the write has finished, so the check reads the
            // updated table. The view is still updated on the main thread because the check
            // switches to it.
            checkAlbumCollectionStatus(albumId);
        });
    }

    /**
     * check announcer's follow status
     *
     * @param uid
     */
    public void checkAnnouncerFollowStatus(int uid) {
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean isFollowed = false;
                List<FollowBean> followList = AudioDbManager.get(BaseApplication.getContext()).getAllFollowBeans();
                for (int i = 0; i < followList.size(); i++) {
                    FollowBean bean = followList.get(i);
                    // A record counts only if the announcer id matches and its following flag is
                    // true. A stored record with following false therefore reads as not followed.
                    if (bean.announcerId == uid && bean.following) {
                        isFollowed = true;
                        break;
                    }
                }
                emitter.onNext(isFollowed);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(followed -> {
                    if (mView != null) {
                        mView.isFollowed(followed);
                    }
                }));
    }

    /**
     * follow or cancel follow announcer
     *
     * @param bean
     * @param following
     */
    public void FollowOrCancelAnnouncer(AnnouncerWholeBean bean, boolean following) {
        ThreadPool.get().execute(() -> {
            // Unfollowing also goes through insertOrReplaceFollow, storing following false rather
            // than deleting the row; the check above relies on that flag. The announcer's name,
            // follower count and descriptions are copied in as they are at this moment.
            AudioDbManager.get(BaseApplication.getContext()).insertOrReplaceFollow(new FollowBean(bean.getId(),
                    bean.getNickname(), bean.getFollower_count(), bean.getVdesc(),
                    bean.getVsignature(), following, System.currentTimeMillis()));
            // Re-reads the flag after the write so the view reflects what was actually stored.
            checkAnnouncerFollowStatus(bean.getId());
        });
    }
}

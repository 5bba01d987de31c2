/*
 * Runs one download of a url and reports its progress. Builder copies its settings into a new
 * mission. start then registers the mission in the caller's shared map and counter and subscribes
 * to the RxDownload stream on the io scheduler. Each status is relayed to the url's subject in
 * subjectPool and written to the database through helper. On error or completion the mission sends
 * a final event, ends and drops the url's subject, records the outcome flag and undoes its
 * registration.
 */
package com.lu.rxdownload.entity;

import com.lu.rxdownload.RxDownload;
import com.lu.rxdownload.db.DataBaseHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadMission{
    private RxDownload rxDownload;
    private String url;
    private String showName;
    private String fileName;
    private String filePath;
    public boolean canceled =false;

    public String getFileName() {
        return fileName;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * Latest status from onNext; it is still null if the stream ends before the first status, so
     * that terminal event carries null.
     */
    private DownloadStatus mStatus;

    public String getFilePath() {
        return filePath;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    /**
     * Set in onSubscribe and returned by getSubscription; null until the stream has been
     * subscribed.
     */
    private Disposable mDisposable;

    public io.reactivex.disposables.Disposable getSubscription() {
        return mDisposable;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("Convert2streamapi")
    public void start(final Map<String, DownloadMission> nowDownloadMap, final AtomicInteger count, final DataBaseHelper helper, final Map<String, Subject<DownloadEvent>> subjectPool) {
        // Registration happens before subscribing, so the map entry and increment exist even if
        // the stream fails at once; onError and onComplete both remove the entry and decrement the
        // counter.
        nowDownloadMap.put(url, this);
        count.incrementAndGet();
        final DownloadEventFactory eventFactory = DownloadEventFactory.getSingleton();
        // Flags: 9992 = started, 8889 = failed, 9995 = completed
        this.rxDownload
                .download(url, showName, fileName, filePath)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DownloadStatus>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        helper.updateRecord(url, DataBaseHelper.FLAG_STARTED);
                    }

                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                        // The event is sent before the record is updated, and mStatus keeps this
                        // status for the terminal event.
                        subjectPool.get(url).onNext(eventFactory.factory(url, DataBaseHelper.FLAG_STARTED, downloadStatus));
                        helper.updateRecord(url, downloadStatus);
                        mStatus = downloadStatus;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed event goes out before onError because the subject delivers
                        // nothing after it terminates; the subject is then removed from the pool.
                        subjectPool.get(url).onNext(eventFactory.factory(url, DataBaseHelper.FLAG_FAILED, mStatus));
                        subjectPool.get(url).onError(e);
                        subjectPool.remove(url);
                        helper.updateRecord(url, DataBaseHelper.FLAG_FAILED);
                        count.decrementAndGet();
                        nowDownloadMap.remove(url);
                    }

                    @Override
                    public void onComplete() {
                        // As in onError, the completed event with the last status precedes
                        // onComplete, and only then is the subject removed.
                        subjectPool.get(url).onNext(eventFactory.factory(url, DataBaseHelper.FLAG_COMPLETED, mStatus));
                        subjectPool.get(url).onComplete();
                        subjectPool.remove(url);
                        helper.updateRecord(url, DataBaseHelper.FLAG_COMPLETED);
                        count.decrementAndGet();
                        nowDownloadMap.remove(url);
                    }
                });
    }

    @SuppressWarnings("UnusedReturnValue")
    public static class Builder{
        RxDownload rxDownload;
        String url;
        String saveName;
        String savePath;
        String saveFileName;

        public Builder setRxDownload(RxDownload rxDownload) {
            this.rxDownload = rxDownload;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        public Builder setSaveFileName(String saveFileName) {
            this.saveFileName = saveFileName;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * No checks are made: a setter that was never called leaves its field null. saveName
         * becomes showName, saveFileName fileName and savePath filePath.
         */
        public DownloadMission build(){
            DownloadMission downloadMission = new DownloadMission();
            downloadMission.rxDownload = rxDownload;
            downloadMission.url = url;
            downloadMission.showName = saveName;
            downloadMission.fileName = saveFileName;
            downloadMission.filePath = savePath;
            return downloadMission;
        }

    }
}

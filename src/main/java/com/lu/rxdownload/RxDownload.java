/*
 * Runs single-request downloads with OkHttp inside RxJava Observables and mirrors each one into
 * the DataBaseHelper table, keyed by URL. context must be called before the first database call
 * unless the helper singleton already exists, since the helper is built from it. download inserts
 * or restarts the record, streams into a temporary file with throttled progress, renames it when
 * done and flags the record completed or failed; the other methods wrap reads and deletes on the
 * io scheduler.
 */
package com.lu.rxdownload;

import android.content.Context;
import android.text.TextUtils;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.rxdownload.db.DataBaseHelper;
import com.lu.rxdownload.entity.DownloadRecord;
import com.lu.rxdownload.entity.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files to disk and keeps a record of each (DataBaseHelper). A download writes to
 * "name.tmp" and takes its name when complete. Results come on the main thread.
 */
public class RxDownload {
    private static final String TEMP_SUFFIX = ".tmp";
    private static final RxDownload INSTANCE = new RxDownload();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private Context context;

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    public RxDownload context(Context context) {
        // A null argument keeps the previous context; the application context is kept so the
        // singleton holds no Activity.
        if (context != null) this.context = context.getApplicationContext();
        return this;
    }

    private DataBaseHelper db() {
        return DataBaseHelper.getSingleton(context);
    }

    /**
     * Downloads url to filePath/fileName, reporting progress; completes when the file is there.
     */
    public Observable<DownloadStatus> download(final String url, final String showName, final String fileName,
                                               final String filePath) {
        // Nothing runs until subscription, and each subscriber starts its own request writing the
        // same record and files.
        return Observable.<DownloadStatus>create(emitter -> {
            // The record exists before any network work so that every failure below can flag it.
            db().insertRecord(url, showName, fileName, filePath);
            File dir = new File(filePath);
            // If the folder cannot be created, opening the temporary file throws and the catch
            // marks the record failed.
            if (!dir.exists()) dir.mkdirs();
            File temp = new File(dir, fileName + TEMP_SUFFIX);
            File target = new File(dir, fileName);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // Non-2xx answers and a missing body reach the catch as an IOException and are
                // flagged like network errors.
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // OkHttp gives -1 when the server sends no length, which DownloadStatus reports as
                // 0 per cent.
                long total = body.contentLength();
                DownloadStatus status = new DownloadStatus(0, total);
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    long done = 0;
                    while ((n = in.read(buffer)) != -1) {
                        // After disposal the loop stops with no terminal event; the temporary file
                        // stays partial and the record keeps its started flag and last written
                        // size.
                        if (emitter.isDisposed()) return;
                        out.write(buffer, 0, n);
                        done += n;
                        status.setDownloadSize(done);
                        long now = System.currentTimeMillis();
                        // The first chunk always reports, since lastReport starts at 0; after that
                        // at most once per 300 ms, e.g. chunks at t, t+100 and t+350 report at t
                        // and t+350. Each emission is a fresh copy because status keeps changing.
                        if (now - lastReport > 300) {
                            lastReport = now;
                            db().updateRecord(url, status);
                            emitter.onNext(new DownloadStatus(done, total));
                        }
                    }
                }
                // The target name appears only after every byte is written, so a file at fileName
                // is complete.
                if (!temp.renameTo(target)) throw new java.io.IOException("cannot rename " + temp);
                // The throttle may have skipped the last chunks, so the final size is written and
                // emitted here.
                db().updateRecord(url, status);
                db().updateRecord(url, DataBaseHelper.FLAG_COMPLETED);
                emitter.onNext(new DownloadStatus(status.getDownloadSize(), total));
                emitter.onComplete();
            } catch (Exception e) {
                // Any failure, including the rename, lands here; after disposal the error is
                // dropped instead of delivered.
                db().updateRecord(url, DataBaseHelper.FLAG_FAILED);
                if (!emitter.isDisposed()) emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All records (flag 0) or those with the flag.
     */
    public Observable<List<DownloadRecord>> getDownloadRecordsByFlag(final int flag) {
        // The read runs on io at subscription and the list arrives on the main thread.
        return Observable.fromCallable(() -> db().readRecordsByFlag(flag))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<DownloadRecord>> getDownloadUnCompleteRecords() {
        // Every record not flagged completed, so started and failed downloads both appear.
        return Observable.fromCallable(() -> db().readUnCompleteRecords())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The file of a download and its unfinished temporary file.
     */
    public File[] getRealFiles(String fileName, String filePath) {
        // Builds paths only and touches no disk; index 0 is the finished file, index 1 the
        // temporary file a download writes first.
        return new File[]{new File(filePath, fileName), new File(filePath, fileName + TEMP_SUFFIX)};
    }

    /**
     * Deletes the records with the comma-separated ids (the comma-separated urls are the same
     * downloads); the listener is told, on the main thread, whether all were deleted.
     */
    public Observable<Object> deleteServiceDownloadByIds(final String ids, final String urls,
                                                         final OnTaskFinishedListener<Boolean> listener) {
        // All ids are parsed before any delete, so a non-numeric id throws NumberFormatException,
        // nothing is deleted and the listener gets false.
        return Observable.<Object>fromCallable(() -> {
            List<Long> list = new ArrayList<>();
            if (!TextUtils.isEmpty(ids)) {
                for (String id : ids.split(",")) {
                    // Blank pieces are skipped, so "3,,4, " gives [3, 4].
                    if (!TextUtils.isEmpty(id.trim())) list.add(Long.parseLong(id.trim()));
                }
            }
            // True only when ids were given and each matched a row; an empty ids string gives
            // false, and a missing or repeated id makes the count fall short.
            return db().deleteRecords(list) == list.size() && !list.isEmpty();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    // Runs on the main thread before the subscriber's onNext, and only once the
                    // Observable is subscribed.
                    if (listener != null) listener.onTaskFinished((Boolean) result);
                })
                .doOnError(e -> {
                    if (listener != null) listener.onTaskFinished(false);
                });
    }
}

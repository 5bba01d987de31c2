/*
 * Collects album exposure records, meaning when an album was seen and for how many seconds, and
 * uploads them in batches through XiMaNetwork.albumExposureRecords with no callback. An enter
 * record is stamped with the current time and a duration of 0. An exit record carries the original
 * enter time and the seconds elapsed since then. enterRecordMap and remainMap hold the enter times
 * of albums not yet closed. On pause or destroy, every pending record is uploaded, and albums
 * still open become exit records measured up to that moment.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.ExposureRecord;
import com.lu.ashionweather.xima.net.parameter.AlbumExposureParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordPresenter extends BasePresenter {

    /**
     * A list is uploaded once its size exceeds this value, so the default of 9 sends batches of
     * 10.
     */
    private int UPLOAD_NUM = 9;
    /**
     * Stamped into every record this presenter builds.
     */
    private int uploadPosition;
    private List<ExposureRecord> enterExposureRecord = new ArrayList<>();
    private List<ExposureRecord> exitExposureRecord = new ArrayList<>();

    /**
     * Maps album id to enter time; a key is present from an album's enter until its exit.
     */
    private Map<Long, Long> enterRecordMap = new HashMap<>();
    /**
     * Album ids whose exit has not been recorded yet; getExitData drains it.
     */
    private Map<Long, Long> remainMap = new HashMap<>();

    public RecordPresenter(int uploadPosition, LifecycleOwner owner) {
        super(null, owner);
        this.uploadPosition = uploadPosition;
    }

    /**
     * Same as the other constructor but with a custom batch threshold.
     */
    public RecordPresenter(int uploadPosition, LifecycleOwner owner, int uploadNum) {
        super(null, owner);
        UPLOAD_NUM = uploadNum;
        this.uploadPosition = uploadPosition;
    }

    public void addEnterAlbum(long album_id) {
        ExposureRecord record = new ExposureRecord(album_id, System.currentTimeMillis(), 0.0,
                uploadPosition, 1);
        enterExposureRecord.add(record);
        // Entering the same album again before it exits overwrites its enter time in both maps.
        // The earlier enter record stays in the batch.
        enterRecordMap.put(record.getAlbum_id(), record.getExposure_at());
        remainMap.put(record.getAlbum_id(), record.getExposure_at());
        // With the default of 9, adding the 10th enter record triggers the upload and empties the
        // list.
        if (enterExposureRecord.size() > UPLOAD_NUM) {
            albumExposureRecords(enterExposureRecord);
            enterExposureRecord.clear();
        }
    }

    public void addListEnterAlbumList(List<Album> albumList) {
        if (albumList != null) {
            // Only the first 6 albums of a list count. Example: a list of 10 records enters for
            // positions 0 to 5 only.
            int size = albumList.size() > 6 ? 6 : albumList.size();
            for (int i = 0; i < size; i++) {
                addEnterAlbum(albumList.get(i).getId());
            }
        }
    }

    public void addExitAlbum(long album_id) {
        // An exit for an album that was never entered is ignored. Removing the album from both
        // maps afterwards keeps getExitData from reporting it a second time.
        if (enterRecordMap.containsKey(album_id)) {
            Long enterAt = enterRecordMap.get(album_id);
            ExposureRecord record = new ExposureRecord(album_id, enterAt,
                    (System.currentTimeMillis() - enterAt) / 1000.0,
                    uploadPosition, 1);
            exitExposureRecord.add(record);
            if (exitExposureRecord.size() > UPLOAD_NUM) {
                albumExposureRecords(exitExposureRecord);
                exitExposureRecord.clear();
            }
            enterRecordMap.remove(album_id);
            remainMap.remove(album_id);
        }
    }

    public void addListExitAlbumList(List<Album> albumList) {
        if (albumList != null) {
            int size = albumList.size() > 6 ? 6 : albumList.size();
            for (int i = 0; i < size; i++) {
                addExitAlbum(albumList.get(i).getId());
            }
        }
    }

    private void albumExposureRecords(List<ExposureRecord> list) {
        // Passing a null callback means the upload's outcome is never observed.
        callList.add(XiMaNetwork.get().albumExposureRecords(
                new AlbumExposureParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                        System.currentTimeMillis(), list), null));
    }

    /**
     * Bound to the owner's ON_PAUSE event, so leaving the screen uploads everything pending.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        recordAllData();
    }

    @Override
    public void onDestroy() {
        recordAllData();
    }

    /**
     * Uploads pending enter records first, then exit records, including one for every album still
     * open.
     */
    public void recordAllData() {
        if (enterExposureRecord != null && enterExposureRecord.size() > 0) {
            albumExposureRecords(enterExposureRecord);
            enterExposureRecord.clear();
        }
        // getExitData clears remainMap but leaves enterRecordMap as it is, so recordExistData can
        // later re-open the same albums.
        exitExposureRecord.addAll(getExitData());
        if (exitExposureRecord != null && exitExposureRecord.size() > 0) {
            albumExposureRecords(exitExposureRecord);
            exitExposureRecord.clear();
        }
    }

    /**
     * Re-reports every album still in enterRecordMap as a new enter record stamped now, uploads
     * them at once, and puts them back into remainMap. remainMap gets their original enter times,
     * so the next exit durations are measured from the first entry, not from now.
     */
    public void recordExistData() {
        if (!enterRecordMap.isEmpty()) {
            List<ExposureRecord> recordList = new ArrayList<>();
            for (Long album_id : enterRecordMap.keySet()) {
                ExposureRecord record = new ExposureRecord(album_id, System.currentTimeMillis(), 0.0,
                        uploadPosition, 1);
                recordList.add(record);
            }
            albumExposureRecords(recordList);
            remainMap.putAll(enterRecordMap);
        }
    }

    /**
     * Builds one exit record per album in remainMap, with the duration running up to this moment,
     * then empties the map.
     */
    private List<ExposureRecord> getExitData() {
        List<ExposureRecord> list = new ArrayList<>();
        if (!remainMap.isEmpty()) {
            for (Map.Entry<Long, Long> entry : remainMap.entrySet()) {
                ExposureRecord record = new ExposureRecord(entry.getKey(), entry.getValue(),
                        (System.currentTimeMillis() - entry.getValue()) / 1000.0,
                        uploadPosition, 1);
                list.add(record);
            }
            remainMap.clear();
        }
        return list;
    }
}

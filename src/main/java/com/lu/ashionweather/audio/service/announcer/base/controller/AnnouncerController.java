/*
 * Keeps the app-wide playback state that screens read, and turns screen actions into commands for
 * AnnouncerService. Every command becomes an explicit intent started on the application context,
 * carrying a command code and optional extras. The service answers through the request methods,
 * which post to LiveData from any thread. serviceStatus is set at once by stop and later by
 * requestStatusChanged, and it decides play/pause toggling, pauseIfTrackAnnouncer, and whether the
 * play screen may open. sourceDataType picks the source that getAllData reads.
 */
package com.lu.ashionweather.audio.service.announcer.base.controller;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lu.ashionweather.audio.AudioPlayDetailActivity;
import com.lu.ashionweather.audio.repo.AnnouncerRepo;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.AbsAnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.ProgressBean;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.bean.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The one door between the screens and AnnouncerService: commands go to the service as intents
 * carrying AbsAnnouncerService.KEY_COMMAND_CODE, and the service reports back through the
 * request* methods, which the screens observe as LiveData.
 */
public class AnnouncerController {
    private static volatile AnnouncerController instance;

    /**
     * 1 = the recommend list of AnnouncerRepo, 2 = the album held by TracksHolder.
     */
    private int sourceDataType = 1;
    /**
     * The status starts as stopped, so nothing counts as playing until the service reports it.
     */
    private String serviceStatus = AbsAnnouncerService.ANNOUNCER_STATUS_STOP;

    /**
     * These are fed only through postValue, so new values reach observers later on the main
     * thread, and getValue can lag a value that was just posted.
     */
    private final MutableLiveData<Integer> timerRemain = new MutableLiveData<>();
    private final MutableLiveData<Integer> timerPosition = new MutableLiveData<>();
    private final MutableLiveData<Boolean> announcerStatusChanged = new MutableLiveData<>();
    private final MutableLiveData<Boolean> announcerStarted = new MutableLiveData<>();
    private final MutableLiveData<AnnouncerRepoItem> currentItem = new MutableLiveData<>();
    private final MutableLiveData<ProgressBean> progressStatus = new MutableLiveData<>();
    private final MutableLiveData<Integer> announcerIndexChange = new MutableLiveData<>();

    /**
     * Lazy double-checked creation.
     */
    public static AnnouncerController get() {
        if (instance == null) {
            synchronized (AnnouncerController.class) {
                if (instance == null) {
                    instance = new AnnouncerController();
                }
            }
        }
        return instance;
    }

    /**
     * Lets callers check for the controller without creating it.
     */
    public static boolean isInit() {
        return instance != null;
    }

    private void send(Context context, int code, Intent extras) {
        // Reuses the extras intent when one is given, so its keys travel with the command code.
        Intent intent = extras == null ? new Intent() : extras;
        // Always targets AnnouncerService through the application context, so any Context can send
        // a command.
        intent.setClass(context.getApplicationContext(), AnnouncerService.class);
        intent.putExtra(AbsAnnouncerService.KEY_COMMAND_CODE, code);
        context.getApplicationContext().startService(intent);
    }

    public void setSourceDataType(Context context, int sourceDataType) {
        this.sourceDataType = sourceDataType;
    }

    public int getSourceDataType() {
        return sourceDataType;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    /**
     * Tells the service the list may have changed, then plays the item at index.
     */
    public void play(Context context, int index) {
        // Sent first, so the service can refresh its list before it resolves the index.
        send(context, AbsAnnouncerService.ACTION_PLAY_LIST_CHANGED, null);
        Intent intent = new Intent();
        intent.putExtra(AbsAnnouncerService.KEY_ANNOUNCER_PLAY_INDEX, index);
        send(context, AbsAnnouncerService.ACTION_PLAY, intent);
    }

    /**
     * Resumes the current item.
     */
    public void play(Context context) {
        send(context, AbsAnnouncerService.ACTION_PLAY, null);
    }

    public void pause(Context context) {
        send(context, AbsAnnouncerService.ACTION_PAUSE, null);
    }

    public void pauseIfTrackAnnouncer(Context context) {
        // Sends the service's URL pause only while the cached status is playing; paused or stopped
        // does nothing.
        if (AbsAnnouncerService.ANNOUNCER_STATUS_PLAYING.equals(serviceStatus)) {
            send(context, AnnouncerService.ACTION_URL_PAUSE, null);
        }
    }

    public void stop(Context context) {
        // Status and observers change immediately, before the service handles the intent, so
        // screens show stopped right away.
        serviceStatus = AbsAnnouncerService.ANNOUNCER_STATUS_STOP;
        announcerStatusChanged.postValue(false);
        send(context, AbsAnnouncerService.ACTION_STOP, null);
    }

    public void next(Context context) {
        send(context, AbsAnnouncerService.ACTION_NEXT, null);
    }

    public void before(Context context) {
        send(context, AbsAnnouncerService.ACTION_BEFORE, null);
    }

    /**
     * @param position ms from the start of the current item
     */
    public void seekTo(Context context, int position) {
        seek(context, AbsAnnouncerService.SEEK_STYLE_DIRECT, position);
    }

    public void back(Context context, int seconds) {
        // Converts seconds to a negative ms offset; for example, back(15) sends -15000.
        seek(context, AbsAnnouncerService.SEEK_STYLE_RELATIVE, -seconds * 1000);
    }

    public void forward(Context context, int seconds) {
        seek(context, AbsAnnouncerService.SEEK_STYLE_RELATIVE, seconds * 1000);
    }

    /**
     * Seeks to a fraction (0..1) of the current item's duration.
     */
    public void setFraction(Context context, float fraction) {
        // Uses the progress the service last posted; with none yet, or a zero duration, nothing is
        // sent. For example, a duration of 200000 and a fraction of 0.25 seek to 50000 ms.
        ProgressBean bean = progressStatus.getValue();
        if (bean != null && bean.duration > 0) {
            seekTo(context, (int) (bean.duration * fraction));
        }
    }

    /**
     * Every seek goes out as ACTION_PENDING_SEEK. With the relative style, position is an offset
     * rather than a target.
     */
    private void seek(Context context, int style, int position) {
        Intent intent = new Intent();
        intent.putExtra(AbsAnnouncerService.SEEK_STYLE, style);
        intent.putExtra(AbsAnnouncerService.SEEK_POSITION, position);
        send(context, AbsAnnouncerService.ACTION_PENDING_SEEK, intent);
    }

    /**
     * @param style AnnouncerService.TIMER_STYLE_PAUSE_AFTER_N_SEC or _N_EPISODES
     */
    public void setTimer(Context context, int style, int value) {
        Intent intent = new Intent();
        intent.putExtra(AnnouncerService.TIMER_STYLE, style);
        intent.putExtra(AnnouncerService.TIMER_VALUE, value);
        send(context, AnnouncerService.ACTION_TIMER, intent);
    }

    public void closeTimer(Context context) {
        send(context, AnnouncerService.ACTION_TIMER_CLOSE, null);
    }

    /**
     * Opens the play screen when something is playing or paused.
     */
    public boolean requestStartActivityIfPlay(Context context) {
        return requestStartActivityIfPlay(context, false);
    }

    public boolean requestStartActivityIfPlay(Context context, boolean newTask) {
        // Needs both a status other than stopped and a current item; if either is missing, nothing
        // opens.
        if (AbsAnnouncerService.ANNOUNCER_STATUS_STOP.equals(serviceStatus) || currentItem.getValue() == null) {
            return false;
        }
        Intent intent = new Intent(context, AudioPlayDetailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public AnnouncerRepoItem getCurrentAnnouncerItem() {
        return currentItem.getValue();
    }

    /**
     * The items of the current source: the recommend list, or the loaded tracks of the album.
     */
    public List<AnnouncerRepoItem> getAllData() {
        // Builds fresh rows from the holder's tracks on each call, all with the holder's order
        // flag, so changes to them are not kept. The repo case instead returns the live shared
        // list.
        if (sourceDataType == 2) {
            List<AnnouncerRepoItem> list = new ArrayList<>();
            TracksHolder holder = TracksHolder.getInstance();
            for (Track track : holder.getTrackList()) {
                list.add(new AnnouncerRepoItem(track, holder.getAsc()));
            }
            return list;
        }
        return AnnouncerRepo.get().getList();
    }

    public boolean isSameTrack(int albumId, int trackId) {
        AnnouncerRepoItem item = currentItem.getValue();
        // albumId is stored as a string, so the int is converted before comparing; no current item
        // gives false.
        return item != null && String.valueOf(albumId).equals(item.getAlbumId()) && item.getTrackId() == trackId;
    }

    public LiveData<Integer> getTimerRemain() {
        return timerRemain;
    }

    public LiveData<Integer> getTimerPosition() {
        return timerPosition;
    }

    public LiveData<Boolean> getAnnouncerStatusChanged() {
        return announcerStatusChanged;
    }

    public LiveData<Boolean> getAnnouncerStarted() {
        return announcerStarted;
    }

    public LiveData<AnnouncerRepoItem> getCurrentItem() {
        return currentItem;
    }

    public LiveData<ProgressBean> getProgressStatus() {
        return progressStatus;
    }

    public LiveData<Integer> getAnnouncerIndexChange() {
        return announcerIndexChange;
    }

    public void requestRemainTime(int seconds) {
        timerRemain.postValue(seconds);
    }

    public void requestTimePosition(int position) {
        timerPosition.postValue(position);
    }

    public void requestProgress(ProgressBean bean) {
        progressStatus.postValue(bean);
    }

    public void requestCurrentItem(AnnouncerRepoItem item) {
        currentItem.postValue(item);
    }

    public void requestAnnouncerIndexChange(int index) {
        announcerIndexChange.postValue(index);
    }

    public void requestAnnouncerStart(String fingerprint) {
        announcerStarted.postValue(true);
    }

    public void requestStatusChanged(boolean playing) {
        // A playing report always sets playing. A pause report while stopped leaves the status
        // stopped, so a late pause after stop cannot turn it into paused. Observers get the flag
        // either way.
        if (playing || !AbsAnnouncerService.ANNOUNCER_STATUS_STOP.equals(serviceStatus)) {
            serviceStatus = playing ? AbsAnnouncerService.ANNOUNCER_STATUS_PLAYING : AbsAnnouncerService.ANNOUNCER_STATUS_PAUSE;
        }
        announcerStatusChanged.postValue(playing);
    }
}

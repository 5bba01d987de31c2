/*
 * Runs audio playback for two sources chosen by AnnouncerController's source data type: type 1
 * plays the AnnouncerRepo list of weather and URL items, and type 2 plays the album track list
 * held by TracksHolder. Base-class callbacks such as onPlayStart, onPlayPause, onPlayCompleted and
 * selectNext route to per-source helpers. These helpers build the current AnnouncerRepoItem,
 * publish it to the controller and the notification, and write album and track records to
 * AudioDbManager. Three reusable runnables created in onCreate poll on ThreadPool: SaveTask saves
 * the position, ProgressRecordTask pushes progress and the episode timer's remaining time, and
 * ClockTask counts down a seconds timer and pauses at zero. All sleep-timer state is shared
 * between these threads and onParseCode under timeLock.
 */
package com.lu.ashionweather.audio.service.announcer;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.audio.BuryPoint;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.AlbumRecordBean;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.audio.notification.AudioNotificationHelper;
import com.lu.ashionweather.audio.repo.AnnouncerRepo;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.base.AbsAnnouncerService;
import com.lu.ashionweather.audio.service.announcer.base.Announcer;
import com.lu.ashionweather.audio.service.announcer.base.AnnouncerItem;
import com.lu.ashionweather.audio.service.announcer.base.PlayList;
import com.lu.ashionweather.audio.service.announcer.base.ProgressBean;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.audio.service.announcer.forecast.ForecastAnnouncer;
import com.lu.ashionweather.audio.service.announcer.forecast.ForecastAnnouncerInfo;
import com.lu.ashionweather.audio.service.announcer.forecast.ForecastFilter;
import com.lu.ashionweather.audio.service.announcer.track.TrackAnnouncer;
import com.lu.ashionweather.audio.service.announcer.track.TrackInfo;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.AlbumPlayRecord;
import com.lu.ashionweather.xima.net.bean.ExposureRecord;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseRecordParameter;
import com.lu.ashionweather.xima.net.parameter.AlbumExposureParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class AnnouncerService extends AbsAnnouncerService {

    /**
     * Guards the sleep-timer fields and remainEpisodeTimeList, which onParseCode, the playback
     * callbacks and the pooled runnables all touch from different threads.
     */
    private final Object timeLock = new Object();
    /**
     * Seconds of each episode the episode timer covers, starting with the episode current at the
     * last recompute; ProgressRecordTask sums the entries from playedEpisodes up to
     * realTimerEpisodesCount.
     */
    private final List<Integer> remainEpisodeTimeList = new ArrayList<>();

    /**
     * Values compared with AnnouncerRepoItem.getType and passed to createAnnouncer and
     * createAnnouncerItem.
     */
    public static final String ANNOUNCER_TYPE_WEATHER = "ANNOUNCER_TYPE_WEATHER";
    public static final String ANNOUNCER_TYPE_URL = "ANNOUNCER_TYPE_URL";

    /**
     * Request codes dispatched by onParseCode.
     */
    public static final int ACTION_URL_PAUSE = 0x10FF;
    public static final int ACTION_TIMER = 0x11FF;
    public static final int ACTION_TIMER_CLOSE = 0x12FF;

    /**
     * Intent extras for ACTION_TIMER; both are read with a default of -1, and a missing one makes
     * the request a no-op.
     */
    public static final String TIMER_STYLE = "TIMER_STYLE";
    public static final String TIMER_VALUE = "TIMER_VALUE";

    /**
     * The timer value means seconds for the first style and an episode count for the second;
     * timerStyle is 0 while no timer is set.
     */
    public static final int TIMER_STYLE_PAUSE_AFTER_N_SEC = 0x1101;
    public static final int TIMER_STYLE_PAUSE_AFTER_N_EPISODES = 0x1102;

    private int timerStyle;
    /**
     * Seconds style: the requested duration; episode style: the summed remaining seconds, which
     * ProgressRecordTask also needs to be non-zero before it reports.
     */
    private int remainTimeSec;
    /**
     * Episodes still requested; each recompute subtracts playedEpisodes from it and then resets
     * playedEpisodes to 0.
     */
    private int timerEpisodesCount;
    /**
     * Wall-clock deadline in milliseconds for the seconds style; 0 when no countdown is running.
     */
    private long timerCloseTime;
    private boolean timing;
    /**
     * timerEpisodesCount capped by how many episodes remain in the current list.
     */
    private int realTimerEpisodesCount;
    /**
     * Completions counted since the last recompute, clamped to realTimerEpisodesCount.
     */
    private int playedEpisodes;


    private ForecastFilter filter;
    private SaveTask saveTask;
    private ProgressRecordTask progressRecordTask;
    private ClockTask clockTask;
    private AnnouncerRepoItem currentAnnouncerRepoItem;

    class ClockTask implements Runnable {
        /**
         * Checked by loadTimeBySec so that only one countdown loop is submitted; a loop already
         * running picks up a new timerCloseTime on its next tick.
         */
        public boolean running;

        @Override
        public void run() {
            running = true;
            // Leaves the loop as soon as closeTimer or another style clears timing or changes
            // timerStyle.
            while (timing && timerStyle == TIMER_STYLE_PAUSE_AFTER_N_SEC) {
                synchronized (timeLock) {
                    running = true;
                    long current = System.currentTimeMillis();
                    // Integer division truncates, e.g. a deadline 90500 ms away gives 90 seconds.
                    int sec = (int) ((timerCloseTime - current) / 1000);
                    // A deadline that has already passed reports 0 instead of a negative count.
                    sec = Math.max(sec, 0);
                    AnnouncerController.get().requestRemainTime(sec);
                    if (sec <= 0) {
                        timing = false;
                        remainTimeSec = 0;
                        timerCloseTime = 0;
                        running = false;
                        // All timer state is cleared before pausing, so pause callbacks see no
                        // active timer.
                        pause();
                        // 保存数据
                        AnnouncerRepoItem item = null;
                        // Resolving the item here also updates the recommend list's checked flags;
                        // only a non-null item leads to a saved position.
                        int sourceDataType = AnnouncerController.get().getSourceDataType();
                        switch (sourceDataType){
                            case 1:
                                // index is the base-class field of the item now playing.
                                int index = AnnouncerService.this.index;
                                item = onPlayItemByRecommend(index);
                                break;
                            case 2:
                                item = onPlayItemByAlbumList();
                                break;
                        }
                        if(item != null) {
                            saveInfo(getCurrentPosition());
                        }
                        int currentProgress = getCurrentPosition();
                        setProgress(currentProgress);
                        // Sends the controller the same 0 time position that stop and the episode
                        // timer send when a timer ends.
                        AnnouncerController.get().requestTimePosition(0);
                        // Breaks out of the while loop so that running is cleared below.
                        break;
                    }
                }
                // Sleeps outside the lock so other threads can change the timer during the
                // one-second wait.
                SystemClock.sleep(1000);
            }
            running = false;
        }
    }

    class ProgressRecordTask implements Runnable {
        private boolean running;

        @Override
        public void run() {
            running = true;
            // Ends when playback stops; onPlayStart submits the task again when playback resumes.
            while (isPlaying()) {
                AnnouncerController announcerController = AnnouncerController.get();
                int current = getCurrentPosition();
                int duration = getCurrentTrackDuration();
                announcerController.requestProgress(new ProgressBean(current, duration));
                synchronized (timeLock) {
                    if (timing && remainTimeSec != 0 && timerStyle == TIMER_STYLE_PAUSE_AFTER_N_EPISODES) {
                        int timeSum = 0;
                        // Sums the durations of episodes not yet finished, then subtracts the
                        // elapsed part of the current one: list [300, 240, 180], playedEpisodes 0,
                        // position 60000 ms gives 720 − 60 = 660 seconds.
                        for (int i = playedEpisodes; i < realTimerEpisodesCount; i++) {
                            int time = remainEpisodeTimeList.get(i);
                            timeSum += time;
                        }
                        timeSum -= (current / 1000);
                        announcerController.requestRemainTime(timeSum);
                    }
                }
                SystemClock.sleep(1000);
            }
            running = false;
        }
    }

    class SaveTask implements Runnable {
        private boolean running;

        @Override
        public void run() {
            running = true;
            // Writes the position every two seconds for as long as playback continues; onPlayStart
            // restarts it.
            while (isPlaying()) {
                int position = getCurrentPosition();
                saveInfo(position);
                SystemClock.sleep(2000);
            }
            running = false;
        }
    }

    @Override
    public void onCreate() {
        // The runnables are created once and reused, so their running flags persist across
        // submissions.
        super.onCreate();
        filter = new ForecastFilter(this);
        saveTask = new SaveTask();
        progressRecordTask = new ProgressRecordTask();
        clockTask = new ClockTask();
    }

    @Override
    protected void onParseCode(int code, Intent argument) {
        switch (code) {
            case ACTION_TIMER_CLOSE:
                closeTimer();
                break;
            case ACTION_URL_PAUSE:
                if (isPlaying()) {
                    pauseUrl();
                }
                break;
            case ACTION_TIMER:
                // Either extra missing returns early, leaving any existing timer unchanged.
                int style = argument.getIntExtra(TIMER_STYLE, -1);
                int value = argument.getIntExtra(TIMER_VALUE, -1);
                if (style == -1 || value == -1) {
                    return;
                } else {
                    // The loaders run while timeLock is held; Java monitors are reentrant, so
                    // their own synchronized blocks do not block here.
                    synchronized (timeLock) {
                        timing = true;
                        timerStyle = style;
                        switch (style) {
                            case TIMER_STYLE_PAUSE_AFTER_N_EPISODES:
                                timerEpisodesCount = value;
                                loadTimerByEpisodes();
                                break;
                            case TIMER_STYLE_PAUSE_AFTER_N_SEC:
                                remainTimeSec = value;
                                loadTimeBySec();
                                break;
                        }
                    }
                }
                break;
        }
    }

    //关闭定时
    private void closeTimer() {
        synchronized (timeLock) {
            timing = false;
            timerCloseTime = 0;
            remainTimeSec = 0;
            timerStyle = 0;
            timerEpisodesCount = 0;
            realTimerEpisodesCount = 0;
            playedEpisodes = 0;
            remainEpisodeTimeList.clear();
            AnnouncerController.get().requestRemainTime(0);
        }
    }

    //按时间播放
    private void loadTimeBySec() {
        // Example: remainTimeSec 1800 sets the deadline to now + 1,800,000 ms.
        timerCloseTime = System.currentTimeMillis() + remainTimeSec * 1000;
        if (!clockTask.running) {
            ThreadPool.get().execute(clockTask);
        }
    }

    //按集数播放
    private void loadTimerByEpisodes() {
        // Source types other than 1 and 2 leave the episode state as it is.
        int dataType = AnnouncerController.get().getSourceDataType();
        switch (dataType) {
            case 1:
                timerByRecommend();
                break;
            case 2:
                timerByAlbum();
                break;
        }
    }

    /**
     * Counts episodes from the current index of the repo list and fills remainEpisodeTimeList in
     * seconds.
     */
    private void timerByRecommend() {
        synchronized (timeLock) {
            List<AnnouncerRepoItem> list = AnnouncerRepo.get().getList();
            // Example: 10 items with index 7 leaves 3 available, including the current one.
            int availableSize = list.size() - index;
            // Example: timerEpisodesCount 5 and playedEpisodes 1 give min(3, 4) = 3.
            realTimerEpisodesCount = Math.min(availableSize, timerEpisodesCount - playedEpisodes);
            remainEpisodeTimeList.clear();
            int totalRemainTimeSec = 0;
            for (int i = index; i < index + realTimerEpisodesCount; i++) {
                AnnouncerRepoItem item = list.get(i);
                int duration = item.getDuration();
                // Item durations are divided by 1000 so the list and the total are in whole
                // seconds.
                duration /= 1000;
                totalRemainTimeSec += duration;
                remainEpisodeTimeList.add(duration);
            }
            // Folds finished episodes into the request and restarts counting, so entry 0 of the
            // list is always the current episode after this call.
            timerEpisodesCount -= playedEpisodes;
            playedEpisodes = 0;
            // Subtracts the seconds already played in the current episode.
            totalRemainTimeSec -= getCurrentPosition() / 1000;
            remainTimeSec = totalRemainTimeSec;
        }
        AnnouncerController.get().requestRemainTime(remainTimeSec);
    }

    //专辑
    private void timerByAlbum() {
        // Asynchronous: TracksHolder supplies the remaining episode durations in a callback, so
        // the timer values update only after that callback runs.
        TracksHolder.getInstance().getNextTimeLimit20(timerEpisodesCount - playedEpisodes, remainEpisodeList -> {
            synchronized (timeLock) {
                TracksHolder instance = TracksHolder.getInstance();
                if (instance == null) {
                    return;
                }
                // Episodes left in the album are its total count minus the current track's order
                // number.
                int availableSize = instance.getAlbumPageAndCount().totalCount - instance.getCurrentTrack().getOrderNum();
                realTimerEpisodesCount = Math.min(availableSize, timerEpisodesCount - playedEpisodes);
                timerEpisodesCount -= playedEpisodes;
                playedEpisodes = 0;
            }
            // The list is replaced with the durations received, which ProgressRecordTask indexes
            // from playedEpisodes.
            remainEpisodeTimeList.clear();
            remainEpisodeTimeList.addAll(remainEpisodeList);

            int totalRemainTimeSec = 0;
            for (Integer remainTime : remainEpisodeList) {
                totalRemainTimeSec += remainTime;
            }
            // Subtracts the elapsed part of the current track, as in timerByRecommend.
            totalRemainTimeSec -= getCurrentPosition() / 1000;

            remainTimeSec = totalRemainTimeSec;
            AnnouncerController.get().requestRemainTime(remainTimeSec);
        });
    }

    @Override
    public boolean seek(int position) {
        // Progress is pushed right away instead of waiting up to a second for ProgressRecordTask.
        boolean result = super.seek(position);
        AnnouncerController.get().requestProgress(new ProgressBean(getCurrentPosition(), getCurrentTrackDuration()));
        return result;
    }

    @Override
    protected void onPlayCompleted(AnnouncerItem announcerItem, int index) {
        //定时模式下，按集数播放，播放完集数时停止
        synchronized (timeLock) {
            // Example with a 3-episode request: each completion sets playedEpisodes to 1, and the
            // next onPlayStart folds it in (3→2→1), so the third completion meets
            // realTimerEpisodesCount 1 and stops.
            if (timing && timerStyle == TIMER_STYLE_PAUSE_AFTER_N_EPISODES) {
                playedEpisodes++;
                // The clamp keeps playedEpisodes within the episode list that ProgressRecordTask
                // reads.
                playedEpisodes = Math.min(realTimerEpisodesCount, playedEpisodes);
                if (playedEpisodes == realTimerEpisodesCount) {
                    timing = false;
                    remainTimeSec = 0;
                    timerStyle = 0;
                    timerEpisodesCount = 0;
                    realTimerEpisodesCount = 0;
                    playedEpisodes = 0;
                    remainEpisodeTimeList.clear();
                    AnnouncerController.get().requestRemainTime(0);
                    AnnouncerController.get().requestTimePosition(0);
                    // Reports the track as fully played, then turns off auto-advance so the next
                    // episode does not start.
                    setProgress(getCurrentTrackDuration());
                    setAutoNext(false);
                }
            }
        }
    }

    private void setProgress(int currentProgress) {
        AnnouncerController.get().requestProgress(new ProgressBean(currentProgress, getCurrentTrackDuration()));
    }

    @Override
    protected Announcer createAnnouncer(String type) {
        // Returns null for a type other than the two constants.
        Announcer announcer = null;
        switch (type) {
            case ANNOUNCER_TYPE_WEATHER:
                announcer = new ForecastAnnouncer(this);
                break;
            case ANNOUNCER_TYPE_URL:
                announcer = new TrackAnnouncer(this);
                break;
        }
        return announcer;
    }

    @Override
    protected void start() {
        super.start();
    }

    @Override
    protected void setIndex(int index) {
        super.setIndex(index);
        int dataType = AnnouncerController.get().getSourceDataType();
        // For album playback the TracksHolder position is kept equal to the base index, because
        // onPlayItemByAlbumList and the track-loading callback read that position.
        if (dataType == 2) {
            TracksHolder.getInstance().setPosition(index);
        }
    }

    @Override
    protected int selectNext(int playingIndex, String selectAction) {
        int dataType = AnnouncerController.get().getSourceDataType();
        switch (dataType) {
            case 1:
                return onSelectNextByRecommend(playingIndex, selectAction);
            case 2:
                return onSelectNextByAlbumList(playingIndex, selectAction);
        }
        // -1 is returned for an unknown source type and means nothing is selected.
        return -1;
    }

    /**
     * 专辑返回的是具体的 index
     */
    private int onSelectNextByAlbumList(int playingIndex, String selectAction) {
        // Steps once in the requested direction and returns the new index when it is still inside
        // the loaded tracks; an unknown action leaves an in-range index unchanged and returns it.
        int index = playingIndex;
        TracksHolder instance = TracksHolder.getInstance();
        List<Track> tracks = instance.getTrackList();
        while ((index >= 0) && (index < tracks.size())) {
            switch (selectAction) {
                case "SELECT_ACTION_ADD":
                    index = ++playingIndex;
                    break;
                case "SELECT_ACTION_SUB":
                    index = --playingIndex;
                    break;
            }
            if ((index >= 0) && (index < tracks.size())) {
                return index;
            }
        }
        // Past either end, TracksHolder loads more tracks in that direction (true for ADD), and
        // the callback starts the track next to TracksHolder's position.
        instance.requestTrack(selectAction.equals("SELECT_ACTION_ADD"), () -> {
            // The index is recomputed from TracksHolder's position when loading finishes, not from
            // playingIndex.
            int trackIndex = instance.getPosition();
            switch (selectAction) {
                case "SELECT_ACTION_ADD":
                    trackIndex = ++trackIndex;
                    start(trackIndex);
                    break;
                case "SELECT_ACTION_SUB":
                    trackIndex = --trackIndex;
                    start(trackIndex);
                    break;
            }
        });
        // 返回 -1，加载完成后再播放
        return -1;
    }

    @Override
    protected void setPlaying(boolean playing) {
        super.setPlaying(playing);
    }

    private int onSelectNextByRecommend(int playingIndex, String selectAction) {
        // Walks in the requested direction and skips items whose isOpen() is false; it returns -1
        // when the walk leaves the list or playingIndex is out of range.
        int index = playingIndex;
        List<AnnouncerRepoItem> repos = AnnouncerRepo.get().getList();
        if ((index >= 0) && (index < repos.size())) {
            while ((index >= 0) && (index < repos.size())) {
                switch (selectAction) {
                    case "SELECT_ACTION_ADD":
                        index = ++playingIndex;
                        // Example: list [A open, B closed, C open] with ADD from 0 reports B when
                        // stepping to 1, skips it, and returns 2.
                        if (index == 1 && repos.size() >= 2) {
                            AnnouncerRepoItem repoItem = repos.get(index);
                            report(repoItem);
                        }
                        break;
                    case "SELECT_ACTION_SUB":
                        index = --playingIndex;
                        break;
                }
                if ((index >= 0) && (index < repos.size())) {
                    AnnouncerRepoItem item = repos.get(index);
                    if (item.isOpen()) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Sends a browse record and an exposure record for the item to XiMaNetwork without callbacks;
     * a non-numeric album id makes parseInt throw NumberFormatException.
     */
    private void report(AnnouncerRepoItem repoItem) {
        // 这里也没有音频时长
        long currentTimeMillis = System.currentTimeMillis();
        int albumId = Integer.parseInt(repoItem.getAlbumId());
        int trackId = repoItem.getTrackId();
        AlbumPlayRecord albumPlayRecord = new AlbumPlayRecord(albumId, trackId, currentTimeMillis);
        String deviceId = XiMaUtils.getDeviceId(this);
        AlbumBrowseRecordParameter albumBrowseRecordParameter = new AlbumBrowseRecordParameter(deviceId, currentTimeMillis, albumPlayRecord);
        XiMaNetwork.get().albumBrowseRecord(albumBrowseRecordParameter, null);

        // 暴露率上报
        XiMaNetwork.get().albumExposureRecords(new AlbumExposureParameter(
                XiMaUtils.getDeviceId(MyApplication.getContext()),
                currentTimeMillis,
                new ExposureRecord(Long.parseLong(repoItem.getAlbumId()),
                        repoItem.getTrackId(),
                        currentTimeMillis,
                        0.0d,
                        3,
                        1)), null);
    }

    @Override
    public PlayList getPlayList() {
        // Returns null for an unknown source type.
        int dataType = AnnouncerController.get().getSourceDataType();
        PlayList playList = null;
        switch (dataType) {
            case 2:
                playList = getPlayListByAlbumList();
                break;
            case 1:
                playList = getPlayListByRecommend();
                break;
        }
        return playList;
    }

    /**
     * Returns null when no tracks are loaded; otherwise the playlist fingerprint is the first
     * track's album id.
     */
    private PlayList getPlayListByAlbumList() {
        List<Track> trackList = TracksHolder.getInstance().getTrackList();
        if (trackList == null || trackList.isEmpty()) {
            return null;
        }
        String fingerprint = "" + trackList.get(0).getSubordinatedAlbum().getId();
        List<AnnouncerItem> items = new ArrayList<>();
        for (Track track : trackList) {
            // Each track becomes a TrackInfo that plays the URL from getPlayUrl64.
            TrackInfo trackInfo = new TrackInfo(track.getPlayUrl64());
            items.add(trackInfo);
        }
        return new PlayList(fingerprint, items);
    }

    /**
     * The fingerprint "Default" is what stop and reset compare against before clearing the repo
     * list's checked flags.
     */
    private PlayList getPlayListByRecommend() {
        List<AnnouncerRepoItem> repoList = AnnouncerRepo.get().getList();
        List<AnnouncerItem> items = new ArrayList<>();
        for (AnnouncerRepoItem itemRepo : repoList) {
            String type = itemRepo.getType();
            // Items with an unknown type come back null from createAnnouncerItem and are still
            // added.
            AnnouncerItem item = createAnnouncerItem(type, itemRepo);
            items.add(item);
        }
        return new PlayList("Default", items);
    }

    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    protected void onPlayStart(AnnouncerItem announcerItem, int index) {
        super.onPlayStart(announcerItem, index);
        // A task whose loop ended when playback stopped is submitted again; one still looping is
        // not submitted twice.
        if (!saveTask.running) {
            ThreadPool.get().execute(saveTask);
        }
        if (!progressRecordTask.running) {
            ThreadPool.get().execute(progressRecordTask);
        }

        // Each new episode recomputes the episode timer, folding the last completion into the
        // count.
        synchronized (timeLock) {
            if (timing && timerStyle == TIMER_STYLE_PAUSE_AFTER_N_EPISODES) {
                loadTimerByEpisodes();
            }
        }

        AnnouncerController controller = AnnouncerController.get();
        AnnouncerRepoItem item = null;
        int sourceDataType = controller.getSourceDataType();
        switch (sourceDataType){
            case 1:
                item = onPlayItemByRecommend(index);
                // Recovery is turned off for the recommend list and on for album playback.
                AnnouncerRecovery.get().setNeedRecovery(this, false);
                addUm(item);
                break;
            case 2:
                item = onPlayItemByAlbumList();
                AnnouncerRecovery.get().setNeedRecovery(this, true);
                break;
        }
        if(item != null){
            currentAnnouncerRepoItem = item;
            controller.requestCurrentItem(item);
        }


        // 全链路详情页上播客，保存数据
        if (2 == controller.getSourceDataType() &&
                item != null && ANNOUNCER_TYPE_URL.equals(item.getType())) {
            // Records are written only while the position has not passed the duration.
            if (announcerItem.getCurrentPosition() <= announcerItem.getCurrentDuration()) {
                AudioDbManager dbManager = AudioDbManager.get(this);
                // Stores the album with the current time and sort order, and the track with its
                // position and duration.
                dbManager.insertOrReplaceAlbumRecord(new AlbumRecordBean(
                        item.getTitle(),
                        Integer.parseInt(item.getAlbumId()),
                        item.getTrackId(),
                        System.currentTimeMillis(),
                        item.getAsc()));
                dbManager.insertOrReplaceTrackRecord(new TrackRecordBean(
                        item.getTitleDesc(),
                        Integer.parseInt(item.getAlbumId()),
                        item.getTrackId(),
                        announcerItem.getCurrentPosition(),
                        announcerItem.getCurrentDuration()));
            }
        }

        // Any resolved item refreshes the notification in its playing state (true).
        if (item != null) {
            AudioNotificationHelper.createAndUpdate(BaseApplication.getContext(), item, true);
        }
    }

    private void addUm(AnnouncerRepoItem item) {
        // A null item sends no event.
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        // Every title containing the forecast text is reduced to that one label, so all forecast
        // plays share one event value; empty titles pass through as they are.
        if (!TextUtils.isEmpty(title) && title.contains("天气预报")) {
            title = "天气预报";
        }
        UmengUtils.onEvent(this, "Voice_AudioPlays", "Views", title);
    }

    private AnnouncerRepoItem onPlayItemByAlbumList() {
        AnnouncerRepoItem item = null;
        TracksHolder instance = TracksHolder.getInstance();
        int position = instance.getPosition();
        // Returns null when the position is beyond the loaded tracks.
        if (instance.getTrackList().size() > position) {
            item = new AnnouncerRepoItem(instance.getTrackList().get(position), instance.getAsc());
            // A new item is built on each call, so its type is set explicitly for the URL checks
            // in onPlayStart and saveInfo.
            item.setType(ANNOUNCER_TYPE_URL);
        }
        return item;
    }

    /**
     * Besides returning the item, this marks only the item at index as checked; an out-of-range
     * index returns null and leaves every item unchecked.
     */
    private AnnouncerRepoItem onPlayItemByRecommend(int index) {
        List<AnnouncerRepoItem> repos = AnnouncerRepo.get().getList();
        AnnouncerRepoItem item = null;
        for (int i = 0; i < repos.size(); i++) {
            AnnouncerRepoItem itemRepo = repos.get(i);
            itemRepo.setChecked(i == index);
            if (i == index) {
                item = repos.get(i);
            }
        }
        return item;
    }

    @Override
    protected void onPlayPause(AnnouncerItem announcerItem, int index) {
        super.onPlayPause(announcerItem, index);
        AnnouncerRepoItem item = currentAnnouncerRepoItem;
        if (2 == AnnouncerController.get().getSourceDataType() &&
                item != null && ANNOUNCER_TYPE_URL.equals(item.getType())) {
            AudioDbManager dbManager = AudioDbManager.get(this);
            // A finished track is stored with its position equal to its duration, and the method
            // returns after the notification handling.
            if (announcerItem.getCurrentPosition() >= announcerItem.getCurrentDuration()) {
                // Unless the service status is "STOP", the notification is shown paused (false),
                // with a Umeng event when it was not showing; under "STOP" the track holder is
                // cleared instead.
                if (!"STOP".equals(AnnouncerController.get().getServiceStatus())) {
                    if (!AudioNotificationHelper.showNotification) {
                        UmengUtils.onEvent(this, BuryPoint.AUDIO_NOTIFICATION,
                                BuryPoint.AUDIO_NOTIFICATION_KEY,
                                BuryPoint.AUDIO_NOTIFICATION_VALUE_OPEN);
                    }
                    AudioNotificationHelper.createAndUpdate(this, item, false);
                } else {
                    TracksHolder.getInstance().clearTracksHolder();
                }
                dbManager.insertOrReplaceTrackRecord(new TrackRecordBean(
                        item.getTitleDesc(),
                        Integer.parseInt(item.getAlbumId()),
                        item.getTrackId(),
                        announcerItem.getCurrentDuration(),
                        announcerItem.getCurrentDuration()));
                return;
            }
            // A partly played track stores its current position.
            dbManager.insertOrReplaceTrackRecord(new TrackRecordBean(
                    item.getTitleDesc(),
                    Integer.parseInt(item.getAlbumId()),
                    item.getTrackId(),
                    announcerItem.getCurrentPosition(),
                    announcerItem.getCurrentDuration()));
        }

        // Same notification handling as above for every other source and item type; a null item
        // only sends the event.
        if (!"STOP".equals(AnnouncerController.get().getServiceStatus())) {
            if (!AudioNotificationHelper.showNotification) {
                UmengUtils.onEvent(this, BuryPoint.AUDIO_NOTIFICATION,
                        BuryPoint.AUDIO_NOTIFICATION_KEY,
                        BuryPoint.AUDIO_NOTIFICATION_VALUE_OPEN);
            }
            if (item != null) {
                AudioNotificationHelper.createAndUpdate(this, item, false);
            }
        } else {
            TracksHolder.getInstance().clearTracksHolder();
        }
    }

    @Override
    public boolean filter(int index) {
        int dataType = AnnouncerController.get().getSourceDataType();
        // Only the recommend list is filtered, via ForecastFilter; repos.get throws
        // IndexOutOfBoundsException for an index outside the list.
        if (dataType == 1) {
            List<AnnouncerRepoItem> repos = AnnouncerRepo.get().getList();
            AnnouncerRepoItem item = repos.get(index);
            return filter.filter(item, index);
        }
        return false;
    }

    private void pauseUrl() {
        Announcer curAnnouncer = getCurAnnouncer();
        // Only a URL track is paused; a forecast announcer is left playing.
        if (curAnnouncer instanceof TrackAnnouncer) {
            curAnnouncer.pause();
        }
    }

    public AnnouncerRepoItem getCurrentAnnouncerRepoItem() {
        // Unlike the onPlayItem helpers, this does not change checked flags; it returns null for
        // an unknown source type.
        int dataType = AnnouncerController.get().getSourceDataType();
        AnnouncerRepoItem item = null;
        switch (dataType) {
            case 1:
                item = getCurrentAnnouncerRepoItemByRecommend();
                break;
            case 2:
                item = getCurrentAnnouncerRepoItemByAlbumLit();
                break;
        }
        return item;
    }

    private AnnouncerRepoItem getCurrentAnnouncerRepoItemByAlbumLit() {
        TracksHolder instance = TracksHolder.getInstance();
        // Returns null when no track is current; otherwise a new item wraps that track and the
        // sort order.
        Track currentTrack = instance.getCurrentTrack();
        if (currentTrack == null) {
            return null;
        }
        return new AnnouncerRepoItem(currentTrack, instance.getAsc());
    }

    private AnnouncerRepoItem getCurrentAnnouncerRepoItemByRecommend() {
        List<AnnouncerRepoItem> repoList = AnnouncerRepo.get().getList();
        // Returns null when the base index is outside the list.
        if ((index >= 0) && (index < repoList.size())) {
            return repoList.get(index);
        }
        return null;
    }

    public AnnouncerItem createAnnouncerItem(String type, AnnouncerRepoItem itemRepo) {
        AnnouncerItem item = null;
        // Returns null for any other type; a URL item plays the repo item's URL.
        switch (type) {
            case ANNOUNCER_TYPE_WEATHER:
                item = new ForecastAnnouncerInfo();
                break;
            case ANNOUNCER_TYPE_URL:
                item = new TrackInfo(itemRepo.getUrl());
                break;
        }
        return item;
    }

    @Override
    protected void stop() {
        super.stop();
        // After the base stop, the "Default" list is unchecked and reloaded; the notification and
        // current item are cleared, and an active timer is closed.
        if ("Default".equals(playListFingerprint)) {
            List<AnnouncerRepoItem> repos = AnnouncerRepo.get().getList();
            for (int i = 0; i < repos.size(); i++) {
                AnnouncerRepoItem itemRepo = repos.get(i);
                itemRepo.setChecked(false);
            }
            AnnouncerRepo.get().requestLocal();
        }
        AudioNotificationHelper.cancelNotification(this);
        AnnouncerController.get().requestCurrentItem(null);
        if (timing) {
            closeTimer();
            AnnouncerController.get().requestTimePosition(0);
        }
    }

    @Override
    protected void reset() {
        // The fingerprint is checked and the flags are cleared before the base reset runs.
        if ("Default".equals(playListFingerprint)) {
            List<AnnouncerRepoItem> repos = AnnouncerRepo.get().getList();
            for (int i = 0; i < repos.size(); i++) {
                AnnouncerRepoItem itemRepo = repos.get(i);
                itemRepo.setChecked(false);
            }
            AnnouncerRepo.get().requestLocal();
        }
        super.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database manager is released after the base teardown.
        AudioDbManager.get(this).destroy();
    }

    /**
     * Resolves the item for the current source (the recommend path also updates checked flags) and
     * stores the given position for URL items, using the item's own duration; a non-numeric album
     * id makes parseInt throw.
     */
    private void saveInfo(int position) {
        int sourceDataType = AnnouncerController.get().getSourceDataType();
        AnnouncerRepoItem item = null;
        switch (sourceDataType){
            case 1:
                item = onPlayItemByRecommend(index);
                break;
            case 2:
                item = onPlayItemByAlbumList();
                break;
        }

        // 全链路详情页上播客，保存数据
        if (item != null && ANNOUNCER_TYPE_URL.equals(item.getType())) {
            TrackRecordBean trackRecordBean = new TrackRecordBean(item.getTitleDesc(), Integer.parseInt(item.getAlbumId()), item.getTrackId(), position, item.getDuration());
            AudioDbManager dbManager = AudioDbManager.get(this);
            dbManager.insertOrReplaceTrackRecord(trackRecordBean);
        }
    }
}

/*
 * Plays a list of items in a background service, handing each item to an Announcer picked by the
 * item's type, while a subclass supplies the list, builds the announcers and chooses the next
 * index. Commands arrive as start intents carrying an int code, and parse() dispatches them to
 * start, pause, stop, step or seek. Announcers report back through the inner AnnouncerListener,
 * which updates the playing flag and the current item, applies any seek or pause left pending, and
 * forwards status to AnnouncerController. The shared state is currentItem, index and
 * playListFingerprint: a fingerprint mismatch makes start(index) reset instead of playing, and a
 * deferred seek is only applied when the started index and fingerprint match the stored ones.
 */
package com.lu.ashionweather.audio.service.announcer.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lu.ashionweather.audio.service.announcer.AnnouncerRecovery;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.utils.BottomTabUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 播报音的Service
 */

public abstract class AbsAnnouncerService extends Service {

    /**
     * Direction values handed to selectNext: next() passes ADD and before() passes SUB.
     */
    public static final String SELECT_ACTION_ADD = "SELECT_ACTION_ADD";
    public static final String SELECT_ACTION_SUB = "SELECT_ACTION_SUB";
    public static final String SELECT_ACTION_DEFAULT = "SELECT_ACTION_DEFAULT";

    /**
     * Values of the SEEK_STYLE extra: RELATIVE adds SEEK_POSITION to the current position, DIRECT
     * (the default in parse) uses it as the target.
     */
    public static final int SEEK_STYLE_RELATIVE = 0x01;
    public static final int SEEK_STYLE_DIRECT = 0x02;

    /**
     * Values of the SEEK_NEXT_ACTION extra: PAUSE pauses once the seek is done, CONTINUE (the
     * default) leaves playback running.
     */
    public static final int SEEK_NEXT_ACTION_CONTINUE = 0x01;
    public static final int SEEK_NEXT_ACTION_PAUSE = 0x02;

    public static final String SEEK_STYLE = "SEEK_STYLE";
    public static final String SEEK_POSITION = "SEEK_POSITION";
    public static final String SEEK_NEXT_ACTION = "SEEK_NEXT_ACTION";

    /**
     * The status strings are compared with AnnouncerController's getServiceStatus(); the phone
     * listener only pauses when it reports PLAYING.
     */
    public static final String KEY_ANNOUNCER_PLAY_INDEX = "ANNOUNCER_PLAY_INDEX";
    public static final String ANNOUNCER_STATUS_PAUSE = "PAUSE";
    public static final String ANNOUNCER_STATUS_STOP = "STOP";
    public static final String ANNOUNCER_STATUS_PLAYING = "PLAYING";
    /**
     * Int extra that selects the branch in parse(); when it is absent it reads as 0, which falls
     * through to onParseCode.
     */
    public static final String KEY_COMMAND_CODE = "CODE";

    public static final int ACTION_PLAY = 0x01;
    public static final int ACTION_PAUSE = 0x02;
    public static final int ACTION_STOP = 0x03;
    public static final int ACTION_BEFORE= 0x05;
    public static final int ACTION_NEXT = 0x06;
    public static final int ACTION_RESET = 0x09;

    public static final int ACTION_PLAY_LIST_CHANGED = 0x10;
    public static final int ACTION_PENDING_SEEK = 0x11;

    /**
     * 播放列表改变时调用这个Action
     */
    public static final int ACTION_PLAY_WITH_CHANGE_PLAY_LIST = 0x12;

    /**
     * The item's type selects the announcer, so getCurAnnouncer() and everything built on it
     * return null or 0 until an item is set.
     */
    protected AnnouncerItem currentItem;

    private MediaSessionCompat mediaSession;
    /**
     * Holds one announcer per item type, filled lazily by getAnnouncerByType and released in
     * onDestroy.
     */
    private Map<String, Announcer> announcerTypeMap;
    private AnnouncerListener listener;

    //选中播放
    protected int index;
    //是否自动播放下一个
    private boolean autoNext;
    /**
     * Changed only through setPlaying, which is called from the announcer callbacks, so it
     * reflects what the announcer last reported.
     */
    private boolean isPlaying;
    /**
     * Set while a seek request is outstanding so further ACTION_PENDING_SEEK commands are ignored;
     * onSeekComplete clears it, and so does onPlayStart while pendingIndex is not -1.
     */
    private boolean requestingSeek = false;
    //正在请求播放中
    protected boolean requesting;

    /**
     * 待seek的index
     */
    private int pendingIndex;
    /**
     * 待seek的列表
     */
    private String pendingFingerPrint;
    /**
     * 等待seek的position
     */
    private int pendingPosition;
    /**
     * seek完成时的动作
     */
    private int pendingAction;
    /**
     * 等待暂停
     */
    private boolean pendingPause;

    /**
     * Static, so the phone-state listener is registered at most once per process, no matter how
     * often the service is recreated.
     */
    private static boolean registerTelephonyListener;
    private AnnouncerRecovery parser;
    private final LocalBinder localBinder = new LocalBinder();
    /**
     * 当前播放列表的标识
     */
    protected String playListFingerprint;

    /**
     * Pauses playback through the controller whenever the call state leaves idle (ringing or
     * off-hook) while the service reports PLAYING; returning to idle does not resume.
     */
    private static void registerListener(final Context context) {
        if (registerTelephonyListener) {
            return;
        }
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // The controller may not exist yet when a call arrives, so the status is only read
                // after isInit().
                if (AnnouncerController.isInit()) {
                    String status = AnnouncerController.get().getServiceStatus();
                    if (state != TelephonyManager.CALL_STATE_IDLE && AbsAnnouncerService.ANNOUNCER_STATUS_PLAYING.equals(status)) {
                        AnnouncerController.get().pause(context);
                    }
                }
            }
        };
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // The flag is set even when no TelephonyManager is available, so registration is not
        // retried later.
        registerTelephonyListener = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        parser = AnnouncerRecovery.get();
        announcerTypeMap = new HashMap<>();
        listener = new AnnouncerListener();
        // The media session receives hardware media-button events; only key-down events are
        // handled.
        mediaSession = new MediaSessionCompat(this, "AnnouncerService");
        mediaSession.setActive(true);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The action string is handed to AnnouncerRecovery, which decides what the key
                    // press does.
                    parser.parseAction(BaseApplication.getContext(), "INTENT_ACTION_STATUS");
                    return super.onMediaButtonEvent(mediaButtonEvent);
                }
                // Non-down events (such as key-up) are reported as not handled.
                return false;
            }
        });
        // The application context is passed because the static listener keeps it for as long as
        // the process lives.
        registerListener(BaseApplication.getContext());
        startForeground();
    }

    /**
     * On API 26 and above, creates a low-importance channel and promotes the service with
     * notification id 10002; on older versions nothing is done and the service stays in the
     * background.
     */
    private void startForeground() {
        NotificationManager notificationService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationService != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationService.createNotificationChannel(new NotificationChannel("com.lu.aweather_audio", "音频通知", NotificationManager.IMPORTANCE_LOW));
                Notification notification = new Notification.Builder(this, "com.lu.aweather_audio").build();
                startForeground(10002, notification);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Media-button intents are filtered here as well: a missing or non-down key event ends
            // the command before any code is parsed.
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return START_NOT_STICKY;
                }
                parser.parseAction(BaseApplication.getContext(), "INTENT_ACTION_STATUS");
            }

            // A media-button intent normally has no code extra, so after parseAction it reaches
            // parse with 0 and goes to onParseCode.
            int code = intent.getIntExtra(KEY_COMMAND_CODE, 0);
            // The fingerprint is captured lazily on the first command once a list exists; later
            // list changes are only picked up through ACTION_PLAY_LIST_CHANGED or by start(index)
            // resetting.
            if (TextUtils.isEmpty(playListFingerprint)) {
                PlayList list = getPlayList();
                if (list != null) {
                    playListFingerprint = list.fingerprint();
                }
            }
            parse(code, intent);
        }
        // Not sticky: if the system kills the service it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void parse(int code, Intent intent) {
        // Commands are dropped while a start is in progress; the flag is cleared by onStart, or by
        // the start methods when they fail to load anything.
        if (requesting) {
            //请求中,直接返回
            return;
        }
        requesting = false;
        switch (code) {
            case ACTION_PLAY_LIST_CHANGED: {
                // Most commands cancel a pause requested before playback began; ACTION_PAUSE is
                // the one that sets it.
                pendingPause = false;
                playListChanged();
                requesting = false;
            }
            break;
            case ACTION_STOP:
            case ACTION_RESET: {
                pendingPause = false;
                stop();
            }
            break;
            case ACTION_PLAY: {
                pendingPause = false;
                // -1 means no index was given, so start() resumes the current announcer instead of
                // loading a new item.
                int index = intent.getIntExtra(KEY_ANNOUNCER_PLAY_INDEX, -1);
                setAutoNext(true);
                if (index >= 0) {
                    start(index);
                } else {
                    start();
                }
            }
            break;
            case ACTION_PAUSE: {
                // If nothing is playing yet, the pause is remembered and applied by onPlayStart
                // once the announcer reports a start.
                if (isPlaying) {
                    pause();
                } else {
                    pendingPause = true;
                }
            }
            break;
            case ACTION_NEXT: {
                pendingPause = false;
                int index = intent.getIntExtra(KEY_ANNOUNCER_PLAY_INDEX, -1);
                // An explicit index replaces the current one first, so the step is taken from that
                // index rather than from the one playing.
                if (index != -1) {
                    setIndex(index);
                }
                next();
            }
            break;
            case ACTION_BEFORE: {
                pendingPause = false;
                int index = intent.getIntExtra(KEY_ANNOUNCER_PLAY_INDEX, -1);
                if (index != -1) {
                    setIndex(index);
                }
                before();
            }
            break;
            case ACTION_PENDING_SEEK: {
                pendingPause = false;
                if (requestingSeek) {
                    break;
                }
                requestingSeek = true;
                int seekStyle = intent.getIntExtra(SEEK_STYLE, SEEK_STYLE_DIRECT);
                int seekPosition = intent.getIntExtra(SEEK_POSITION, 0);
                // For example, SEEK_POSITION 5000 with a current position of 12000 gives a target
                // of 17000; without an announcer the current position is 0, so the offset becomes
                // the target.
                if (seekStyle == SEEK_STYLE_RELATIVE) {
                    seekPosition += getCurrentPosition();
                }
                int seekNextAction = intent.getIntExtra(SEEK_NEXT_ACTION, SEEK_NEXT_ACTION_CONTINUE);
                // A failed seek (no announcer, or the announcer refuses) is stored with the
                // current index and list fingerprint and replayed by onPlayStart; requestingSeek
                // stays set until that start.
                if (!seek(seekPosition)) {
                    pendingPosition = seekPosition;
                    pendingFingerPrint = playListFingerprint;
                    pendingIndex = index;
                    pendingAction = seekNextAction;
                    break;
                }
                // The pause follows straight away here; for a deferred seek, onPlayStart performs
                // it through the controller.
                if (seekNextAction == SEEK_NEXT_ACTION_PAUSE) {
                    pause();
                }
            }
            break;
            default: {
                // Codes not handled above, including 0, go to the subclass hook.
                onParseCode(code, intent);
            }
            break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    private Announcer getAnnouncerByType(String type) {
        if (announcerTypeMap.containsKey(type)) {
            return announcerTypeMap.get(type);
        } else {
            Announcer announcer = createAnnouncer(type);
            // A null announcer is not cached, so createAnnouncer is asked again on the next lookup
            // for that type.
            if (announcer != null) {
                announcer.setAnnouncerListener(listener);
                announcerTypeMap.put(type, announcer);
            }
            return announcer;
        }
    }

    private void playListChanged() {
        PlayList newPlayList = getPlayList();
        // A stale or missing list stops the current announcer and resets to index 0, then adopts
        // the new fingerprint so later start(index) calls are accepted.
        if (checkPlayList()) {
            //重置列表
            reset();
            if (newPlayList != null) {
                playListFingerprint = newPlayList.fingerprint();
            }
        } else {
            //仅调整索引
            int newIndex = newPlayList.indexOf(currentItem);
            if (newIndex >= 0 && newIndex != index) {
                setIndex(newIndex);
                AnnouncerController.get().requestAnnouncerIndexChange(this.index);
            }
        }
    }

    protected void start() {
        // Without a network connection the resume is skipped and the requesting flag is cleared so
        // later commands are not blocked.
        if (!NetworkUtils.isNetworkConnected(this)) {
            requesting = false;
            return;
        }
        Announcer current = getCurAnnouncer();
        if (current != null) {
            current.start();
        } else {
            requesting = false;
        }
    }

    protected void start(int index) {
        // A list whose fingerprint no longer matches is never played from: the service resets to
        // index 0 and waits for a new command.
        if (checkPlayList()) {
            reset();
            return;
        }
        // A true result from the subclass filter skips the item and leaves index and the
        // requesting flag as they were.
        if (filter(index)) {
            return;
        }
        Announcer current = getCurAnnouncer();
        currentItem = getPlayList().get(index);
        if (currentItem != null) {
            String type = currentItem.getType();
            Announcer newAnnouncer = getAnnouncerByType(type);
            // The previous announcer is stopped only when the new item needs a different instance;
            // an announcer of the same type is reused and just loads the new item.
            if (current != null && newAnnouncer != current) {
                current.stop();
            }
            // The index is stored and announced before loading, so the controller sees the new
            // position even if the load fails later.
            setIndex(index);
            AnnouncerController.get().requestAnnouncerIndexChange(this.index);
            if (newAnnouncer != null) {
                newAnnouncer.load(currentItem);
            } else {
                requesting = false;
            }
        } else {
            //重置重播状态
            requesting = false;
        }
    }

    protected void pause() {
        Announcer current = getCurAnnouncer();
        if (current != null) {
            current.pause();
        }
    }

    public Announcer getCurAnnouncer() {
        if (currentItem != null) {
            return getAnnouncerByType(currentItem.getType());
        }
        return null;
    }

    /**
     * Removes the foreground notification and stops the service, which leads to onDestroy
     * releasing every cached announcer.
     */
    protected void stop() {
        Announcer current = getCurAnnouncer();
        if (current != null) {
            current.stop();
        }
        stopForeground(true);
        stopSelf();
    }

    /**
     * Only the index is set back to 0; currentItem stays, so getCurAnnouncer still returns the
     * last announcer.
     */
    protected void reset() {
        Announcer current = getCurAnnouncer();
        if (current != null) {
            current.stop();
        }
        setIndex(0);
    }

    protected void before() {
        // selectNext returning -1 means there is nothing to step to, and playback is left as it
        // is.
        int newIndex = selectNext(index, SELECT_ACTION_SUB);
        if (newIndex != -1) {
            start(newIndex);
        }
    }

    protected void next() {
        int newIndex = selectNext(index, SELECT_ACTION_ADD);
        if (newIndex != -1) {
            start(newIndex);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 判断当前播放列表的标识与{@link #playListFingerprint}
     * 是否是一致的
     */
    private boolean checkPlayList() {
        // Returns true when the list must be treated as changed: no stored fingerprint, no list,
        // or a fingerprint different from the stored one.
        return TextUtils.isEmpty(playListFingerprint) || getPlayList() == null || !playListFingerprint.equals(getPlayList().fingerprint());
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    /**
     * Reports 0 when no item is set, which ACTION_PENDING_SEEK relies on for relative seeks.
     */
    public int getCurrentPosition() {
        Announcer announcer = getCurAnnouncer();
        if (announcer != null) {
            return announcer.getPosition();
        } else {
            return 0;
        }
    }

    public int getCurrentTrackDuration() {
        Announcer announcer = getCurAnnouncer();
        if (announcer != null) {
            return announcer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Returns false when there is no announcer yet, which makes parse defer the seek until the
     * next start.
     */
    public boolean seek(int position) {
        Announcer announcer = getCurAnnouncer();
        if (announcer != null) {
            return announcer.seek(position);
        }
        return false;
    }

    @CallSuper
    protected void onParseCode(int code, Intent intent) {
    }

    @CallSuper
    protected void onPlayStart(AnnouncerItem item, int index) {
        // Any start while a seek is pending ends the seek-in-progress guard, even when the started
        // index is not the pending one.
        if (pendingIndex != -1) {
            requestingSeek = false;
        }
        // The stored seek is replayed only when the item that started is at the same index of the
        // same list, then the pending state is cleared; a start on another item keeps it stored.
        if (index == pendingIndex
                && playListFingerprint.equals(pendingFingerPrint)) {
            seek(pendingPosition);
            pendingIndex = -1;
            pendingFingerPrint = "";
            pendingPosition = 0;
        }
        // A pause requested as the follow-up to a deferred seek is applied once, then set back to
        // CONTINUE.
        if (pendingAction == SEEK_NEXT_ACTION_PAUSE) {
            AnnouncerController.get().pause(this);
            pendingAction = SEEK_NEXT_ACTION_CONTINUE;
        }
        // Applies a pause that arrived before playback had started, then consumes it.
        if (pendingPause) {
            AnnouncerController.get().pause(this);
            pendingPause = false;
        }
    }

    @CallSuper
    protected void onPlayPause(AnnouncerItem item, int index) {
    }

    @CallSuper
    protected void onPlaySeekComplete(AnnouncerItem item, int index) {
    }

    @CallSuper
    protected void onPlayCompleted(AnnouncerItem item, int index) {
    }

    @CallSuper
    protected void onPlayError(AnnouncerItem item, int index) {
    }

    /**
     * Every change is also pushed to the controller so its status matches the service.
     */
    protected void setPlaying(boolean playing) {
        this.isPlaying = playing;
        AnnouncerController.get().requestStatusChanged(isPlaying);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every announcer created during the service's life, not only the current one.
        for (Announcer announcer : announcerTypeMap.values()) {
            announcer.release();
        }
        stopForeground(true);
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        announcerTypeMap.clear();
        // Clearing the fingerprint makes the next service instance capture the list again on its
        // first command.
        playListFingerprint = null;
    }

    /**
     * 根据自身需求获取播放列表
     *
     * @return 当前的播放列表, 可以为null
     */
    @Nullable
    public abstract PlayList getPlayList();

    /**
     * 根据播放列表获取播放器
     *
     * @param type 类型  {@link AnnouncerItem#getType()}
     * @return 播放器, 可以为null
     */
    @Nullable
    protected abstract Announcer createAnnouncer(String type);

    /**
     * 决定是否播放
     *
     * @param index 要播放的Index
     * @return true表示当前不播放
     */
    @CallSuper
    public boolean filter(int index) {
        // The default lets every index play; subclasses return true to skip an index in
        // start(index).
        return false;
    }

    /**
     * 决定播放的index
     *
     * @param currentIndex 当前播放的索引
     * @param action       方向
     * @return index, -1 表示不播放
     */
    protected abstract int selectNext(int currentIndex, String action);

    /**
     * Lets clients bound in the same process call the service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public AbsAnnouncerService getService() {
            return AbsAnnouncerService.this;
        }
    }

    /**
     * ACTION_PLAY turns this on; when it is on, a finished item moves to the next index chosen by
     * selectNext.
     */
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    class AnnouncerListener implements com.lu.ashionweather.audio.service.announcer.base.AnnouncerListener {
        @Override
        public void onStart(AnnouncerItem item) {
            // Clearing requesting here unblocks parse for later commands, and onPlayStart runs
            // with the service's index, not one supplied by the announcer.
            setPlaying(true);
            currentItem = item;
            requesting = false;
            onPlayStart(item, index);
            AnnouncerController.get().requestAnnouncerStart(playListFingerprint);
        }

        @Override
        public void onPause(AnnouncerItem item) {
            onPlayPause(item, index);
            setPlaying(false);
        }

        @Override
        public void onCompleted(AnnouncerItem item, boolean isPlaying) {
            // A finished item first goes through the pause hook, then the completion hook, so
            // subclasses see the same pause handling as a manual pause.
            onPlayPause(item, index);
            onPlayCompleted(item, index);
            setPlaying(false);
            // With auto-advance on, the next item is started before the tab check below, which may
            // then stop the service.
            if (autoNext) {
                next();
            }
            // When the audio tab is hidden, playback stops through the controller after each
            // finished item.
            if (!BottomTabUtils.getInstance().isShowAudioTab()) {
                AnnouncerController.get().stop(getApplicationContext());
            }
        }

        @Override
        public void onSeekComplete(AnnouncerItem item) {
            onPlaySeekComplete(item, index);
            // Clearing the guard after the subclass hook allows the next ACTION_PENDING_SEEK to
            // run.
            requestingSeek = false;
        }

        @Override
        public void onError(AnnouncerItem item) {
            onPlayError(item, index);
        }
    }


}

/*
 * Plays a list of tracks through one Android MediaPlayer and broadcasts each state change to lists
 * of registered listeners. Callers fill the list, then choose a track with start(int), next() or
 * before(); onPlay resets the player, loads the track and prepares it asynchronously, and the
 * inner listener's onPrepared records the duration and calls start(). The volatile preparing flag
 * marks that window, and start, stop and seek refuse to act until it ends. Stop, pause and most
 * callbacks hand listeners a fresh AudioInfo snapshot of the current track and position, and
 * release() discards the player for good.
 */
package com.lu.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.lu.media.listener.OnCompleteListener;
import com.lu.media.listener.OnErrorListener;
import com.lu.media.listener.OnPauseListener;
import com.lu.media.listener.OnPreparedListener;
import com.lu.media.listener.OnSeekListener;
import com.lu.media.listener.OnStartListener;
import com.lu.media.listener.OnStopListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {
    private final Context context;
    /**
     * Playlist in insertion order; index is the position of currentAudio in it, and stays -1 until
     * a track is chosen.
     */
    private final List<AudioInfo> audioInfoList;
    private MediaPlayer mediaPlayer;
    private final MediaPlayerListener listener;
    private final List<OnStopListener> stopListenerList;
    private final List<OnPauseListener> pauseListenerList;
    private final List<OnStartListener> startListenerList;
    private final List<OnSeekListener> seekListenerList;
    private final List<OnCompleteListener> completeListeners;
    private final List<OnPreparedListener> preparedListeners;
    private final List<OnErrorListener> errorListeners;
    private AudioInfo currentAudio;
    private int index;
    /**
     * True from prepareAsync until onPrepared, a reset or a failed load; volatile so the unlocked
     * fast-path checks see writes made by other threads.
     */
    private volatile boolean preparing;
    /**
     * Set by seek when playback was running, so onSeekComplete knows to resume it; it is cleared
     * once that happens.
     */
    private boolean isPlayLastSeek = false;

    public AudioPlayer(Context context) {
        this.context = context;
        audioInfoList = new ArrayList<>();
        listener = new MediaPlayerListener();
        stopListenerList = new ArrayList<>();
        pauseListenerList = new ArrayList<>();
        startListenerList = new ArrayList<>();
        seekListenerList = new ArrayList<>();

        completeListeners = new ArrayList<>();
        preparedListeners = new ArrayList<>();
        errorListeners = new ArrayList<>();
        index = -1;
        initMediaPlayer();
    }

    /**
     * One MediaPlayerListener instance receives completion, prepared, seek-complete and error
     * events for the player.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnErrorListener(listener); // FIXME 错误监听
    }

    /**
     * Reports the current position to stop listeners before returning the player to its idle
     * state, then clears preparing so a pending preparation no longer blocks start, stop and seek.
     */
    public void reset() {
        synchronized (this) {
            int progress = mediaPlayer.getCurrentPosition();
            if (currentAudio != null) {
                for (OnStopListener stopListener : stopListenerList) {
                    stopListener.onStop(new AudioInfo(currentAudio, progress));
                }
            }

            mediaPlayer.reset();
            preparing = false;
        }
    }

    public boolean start() {
        // The unlocked check is a cheap exit; it is repeated under the lock because onPlay may set
        // preparing in between.
        if (preparing) return false;
        synchronized (this) {
            if (preparing) return false;
            if (currentAudio != null) {
                for (OnStartListener startListener : startListenerList) {
                    // The position is written into currentAudio itself, which start listeners
                    // receive directly rather than as a copy; with no start listeners the stored
                    // position is left as it was.
                    currentAudio.progress = mediaPlayer.getCurrentPosition();
                    startListener.onStart(currentAudio);
                }
            }
            mediaPlayer.start();
            return true;
        }
    }

    public boolean stop() {
        if (preparing || currentAudio == null) return false;
        synchronized (this) {
            if (preparing || currentAudio == null) return false;

            int progress = mediaPlayer.getCurrentPosition();
            for (OnStopListener stopListener : stopListenerList) {
                stopListener.onStop(new AudioInfo(currentAudio, progress));
            }
            mediaPlayer.stop();
            // mediaPlayer are in stopped mode
            // must use prepare(synchronous) | prepareAsync(asynchronous) reuse.
            return true;
        }
    }

    public boolean pause() {
        // Pausing when nothing is playing is refused, so pause listeners only hear of real pauses.
        if (!mediaPlayer.isPlaying()) return false;
        synchronized (this) {
            if (!mediaPlayer.isPlaying()) return false;
            if (currentAudio != null) {
                for (OnPauseListener pauseListener : pauseListenerList) {
                    pauseListener.onPaused(new AudioInfo(currentAudio, mediaPlayer.getCurrentPosition()));
                }
            }

            mediaPlayer.pause();
            return true;
        }
    }

    public void start(int index) {
        onPlay(index, true);
    }

    /**
     * onPlay clamps the index, so before() on the first track replays it: index 0 gives -1, which
     * is clamped back to 0.
     */
    public void before() {
        onPlay(index - 1, false);
    }

    public void next() {
        // Likewise, next() on the last of 5 tracks passes 5, which is clamped to 4 and restarts
        // that track.
        onPlay(index + 1, true);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void addInfo(List<? extends AudioInfo> audioInfo) {
        audioInfoList.addAll(audioInfo);
    }

    public void addInfo(AudioInfo audioInfo) {
        audioInfoList.add(audioInfo);
    }

    public void clear() {
        audioInfoList.clear();
    }

    @Deprecated
    public boolean hasNext() {
        return index >= 0 && index < audioInfoList.size();
    }

    @Deprecated
    public boolean hasBefore() {
        return index != 0 && index < audioInfoList.size();
    }

    public int getSize() {
        return audioInfoList.size();
    }

    /**
     * Any exception from the player, including one after release() has nulled it, yields 0 instead
     * of propagating.
     */
    public int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean seek(int position) {
        if (preparing || currentAudio == null) return false;
        synchronized (this) {
            if (preparing || currentAudio == null) return false;

            // Recorded before seeking so onSeekComplete can restart playback that was running.
            isPlayLastSeek = mediaPlayer.isPlaying();
            // The target is clamped to the track: with a duration of 180000 ms, 200000 becomes
            // 180000 and -5 becomes 0.
            position = Math.max(0, position);
            position = Math.min(mediaPlayer.getDuration(), position);
            int progress = mediaPlayer.getCurrentPosition();
            mediaPlayer.seekTo(position);
            // While a running track seeks, pause listeners get the pre-seek position; the later
            // start() in onSeekComplete tells start listeners when playback resumes.
            if (isPlayLastSeek) {
                for (OnPauseListener onPauseListener : pauseListenerList) {
                    onPauseListener.onPaused(new AudioInfo(currentAudio, progress));
                }
            }
            return true;
        }
    }

    public int getCurrentTrackDuration() {
        // The duration is only set in onPrepared, so this reads 0 for a track that has never
        // finished preparing.
        if (currentAudio == null) return 0;
        return currentAudio.duration;
    }

    public AudioInfo getAudioInfo(int position) {
        return audioInfoList.get(position);
    }

    public AudioInfo getCurrent() {
        return currentAudio;
    }

    /**
     * No method recreates the player, so the instance can't play again after this; every listener
     * list is emptied as well.
     */
    public void release() {
        mediaPlayer.release();
        mediaPlayer = null;

        startListenerList.clear();
        stopListenerList.clear();
        pauseListenerList.clear();
        seekListenerList.clear();

        completeListeners.clear();
        preparedListeners.clear();
        errorListeners.clear();
    }

    public void addOnCompleteListener(OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void addOnStopListener(OnStopListener listener) {
        stopListenerList.add(listener);
    }

    public void addOnPauseListener(OnPauseListener listener) {
        pauseListenerList.add(listener);
    }

    public void addOnStartListener(OnStartListener listener) {
        startListenerList.add(listener);
    }

    public void addOnSeekListener(OnSeekListener listener) {
        seekListenerList.add(listener);
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        preparedListeners.add(listener);
    }

    public void addOnErrorListener(OnErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeOnStopListener(OnStopListener listener) {
        stopListenerList.remove(listener);
    }

    public void removeOnPauseListener(OnPauseListener listener) {
        pauseListenerList.remove(listener);
    }

    public void removeOnStartListener(OnStartListener listener) {
        startListenerList.remove(listener);
    }

    public void removeOnSeekListener(OnSeekListener listener) {
        seekListenerList.remove(listener);
    }

    public void removeOnCompleteListener(OnCompleteListener listener) {
        completeListeners.remove(listener);
    }

    public void removeOnPreparedListener(OnPreparedListener listener) {
        preparedListeners.remove(listener);
    }

    public void removeOnErrorListener(OnErrorListener listener) {
        errorListeners.remove(listener);
    }

    /**
     * Shared path for start(int), next() and before(); playback itself begins later, from
     * onPrepared, not here.
     */
    private void onPlay(int index, boolean start) {
        // The index is clamped into the list: for 5 tracks, 7 becomes 4 and -1 becomes 0.
        index = Math.max(0, index);
        index = Math.min(audioInfoList.size() - 1, index);
        // A track that was playing is reported as paused, not stopped, when it is replaced.
        if (currentAudio != null && mediaPlayer.isPlaying()) {
            for (OnPauseListener listener : pauseListenerList) {
                // don't reach asStop. asPause
                listener.onPaused(new AudioInfo(currentAudio, mediaPlayer.getCurrentPosition()));
            }
        }

        // Reset returns the player to idle, the state in which setDataSource is accepted.
        mediaPlayer.reset();
        try {
            synchronized (this) {
                preparing = true;
                this.index = index;
                currentAudio = audioInfoList.get(index);
                // The new track starts from 0, whatever position was saved in its AudioInfo.
                currentAudio.progress = 0;
                mediaPlayer.setDataSource(context, currentAudio.uri);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // A failed load clears preparing so the player accepts commands again; the track stays
            // selected as currentAudio.
            preparing = false;
        }
    }

    /**
     * Forwards MediaPlayer events to the outer player's listener lists, and drives the automatic
     * start after preparation and the resume after a seek.
     */
    public class MediaPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (currentAudio != null)
                for (OnCompleteListener listener : completeListeners) {
                    // Completion reports the full duration as the position.
                    listener.onCompleted(new AudioInfo(currentAudio, currentAudio.duration));
                }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Clearing preparing under the outer lock before calling start() is required, since
            // start() returns false while the flag is set.
            synchronized (AudioPlayer.this) {
                preparing = false;
                currentAudio.duration = mp.getDuration();
            }
            for (OnPreparedListener preparedListener : preparedListeners) {
                preparedListener.onPrepared(new AudioInfo(currentAudio, currentAudio.duration));
            }
            start();
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Only seeks made during playback are resumed; a seek while paused leaves the track
            // paused.
            if (isPlayLastSeek) {
                isPlayLastSeek = false;
                start();
            }

            for (OnSeekListener seekListener : seekListenerList) {
                seekListener.onSeek(new AudioInfo(currentAudio, mediaPlayer.getCurrentPosition()));
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false marks the error as unhandled, so MediaPlayer goes on to call
            // onCompletion.
            return false;
        }
    }

}

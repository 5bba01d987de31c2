/*
 * Android bound service that owns an AudioPlayer and exposes its controls to clients that bind
 * through LocalBinder. It keeps an isPlaying flag in step with the player by registering itself as
 * the player's start, pause and stop listener. Subclasses supply the rest of the service and can
 * override setPlaying to react to playback changes.
 */
package com.lu.media;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lu.media.listener.OnPauseListener;
import com.lu.media.listener.OnStartListener;
import com.lu.media.listener.OnStopListener;

import java.util.List;

public abstract class AudioService extends Service implements OnStopListener, OnPauseListener, OnStartListener {
    private final LocalBinder localBinder = new LocalBinder();
    /**
     * Created at construction with the service as its context, before onCreate runs.
     */
    protected final AudioPlayer audioPlayer = new AudioPlayer(this);
    protected boolean isPlaying = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Start callbacks set isPlaying; pause and stop callbacks clear it, all through setPlaying.
        audioPlayer.addOnStartListener(this);
        audioPlayer.addOnPauseListener(this);
        audioPlayer.addOnStopListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    public void reset() {
        audioPlayer.reset();
    }

    public void start(int index) {
        audioPlayer.start(index);
    }

    public boolean start() {
        return audioPlayer.start();
    }

    public boolean stop() {
        return audioPlayer.stop();
    }

    public boolean pause() {
        return audioPlayer.pause();
    }

    public void before() {
        audioPlayer.before();
    }

    public void next() {
        audioPlayer.next();
    }

    public void addTrack(List<AudioInfo> audioInfo) {
        audioPlayer.addInfo(audioInfo);
    }

    public int getCurrentPosition() {
        return audioPlayer.getCurrentPosition();
    }

    public boolean seek(int position) {
        return audioPlayer.seek(position);
    }

    public int getCurrentTrackDuration() {
        return audioPlayer.getCurrentTrackDuration();
    }

    public void clear() {
        audioPlayer.clear();
    }

    public void release() {
        audioPlayer.release();
    }

    public boolean isPlaying() {
        // Returns the flag kept by the callbacks rather than querying the player, so a seek during
        // playback reads false until the seek completes and start fires.
        return isPlaying;
    }

    @Override
    public void onPaused(AudioInfo audioInfo) {
        setPlaying(false);
    }

    @Override
    public void onStart(AudioInfo audioInfo) {
        setPlaying(true);
    }

    @Override
    public void onStop(AudioInfo audioInfo) {
        setPlaying(false);
    }

    protected void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public class LocalBinder extends Binder {
        /**
         * Lets a client in the same process get the service object itself and call its methods
         * directly.
         */
        public AudioService getService() {
            return AudioService.this;
        }
    }
}

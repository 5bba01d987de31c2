/*
 * Drives one MediaPlayer per loaded item. load releases the old player, builds a new one and
 * prepares it asynchronously; the prepared callback restores a saved position and then starts
 * playback. The loaded item must be a TrackInfo, whose uri, progress and duration fields carry the
 * source and the resume point between pauses and reloads. prepared guards every player call made
 * before preparation, or after an error or stop.
 */
package com.lu.ashionweather.audio.service.announcer.track;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.lu.ashionweather.audio.service.announcer.base.Announcer;
import com.lu.ashionweather.audio.service.announcer.base.AnnouncerItem;

/**
 * Plays URL tracks through MediaPlayer.
 */
public class TrackAnnouncer extends Announcer {
    private final Context context;
    private MediaPlayer player;
    /**
     * True only from onPrepared until stop, an error or the next load.
     */
    private boolean prepared;

    public TrackAnnouncer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(AnnouncerItem item) {
        this.item = item;
        // Cleared first, so start, seek and the getters ignore the player until the new one is
        // prepared.
        prepared = false;
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            TrackInfo info = (TrackInfo) this.item;
            info.duration = mp.getDuration();
            // Resumes only inside the track. For example, progress 30000 of 180000 seeks there,
            // while 0 or a value at or past the end plays from the start.
            if (info.progress > 0 && info.progress < info.duration) {
                mp.seekTo(info.progress);
            }
            start();
        });
        player.setOnCompletionListener(mp -> {
            TrackInfo info = (TrackInfo) this.item;
            // Setting progress to the duration means a later reload plays from the beginning
            // instead of seeking to the end.
            info.progress = info.duration;
            if (listener != null) listener.onCompleted(this.item, false);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) listener.onSeekComplete(this.item);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) listener.onError(this.item);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(context, ((TrackInfo) item).uri);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync is reported through onError, and prepared
            // stays false.
            if (listener != null) listener.onError(item);
        }
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
            if (listener != null) listener.onStart(item);
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            // The position is saved so that a later stop and load can resume from it.
            player.pause();
            ((TrackInfo) item).progress = player.getCurrentPosition();
            if (listener != null) listener.onPause(item);
        }
    }

    @Override
    public void stop() {
        if (player != null && prepared) {
            // The position is taken only while playing; a paused item keeps the position saved at
            // pause.
            boolean playing = player.isPlaying();
            if (playing) {
                ((TrackInfo) item).progress = player.getCurrentPosition();
            }
            player.stop();
            prepared = false;
            // Listeners hear a pause only if playback was running.
            if (playing && listener != null) listener.onPause(item);
        }
        // Runs even when not prepared, so a player still preparing is dropped too.
        releasePlayer();
    }

    @Override
    public boolean seek(int position) {
        if (player != null && prepared) {
            // Clamped to 0..duration; for example, -5000 becomes 0, and 999999 on a 180000 track
            // becomes 180000.
            player.seekTo(Math.max(0, Math.min(position, player.getDuration())));
            return true;
        }
        return false;
    }

    @Override
    public int getPosition() {
        // Reads 0 until prepared, so progress before preparation shows the start.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

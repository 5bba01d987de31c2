/*
 * Plays the weather row by passing the broadcast text to the shared speech synthesizer, and turns
 * its callbacks into AnnouncerListener events. Each start clears the synthesizer's listeners,
 * applies the stored voice and registers this instance's listener, so only this instance hears the
 * speech that follows. The synthesizer callbacks update progress and speaking, which report the
 * share spoken and whether pause or stop has anything to halt.
 */
package com.lu.ashionweather.audio.service.announcer.forecast;

import android.content.Context;

import com.lu.ashionweather.audio.service.announcer.base.Announcer;
import com.lu.ashionweather.audio.service.announcer.base.AnnouncerItem;
import com.lu.ashionweather.broadcast.CustomBroadcastManager;
import com.lu.ashionweather.service.VoicePlayService;
import com.lu.ashionweather.speech.SpeechListener;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.Utils;

/**
 * Reads the weather forecast with the assistant's voice. Position is the spoken share, 0..100.
 */
public class ForecastAnnouncer extends Announcer {
    private final Context context;
    /**
     * A shared instance, which is why start removes every listener before adding its own.
     */
    private final SynthesizerManager synthesizer = SynthesizerManager.getInstance();
    private int progress;
    private boolean speaking;

    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onSpeakBegin() {
            speaking = true;
            if (listener != null) listener.onStart(current());
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // Only the percent is kept; the begin and end positions are ignored.
            progress = percent;
        }

        @Override
        public void onSpeakPaused() {
            speaking = false;
            if (listener != null) listener.onPause(current());
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onError() {
            speaking = false;
            // The shared flag is cleared on both error and finish, so it never stays set after
            // speech ends.
            VoicePlayService.isPlayVoice = false;
            if (listener != null) listener.onError(current());
        }

        @Override
        public void onSpeechFinish() {
            speaking = false;
            // Completion is reported at 100, so screens show the end of the item.
            progress = 100;
            VoicePlayService.isPlayVoice = false;
            if (listener != null) listener.onCompleted(current(), false);
        }

        @Override
        public void onAuditionInterrupt() {
        }
    };

    public ForecastAnnouncer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds a new item from the current percent on every call, so listeners get a snapshot rather
     * than the loaded item.
     */
    private AnnouncerItem current() {
        return new ForecastAnnouncerInfo(progress);
    }

    @Override
    public void load(AnnouncerItem item) {
        this.item = item;
        // start resets progress again, so any start, including a resume, begins at 0.
        progress = 0;
        start();
    }

    /**
     * Speaks the forecast from its beginning; the synthesizer cannot resume in the middle.
     */
    @Override
    public void start() {
        synthesizer.removeAllListener();
        // The voice is read on every start, so a voice changed in settings applies the next time.
        synthesizer.initialTts(Utils.readDefaultVoiceName(context));
        synthesizer.addSpeechSynthesizerListener(speechListener);
        progress = 0;
        synthesizer.speak(CustomBroadcastManager.getBroadcastString());
    }

    @Override
    public void pause() {
        // Nothing is stopped unless speech has begun, so a pause before onSpeakBegin has no
        // effect.
        if (speaking) {
            synthesizer.stop();
        }
    }

    @Override
    public void stop() {
        if (speaking) {
            synthesizer.stop();
        }
        VoicePlayService.isPlayVoice = false;
    }

    @Override
    public boolean seek(int position) {
        // Speech cannot be positioned, so every seek returns false.
        return false;
    }

    @Override
    public int getPosition() {
        return progress;
    }

    @Override
    public int getDuration() {
        return 100;
    }

    @Override
    public void release() {
        // stop halts speech and clears the flag; removing the listeners afterwards keeps late
        // callbacks from reaching this instance.
        stop();
        synthesizer.removeAllListener();
    }
}

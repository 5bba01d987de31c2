/*
 * Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (com.iflytek.cloud), which no registry
 * serves. It speaks through Android's android.speech.tts.TextToSpeech and reports to a
 * SynthesizerListener. Only the members the app calls.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class SpeechSynthesizer {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String PITCH = "pitch";

    private static SpeechSynthesizer instance;
    private TextToSpeech tts;
    private boolean ready;
    private boolean speaking;
    private String pendingText;
    private SynthesizerListener listener;
    private float speed = 1f;
    private float pitch = 1f;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context) {
        if (instance == null) {
            instance = new SpeechSynthesizer(context.getApplicationContext());
        }
        return instance;
    }

    private SpeechSynthesizer(Context context) {
        tts = new TextToSpeech(context, status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                tts.setLanguage(Locale.CHINA);
                if (pendingText != null) {
                    String text = pendingText;
                    pendingText = null;
                    startSpeaking(text, listener);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
                if (listener != null) listener.onSpeakBegin();
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                // percent is always 0 here, while the SDK reports how far the speech has got.
                if (listener != null) listener.onSpeakProgress(0, start, end);
            }

            @Override
            public void onDone(String utteranceId) {
                speaking = false;
                if (listener != null) listener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                speaking = false;
                if (listener != null) listener.onCompleted("TextToSpeech error");
            }
        });
    }

    /**
     * Speed and pitch come as "0".."100", 50 being normal.
     */
    public boolean setParameter(String key, String value) {
        try {
            if (SPEED.equals(key)) {
                // Values below 10 count as 10, so "0" gives rate 0.2, "50" gives 1.0 and "100"
                // gives 2.0. Other keys, voice_name included, are accepted but ignored, unlike the
                // SDK.
                speed = Math.max(10, Integer.parseInt(value)) / 50f;
            } else if (PITCH.equals(key)) {
                pitch = Math.max(10, Integer.parseInt(value)) / 50f;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        if (!ready) {
            pendingText = text;
            return 0;
        }
        tts.setSpeechRate(speed);
        tts.setPitch(pitch);
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), "xf") == TextToSpeech.SUCCESS ? 0 : -1;
    }

    public void stopSpeaking() {
        pendingText = null;
        speaking = false;
        tts.stop();
    }

    public boolean isSpeaking() {
        return speaking;
    }
}

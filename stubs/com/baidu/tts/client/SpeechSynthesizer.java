/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client), which no registry
 * serves. It speaks through Android's own android.speech.tts.TextToSpeech, so the spoken text can
 * be read back under Robolectric (ShadowTextToSpeech). Only the members the app calls.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static SpeechSynthesizer instance;
    private TextToSpeech tts;
    private boolean ready;
    private String pending;
    private SpeechSynthesizerListener listener;
    private float speed = 1f;
    private float pitch = 1f;
    private int utterance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                tts.setLanguage(Locale.CHINA);
                if (pending != null) {
                    String text = pending;
                    pending = null;
                    speak(text);
                }
            } else if (listener != null) {
                listener.onError(String.valueOf(utterance), "TextToSpeech init failed: " + status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null) listener.onSpeechStart(utteranceId);
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                if (listener != null) listener.onSpeechProgressChanged(utteranceId, end);
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) listener.onSpeechFinish(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                if (listener != null) listener.onError(utteranceId, "TextToSpeech error");
            }
        });
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * Speed and pitch come as "0".."15", 5 being normal.
     */
    public int setParam(String key, String value) {
        try {
            if (PARAM_SPEED.equals(key)) {
                // Unlike the Baidu engine's own scale, the value becomes an Android rate: "0" and
                // "1" give 0.2, "5" gives 1.0 and "15" gives 3.0. Other keys, PARAM_SPEAKER among
                // them, are accepted and have no effect.
                speed = Math.max(1, Integer.parseInt(value)) / 5f;
            } else if (PARAM_PITCH.equals(key)) {
                pitch = Math.max(1, Integer.parseInt(value)) / 5f;
            }
            return 0;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return 0 when the text was queued
     */
    public int speak(String text) {
        if (tts == null) {
            return -1;
        }
        if (!ready) {
            pending = text;
            return 0;
        }
        tts.setSpeechRate(speed);
        tts.setPitch(pitch);
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), String.valueOf(++utterance)) == TextToSpeech.SUCCESS ? 0 : -1;
    }

    public int stop() {
        pending = null;
        return tts == null ? 0 : tts.stop();
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        pending = null;
    }
}

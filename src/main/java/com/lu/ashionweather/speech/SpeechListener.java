package com.lu.ashionweather.speech;

/**
 * Progress of one text being spoken by SynthesizerManager.
 */
public interface SpeechListener {
    void onSpeakBegin();

    /**
     * @param percent spoken share of the text, 0..100
     */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onSpeakPaused();

    void onSpeakResumed();

    void onError();

    void onSpeechFinish();

    /**
     * An audition was stopped before it ended.
     */
    void onAuditionInterrupt();
}

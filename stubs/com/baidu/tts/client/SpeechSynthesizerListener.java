/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizerListener: the events the stand-in
 * SpeechSynthesizer reports while it speaks through Android's TextToSpeech.
 */
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSpeechStart(String utteranceId);

    /**
     * @param progress index of the character now spoken
     */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, String message);
}

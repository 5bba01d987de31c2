/*
 * Stand-in for the iFlytek MSC SDK's SynthesizerListener: what the stand-in SpeechSynthesizer
 * reports while it speaks through Android's TextToSpeech.
 */
package com.iflytek.cloud;

/**
 * The SDK's onCompleted takes a SpeechError.
 */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /**
     * @param error null when the text was spoken to the end
     */
    void onCompleted(String error);
}

package com.lu.ashionweather.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.ImageView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.broadcast.CustomBroadcastManager;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.Utils;

/**
 * Reads the weather aloud for the pages that speak directly through the synthesizer (the English
 * weather page). isPlayVoice is true while a broadcast started from a voice icon runs.
 */
public class VoicePlayService extends Service {
    public static boolean isPlayVoice;

    private final VoiceBinder binder = new VoiceBinder();

    public class VoiceBinder extends Binder {
        private ImageView voiceImg;
        private String text;

        /**
         * Lets the icon start and stop the broadcast; text null reads the default city's weather.
         */
        public void voice(ImageView voiceImg, String text) {
            this.voiceImg = voiceImg;
            this.text = text;
            if (voiceImg != null) {
                voiceImg.setOnClickListener(v -> {
                    if (SynthesizerManager.getInstance().isPlaying()) {
                        stop();
                    } else {
                        toVoice();
                    }
                });
            }
        }

        public void toVoice() {
            SynthesizerManager manager = SynthesizerManager.getInstance();
            manager.initialTts(Utils.readDefaultVoiceName(VoicePlayService.this));
            if (voiceImg != null) {
                voiceImg.setBackgroundResource(R.drawable.voice_playing);
                manager.addVoicePic(voiceImg);
            }
            CustomBroadcastManager.changeCustomBroadcast();
            isPlayVoice = true;
            manager.speak(text != null ? text : CustomBroadcastManager.getBroadcastString());
        }

        public void stop() {
            isPlayVoice = false;
            SynthesizerManager.getInstance().stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.stop();
        super.onDestroy();
    }
}

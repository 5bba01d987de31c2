package com.lu.ashionweather.speech;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.iflytek.cloud.SynthesizerListener;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaks texts with the voice chosen in the voice assistant, through the Baidu engine or, for the
 * voices SpeechUtil routes there, the iFlytek engine. Listeners hear begin, progress and finish on
 * the main thread.
 */
public class SynthesizerManager {
    private static volatile SynthesizerManager instance;
    private static final String KEY_SPEED = "VOICE_PLAY_SPEED";
    private static final String KEY_PITCH = "VOICE_PLAY_PITCH";
    static final String KEY_REWARD_VOICE_NAME = "LAST_REWARD_AD_VOICE_NAME";
    static final String KEY_REWARD_USER_NAME = "LAST_REWARD_AD_USER_NAME";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SpeechListener> listeners = new ArrayList<>();
    private boolean useXunFei;
    private boolean playing;
    private String text = "";
    private ImageView voicePic;

    public static SynthesizerManager getInstance() {
        if (instance == null) {
            synchronized (SynthesizerManager.class) {
                if (instance == null) {
                    instance = new SynthesizerManager();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return BaseApplication.getContext();
    }

    /**
     * Chooses the engine and speaker for a voice name, e.g. "xiaoqian" or "duyaya".
     */
    public void initialTts(String voiceName) {
        useXunFei = SpeechUtil.speechByXuFei(voiceName);
        if (useXunFei) {
            com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(context())
                    .setParameter(com.iflytek.cloud.SpeechSynthesizer.VOICE_NAME, voiceName);
        } else {
            com.baidu.tts.client.SpeechSynthesizer baidu = com.baidu.tts.client.SpeechSynthesizer.getInstance();
            baidu.setContext(context());
            baidu.setSpeechSynthesizerListener(baiduListener);
            int speaker = SpeechUtil.speechByBaiDu(voiceName);
            baidu.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_SPEAKER, String.valueOf(Math.max(speaker, 0)));
        }
    }

    public void speak(String text) {
        this.text = text == null ? "" : text;
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        int speed = getPlaySpeed() < 0 ? 5 : getPlaySpeed();
        int pitch = getPlayPitch() < 0 ? 5 : getPlayPitch();
        int result;
        if (useXunFei) {
            com.iflytek.cloud.SpeechSynthesizer xunFei = com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(context());
            xunFei.setParameter(com.iflytek.cloud.SpeechSynthesizer.SPEED, String.valueOf(speed * 100 / 15));
            xunFei.setParameter(com.iflytek.cloud.SpeechSynthesizer.PITCH, String.valueOf(pitch * 100 / 15));
            result = xunFei.startSpeaking(this.text, xunFeiListener);
        } else {
            com.baidu.tts.client.SpeechSynthesizer baidu = com.baidu.tts.client.SpeechSynthesizer.getInstance();
            baidu.setContext(context());
            baidu.setSpeechSynthesizerListener(baiduListener);
            baidu.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
            baidu.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_PITCH, String.valueOf(pitch));
            result = baidu.speak(this.text);
        }
        if (result != 0) {
            dispatchError();
        }
    }

    /**
     * The text last given to speak.
     */
    public String getText() {
        return text;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        if (useXunFei) {
            com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(context()).stopSpeaking();
        } else {
            com.baidu.tts.client.SpeechSynthesizer.getInstance().stop();
        }
        if (playing) {
            playing = false;
            resetVoicePic();
            for (SpeechListener listener : new ArrayList<>(listeners)) {
                listener.onSpeakPaused();
            }
        }
    }

    /**
     * Stops an audition and tells the listeners it was cut short.
     */
    public void auditionInterrupt() {
        List<SpeechListener> copy = new ArrayList<>(listeners);
        stop();
        for (SpeechListener listener : copy) {
            listener.onAuditionInterrupt();
        }
    }

    public void release() {
        stop();
        listeners.clear();
    }

    public void addSpeechSynthesizerListener(SpeechListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAllListener() {
        listeners.clear();
    }

    /**
     * The weather voice icon shows the playing picture until the speech ends.
     */
    public void addVoicePic(ImageView imageView) {
        voicePic = imageView;
    }

    private void resetVoicePic() {
        if (voicePic != null) {
            voicePic.setBackgroundResource(R.drawable.weather_voice);
            voicePic = null;
        }
    }

    public int getPlaySpeed() {
        return SharedPreferenceUtils.getInt(context(), KEY_SPEED, -1);
    }

    public void setPlaySpeed(int speed) {
        SharedPreferenceUtils.saveInt(context(), KEY_SPEED, speed);
    }

    public int getPlayPitch() {
        return SharedPreferenceUtils.getInt(context(), KEY_PITCH, -1);
    }

    public void setPlayPitch(int pitch) {
        SharedPreferenceUtils.saveInt(context(), KEY_PITCH, pitch);
    }

    /**
     * After a purchase, gives back the VIP voice that was in use through a reward video before it
     * expired (see WeatherVipVoiceUtils.vipVoiceExpire).
     */
    public void recoverLastRewardAdVoiceForAppConfig(Application application) {
        String voiceName = SharedPreferenceUtils.getString(application, KEY_REWARD_VOICE_NAME, "");
        String userName = SharedPreferenceUtils.getString(application, KEY_REWARD_USER_NAME, "");
        if (!TextUtils.isEmpty(voiceName) && !TextUtils.isEmpty(userName)) {
            Utils.writeDefaultVoiceName(application, voiceName);
            Utils.writeDefaultUserName(application, userName);
            SharedPreferenceUtils.saveString(application, KEY_REWARD_VOICE_NAME, "");
            SharedPreferenceUtils.saveString(application, KEY_REWARD_USER_NAME, "");
        }
    }

    private void dispatchBegin() {
        handler.post(() -> {
            playing = true;
            for (SpeechListener listener : new ArrayList<>(listeners)) {
                listener.onSpeakBegin();
            }
        });
    }

    private void dispatchProgress(int index) {
        handler.post(() -> {
            int percent = text.isEmpty() ? 100 : Math.min(100, index * 100 / text.length());
            for (SpeechListener listener : new ArrayList<>(listeners)) {
                listener.onSpeakProgress(percent, 0, index);
            }
        });
    }

    private void dispatchFinish() {
        handler.post(() -> {
            playing = false;
            resetVoicePic();
            for (SpeechListener listener : new ArrayList<>(listeners)) {
                listener.onSpeechFinish();
            }
        });
    }

    private void dispatchError() {
        handler.post(() -> {
            playing = false;
            resetVoicePic();
            for (SpeechListener listener : new ArrayList<>(listeners)) {
                listener.onError();
            }
        });
    }

    private final SpeechSynthesizerListener baiduListener = new SpeechSynthesizerListener() {
        @Override
        public void onSpeechStart(String utteranceId) {
            dispatchBegin();
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            dispatchProgress(progress);
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            dispatchFinish();
        }

        @Override
        public void onError(String utteranceId, String message) {
            dispatchError();
        }
    };

    private final SynthesizerListener xunFeiListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            dispatchBegin();
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            dispatchProgress(endPos);
        }

        @Override
        public void onCompleted(String error) {
            if (error == null) {
                dispatchFinish();
            } else {
                dispatchError();
            }
        }
    };
}

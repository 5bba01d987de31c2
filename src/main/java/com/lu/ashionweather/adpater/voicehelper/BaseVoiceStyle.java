/*
 * Renders one voice-speaker row in the voice helper list and handles its two buttons: apply stores
 * the speaker as the default voice, and audition plays a fixed sample sentence through the shared
 * synthesizer. Audition state lives on the entities, with the static auditionEntity pointing at
 * the one last started so that starting a new sample clears the previous flag; each change ends
 * with adapter.notifyDataChanged so setData re-labels the buttons. Static helpers also keep a map
 * of temporary-unlock timestamps, saved to and loaded from SharedPreferences as a key:timestamp;
 * string, dropping entries older than seven days.
 */
package com.lu.ashionweather.adpater.voicehelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.bean.VoiceEntity;
import com.lu.ashionweather.speech.SpeechListener;
import com.lu.ashionweather.speech.SpeechUtil;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.view.practicalRecyclerview.ItemType;

import java.util.HashMap;
import java.util.Map;

public class BaseVoiceStyle extends BaseVHStyle {

    private LinearLayout rl_all;

    //语音合成管理者
    private SynthesizerManager synthesizerManager;
    /**
     * Static, so shared by every row: it records the entity whose sample was last started anywhere
     * in the list.
     */
    public static VoiceEntity auditionEntity = null;// 记录试听的发音人entity

    protected ImageView icon;
    protected TextView voicName;
    protected TextView voiceApply;
    protected TextView voiceAudition;
    protected VoiceEntity voiceEntity;

    /**
     * Created on this holder's first audition click and reused afterwards; it is added again on
     * each click because all listeners are removed first.
     */
    private SpeechListener speechListener;

    protected Context context;
    private VoiceHelperAdapter adapter;

    public BaseVoiceStyle(ViewGroup parent, VoiceHelperAdapter adapter) {
        super(parent, R.layout.item_voice_style);
        rl_all = (LinearLayout) findView(R.id.rl_all);

        icon = (ImageView) findView(R.id.iv_user_icon);
        voicName = (TextView) findView(R.id.tv_voice_name);
        voiceApply = (TextView) findView(R.id.tv_voice_apply);
        voiceAudition = (TextView) findView(R.id.tv_voice_audition);
        this.adapter = adapter;
        context = parent.getContext();

        //开始使用
        voiceApply.setOnClickListener(new View.OnClickListener() {//监听开始使用
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so a double tap does not apply the voice twice.
                if (FastClickUtil.isFastDoubleClick(v)){
                    return;
                }
                applyOnClick();
            }
        });

        //开始试听
        voiceAudition.setOnClickListener(new View.OnClickListener() {//监听开始试听
            @Override
            public void onClick(View v) {

                if (FastClickUtil.isFastDoubleClick(v)){
                    return;
                }
                auditionOnClick();
            }
        });
        // Read-mode colours and text sizes that do not depend on the item are applied once here;
        // setData handles the per-item ones.
        updateReadMode();
        changeTextSize();
    }

    private void updateReadMode() {
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.VOICE_HELPER_TOP_BACKGROUND, rl_all);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, voicName);
    }

    private void changeTextSize() {
        TextSizeManager.setTextSize_13_13_15_17(voiceAudition, voiceApply);
        TextSizeManager.setTextSize_18_18_20_22(voicName);
    }

    /**
     * 临时解锁的时间戳
     */
    public static HashMap<String,Long> watchAdMap = new HashMap<>();

    @Override
    public void setData(ItemType dataEntity) {
        // The adapter must hand only VoiceEntity items to this style, otherwise the cast throws.
        voiceEntity = (VoiceEntity) dataEntity;
        voicName.setText(voiceEntity.getUserName());
        icon.setImageResource(voiceEntity.getIcons());

        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_13_SELECT, voiceApply);
        // A row counts as in use when its voice name equals the stored default voice name, not
        // from the entity's own in-use flag.
        if (Utils.readDefaultVoiceName(context).equals(voiceEntity.getVoiceName())) {
            voiceApply.setText(R.string.voice_helper_state_using);
            // In day mode the in-use button is dimmed by lowering view alpha to 0.6 over opaque
            // blue; in other modes the view stays opaque and the colour itself carries 0x66 alpha,
            // about 40%.
            if (ReadModeManager.ReadModeType.DAY == ReadModeManager.readModeType) {
                voiceApply.setAlpha(0.6f);
                setUseBgColor(voiceApply, Color.parseColor("#0099ff"));
            } else {
                voiceApply.setAlpha(1.0f);
                setUseBgColor(voiceApply, Color.parseColor("#660099ff"));
            }
        } else {
            voiceApply.setText(R.string.voice_helper_state_use);
            voiceApply.setAlpha(1.0f);
            setUseBgColor(voiceApply, Color.parseColor("#0099ff"));
        }

        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_STROKE_13_DEFAULT, voiceAudition);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, voiceAudition);

        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, voicName);

        // The label follows the entity's audition flag, which auditionOnClick and the finish
        // callback change before refreshing the adapter.
        if (voiceEntity.isAudition()) {
            voiceAudition.setText(R.string.voice_helper_state_stop);
        } else {
            voiceAudition.setText(R.string.voice_helper_state_audition);
        }
    }

    private void setUseBgColor(View view, int color) {
        // Expects the background just set through ReadModeUtils to be a GradientDrawable; mutate()
        // gives this view its own drawable state so recolouring does not tint other views sharing
        // the same resource.
        GradientDrawable shape = (GradientDrawable) view.getBackground();
        if (shape != null) {
            shape.mutate();
            shape.setColor(color);
        }
    }

    protected void auditionOnClick() {
        // The synthesizer is a singleton, and this is the only place the field is assigned, so
        // stop() depends on an audition click having happened first.
        synthesizerManager = SynthesizerManager.getInstance();
        if (synthesizerManager.isPlaying()) {
            stop();
        }
        // 取消所有的监听
        synthesizerManager.removeAllListener();

        // Pauses the announcer service when it reports PLAYING, so the sample does not play over
        // it.
        if ("PLAYING".equals(AnnouncerController.get().getServiceStatus())) {
            AnnouncerController.get().pauseIfTrackAnnouncer(context);
        }
        // 若当前已经在试听则停止
        if (voiceEntity.isAudition() && voiceEntity == auditionEntity) {
            auditionEntity.setAudition(false);
            synthesizerManager.stop();
            adapter.notifyDataChanged();
            return;
        }
        // 停止其他的播放
        if (auditionEntity != null) {
            auditionEntity.setAudition(false);
        }
        voiceEntity.setAudition(true);
        auditionEntity = voiceEntity;
        // The engine is initialised with this entity's voice name before speaking, so the sample
        // uses the selected speaker.
        synthesizerManager.initialTts(auditionEntity.getVoiceName());
        if (speechListener == null) {
            speechListener = new SpeechListener() {
                @Override
                public void onSpeakBegin() {

                }

                @Override
                public void onSpeakPaused() {

                }

                @Override
                public void onSpeakResumed() {

                }

                @Override
                public void onSpeakProgress(int percent, int beginPos, int endPos) {

                }

                @Override
                public void onSpeechFinish() {
                    // Clears the flag on whichever entity is recorded as sampling, and the refresh
                    // turns its button back to the audition label.
                    if (auditionEntity != null) {
                        auditionEntity.setAudition(false);
                    }
                    adapter.notifyDataChanged();

                }

                @Override
                public void onError() {
                    SpeechUtil.showErrorDialog(context);
                }

                @Override
                public void onAuditionInterrupt() {
                }

            };
        }
        synthesizerManager.addSpeechSynthesizerListener(speechListener);

        synthesizerManager.speak(context.getString(R.string.voice_helper_audition_word));
        // Refreshes right away so the button shows the stop label while the sample plays.
        adapter.notifyDataChanged();
    }

    /**
     * 将临时解锁的数据存入SharedPreferences中
     */
    public static void persisWatchAdMapToSp(Context context) {
        // Serialises entries as key:timestamp; pairs, e.g. {v1=1000} becomes "v1:1000;"; an empty
        // map stores an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, Long> entry : watchAdMap.entrySet()) {
            stringBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }
        SharedPreferenceUtils.saveString(context, "WATCH_LAST_TIME_COMPLETE", stringBuilder.toString());
    }

    /**
     * 将SharedPreferences中的临时解锁数据sp转换成map
     */
    public static void paresWatchAdMapFromSp(Context context, boolean isEvent) {
        String spValue = SharedPreferenceUtils.getString(context, "WATCH_LAST_TIME_COMPLETE", "");
        try {
            // An empty stored value leaves the map and storage untouched.
            if (!TextUtils.isEmpty(spValue)) {
                String[] spSplitValues = spValue.split(";");
                for (String spSplitValue : spSplitValues) {
                    if (!spSplitValue.isEmpty()) {
                        String[] split = spSplitValue.split(":");
                        // Each pair is split at ':'; a pair without a timestamp, or with a
                        // non-numeric one, throws, and the catch then abandons the remaining pairs
                        // and skips the rewrite.
                        long itemStamp = Long.valueOf(split[1]);
                        // Seven days is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an
                        // int; only younger entries are loaded into the map.
                        if (System.currentTimeMillis() - itemStamp < (1000 * 60 * 60 * 24 * 7)) {// 数据可用
                            watchAdMap.put(split[0], itemStamp);
                        } else {
                            // isEvent is cleared after the first expired entry, so at most one
                            // analytics event is sent per call however many entries expired.
                            if (isEvent) {
                                UmengUtils.onEvent(context, "VoiceAssistant_Expired_Number");
                                isEvent = false;// 只需要设置一次
                            }
                        }
                    }
                }
                // Rewrites storage from the map, which never received the expired pairs.
                persisWatchAdMapToSp(context);
            }
        } catch (Exception ignored) {
        }
    }

    public void stop() {
        synthesizerManager.auditionInterrupt();
    }

    protected void applyOnClick() {
        // Returns early only when the entity is flagged in use and already is the stored default;
        // otherwise both names are saved and the refresh moves the in-use label to this row.
        if (voiceEntity.isUseing() &&
                voiceEntity.getVoiceName().equals(Utils.readDefaultVoiceName(context))) {
            return;
        } else {
            Utils.writeDefaultVoiceName(context, voiceEntity.getVoiceName());
            Utils.writeDefaultUserName(context, voiceEntity.getUserName());
            adapter.notifyDataChanged();
        }
    }

}

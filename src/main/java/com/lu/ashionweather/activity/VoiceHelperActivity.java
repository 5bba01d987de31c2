/*
 * Lets the user tune speech playback and pick a voice: three pillar seek bars control the
 * music-stream volume, the synthesizer speed and the synthesizer pitch, and a recycler list shows
 * the voice entries. initData builds the voice list from parallel arrays, initView binds the bars
 * to current values and hands the list to the adapter, and initListener wires the bars so that
 * dragging updates the label and releasing persists the value and pushes it to the shared
 * SynthesizerManager. Volume is kept in currentVolume and applied straight to the audio stream
 * from the bar, the hardware volume keys and onResume. Users for whom
 * LanguageUtils.isChinaContainsTWUser is true also get a custom-broadcast entry and a dismissible
 * guide bubble whose shown flag is persisted.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.adpater.voicehelper.VoiceHelperAdapter;
import com.lu.ashionweather.bean.VoiceEntity;
import com.lu.ashionweather.broadcast.CustomBroadcastActivity;
import com.lu.ashionweather.broadcast.CustomBroadcastManager;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.seekbar.VoicePillarSeekBar;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.ArrayList;

public class VoiceHelperActivity extends BaseActivity {


    private LinearLayout ll_all;
    private RelativeLayout rl_title;
    private View viewLayer;
    private VoicePillarSeekBar seekBarVolume;
    private View seekBarLayout;
    private VoicePillarSeekBar seekBarSpeed;
    private VoicePillarSeekBar seekBarPitch;
    private PracticalRecyclerView mRecyclerView;
    private VoiceHelperAdapter adapter;
    private ArrayList<VoiceEntity> voiceEntityArrayList;
    private String[] commonUserNames;
    private int[] commonIcons;
    private String[] commonVoiceNames;
    private String[] vipUserNames;
    private int[] vipIcons;
    private int[] vipGrayIcons;
    private String[] vipVoiceNames;
    private TextView centerTitle;
    private SynthesizerManager synthesizerManager;
    AudioManager mAudioManager;
    /**
     * Last volume index this screen applied or read; the volume keys step it and
     * updateSeekBarVolume clamps it to 0..maxVolume.
     */
    int currentVolume;
    /**
     * Held as a float so that currentVolume / maxVolume is a fraction, not integer division that
     * would yield only 0 or 1.
     */
    float maxVolume;
    private TextView tvCustomBroadcast;
    private RelativeLayout rlGuide;
    private RelativeLayout rlGuideTop;
    private TextView tvGuide;
    private TextView tvGuideContent;

    /**
     * Top of the speed and pitch scales; a bar fraction f maps to the integer (int)(f * 15), so
     * the full bar gives 15.
     */
    private static final float MAX_SPEED = 15f;
    private static final float MAX_PITCH = 15f;

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_voice_helper);

        ll_all = findViewById(R.id.ll_all);
        rl_title = findViewById(R.id.rl_title);
        viewLayer = findViewById(R.id.viewLayer);
        centerTitle = rl_title.findViewById(R.id.tv_title);
        centerTitle.setText(R.string.set_voice_helper);

        seekBarLayout = findViewById(R.id.seek_bar_layout);
        seekBarVolume = findViewById(R.id.volume_seek_bar);
        seekBarSpeed = findViewById(R.id.speed_seek_bar);
        seekBarPitch = findViewById(R.id.pitch_seek_bar);

        //音量
        synthesizerManager = SynthesizerManager.getInstance();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, a current index of 7 with a maximum of 15 places the slider at about 0.47
        // of the bar.
        seekBarVolume.setFraction(currentVolume / maxVolume);
        seekBarVolume.setSliderText(currentVolume + "");

        //速度
        int speed = synthesizerManager.getPlaySpeed();
        // A negative stored speed falls back to 5, which puts the slider at 5 / 15, about one
        // third of the bar.
        if (speed < 0) {
            speed = 5;
        }
        seekBarSpeed.setFraction(speed / MAX_SPEED);
        seekBarSpeed.setSliderText(speed + "");

        //音调
        int pitch = synthesizerManager.getPlayPitch();
        if (pitch < 0) {
            pitch = 5;
        }
        seekBarPitch.setFraction(pitch / MAX_PITCH);
        seekBarPitch.setSliderText(pitch + "");

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VoiceHelperAdapter();
        adapter.setActivity(this);
        mRecyclerView.setAdapterWithLoading(adapter);
        // The adapter is filled from voiceEntityArrayList, so initData must have built that list
        // before this method runs.
        adapter.addAll(voiceEntityArrayList);

        rlGuide = findViewById(R.id.rl_guide);
        tvCustomBroadcast = findViewById(R.id.tv_custom_broadcast);

        // The guide bubble and the custom-broadcast entry are only wired for this user group; for
        // everyone else the entry is hidden and the guide views are never looked up.
        if(LanguageUtils.isChinaContainsTWUser()){
            rlGuideTop = findViewById(R.id.rl_guide_top);
            tvGuide = findViewById(R.id.tv_guide);
            tvGuideContent = findViewById(R.id.tv_guide_content);

            // Must run after rlGuideTop is found, because setGuideLayout edits its layout params.
            setGuideLayout();

            rlGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FastClickUtil.isFastDoubleClick(v)){
                        return;
                    }

                    ViewUtils.setVisibility(rlGuide, View.GONE);
                    // Persists the dismissal so setGuideLayout keeps the bubble hidden on later
                    // visits.
                    CustomBroadcastManager.saveCustomBroadcastGuideShow(false);
                }
            });

            tvGuideContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FastClickUtil.isFastDoubleClick(v)){
                        return;
                    }

                    ViewUtils.setVisibility(rlGuide, View.GONE);
                    // Tapping the content both dismisses the guide for good and opens the custom
                    // broadcast screen, logging the guide as the entry point.
                    CustomBroadcastManager.saveCustomBroadcastGuideShow(false);

                    startActivity(new Intent(VoiceHelperActivity.this, CustomBroadcastActivity.class));
                    UmengUtils.onEvent(MyApplication.getContextObject(),"Custom_DetailsInterface","Position","语音界面-引导");
                }
            });

            //大号字体
            TextSizeManager.setTextSize_14_14_16_18(tvGuide, tvGuideContent);
            // Only MIDDLE, LARGE and MAX swap in a different bubble string; any other size keeps
            // the text set by the layout.
            switch (TextSizeManager.textSizeType){
                case MIDDLE:
                case LARGE:
                    tvGuide.setText(R.string.custom_broadcast_into_bubble);
                    break;
                case MAX:
                    tvGuide.setText(R.string.custom_broadcast_into_bubble_max);
                    break;
            }

            tvCustomBroadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FastClickUtil.isFastDoubleClick(v)){
                        return;
                    }

                    startActivity(new Intent(VoiceHelperActivity.this, CustomBroadcastActivity.class));
                    // Same destination as the guide tap, but logged with a different position
                    // value so the two entry points can be told apart.
                    UmengUtils.onEvent(MyApplication.getContextObject(),"Custom_DetailsInterface","Position","语音界面");
                }
            });

            TextSizeManager.setTextSize_14_14_16_18(tvCustomBroadcast, tvGuideContent);
        }else{
            ViewUtils.setVisibility(tvCustomBroadcast, View.GONE);
        }

        updateReadMode();
        changeTextSize();
    }

    /**
     * Shows the guide bubble when the saved flag allows it and pushes its top block down below the
     * title bar.
     */
    private void setGuideLayout() {
        boolean show = CustomBroadcastManager.getCustomBroadcastGuideShow();
        if(show){
            ViewUtils.setVisibility(rlGuide, View.VISIBLE);

            // The base offset is 64dp; in full-screen mode the status bar overlaps the content, so
            // its height is added on top.
            int topMargin = DeviceUtil.dip2px(this, 64);
            if(StatusBarUtil.isFullScreen(this)){
                topMargin += Utils.getStatusBarHeight(this);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlGuideTop.getLayoutParams();
            // The existing params object is changed in place rather than replaced.
            layoutParams.topMargin = topMargin;
        }else{
            ViewUtils.setVisibility(rlGuide, View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Each key press moves one volume step; returning true consumes the key so the system
            // does not also change the volume.
            case KeyEvent.KEYCODE_VOLUME_UP:
                currentVolume++;
                updateSeekBarVolume(currentVolume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                currentVolume--;
                updateSeekBarVolume(currentVolume);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clamps the requested index into 0..maxVolume, moves the slider and applies it to the music
     * stream; with a maximum of 15, a volume-up at 15 asks for 16 and is clamped back to 15.
     */
    private void updateSeekBarVolume(int currentVolume) {
        this.currentVolume = currentVolume;
        this.currentVolume = Math.max(0, this.currentVolume);
        this.currentVolume = Math.min((int) maxVolume, this.currentVolume);
        seekBarVolume.setFraction(this.currentVolume / maxVolume);
        seekBarVolume.setSliderText(this.currentVolume + "");
        // A flags value of 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, 0);
    }

    @Override
    public void updateReadMode()
    {
        // Tells the base class that this screen has set the status bar colour itself.
        isStatusBarSet = true;
        //状态栏颜色
        StatusBarUtil.setColorForSwipeBack(VoiceHelperActivity.this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all,mRecyclerView);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.VOICE_HELPER_TOP_BACKGROUND, seekBarLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);


        // The seek bars are checked for null because updateReadMode is an override that can be
        // reached outside initView.
        if (seekBarVolume != null)
        {
            seekBarVolume.updateReadMode();
        }
        if (seekBarSpeed != null)
        {
            seekBarSpeed.updateReadMode();
        }
        if (seekBarPitch != null)
        {
            seekBarPitch.updateReadMode();
        }


        // The overlay layer is always made visible; its appearance comes from the read-mode
        // background set just above.
        viewLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Asks each seek bar to re-apply its own text size; called from initView after the bars are
     * bound.
     */
    private void changeTextSize() {
        if (seekBarVolume != null)
        {
            seekBarVolume.changeTextSize();
        }
        if (seekBarSpeed != null)
        {
            seekBarSpeed.changeTextSize();
        }
        if (seekBarPitch != null)
        {
            seekBarPitch.changeTextSize();
        }

    }

    @Override
    public void initData()
    {

        voiceEntityArrayList = new ArrayList<>();
        initCommonGridViewData();
        initVipGridViewData();
        // The loops index the parallel arrays by the user-name array's length, so each matching
        // icon and voice-name array must be at least as long.
        for (int i = 0; i < commonUserNames.length; i++) {
            // Common voices get 0 as the gray icon, while VIP voices supply one; both are added
            // with COMMEN_TYPE.
            voiceEntityArrayList.add(new VoiceEntity(VoiceEntity.COMMEN_TYPE, commonIcons[i], 0, commonUserNames[i], commonVoiceNames[i]));

        }
        for (int i = 0; i < vipUserNames.length; i++) {
            voiceEntityArrayList.add(new VoiceEntity(VoiceEntity.COMMEN_TYPE, vipIcons[i], vipGrayIcons[i], vipUserNames[i], vipVoiceNames[i]));

        }
        // A single BOTTOM_TYPE entry with empty names is appended after all voices as the list's
        // last row.
        voiceEntityArrayList.add(new VoiceEntity(VoiceEntity.BOTTOM_TYPE,0,0,"",""));
    }

    @Override
    public void initAd(){

    }

    @Override
    public void initListener()
    {
        rl_title.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(FastClickUtil.isFastDoubleClick(view)){
                    return;
                }
                finish();
            }
        });
        // Volume is applied continuously while dragging, truncating toward zero: a fraction of 0.5
        // with a maximum of 15 gives index 7. The null check covers calls after onDestroy has
        // cleared mAudioManager.
        seekBarVolume.setFractionChangingListener(fraction -> {
            if (mAudioManager != null) {
                currentVolume = (int) (maxVolume * fraction);
                seekBarVolume.setSliderText(currentVolume + "");
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        });
        // While dragging, only the label follows the finger; nothing is saved until the drag ends.
        seekBarSpeed.setFractionChangingListener(fraction ->
                seekBarSpeed.setSliderText((int) (fraction * MAX_SPEED) + ""));
        // On release the speed is stored as the default and passed to the synthesizer; a fraction
        // of 0.6 stores (int)(0.6 * 15) = 9.
        seekBarSpeed.setFractionChangedListener(fraction -> {
            int speed = (int) (fraction * MAX_SPEED);
            Utils.writeDefaultVoiceSpeed(this, speed);
            synthesizerManager.setPlaySpeed(speed);
        });
        seekBarPitch.setFractionChangingListener(fraction ->
                seekBarPitch.setSliderText((int) (fraction * MAX_PITCH) + ""));
        // Same flow as speed: on release the truncated pitch is saved as the default and applied
        // to the synthesizer.
        seekBarPitch.setFractionChangedListener(fraction -> {
            int pitch = (int) (fraction * MAX_PITCH);
            Utils.writeDefaultVoicePitch(this, pitch);
            synthesizerManager.setPlayPitch(pitch);
        });

    }


    /**
     * The three common arrays are parallel: index i of names, icons and engine voice names
     * describes one voice.
     */
    private void initCommonGridViewData()
    {
        commonUserNames = new String[]{
                getResources().getString(R.string.voice_helper_name_xiaoqi),
                getResources().getString(R.string.voice_helper_name_xiaofeng)
        };
        commonIcons = new int[]{
                R.drawable.voice_icon_xiaoqi,
                R.drawable.voice_icon_xiaofeng
        };
        commonVoiceNames = new String[]{
                "xiaoqi",
                "xiaofeng"
        };
    }

    /**
     * Fills the VIP arrays in parallel order, including a gray icon for each voice that the common
     * voices lack.
     */
    private void initVipGridViewData()
    {

        vipUserNames = new String[]{
                getResources().getString(R.string.voice_helper_name_xiaoqian),
                getResources().getString(R.string.voice_helper_name_xiaorong),
                getResources().getString(R.string.voice_helper_name_dalong),
                getResources().getString(R.string.voice_helper_name_xiaomei),
                getResources().getString(R.string.voice_helper_name_xiaoqiang),
                getResources().getString(R.string.voice_helper_name_xiaoying),
                getResources().getString(R.string.voice_helper_name_xiaokun),
                getResources().getString(R.string.voice_helper_name_nannan)
        };

        vipIcons = new int[]{
                R.drawable.voice_icon_xiaoqian,
                R.drawable.voice_icon_xiaorong,
                R.drawable.voice_icon_dalong,
                R.drawable.voice_icon_xiaomei,
                R.drawable.voice_icon_xiaoqiang,
                R.drawable.voice_icon_xiaoying,
                R.drawable.voice_icon_xiaokun,
                R.drawable.voice_icon_nannan
        };

        vipGrayIcons = new int[]{
                R.drawable.voice_icon_xiaoqian_gray,
                R.drawable.voice_icon_xiaorong_gray,
                R.drawable.voice_icon_dalong_gray,
                R.drawable.voice_icon_xiaomei_gray,
                R.drawable.voice_icon_xiaoqiang_gray,
                R.drawable.voice_icon_xiaoying_gray,
                R.drawable.voice_icon_xiaokun_gray,
                R.drawable.voice_icon_nannan_gray
        };
        // Engine voice identifiers, listed in the same order as the display names and icons above.
        vipVoiceNames = new String[]{
                "xiaoqian",
                "aisxrong",
                "dalong",
                "xiaomei",
                "aisxqiang",
                "aisxying",
                "xiaokun",
                "vinn"
        };
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Re-reads the stream volume on every resume, since it may have changed while this screen
        // was in the background, and runs it through the same clamp and slider update.
        updateSeekBarVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        if(adapter != null){
            // Refreshes the list rows on return, for example after another screen has changed
            // which voice is selected.
            adapter.notifyDataChanged();
        }
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Empties the shared list and drops the arrays and audio manager; any listener that still
        // fires after this relies on the mAudioManager null check.
        if(voiceEntityArrayList != null){
            voiceEntityArrayList.clear();
        }

        commonVoiceNames = null;
        commonIcons = null;
        commonUserNames = null;
        vipGrayIcons = null;
        vipUserNames = null;
        vipVoiceNames = null;
        vipIcons = null;
        mAudioManager = null;
    }

    @Override
    public String getPageName()
    {
        // Fixed page label returned to the base class.
        return "语音助手页面";
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace call runs before super so the recorded time includes the base class work.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook records its page event to LaunchManager before handing control to
        // the base class.
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stop is traced the same way, before the base class handles it.
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}

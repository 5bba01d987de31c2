/*
 * Lets the user choose which items the custom weather broadcast reads, reorder them, switch the
 * feature on or off, and hear a spoken preview. initData loads the stored item list. initView
 * hands that same list object to CustomBroadcastAdapter, and initListener wires the taps, drags
 * and buttons that edit the list in place and set isDataChange. Changes stay in memory until
 * onPause. It writes back the on/off state when it differs from the stored one, and the list when
 * it was edited. The preview runs through SynthesizerManager, which onDestroy releases if this
 * page started a preview.
 */
package com.lu.ashionweather.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.speech.SpeechListener;
import com.lu.ashionweather.speech.SynthesizerManager;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;

/**
 * 自定义播报页
 */
public class CustomBroadcastActivity extends BaseActivity {

    private Context mContext;
    private RecyclerView rvCustomBroadcast;
    private TextView tvCustomBroadcastSelect;
    /**
     * This is the same list object the adapter displays and reorders, so its selection toggles and
     * drag swaps show up here and are what onPause saves.
     */
    private ArrayList<BroadcastBean> beanArrayList;
    /**
     * Holds the pending on/off state shown on the button. It is read from storage in onResume and
     * written back only in onPause, so switching on and off again before leaving stores nothing.
     */
    private boolean openCustomBroadcastState;
    private Button btnCustomBroadcastState;
    private CustomBroadcastAdapter mCustomBroadcastAdapter;
    private LinearLayoutManager linearLayoutManager;
    // 是否有数据改变,如果没有改变就不存储
    private boolean isDataChange;
    // 是否全选
    private boolean isSelectAll;
    // 从哪个页面跳转的
    private String from;
    private TextView tvVoiceAudition;
    /**
     * Stays null until the first preview tap, so onDestroy releases it only when this page used
     * it.
     */
    private SynthesizerManager synthesizerManager;
    /**
     * Set when this page starts a preview; it decides whether a tap during running speech means
     * stop or start.
     */
    private boolean isAuditionPlaying = false;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private LinearLayout ll_all;
    private LinearLayout llCustomBroadcastBottom;
    private View lineBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {

        // The extra is optional; without it, from stays null and both WeatherFragment checks are
        // false.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            from = getIntent().getExtras().getString("from");
        }

        beanArrayList = CustomBroadcastManager.getBroadcastList();

        // With an empty list the guide flag is left untouched; the two flags below keep their
        // false defaults anyway.
        if (beanArrayList.size() < 1) {
            return;
        }

        if ("WeatherFragment".equals(from) && CustomBroadcastManager.getCustomBroadcastGuideShow()) {
            // 如果是从天气页点击自定义播报过来,则清除"引导显示"标识
            CustomBroadcastManager.saveCustomBroadcastGuideShow(false);
        }

        isDataChange = false;
        isSelectAll = false;
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, then VoiceHelperActivity is started, so leaving a
        // page opened from the weather screen lands on the voice helper.
        super.onBackPressed();
        if ("WeatherFragment".equals(from)) {
            // 从天气页过来时返回到语音助手页
            Intent intent = new Intent(this, VoiceHelperActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById below; mContext is the activity itself
        // and feeds the adapter, the layout manager and the voice lookup.
        setContentView(R.layout.activity_custom_broadcast);

        mContext = this;

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.custom_broadcast_title);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        llCustomBroadcastBottom = (LinearLayout) findViewById(R.id.ll_custom_broadcast_bottom);
        tvCustomBroadcastSelect = (TextView) findViewById(R.id.tv_custom_broadcast_select_all);
        tvVoiceAudition = (TextView) findViewById(R.id.tv_voice_audition);
        lineBottom = findViewById(R.id.view_custom_broadcast_bottom);
        rvCustomBroadcast = (RecyclerView) findViewById(R.id.rv_custom_broadcast);
        // Receives the list loaded in initData, so initData must have run first; a null list gives
        // an empty adapter because getItemCount returns 0.
        mCustomBroadcastAdapter = new CustomBroadcastAdapter(mContext, beanArrayList);
        linearLayoutManager = new LinearLayoutManager(mContext);
        rvCustomBroadcast.setLayoutManager(linearLayoutManager);
        rvCustomBroadcast.setAdapter(mCustomBroadcastAdapter);
        btnCustomBroadcastState = (Button) findViewById(R.id.btn_custom_broadcast_state);
        // Runs after every view it colours has been found, since it sets backgrounds on rl_title,
        // ll_all, the bottom bar and the divider.
        updateReadMode();
        TextSizeManager.setTextSize_16_16_18_20(tvCustomBroadcastSelect, tvVoiceAudition, btnCustomBroadcastState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored on/off state each time the page comes to the front, so the button
        // matches storage.
        setCustomBroadcastOpenStateAndListener();

        // Redraws rows from the current data when the page returns to the front.
        if (mCustomBroadcastAdapter != null) mCustomBroadcastAdapter.notifyDataSetChanged();

        // Syncs the select-all toggle with the stored selection, so the next select-all tap flips
        // from the real state rather than from the initial false.
        isSelectAll = CustomBroadcastManager.isSelectAll();
    }

    private void setCustomBroadcastOpenStateAndListener() {
        openCustomBroadcastState = CustomBroadcastManager.getCustomBroadcastOpenState();
        if (openCustomBroadcastState) {
            btnCustomBroadcastState.setBackgroundResource(R.drawable.bg_corner_40dp_03a9f4);
            btnCustomBroadcastState.setText(getString(R.string.custom_broadcast_open));

        } else {
            btnCustomBroadcastState.setBackgroundResource(R.drawable.bg_corner_40dp_bbbbbb);
            btnCustomBroadcastState.setText(getString(R.string.custom_broadcast_to_open));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 播报开启状态是否改变
        if (openCustomBroadcastState != CustomBroadcastManager.getCustomBroadcastOpenState()) {
            CustomBroadcastManager.saveCustomBroadcastOpenState(openCustomBroadcastState);
        }
        // Item taps, drags and select-all set isDataChange. Nothing clears it after saving, so
        // once set, every later onPause on this page saves the list and reports the selection
        // again.
        if (isDataChange) {
            CustomBroadcastManager.saveCustomBroadcastList(beanArrayList);
            // 上报所有选中项的名称
            for (int i = 0; i < beanArrayList.size(); i++) {
                if (beanArrayList.get(i).getSelect()) {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Custom_BroadcastContent", "Option", beanArrayList.get(i).getName());
                }
            }
        }
    }

    /**
     * 试听自定义播报
     */
    protected void toAuditionCustomBroadcast() {
        // Kept in the field so that toStartPlaying and onDestroy use the same instance.
        synthesizerManager = SynthesizerManager.getInstance();
        // Pauses a playing announcer track first so the preview does not play over it.
        if ("PLAYING".equals(AnnouncerController.get().getServiceStatus())) {
            AnnouncerController.get().pauseIfTrackAnnouncer(mContext);
        }
        // Three cases. A tap while this page's preview is speaking stops it, clears
        // isAuditionPlaying and logs a close. A tap while the synthesizer speaks something else
        // (isAuditionPlaying false) stops that and starts the preview. A tap when nothing speaks
        // just starts the preview.
        if (synthesizerManager.isPlaying()) {
            synthesizerManager.auditionInterrupt();
            synthesizerManager.stop();
            if (isAuditionPlaying) {
                isAuditionPlaying = false;
                UmengUtils.onEvent(MyApplication.getContextObject(), "Custom_Audition_Click", "Button", "关闭");
            } else {
                toStartPlaying();
            }
        } else {
            toStartPlaying();
        }
    }

    /**
     * 开始播放的动作
     */
    private void toStartPlaying() {
        // Set before speaking so that a tap during the preview is taken as a stop request.
        isAuditionPlaying = true;
        // Drops listeners left from earlier speech, so only the one added below updates the
        // preview label.
        synthesizerManager.removeAllListener();
        // Re-initialised on every preview with the voice name from Utils.readDefaultVoiceName.
        synthesizerManager.initialTts(Utils.readDefaultVoiceName(mContext));
        // The text is built from the in-memory list, so unsaved selection and order changes are
        // heard in the preview.
        synthesizerManager.speak(CustomBroadcastManager.getCustomBroadcastAuditionString(beanArrayList));
        // Switches the preview label to close while speaking, and back to the audition text when
        // paused or finished; the other callbacks leave it unchanged.
        synthesizerManager.addSpeechSynthesizerListener(new SpeechListener() {
            @Override
            public void onSpeakBegin() {
                tvVoiceAudition.setText(getString(R.string.close));
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

            }

            @Override
            public void onSpeakPaused() {
                tvVoiceAudition.setText(getString(R.string.voice_helper_state_audition));
            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onSpeechFinish() {
                tvVoiceAudition.setText(getString(R.string.voice_helper_state_audition));
            }

            @Override
            public void onAuditionInterrupt() {

            }
        });

        UmengUtils.onEvent(MyApplication.getContextObject(), "Custom_Audition_Click", "Button", "试听");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no preview was started on this page; it is reset to null after release.
        if (synthesizerManager != null) {
            synthesizerManager.release();
            synthesizerManager = null;
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped here and in the other click handlers.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                onBackPressed();
            }
        });
        tvVoiceAudition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                toAuditionCustomBroadcast();
            }
        });
        mCustomBroadcastAdapter.setOnClickItemListener(new CustomBroadcastAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View view, int position) {
                // The adapter already filters out position 0 and invalid positions, so this
                // toggles only a movable row's selection.
                isDataChange = true;
                beanArrayList.get(position).setSelect(!beanArrayList.get(position).getSelect());
                mCustomBroadcastAdapter.notifyDataSetChanged();
            }
        });
        mCustomBroadcastAdapter.setOnMoveListener(new CustomBroadcastAdapter.OnMoveListener() {
            @Override
            public void onMove(int from, int to) {
                // Only marks the list dirty, because the adapter has already swapped the entries
                // in the shared list.
                isDataChange = true;
            }
        });
        rvCustomBroadcast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Redraws after a finger lift so the first-row and last-row margins and
                // backgrounds follow the items' new positions after a drag.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 抬起时重绘列表
                    mCustomBroadcastAdapter.notifyDataSetChanged();
                }
                // Returning false lets the RecyclerView and its drag helper still handle the
                // touch.
                return false;
            }
        });

        // 切换自定义播报开启状态
        btnCustomBroadcastState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Flips only the pending state and the button; storage is updated in onPause.
                openCustomBroadcastState = !openCustomBroadcastState;
                if (openCustomBroadcastState) {
                    btnCustomBroadcastState.setBackgroundResource(R.drawable.bg_corner_40dp_03a9f4);
                    btnCustomBroadcastState.setText("已开启");
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Custom_Open");
                } else {
                    btnCustomBroadcastState.setBackgroundResource(R.drawable.bg_corner_40dp_bbbbbb);
                    btnCustomBroadcastState.setText("点击开启");
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Custom_Close");
                }
            }
        });

        // 全选
        tvCustomBroadcastSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                isDataChange = true;
                // Example with five items: the first tap sets isSelectAll true and selects all
                // five, and a second tap sets it false, leaving only item 0 selected.
                isSelectAll = !isSelectAll;

                for (int i = 0; i < beanArrayList.size(); i++) {
                    // 天气描述需要永远选中
                    if (i == 0) {
                        beanArrayList.get(i).setSelect(true);
                    } else {
                        beanArrayList.get(i).setSelect(isSelectAll);
                    }
                }

                UmengUtils.onEvent(MyApplication.getContextObject(), "Custom_SelectAll_Click");

                mCustomBroadcastAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    public String getPageName() {
        return "自定义播放页";
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this,
                getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, llCustomBroadcastBottom);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.CUSTOM_BRODACAST_LINE_BOTTOM, lineBottom);
    }
}

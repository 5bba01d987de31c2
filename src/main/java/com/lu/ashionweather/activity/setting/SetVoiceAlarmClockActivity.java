/*
 * Keeps the voice alarms as a list stored as JSON in SharedPreferences. initData loads the list
 * and initView hands it to the adapter. Each new alarm is added to both the list and the adapter
 * and scheduled at once. onPause writes the whole list back. initView shows whatever alarmClocks
 * holds when it runs, so saved alarms appear only if initData has filled the list before that.
 */
package com.lu.ashionweather.activity.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.adpater.AlarmClockAdapter;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.AlarmClockEntity;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.AlarmClockUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The voice alarm clock (VIP): alarms that read the weather aloud. Without a valid VIP (while
 * membership is offered) the screen gives way to the membership page.
 */
public class SetVoiceAlarmClockActivity extends BaseActivity {
    private static final String KEY_ALARM_CLOCKS = "VOICE_ALARM_CLOCK_LIST";
    private AlarmClockAdapter adapter;
    private List<AlarmClockEntity> alarmClocks = new ArrayList<>();

    /**
     * Why alarms and widgets may fail on some phones, for the help dialogs.
     */
    public static String getWidgetHelpTips() {
        // The text getters read through the application context, so they work without an instance
        // of this screen.
        return MyApplication.getContextObject().getString(R.string.voice_alarm_widget_help_tips);
    }

    public static String getAlerdContent() {
        return MyApplication.getContextObject().getString(R.string.voice_alarm_alert_content);
    }

    public static String getLeftButtonText() {
        return MyApplication.getContextObject().getString(R.string.voice_alarm_left_button);
    }

    public static String getRightButtonText() {
        return MyApplication.getContextObject().getString(R.string.voice_alarm_right_button);
    }

    public void initAd() {
    }

    public void initData() {
        // The redirect applies only while AssociatorManager shows membership; when it is hidden,
        // anyone may use the page.
        if (!UserInfo.IS_VALID_VIP() && AssociatorManager.getInstance().isShow()) {
            startActivity(new Intent(this, AssociatorActivity.class));
            // finish plus return keeps the saved alarms from loading for a page that is already
            // closing.
            finish();
            return;
        }
        String json = SharedPreferenceUtils.getString(this, KEY_ALARM_CLOCKS, "");
        // An empty string means nothing was ever saved; a null result from Gson keeps the empty
        // list.
        if (!json.isEmpty()) {
            List<AlarmClockEntity> saved = new Gson().fromJson(json, new TypeToken<List<AlarmClockEntity>>() {
            }.getType());
            if (saved != null) {
                alarmClocks = saved;
            }
        }
    }

    public void initView() {
        setContentView(R.layout.activity_set_voice_alarm_clock);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.voice_alarm_title);
        ListView listView = findViewById(R.id.lv_voice_alarm_clock);
        adapter = new AlarmClockAdapter(this);
        adapter.addAll(alarmClocks);
        listView.setAdapter(adapter);
    }

    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add_voice_alarm_clock).setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            // The picker opens at the current time in 24-hour form; cancelling it adds nothing.
            new TimePickerDialog(this, (view, hourOfDay, minute) -> addAlarmClock(hourOfDay, minute),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        });
    }

    /**
     * A new alarm at that time, switched on, every day.
     */
    private void addAlarmClock(int hour, int minute) {
        // Builds the entity from JSON holding only hour and minute, so every other field is
        // whatever Gson leaves when that property is absent.
        JsonObject json = new JsonObject();
        json.addProperty("hour", hour);
        json.addProperty("minute", minute);
        AlarmClockEntity entity = new Gson().fromJson(json, AlarmClockEntity.class);
        entity.setAlarmClockIsOpen(true);
        // The entity goes into both alarmClocks, which onPause saves, and the adapter, which shows
        // it; updating only one would make the screen and the saved list disagree.
        alarmClocks.add(entity);
        adapter.add(entity);
        adapter.notifyDataSetChanged();
        // Looks up the default city's weather for the alarm; with no cities, the alarm is set with
        // null weather.
        List<String> cities = Utils.getCityList();
        WeatherInfo info = cities.isEmpty() ? null
                : Utils.getWeatherInfoMap().get(cities.get(AppConstant.StaticVariable.defaultCityIndex));
        AlarmClockUtils.setAlarmClock(this, entity, info);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the whole list on every pause, replacing the stored value, so new alarms are kept
        // once the screen leaves the foreground.
        SharedPreferenceUtils.saveString(this, KEY_ALARM_CLOCKS, new Gson().toJson(alarmClocks));
    }

    public String getPageName() {
        return "语音闹钟";
    }

    public void updateReadMode() {
    }
}

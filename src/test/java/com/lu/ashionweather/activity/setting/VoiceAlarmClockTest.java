package com.lu.ashionweather.activity.setting;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.associator.LoginVerificationCodeActivity;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.server.ReplacementServer;
import com.lu.utils.SharedPreferenceUtils_Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice alarm clock is for VIPs; a VIP's alarm opens the main page to read the weather. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class VoiceAlarmClockTest {
    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void nonVipLogsInAndVipSetsAnAlarm() throws Exception {
        ReplacementServer.start("{users:[{userId:1001,telphone:'" + PHONE + "',userName:'小明',vipStatus:0}]}");
        ReplacementServer.writePrefs(app);
        ParamUtils.getParamFromWeb(app, false);
        AppRun.until(() -> !ParamUtils.getParamLocal(app, "CODE_NUMBER").isEmpty());
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        AppRun.tap(controller.get().findViewById(R.id.si_voice_alarm));
        AssociatorActivity centre = (AssociatorActivity) AppRun.next();

        // The user, a VIP on the server, logs in by SMS code from the member centre.
        ReplacementServer.setVip("1001", 30);
        SharedPreferenceUtils_Pref.saveString(app, LoginUtils.LAST_LOGIN_PHONE, PHONE);
        LoginUtils.toLoginFromAssociatorActivity(centre, null, "我_设置_天气语音闹钟", null);
        AppRun.until(() -> ReplacementServer.codeFor(PHONE) != null && shadowOf(app).peekNextStartedActivity() != null);
        LoginVerificationCodeActivity login = (LoginVerificationCodeActivity) AppRun.next();
        ((TextView) login.findViewById(R.id.custom_verification_code)).setText(ReplacementServer.codeFor(PHONE));
        AppRun.until(UserInfo::IS_VALID_VIP);
        shadowOf(app).clearNextStartedActivities();

        controller.pause().resume();
        AppRun.tap(controller.get().findViewById(R.id.si_voice_alarm));
        SetVoiceAlarmClockActivity clock = (SetVoiceAlarmClockActivity) AppRun.next();
        assertTrue(!clock.isFinishing());
        AppRun.tap(clock.findViewById(R.id.tv_add_voice_alarm_clock));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent opens = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("NOTIFICATION_WEATHER_VOICE", opens.getStringExtra("start_type"));

        AppRun.tap(clock.findViewById(R.id.tv_add_voice_alarm_clock));
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Every alarm set is listed, once the list has laid out its rows.
        AppRun.until(() -> AppRun.texts(clock.findViewById(R.id.lv_voice_alarm_clock)).contains("21:10 | "));
        String list = AppRun.texts(clock.findViewById(R.id.lv_voice_alarm_clock));
        assertTrue(list, list.contains("07:30 | ") && list.contains("21:10 | "));
        // Each alarm's on/off switch is tall enough to tap.
        View toggle = clock.findViewById(R.id.switchBtnAlarm);
        assertTrue(toggle.getHeight() + " px", toggle.getHeight() >= 40 * toggle.getResources().getDisplayMetrics().density);
        // It sits on the row of its alarm's time, not under it.
        assertTrue(toggle.getTop() < clock.findViewById(R.id.tvAlarmTime).getBottom());

        // A second alarm at 07:30 still rings once the first is switched off.
        AppRun.tap(clock.findViewById(R.id.tv_add_voice_alarm_clock));
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> AppRun.texts(clock.findViewById(R.id.lv_voice_alarm_clock)).split("07:30").length == 3);
        AppRun.tap(clock.findViewById(R.id.switchBtnAlarm));
        boolean rings = false;
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            at.setTimeInMillis(set.getTriggerAtMs());
            rings |= at.get(Calendar.HOUR_OF_DAY) == 7 && at.get(Calendar.MINUTE) == 30;
        }
        assertTrue(rings);
    }
}

/*
 * Watches activity lifecycle to detect when the whole app goes to the background, and to restart
 * or close it after it stays there too long. When the count of started activities falls to zero,
 * it stores the time, saves ad show counts, deletes browsing history, and arms both a main-thread
 * Handler message and an RTC_WAKEUP alarm RESTART_TIMER later. Any later resume removes both.
 * Resuming a normal screen after more than RESTART_TIMER restarts into StartActivity, while the
 * delayed message finishes all activities through clearAllActivity. The stored time is shared by
 * these paths and reset to 0 once read.
 */
package com.lu.ashionweather.activityLifecycle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.activity.LucencyActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.SkinListActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.UmPushActivity;
import com.lu.ashionweather.activity.WidgetEditStyleActivity;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.receiver.IntoBackGroundReceiver;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.filter.CheckDuplicateAd;
import com.lu.figerflyads.utils.AdActivityMonitor;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.news.task.DelHositoryByLimitlTask;
import com.lu.utils.ACache;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.LogUtil;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.ProcessUtils;
import com.lu.utils.SystemConfigure;

public class IntoBackGroundManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily under double-checked locking; volatile so other threads see the fully built
     * instance.
     */
    private static volatile IntoBackGroundManager intoBackGroundManager;
    /**
     * Started minus stopped activities; reaching zero in onActivityStopped is taken as the app
     * entering the background.
     */
    private int activityAount = 0;
    /**
     * Created lazily by saveTimer, so getSaveTimer returns 0 until a time has been saved through
     * this instance.
     */
    private ACache aCache;

    private final int CLEAR_ALLACTIVITY = 111;
    private final long minute = 60 * 1000;

    private static final String Enter_BackGround_Timer = "enter_background_timer";
    private static final String App_Enter_BackGround = "app_enter_background";

    // 默认重启间隔：10分钟
    private long DEFAULT_RESTART_TIMER = 10 * minute;

    /**
     * Replaced by setRestartTimer each time the app goes to the background, and read by
     * isReStatrt, isClearAllActivity, the delayed message and the alarm.
     */
    private long RESTART_TIMER = DEFAULT_RESTART_TIMER;

    private IntoBackGroundManager() {
    }

    public static IntoBackGroundManager getInstance() {
        if (intoBackGroundManager == null) {
            synchronized (IntoBackGroundManager.class) {
                if (intoBackGroundManager == null) {
                    intoBackGroundManager = new IntoBackGroundManager();
                }
            }
        }
        return intoBackGroundManager;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackManager.addActivity(activity);
    }

    public void onActivityStarted(Activity activity) {
        activityAount++;
        AdActivityMonitor.getInstance().onActivityStarted(activity);
    }

    public void onActivityResumed(Activity activity) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("界面可见了 " + activity.getClass().getSimpleName());
        }
        // Any foreground resume cancels a pending clear-all message and its alarm.
        removeClearAllActivityMessage();
        cancelAlarmManager();
        // Launch, push, transparent, skin list and widget style screens are excluded by simple
        // class name, so resuming them never restarts the app and leaves the saved time untouched.
        if (!activity.getClass().getSimpleName().equals(StartActivity.class.getSimpleName())
                && !activity.getClass().getSimpleName().equals(UmPushActivity.class.getSimpleName())
                && !activity.getClass().getSimpleName().equals(LucencyActivity.class.getSimpleName())
                && !activity.getClass().getSimpleName().equals(SkinListActivity.class.getSimpleName())
                && !activity.getClass().getSimpleName().equals(WidgetEditStyleActivity.class.getSimpleName())
        ) {
            // 返回前台时，重启app的逻辑
            Class mainClass = MainActivity.class;
            // isReStatrt runs first and resets the saved time in every case, so only the first
            // qualifying resume after a long background can restart; MainActivity also forces a
            // restart when weatherImageIdMap is null.
            if (isReStatrt() || (mainClass == activity.getClass() && AppConstant.StaticVariable.weatherImageIdMap == null)) {
                // While audio plays, StartActivity is only opened on top and restartApp is not
                // called.
                if (AnnouncerController.isInit() && "PLAYING".equals(AnnouncerController.get().getServiceStatus())) {
                    LogUtil.i("重启 当前正在播放音频 ，，，直接打开启动页");
                    Intent intent = new Intent(activity, StartActivity.class);
                    activity.startActivity(intent);
                } else {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("资源是否为空 日志输出。。。。。。。。。。。");
                        LogUtil.i("重启了contenxt " + BaseApplication.getContext());
                        LogUtil.i("重启了isAlive " + MainActivity.isAlive + "...." + ProcessUtils.getProcessName());
                        LogUtil.i("重启了startEntity " + NumberOfStartManager.getInstance().getStartEntity() + "....." + ActivityStackManager.size());
                        LogUtil.i("重启了recommendAppList " + com.lu.AppConstant.StaticVairable.recommendAppList);
                        LogUtil.i("重启了weatherWordMap " + AppConstant.StaticVariable.weatherWordMap);
                        LogUtil.i("重启了weatherInfoMap " + AppConstant.StaticVariable.weatherInfoMap);
                        LogUtil.i("重启 销毁资源 在打开启动页" + AppConstant.StaticVariable.weatherImageIdMap);
                    }

                    // 重启 销毁资源 在打开启动页
                    LiveEventBus.get("RESTART_APP").post(true);
                    ActivityStackManager.restartApp(activity, StartActivity.class);
                }
            }
        }
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        activityAount--;
        if (BaseApplication.isDebug()) {
            LogUtil.i("界面不可见 " + activity.getClass().getName());
        }
        AdActivityMonitor.getInstance().onActivityStopped(activity);
        // Stores the current time and runs the background work once, when the last started
        // activity stops.
        if (activityAount == 0) {
            //说明 当前app 切换到后台了
            long currTimer = System.currentTimeMillis();
            saveTimer(currTimer);
            appEnterBackground();
            if (BaseApplication.isDebug()) {
                LogUtil.i("应用切换到后台了" + activity.getClass().getSimpleName());
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("界面销毁了 " + activity.getClass().getSimpleName());
        }
        AdActivityMonitor.getInstance().onActivityDestroyed(activity);


        ActivityStackManager.finishActivity(activity);
    }

    /**
     * 获取进入后台 时间
     */
    public long getBackTimer() {
        return getSaveTimer();
    }

    /**
     * 清除 时间
     */
    public void clearBackTimer() {
        // Writes 0, which every reader treats as no pending background time.
        saveTimer(0);
    }

    /**
     * 返回前台的时候 是否重启
     */
    public boolean isReStatrt() {
        // Returns true only when a nonzero saved time is more than RESTART_TIMER old: with the
        // 600000 ms default, saved at T and resumed at T + 601000 restarts, at T + 599000 it does
        // not. Every path resets the saved time to 0, so a second call returns false.
        if (AnnouncerController.isInit() && "PLAYING".equals(AnnouncerController.get().getServiceStatus())) {
            //正在播放音频时不需要切换到启动页
            saveTimer(0);
            return false;
        }
        long saveTimer = getSaveTimer();
        //在后台超过重启时间，需要重新打开
        if (saveTimer > 0 && System.currentTimeMillis() - saveTimer > RESTART_TIMER) {
            saveTimer(0);
            LogUtil.i("需要重启。。");
            return true;
        }
        LogUtil.i("不需要重启");
        saveTimer(0);
        return false;
    }

    /**
     * 是否需要销毁所有Activity
     */
    public boolean isClearAllActivity() {
        // Unlike isReStatrt, this leaves the saved time in place when it returns false.
        if (AnnouncerController.isInit() && "PLAYING".equals(AnnouncerController.get().getServiceStatus())) {
            //正在播放音频时不需要销毁
            LogUtil.i("当前正在播放音频 不 需要清空所有Activity。。");
            return false;
        }
        long saveTimer = getSaveTimer();
        if (saveTimer > 0 && System.currentTimeMillis() - saveTimer > RESTART_TIMER) {
            saveTimer(0);
            LogUtil.i("需要清空所有Activity。。");
            return true;
        }
        return false;
    }


    private void appEnterBackground() {
        //保存显示次数并且进行缓存
        CheckDuplicateAd.getInstance().saveShowCount();
        //删除浏览历史
        delHosiory();
        //app 进入后台 情况
        enterBackgroundClearAllActivity();
    }

    private void delHosiory() {
        DelHositoryByLimitlTask delTask = new DelHositoryByLimitlTask(MyApplication.getContextObject(), null);
        delTask.execute();
        // On devices reporting the manufacturer name huawei, an empty INTENT_SKIN_ID event is also
        // posted.
        if ("huawei".equals(SystemConfigure.getInstance().getMobileFactureName())) {
            LiveEventBus.get("INTENT_SKIN_ID", String.class).post("");
        }
    }

    /**
     * app 进入后台情况
     */
    private void enterBackgroundClearAllActivity() {
        try {
            // Removing first keeps at most one pending clear message when the app goes to the
            // background again before it fires.
            removeClearAllActivityMessage();
            // Refreshed before the message and alarm are armed, so both use the current configured
            // interval.
            setRestartTimer();
            //发送消息 到重启时间点
            handler.sendEmptyMessageDelayed(CLEAR_ALLACTIVITY, RESTART_TIMER);
            startAlarmManager();

        } catch (Exception e) {
        }
    }

    /**
     * Held in memory only; cancelAlarmManager does nothing unless startAlarmManager reached the
     * end of its try block in this instance.
     */
    boolean isSetAlarmManager = false;

    /**
     * 开启闹钟
     */
    private void startAlarmManager() {
        try {
            AlarmManager alarmManager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            long currTimer = System.currentTimeMillis();
            long triggerTimer = currTimer + RESTART_TIMER;
            Intent intent = new Intent(BaseApplication.getContext(), IntoBackGroundReceiver.class);
            PendingIntent alarmIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 110 and the same receiver intent are rebuilt in cancelAlarmManager
                // to match this PendingIntent; FLAG_CANCEL_CURRENT replaces any earlier one, and
                // Android 12 and later require an explicit mutability flag.
                alarmIntent = PendingIntent.getBroadcast(BaseApplication.getContext(), 110, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                alarmIntent = PendingIntent.getBroadcast(BaseApplication.getContext(), 110, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A zero-length window asks for delivery at the trigger time instead of letting
                // the system batch the alarm.
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTimer, 0, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimer, alarmIntent);
            }
            isSetAlarmManager = true;
            LogUtil.i("App 切换到后台 设置闹钟");
        } catch (Exception e) {
        }
    }

    /**
     * 取消闹钟
     */
    private void cancelAlarmManager() {
        try {
            if (isSetAlarmManager) {
                // Cleared before cancelling, so a failure below is not retried on the next resume.
                isSetAlarmManager = false;
                AlarmManager manager = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(BaseApplication.getContext(), IntoBackGroundReceiver.class);
                PendingIntent alarmIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    alarmIntent = PendingIntent.getBroadcast(BaseApplication.getContext(), 110, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    alarmIntent = PendingIntent.getBroadcast(BaseApplication.getContext(), 110, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                manager.cancel(alarmIntent);
                LogUtil.i("取消 切换到后台闹钟");

            }
        } catch (Exception e) {
        }
    }

    private void setRestartTimer() {
        try {
            // The preference holds whole minutes as text: "15" gives 15 * 60000 = 900000 ms. An
            // empty value keeps the current RESTART_TIMER, and a non-numeric one throws inside the
            // try, which also keeps it.
            String timer = AdParameterUtils.getAdSharedPreferences().getString("RESTART_TIMER", "");
            if (!TextUtils.isEmpty(timer)) {
                RESTART_TIMER = Integer.parseInt(timer) * minute;
            }
        } catch (Exception e) {
        }
    }

    //清空所有Activity的消息
    private void removeClearAllActivityMessage() {
        try {
            handler.removeMessages(CLEAR_ALLACTIVITY);
        } catch (Exception e) {
        }
    }

    /**
     * Bound to the main looper, so the clear-all check runs on the UI thread wherever the message
     * is sent from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            doHandlerMessage(msg);
        }
    };

    //处理消息
    private void doHandlerMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                //到达重启时间后所有界面退出
                case CLEAR_ALLACTIVITY: {

                    long endSaveTime = getSaveTimer();
                    long endInterval = System.currentTimeMillis() - endSaveTime;
                    // Skips the clear when the message arrives more than 5 seconds after the
                    // deadline: with 600000 ms, an interval of 606000 ms is ignored. A saved time
                    // of 0 gives an interval equal to the current epoch time, which is also
                    // ignored.
                    if ((endInterval > (RESTART_TIMER + 5 * 1000))) {
                        //超出规定时间5秒以上 不销毁界面
                        LogUtil.i("wnx", "接收到超时时间 大于规定时间 多了5秒 此时不销毁所有activity");
                        return;
                    }

                    if (BaseApplication.isDebug()) {
                        LogUtil.i("wnx", "handler 接收到 应用切换到后台超过" + RESTART_TIMER + "分钟的消息。。。。。");
                    }
                    clearAllActivity();
                }
                break;
            }
        }
    }

    //销毁所有界面
    public void clearAllActivity() {
        // isClearAllActivity is checked first and, when true, has already reset the saved time;
        // the app exits through Utils.droupOutApp only if the stack is also non-empty.
        if (isClearAllActivity() && ActivityStackManager.activityStackSize() > 0) {
            //在后台到达规定时间，销毁所有activity
            LogUtil.i("应用现在在 后台 需要清空所有 clearAllActivity。。");
            Utils.droupOutApp();
        }
    }

    private long getSaveTimer() {
        long timer = 0;
        try {
            if (aCache != null) {
                Object timerObj = aCache.getAsObject(Enter_BackGround_Timer);
                // A missing entry, a value of another type or a read error all yield 0.
                if (timerObj != null && timerObj instanceof Long) {
                    timer = (Long) timerObj;
                }
            }
        } catch (Exception e) {
        }

        return timer;
    }

    //保存时间
    private void saveTimer(long timer) {
        try {
            if (aCache == null) {
                // The cache named by App_Enter_BackGround is opened on the first save and reused
                // afterwards.
                aCache = ACache.get(BaseApplication.getContext(), App_Enter_BackGround);
            }
            aCache.put(Enter_BackGround_Timer, Long.valueOf(timer));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the interval as last set, which stays at the 10 minute default until a background
     * entry reads a valid preference.
     */
    public long getRestartTimer() {
        return RESTART_TIMER;
    }
}

package com.lu.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.lu.base.BaseApplication;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The name of the process this code runs in (the package name for the main process).
 */
public class ProcessUtils {
    private static String processName;

    public static String getProcessName() {
        if (processName != null) return processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (processName == null || processName.isEmpty()) {
            processName = fromActivityManager();
        }
        if (processName == null || processName.isEmpty()) {
            processName = fromCmdline();
        }
        return processName;
    }

    private static String fromActivityManager() {
        Context context = BaseApplication.getContext();
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return null;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    private static String fromCmdline() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim().replace("\u0000", "");
        } catch (Exception e) {
            return null;
        }
    }
}

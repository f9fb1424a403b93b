package com.gj.basemodule.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 进程工具：读取当前进程名，判断是否为主进程（进程名等于包名）
 */
public class ProcessUtils {

    private static String currentProcessName;

    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        return processName == null || processName.equals(context.getPackageName());
    }

    private static String getCurrentProcessName(Context context) {
        if (currentProcessName != null) {
            return currentProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = Application.getProcessName();
            return currentProcessName;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                currentProcessName = info.processName;
                return currentProcessName;
            }
        }
        return null;
    }
}

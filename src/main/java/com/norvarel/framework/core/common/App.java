/*
 * Application subclass that records a startup timestamp, keeps a static handle to the running
 * instance, and offers static helpers for the current process name and for deferring work until a
 * message loop is idle. attachBaseContext fills app, startupTime and uiHandler, so get() and
 * uiHandler() only return this instance's values after it has run. Before that, get() falls back
 * to a separately supplied Application. The process name is looked up first from /proc and then
 * from ActivityManager, and is cached in a static field shared by all callers.
 */
package com.norvarel.framework.core.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * App Application
 */
public class App extends Application {

    public static final String TAG = "CydaRex";
    /**
     * Set in attachBaseContext; while it is null, get() uses the application field instead.
     */
    private static App app;
    private static String sProcessName;
    public static boolean debug = false;
    private static Application application;
    private Handler uiHandler;

    /**
     * Elapsed-realtime milliseconds taken at attachBaseContext; it stays -1 until that call.
     */
    public long startupTime = -1;
    @Override
    public void attachBaseContext(Context base) {
        startupTime = SystemClock.elapsedRealtime();
        uiHandler = new Handler(Looper.getMainLooper());
        super.attachBaseContext(base);
        // Assigned only after super.attachBaseContext returns, so get() hands out this instance
        // once its base context is attached.
        app = this;
    }

    /**
     * 当应用正在启动时，为已加载的应用类创建全局状态。
     * 请注意，启动应用程序仅在您的应用程序进程变成虚拟机时使用。
     * 此时所需的时间和内存必须最小化。
     * 例如，您可以在此类中为应用程序全局变量和静态变量设置初始值，但是同样您应该尽力避免从底层操作系统请求资源，除非绝对必要。
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static Application get() {
        if (app == null) {
            // The fallback is cached. QTTApp.get() is called again only while the cached value is
            // null, and setApplicationContext can overwrite it.
            if (application == null) {
                application = QTTApp.get();
            }
            return application;
        } else {
            return app;
        }
    }

    public static void setApplicationContext(Application app) {
        App.application = app;
    }

    public Handler uiHandler(){
        return uiHandler;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        // A cached non-empty name is reused; only an empty or null cache triggers the lookups.
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        // A null or empty result is stored too, so the next call tries both sources again rather
        // than caching the miss.
        sProcessName = readProcessName();
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        sProcessName = getProcessNameFromSystem(context);
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        // Returns an empty string, not null, when neither source yields a name.
        return "";
    }

    public static String getProcessNameFromSystem(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        final int count = processInfoList.size();
        for (int i = 0; i < count; ++i) {
            ActivityManager.RunningAppProcessInfo info = processInfoList.get(i);
            if (pid == info.pid) {
                return info.processName;
            }
        }
        // Null when no running process entry has this pid.
        return null;
    }

    /**
     * 通过 cat /proc/PID/cmdline 命令获得应用进程
     */
    private static String readProcessName() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(file));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also drops the NUL bytes that terminate cmdline entries, because it removes
                // every leading and trailing char at or below a space.
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * run idle message
     */
    public static void runUiIdleMessage(final Runnable runnable) {
        if (runnable == null) throw new NullPointerException("runnable Must be unNUll!");
        if (Looper.getMainLooper() != Looper.myLooper()) throw new IllegalStateException("Must be running on ui thread!");
        // Looper.getQueue needs API 23. Below that, myQueue gives the same main queue, because the
        // check above already ensured this thread runs the main looper.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    runnable.run();
                    // Returning false removes the handler after it fires, so the runnable runs
                    // once, at the first idle point.
                    return false;
                }
            });
        } else{
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    runnable.run();
                    return false;
                }
            });
        }
    }

    public static void runIdleMessage(final Runnable runnable){
        if (runnable == null) throw new NullPointerException("runnable Must be unNUll!");
        // A thread with its own looper gets the runnable on that looper's queue, not the main one.
        if (Looper.myLooper() != null){
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    runnable.run();
                    return false;
                }
            });
        } else{
            // With no looper on this thread, the work goes to the main thread after 1 ms as an
            // ordinary message, not at idle time.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            },1);
        }
    }

    public static void debug(boolean isDebug){
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

}

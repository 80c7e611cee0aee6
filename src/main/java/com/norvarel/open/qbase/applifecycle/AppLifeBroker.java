/*
 * Tracks whether the app is in the foreground and how long the app and each activity stay visible,
 * and reports this as DataTracker events. A count of started minus stopped activities marks cold
 * start, return to foreground and move to background, and registered AppLifeListeners are notified
 * at each change. Page timing keeps resume timestamps per activity class name in a static map.
 * Every event goes through onEvent, which sends it to the V2 tracker, the V3 tracker or both,
 * depending on tracker config and the ActivateTracker setting.
 */
package com.norvarel.open.qbase.applifecycle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.AbstractWebViewActivity;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.norvarel.cydarex.lifecycle.AppLifeAdapter;
import com.norvarel.cydarex.lifecycle.AppLifeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLifeBroker extends AppLifeAdapter {
    private static final String TAG = AppLifeBroker.class.getSimpleName();
    private static AppLifeBroker INSTANCE;
    /**
     * Durations below this, or above DAY_MILLIS (86,400,000 ms), are not reported.
     */
    private static final long MIN_USE_MILLIS = 500;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
    // 并行activity个数
    private static final int ACTIVITY_PARALLEL_TIMMING_MAX_NUM = 100;
    /**
     * Null until the first activity starts, which is how a cold start is told apart from a warm
     * one.
     */
    private State mCurrent;
    /**
     * Started minus stopped activities. When moving from one activity to the next, Android starts
     * the new one before stopping the old one, so the count reaches zero only when no activity is
     * visible.
     */
    private int mShowCount;
    /**
     * ALL by default, so events go to both V2 and V3 when both are configured.
     */
    private ActivateTracker mActivateTracker = ActivateTracker.ALL;
    private List<AppLifeListener> listeners = java.util.Collections.synchronizedList(new ArrayList<>());
    private enum State {
        FOREGROUND, BACKGROUND
    }
    /**
     * Time of the latest move to foreground. It is zero while in the background, so a stop with no
     * matching start fails the check in onAppUseTimeEvent.
     */
    private static long sAppStartMillisTime = 0;
    private static String sResumeActivityName = "";
    private static String sPauseActivityName = "";
    /**
     * Resume time per activity class name. Two live instances of one class share a key, so the
     * later resume overwrites the earlier time.
     */
    private static Map<String, Long> sActivityResumeTimes = new HashMap<>();

    /**
     * Lazily created singleton; synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized AppLifeBroker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppLifeBroker();
        }
        return INSTANCE;
    }

    /**
     * Applies only to events sent after the call, since onEvent reads the value each time.
     */
    public void setActivateTracker(ActivateTracker type) {
        this.mActivateTracker = type;
    }

    public void addListeners(AppLifeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Example: A starts (count 1, cold start), B starts (2), A stops (1, still foreground), B
        // stops (0, background), then B starts again (1, warm start).
        mShowCount++;
        if (mCurrent == null) {
            mCurrent = State.FOREGROUND;
            invokeColdStart();
            // 打点--冷启动运行到前台
            sAppStartMillisTime = System.currentTimeMillis();
            onEvent(activity, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_FORGROUND_COLD_START, Constants.ACTIVATE_PLATFORM);

        } else if (mCurrent == State.BACKGROUND && mShowCount > 0) {
            // 后台切换到前台
            mCurrent = State.FOREGROUND;
            invokeMoveForeground();
            // 打点--热启动运行到前台
            sAppStartMillisTime = System.currentTimeMillis();
            onEvent(activity, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_FORGROUND_WARM_START, Constants.ACTIVATE_PLATFORM);
        }
        // Both module checks run on every start, but each sends its event at most once per
        // foreground session, because the flags reset only on moving to background.
        checkAccountModule(activity);
        checkQRuntimeModule(activity);

    }

    /**
     * Set once the login or web view module has been reported in this session; cleared in
     * onActivityStopped.
     */
    private boolean mAccountShown = false;
    private boolean mQRutnimeShown = false;

    private void checkAccountModule(Activity activity) {
        if (!mAccountShown) {
            if (activity instanceof LoginBaseActivity) {
                onEvent(activity, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_APP_ACCOUNT, Constants.ACTIVATE_PLATFORM);
                mAccountShown = true;
            }
        }
    }

    private void checkQRuntimeModule(Activity activity) {
        if (!mQRutnimeShown) {
            // Either web view activity type counts as the QRuntime module being shown.
            if (activity instanceof AbstractWebViewActivity) {
                onEvent(activity, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_APP_QRUNTIME, Constants.ACTIVATE_PLATFORM);
                mQRutnimeShown = true;
            } else if (activity instanceof QX5WebViewActivity) {
                onEvent(activity, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_APP_QRUNTIME, Constants.ACTIVATE_PLATFORM);
                mQRutnimeShown = true;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        String activityName = getActivityName(activity);
        onPageShow(activity, activityName);
    }

    /**
     * 处理进入页面动作; onResume
     *
     * @param context
     * @param activityName
     */
    private void onPageShow(Context context, String activityName) {
        // getActivityName returns null for a null activity, so such calls are skipped.
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        if (sActivityResumeTimes.size() >= ACTIVITY_PARALLEL_TIMMING_MAX_NUM) {
            LogUtils.d(TAG, "The number of page events exceeds the maximum value, "
                    + "current stack size = " + sActivityResumeTimes.size()
                    + " max activity stack size = " + ACTIVITY_PARALLEL_TIMMING_MAX_NUM);
            return;
        }

        // onPageLeave compares against this name to detect a pause on a page other than the one
        // last resumed.
        sResumeActivityName = activityName;
        if (sActivityResumeTimes.containsKey(activityName)) {
            LogUtils.d(TAG, "Duplicate PageID : " + activityName + ", onResume() repeated?");
        }
        sActivityResumeTimes.put(activityName, System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        String activityName = getActivityName(activity);
        onPageLeave(activity, activityName);
    }

    /**
     * 处理离开页面动作
     *
     * @param context
     * @param activityName
     */
    private void onPageLeave(Context context, String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        // Removing the entry means each resume is timed at most once. A pause with no matching
        // resume, including one after the map was cleared on moving to background, is only logged.
        Long data = sActivityResumeTimes.remove(activityName);
        if (data == null) {
            LogUtils.d(TAG, "Starttime for PageID:" + activityName + " not found, lost onResume()?");
            return;
        }

        // A mismatch is only logged; the time is still reported.
        if (!TextUtils.equals(activityName, sResumeActivityName)) {
            LogUtils.d(TAG, "Invalid invocation since previous onResume on diff page.");
        }

        onPageUseTimeEvent(context, activityName, data, System.currentTimeMillis());
        sPauseActivityName = activityName;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        mShowCount--;
        // The app counts as backgrounded only when the last visible activity stops.
        if (mCurrent == State.FOREGROUND && mShowCount <= 0) {
            mCurrent = State.BACKGROUND;
            mAccountShown = false;
            mQRutnimeShown = false;
            invokeMoveBackground();
            // 打点--前台切换到后台
            onAppUseTimeEvent(activity, sAppStartMillisTime, System.currentTimeMillis());
            // App time runs from the last cold or warm start until now. Zeroing it afterwards
            // means an extra stop reports nothing.
            sAppStartMillisTime = 0;

            // 打点时把所有未处于resume状态的activity都删掉
            if (sActivityResumeTimes != null && sActivityResumeTimes.size() > 0) {
                // Drops timings still in the map, so those activities' later pauses find no start
                // time and are not reported.
                sActivityResumeTimes.clear();
            }

            onEvent(activity, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_APP_TO_BACKGROUND, Constants.ACTIVATE_PLATFORM);
        }
    }

    /**
     * 界面使用时长埋点
     *
     * @param context
     * @param pageName
     * @param startMillisTime
     * @param endMillisTime
     */
    private void onPageUseTimeEvent(Context context, String pageName, long startMillisTime, long endMillisTime) {
        // Example: resumed at 10,000 ms and paused at 10,300 ms gives 300 ms, below
        // MIN_USE_MILLIS, so nothing is sent. Paused at 12,000 ms gives 2,000 ms, which is sent
        // with the page name.
        if (startMillisTime <= 0 || endMillisTime <= 0 || startMillisTime >= endMillisTime) {
            LogUtils.d(TAG, "track page use time and page millis time invalid, [" + startMillisTime + "," + endMillisTime + "]");
            return;
        }

        long pageUseTime = endMillisTime - startMillisTime;
        if (pageUseTime > DAY_MILLIS) {
            LogUtils.d(TAG, "track page use time and page use time too long, pageUseTime = " + pageUseTime);
            return;
        }

        if (pageUseTime < MIN_USE_MILLIS) {
            LogUtils.d(TAG, "track page use time and page use time too short, pageUseTime = " + pageUseTime);
            return;
        }

        HashMap extendInfo = new HashMap();
        extendInfo.put(Constants.EXTEND_USE_TIME, pageUseTime);
        extendInfo.put(Constants.EXTEND_PAGE_NAME, pageName);
        onEvent(context, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_PAGE_TIME, Constants.ACTIVATE_PLATFORM, extendInfo);
    }

    /**
     * 数据打点，应用的在线时长
     *
     * @param context
     * @param startMillisTime
     * @param endMillisTime
     */
    private void onAppUseTimeEvent(Context context, long startMillisTime, long endMillisTime) {
        // Same filters as onPageUseTimeEvent. A zero start, as left after sAppStartMillisTime is
        // reset, fails the first check.
        if (startMillisTime <= 0 || endMillisTime <= 0 || startMillisTime >= endMillisTime) {
            LogUtils.d(TAG, "track app use time and app millis time invalid, [" + startMillisTime + "," + endMillisTime + "]");
            return;
        }

        long appUseTime = endMillisTime - startMillisTime;
        if (appUseTime > DAY_MILLIS) {
            LogUtils.d(TAG, "track app use time and app use time too long, appUseTime = " + appUseTime);
            return;
        }

        if (appUseTime < MIN_USE_MILLIS) {
            LogUtils.d(TAG, "track app use time and app use time too short, appUseTime = " + appUseTime);
            return;
        }

        HashMap extendInfo = new HashMap();
        extendInfo.put(Constants.EXTEND_USE_TIME, appUseTime);
        onEvent(context, Constants.ACTIVATE_PAGE, Constants.ACTIVATE_APP_TIME, Constants.ACTIVATE_PLATFORM, extendInfo);

    }

    /**
     * privateMethod
     * 数据打点，简单打点
     *
     * @param context
     * @param page
     * @param event
     * @param platform
     */
    private void onEvent(Context context, String page, String event, String platform) {
        onEvent(context, page, event, platform, null);
    }

    /**
     * privateMethod
     * 数据打点，拓展字段
     *
     * @param context
     * @param page
     * @param event
     * @param platform
     * @param extendInfo
     */
    private void onEvent(Context context, String page, String event, String platform, HashMap extendInfo) {
        // V2数据上报
        if (isTrackerDataV2()) {
            // The V2 and V3 checks are independent, so one event can be sent twice, once to each
            // tracker.
            DataTracker.DataTrackerRequest request = DataTracker.newEvent();
            request.page(page).event(event).platform(platform);
            // An empty map is treated like null, and no extend info is attached.
            if (extendInfo != null && !extendInfo.isEmpty()) {
                request.extendInfo(extendInfo);
            }
            request.track();
        }

        // V3数据上报
        if (isTrackerDataV3()) {
            DataTracker.InnoDataTrackerRequest request = DataTracker.newInnoEvent();
            request.page(page).event(event).platform(platform);
            if (extendInfo != null && !extendInfo.isEmpty()) {
                request.extendInfo(extendInfo);
            }
            request.track();
        }
    }

    private boolean isTrackerDataV3() {
        try {
            // Any exception while reading the config is swallowed and counts as V3 being off.
            String topic = TrackerConfig.get().getProvider().getInnoTopic();
            String serverAddress = TrackerConfig.get().getProvider().getInnoServerAddress();
            return !TextUtils.isEmpty(topic) && !TextUtils.isEmpty(serverAddress) && isActivateV3();
        } catch (Exception e) {
        }
        return false;
    }

    private boolean isActivateV3() {
        return mActivateTracker == ActivateTracker.ALL || mActivateTracker == ActivateTracker.V3;
    }

    private boolean isTrackerDataV2() {
        try {
            // Same as the V3 check, but uses the default topic and server address.
            String topic = TrackerConfig.get().getProvider().getDefaultTopic();
            String serverAddress = TrackerConfig.get().getProvider().getServerAddress();
            return !TextUtils.isEmpty(topic) && !TextUtils.isEmpty(serverAddress) && isActivateV2();
        } catch (Exception e) {
        }
        return false;
    }

    private boolean isActivateV2() {
        return mActivateTracker == ActivateTracker.ALL || mActivateTracker == ActivateTracker.V2;
    }

    public String getActivityName(Activity activity) {
        // The full class name, including the package, serves as the timing key and the page_name
        // value.
        return activity == null ? null : activity.getClass().getName();
    }


    private void invokeColdStart() {
        // Listeners run in registration order on the calling thread.
        for (AppLifeListener listener : listeners) {
            listener.onColdStart();
        }
    }

    private void invokeMoveForeground() {
        for (AppLifeListener listener : listeners) {
            listener.onMoveForeground();
        }
    }

    private void invokeMoveBackground() {
        for (AppLifeListener listener : listeners) {
            listener.onMoveBackground();
        }
    }

    public boolean isForeground() {
        // False before the first activity starts, since mCurrent is still null.
        return mCurrent == State.FOREGROUND;
    }
}

/*
 * Events are built with newEvent or newInnoEvent, turned into JSON by enqueue and added to the V2
 * or inno EventQueue, which posts batches through the provider's postString. A Handler on the main
 * looper runs sPeriodPost every getPostPeriodSeconds to flush both queues fully, and it then
 * reschedules itself. init must run first: until a provider is set, events are dropped and nothing
 * is scheduled. Failed or cancelled batches go back to the head of their queue and are posted by a
 * later flush.
 */
package com.norvarel.platform.datatracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvarel.platform.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据打点：事件先缓存，按 provider 的上报策略（条数 / 定时）批量上报到 provider 的服务地址，
 * 上报失败的事件留到下一次上报
 */
public class DataTracker {
    private static final String TAG = "DataTracker";

    // V2 打点
    private static final EventQueue sQueue = new EventQueue(false);
    // V3(inno) 打点
    private static final EventQueue sInnoQueue = new EventQueue(true);
    // 页面展示时间，用于计算页面停留时长
    private static final Map<String, Long> sPageShowTimes = new HashMap<>();

    private static Handler sHandler;

    /**
     * A self-rescheduling loop: each run flushes both queues regardless of batch size, then
     * schedule() posts the runnable again.
     */
    private static final Runnable sPeriodPost = new Runnable() {
        @Override
        public void run() {
            sQueue.flush(true);
            sInnoQueue.flush(true);
            schedule();
        }
    };

    public static void init(Context context, IDataTrackerProvider provider) {
        TrackerConfig.get().setProvider(provider);
        // The Handler is created once on the main looper, so the periodic flushes and their
        // postString calls start from the main thread.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        // Removing the pending run first keeps a repeated init from starting a second periodic
        // loop.
        sHandler.removeCallbacks(sPeriodPost);
        schedule();
    }

    private static void schedule() {
        IDataTrackerProvider provider = TrackerConfig.get().getProvider();
        // Without a provider no run is posted, which stops the loop. Example: a period of 30
        // seconds posts the runnable 30000 ms later.
        if (provider != null) {
            sHandler.postDelayed(sPeriodPost, provider.getTrackerStrategy().getPostPeriodSeconds() * 1000);
        }
    }

    public static DataTrackerRequest newEvent() {
        return new DataTrackerRequest();
    }

    public static InnoDataTrackerRequest newInnoEvent() {
        return new InnoDataTrackerRequest();
    }

    public static class DataTrackerRequest {
        private String app;
        private String page;
        private String pageSource;
        private String module;
        private String event;
        private String element;
        private String action;
        private String topic;
        private String referer;
        private String platform;
        private Map extendInfo;
        private long useTime;

        public DataTrackerRequest app(String app) {
            this.app = app;
            return this;
        }

        public DataTrackerRequest page(String page) {
            this.page = page;
            return this;
        }

        public DataTrackerRequest page(String page, String pageSource) {
            this.page = page;
            this.pageSource = pageSource;
            return this;
        }

        public DataTrackerRequest module(String module) {
            this.module = module;
            return this;
        }

        public DataTrackerRequest event(String event) {
            this.event = event;
            return this;
        }

        public DataTrackerRequest element(String element) {
            this.element = element;
            return this;
        }

        public DataTrackerRequest action(String action) {
            this.action = action;
            return this;
        }

        public DataTrackerRequest topic(String topic) {
            this.topic = topic;
            return this;
        }

        public DataTrackerRequest referer(String referer) {
            this.referer = referer;
            return this;
        }

        public DataTrackerRequest platform(String platform) {
            this.platform = platform;
            return this;
        }

        public DataTrackerRequest extendInfo(Map extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        /**
         * 记录页面展示时间
         */
        public DataTrackerRequest onPageShow() {
            synchronized (sPageShowTimes) {
                // Keyed by page, so page must be set before this call; showing the same page again
                // overwrites the earlier time.
                sPageShowTimes.put(page, System.currentTimeMillis());
            }
            return this;
        }

        /**
         * 带上自页面展示以来的停留时长
         */
        public DataTrackerRequest onPageLeave() {
            Long showTime;
            synchronized (sPageShowTimes) {
                // remove makes the duration count once: a second leave, or a leave with no
                // recorded show, leaves useTime at 0. Example: shown at 1000 ms and left at 4500
                // ms gives a useTime of 3500.
                showTime = sPageShowTimes.remove(page);
            }
            if (showTime != null) {
                useTime = System.currentTimeMillis() - showTime;
            }
            return this;
        }

        /**
         * 缓存，按策略批量上报
         */
        public void track() {
            enqueue(false);
        }

        /**
         * 立即上报
         */
        public void trackImmediate() {
            enqueue(true);
        }

        /**
         * queue() and defaultTopic are the hooks InnoDataTrackerRequest overrides, so the shared
         * enqueue routes to the right queue and topic.
         */
        EventQueue queue() {
            return sQueue;
        }

        String defaultTopic(IDataTrackerProvider provider) {
            return provider.getDefaultTopic();
        }

        private void enqueue(boolean immediate) {
            IDataTrackerProvider provider = TrackerConfig.get().getProvider();
            // Events are silently dropped when no provider is set or when this queue has no server
            // address.
            if (provider == null || TextUtils.isEmpty(queue().serverAddress(provider))) {
                return;
            }
            try {
                JSONObject json = new JSONObject();
                // org.json's put with a null value removes the key, so unset fields are left out
                // of the event rather than sent as null.
                json.put("topic", TextUtils.isEmpty(topic) ? defaultTopic(provider) : topic);
                json.put("app", app);
                json.put("page", page);
                json.put("page_source", pageSource);
                json.put("module", module);
                json.put("event", event);
                json.put("element", element);
                json.put("action", action);
                json.put("referer", referer);
                json.put("platform", platform);
                json.put("extend_info", extendInfo == null ? null : new JSONObject(extendInfo));
                // use_time is written only when onPageLeave found a recorded show time and the
                // elapsed time is positive.
                if (useTime > 0) {
                    json.put("use_time", useTime);
                }
                json.put("member_id", provider.getMemberId());
                json.put("vest_name", provider.getVestName());
                json.put("timestamp", provider.getGlobalTimestamp());
                if (provider.isDebugMode()) {
                    LogUtils.d(TAG, "track: " + json);
                }
                // immediate changes only how this add flushes; the event itself is always queued
                // first.
                queue().add(json, immediate);
            } catch (JSONException e) {
                LogUtils.e(TAG, "track: " + e);
            }
        }
    }

    /**
     * V3(inno) 打点：上报到 provider 的 inno 地址及 topic
     */
    public static class InnoDataTrackerRequest extends DataTrackerRequest {

        @Override
        EventQueue queue() {
            return sInnoQueue;
        }

        @Override
        String defaultTopic(IDataTrackerProvider provider) {
            return provider.getInnoTopic();
        }
    }

    /**
     * Holds the pending events for one server address. pending is the lock for every read and
     * change of the list, because adds, flushes and post callbacks may run on different threads.
     */
    static class EventQueue {
        private final boolean inno;
        private final LinkedList<JSONObject> pending = new LinkedList<>();

        EventQueue(boolean inno) {
            this.inno = inno;
        }

        String serverAddress(IDataTrackerProvider provider) {
            return inno ? provider.getInnoServerAddress() : provider.getServerAddress();
        }

        void add(JSONObject event, boolean immediate) {
            synchronized (pending) {
                pending.add(event);
            }
            // An immediate add flushes every pending event, including older ones, not just this
            // one.
            flush(immediate);
        }

        /**
         * 上报缓存的事件，每次最多 getPostMaxEventCount 条；all 为 false 时只在缓存达到 getBatchEventCount 条时上报
         */
        void flush(boolean all) {
            IDataTrackerProvider provider = TrackerConfig.get().getProvider();
            if (provider == null) {
                return;
            }
            IStrategy strategy = provider.getTrackerStrategy();
            while (true) {
                List<JSONObject> batch = new ArrayList<>();
                synchronized (pending) {
                    // With all false, nothing is sent until the queue holds at least
                    // getBatchEventCount events.
                    if (pending.isEmpty() || (!all && pending.size() < strategy.getBatchEventCount())) {
                        return;
                    }
                    // Takes events from the head, at most getPostMaxEventCount per batch. Example:
                    // with a batch count of 10, a maximum of 20 and 25 pending, flush(false) posts
                    // 20 and stops at 5, while flush(true) posts 20 and then 5.
                    while (!pending.isEmpty() && batch.size() < strategy.getPostMaxEventCount()) {
                        batch.add(pending.removeFirst());
                    }
                }
                // Posting happens outside the lock, so add and keep are not blocked while
                // postString runs.
                post(provider, batch);
            }
        }

        private void post(IDataTrackerProvider provider, final List<JSONObject> batch) {
            provider.postString(serverAddress(provider), new HashMap<String, String>(), new JSONArray(batch).toString(),
                    new HttpRequestCallback() {
                        // A successful batch is not kept, so its events are gone from the queue
                        // for good.
                        @Override
                        public void onSuccess(int statusCode, String response) {
                        }

                        @Override
                        public void onFailed(String message, Throwable throwable) {
                            LogUtils.d(TAG, "post failed: " + message);
                            keep(batch);
                        }

                        @Override
                        public void onCancel() {
                            keep(batch);
                        }
                    });
        }

        // 上报失败，事件放回缓存等下一次上报
        private void keep(List<JSONObject> batch) {
            synchronized (pending) {
                // Inserting at index 0 puts the batch back ahead of newer events, in its original
                // order; no flush is triggered here.
                pending.addAll(0, batch);
            }
        }
    }
}

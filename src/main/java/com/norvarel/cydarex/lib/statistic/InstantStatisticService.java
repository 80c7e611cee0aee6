/*
 * Reports statistic events at once, on the single statistic thread: each event is posted alone
 * and, if that fails, saved locally. postLocal drains the local store in batches of up to BATCH,
 * deleting only rows that were posted successfully. The overloads that take a cmd assemble a
 * NewReportEvent from the cmd values, the app version, the current time, the network state and a
 * JSON form of the data map. postEvents is the one HTTP path, and it counts a post as successful
 * only when the reply is HTTP 200 and the reply body has code 0.
 */
package com.norvarel.cydarex.lib.statistic;

import android.content.Context;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.StreamResource;
import com.norvarel.framework.http.napi.util.Util;
import com.norvarel.cydarex.basic.LocaleTimeTask;
import com.norvarel.cydarex.basic.QkAppProps;
import com.norvarel.cydarex.lib.Modules;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即时上报：事件立即上报，上报失败时存入本地，随延迟上报补发
 */
class InstantStatisticService implements StatisticService {

    static final String URL = "https://log.example/statistic/report";

    /**
     * 每次上报（及每次从数据库取出）的最大条数
     */
    static final int BATCH = 50;

    /**
     * Runs postLocal on the statistic thread, where it is queued behind any earlier database or
     * upload work.
     */
    @Override
    public void post() {
        EventConstants.DB_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                postLocal();
            }
        });
    }

    @Override
    public void onEvent(int cmd, Map<String, Object> dataMap) {
        // Zero is passed for firstCmd and secondCmd, and zero means the key is left out of the
        // data.
        onEvent(cmd, 0, 0, dataMap);
    }

    @Override
    public void onEvent(int cmd, int firstCmd, Map<String, Object> dataMap) {
        onEvent(cmd, firstCmd, 0, dataMap);
    }

    @Override
    public void onEvent(int cmd, int firstCmd, int secondCmd, Map<String, Object> dataMap) {
        Context ctx = App.get();
        // Copies the map so the keys added below never change the caller's map; a null map becomes
        // an empty one.
        Map<String, Object> data = dataMap == null ? new HashMap<String, Object>() : new HashMap<>(dataMap);
        // For example, firstCmd 3 with secondCmd 0 adds only firstCmd=3.
        if (firstCmd != 0) {
            data.put("firstCmd", firstCmd);
        }
        if (secondCmd != 0) {
            data.put("secondCmd", secondCmd);
        }
        // A topic supplied by the caller is kept; the default is used only when the key is absent.
        if (!data.containsKey("topic")) {
            data.put("topic", StatisticTopicHelper.getDefaultTopicForCurrentInterEnv(QkAppProps.isDebugMode()));
        }
        // Without a Context the network field is an empty string.
        onEvent(new NewReportEvent(0, cmd, StatisticIdGenerator.generateId(),
                StatisticsUtil.getGlobalVersionName(), StatisticsUtil.getGlobalVersionCode(),
                LocaleTimeTask.getInstance().currentTimeOrLocale(),
                ctx == null ? "" : StatisticsUtil.setNotNull(NetworkUtil.getNetwork(ctx)),
                new JSONObject(data).toString()));
    }

    @Override
    public void onEvent(final NewReportEvent report) {
        if (report == null) {
            return;
        }
        EventConstants.DB_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // The event is saved only after a failed post, so a later postLocal sends it
                // again.
                if (!postEvents(Collections.singletonList(report))) {
                    StatisticDatabaseManager.instance(App.get()).saveLocal(report);
                }
            }
        });
    }

    /**
     * 上报一批本地保存的事件，成功后删除，满批时接着报下一批；失败则数据留待下次
     */
    static void postLocal() {
        // Runs on the statistic thread through post or through DelayStatisticService's scheduled
        // task.
        StatisticDatabaseManager manager = StatisticDatabaseManager.instance(App.get());
        List<NewReportEvent> events = manager.query(BATCH);
        // Nothing is deleted when the query is empty or the post fails, so the same rows are tried
        // again next time.
        if (events == null || events.isEmpty() || !postEvents(events)) {
            return;
        }
        // Deletes exactly the events that were just posted; events saved meanwhile are kept.
        manager.deleteLocal(events);
        // A full batch of 50 means more rows may remain; a shorter batch means this pass drained
        // the store.
        if (events.size() == BATCH) {
            // 排在删除之后执行
            StatisticService.DELAY.post();
        }
    }

    /**
     * 上报一批事件，服务端返回 code 为 0 时成功
     */
    static boolean postEvents(List<NewReportEvent> events) {
        // Kept outside the try block so finally can close them even after an error.
        HttpResponse response = null;
        StreamResource resource = null;
        try {
            JSONArray array = new JSONArray();
            for (NewReportEvent event : events) {
                // Each event's own JSON is parsed and placed in one array, which is sent as the
                // single form field data.
                array.put(new JSONObject(event.toJson()));
            }
            List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                    .append("data", array.toString())
                    .build();
            response = Modules.napi().execSync(Method.Post, URL,
                    StatisticsUtil.getPostHead(StatisticsUtil.getGlobalVersionCode(), StatisticsUtil.getGlobalVersionName()),
                    params);
            resource = response.resource();
            // Any status other than 200, or a reply with no body, counts as failure.
            if (response.statusCode() != 200 || resource == null) {
                return false;
            }
            JSONObject result = new JSONObject(new String(Util.read(resource.openStream()), "UTF-8"));
            // The body is read as UTF-8 JSON; a missing code defaults to -1 and so counts as
            // failure.
            return result.optInt("code", -1) == 0;
        } catch (Exception e) {
            // Every exception, whether from JSON, the network or reading the body, is logged and
            // counted as a failed post.
            Logger.d("Statistic", "post failed " + e);
            return false;
        } finally {
            Util.closeQuietly(resource);
            Util.closeQuietly(response);
        }
    }
}

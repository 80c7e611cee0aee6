/*
 * Holds one tracking event as immutable fields and turns it into the JSON string used for
 * reporting. The getters expose the common fields, and toJson writes them first and then copies
 * every top-level key of data over them, so the result is one flat object rather than one with a
 * nested data entry.
 */
package com.norvarel.cydarex.lib.statistic;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条埋点事件；data 为业务参数的 json，入库后取出时 data 为整条事件的 json
 */
public class NewReportEvent {

    /**
     * Not read by toJson, so it never appears in the reported JSON.
     */
    private final long dbId;
    private final int cmd;
    private final String logId;
    private final String versionName;
    private final String versionCode;
    private final long actionTime;
    private final String networkType;
    private final String data;

    public NewReportEvent(long dbId, int cmd, String logId, String versionName, String versionCode,
                          long actionTime, String networkType, String data) {
        this.dbId = dbId;
        this.cmd = cmd;
        this.logId = logId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.actionTime = actionTime;
        this.networkType = networkType;
        this.data = data;
    }

    public long getDbId() {
        return dbId;
    }

    public int getCmd() {
        return cmd;
    }

    public String getLogId() {
        return logId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getActionTime() {
        return actionTime;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * 上报用的 json：事件公共字段，再叠加 data 里的字段（data 中同名字段优先，如入库后的 logId）
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("logId", logId);
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
            json.put("actionTime", actionTime);
            json.put("networkType", networkType);
            // TextUtils.isEmpty treats null and "" alike, so either yields only the six common
            // fields.
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataJson = new JSONObject(data);
                Iterator<String> keys = dataJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // For example, data {"logId":"b","x":1} written over logId "a" gives logId "b"
                    // plus x.
                    json.put(key, dataJson.get(key));
                }
            }
        } catch (JSONException e) {
            // If data is not valid JSON, the constructor throws before any key is merged, so the
            // returned string holds only the common fields.
            e.printStackTrace();
        }
        return json.toString();
    }
}

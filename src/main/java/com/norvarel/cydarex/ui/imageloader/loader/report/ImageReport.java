/*
 * Reports one image-load result per call to the delayed statistics service under the same command
 * id, with the format chosen by the two static flags. When blocked is false, every load field goes
 * into a flat parameter map. When blocked and contentRecord are both true, a smaller set of fields
 * is packed into a JSON string. When blocked is true and contentRecord is false, nothing is sent.
 */
package com.norvarel.cydarex.ui.imageloader.loader.report;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.cydarex.lib.statistic.StatisticService;
import com.norvarel.cydarex.lib.statistic.StatisticTopicHelper;
import com.norvarel.cydarex.ui.imageloader.config.ImageLoadInformation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageReport {

    public static boolean blocked;
    /**
     * Only read when blocked is true; it then decides whether the compact JSON report is sent at
     * all.
     */
    public static boolean contentRecord;

    public static void record(ImageLoadInformation information) {
        if (!blocked) {
            int cmd = 10005;
            Map<String, Object> params = new HashMap<>();
            params.put("cmd", cmd);
            params.put("unique", information.getImageUrl());
            params.put("duration", information.getLoadDuration());
            params.put("durationV2", information.getLoadDurationV2());
            params.put("status", information.getStatus());
            params.put("statusV2", information.getStatusV2());
            params.put("errorMsg", information.getErrorMsg());
            params.put("memorySize", information.getMemorySize());
            params.put("width", information.getWidth());
            params.put("height", information.getHeight());
            params.put("topic", StatisticTopicHelper.TOPIC_FOR_APM);
            params.put("loadType", information.getImageLoaderType());
            // This path logs the parameters on every call, while the compact path logs only when
            // App.debug is set.
            Logger.i("imageRecord", "record: 上报参数 = " + params.toString());
            StatisticService.DELAY.onEvent(cmd, params);
        } else {
            if (contentRecord) {
                if (information != null) {
                    try {
                        int cmd = 10005;
                        JSONObject statJson = new JSONObject();
                        statJson.put("durationV2", information.getLoadDurationV2());
                        statJson.put("statusV2", information.getStatusV2());
                        statJson.put("loadType", information.getImageLoaderType());
                        statJson.put("fromPage", information.getFromPage());
                        // Writing the constant first keeps a null statusV2 from throwing; null or
                        // any value other than "1" counts as a failed load and gets the URL, error
                        // message and network type.
                        if (!"1".equals(information.getStatusV2())) {
                            statJson.put("unique", information.getImageUrl());
                            statJson.put("errorMsg", information.getErrorMsg());
                            try {
                                statJson.put("network", NetworkUtil.getNetworkType(App.get()));
                            } catch (Throwable e) {
                                // A failed network lookup is recorded as -1 so the event is still
                                // sent.
                                statJson.put("network", -1);
                            }
                        } else {
                            // For status "1" these keys are kept but set to empty strings, so
                            // every JSON report has the same keys.
                            statJson.put("unique", "");
                            statJson.put("errorMsg", "");
                        }
                        Map<String, Object> params = new HashMap<>();
                        // The compact fields are sent as a single serialized JSON string under
                        // "extra", tagged with reportType 1.
                        params.put("extra", statJson.toString());
                        params.put("reportType", 1);
                        StatisticService.DELAY.onEvent(cmd, params);
                        if (App.debug) {
                            Logger.i("imageRecord", "record: 上报参数 = " + statJson.toString());
                        }
                    } catch (Throwable e) {
                        if (App.debug) {
                            Logger.e("ImageReport", e);
                        }
                    }
                }
            }
        }
    }
}

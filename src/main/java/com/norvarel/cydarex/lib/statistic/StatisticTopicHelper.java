/*
 * Holds the report topic names, picks the default topic for the test or regular interface and
 * tells whether the build flavor is dev.
 */
package com.norvarel.cydarex.lib.statistic;

import com.norvarel.cydarex.basic.QkAppProps;

public class  StatisticTopicHelper {


    //测试环境通用button埋点
    public static  String TOPIC_FOR_ALL_TEST = "qtt_test_log";

    //通用button埋点
    public static  String TOPIC_FOR_ALL_USER_ACTION = "cydarex_client_collect_v2";

    //mreport埋点上报topic
    public static  String TOPIC_FOR_APM = "mreport_log";


    /**
     * The fields are non-final statics, so this returns whatever value was last assigned.
     */
    static String getDefaultTopicForCurrentInterEnv(boolean connectTestInter) {
        return connectTestInter ? TOPIC_FOR_ALL_TEST : TOPIC_FOR_ALL_USER_ACTION;
    }


    //是否是调试版本
    static boolean devEnv() {
        // A null flavor yields false here.
        return "dev".equals(QkAppProps.getFlavor());
    }
}

/*
 * Groups event names, parameter keys and event content keys as string constants, along with a
 * small builder for analytics events. The builder collects key-value pairs into a map, wraps them
 * in a JSONObject and passes them to track with the chosen event name. getSensorsDistinctID reads
 * the device's Android ID and caches it in a static field. SensorsFlow lets other classes describe
 * where a flow came from and the URL it targets.
 */
package com.norvarel.cydarex.report;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norvarel.framework.core.common.App;

import java.util.HashMap;

import org.json.JSONObject;

public class SensorsAnalytics {
    /**
     * Production endpoint; the debug constant below differs from it only in its project query
     * value.
     */
    public static final String SA_SERVER_URL = "https://log.example/sa?project=production";
    public static final String SA_SERVER_URL_DEBUG = "https://log.example/sa?project=default";
    /**
     * Cache written by getSensorsDistinctID whenever a non-empty Android ID is read.
     */
    private static String DISTINCT_ID = "";
    public static boolean BLOCK_SWITCH = true;

    /**
     * Package-visible and shared; final fixes only the reference, so its contents can still
     * change.
     */
    static final JSONObject GLOBAL_PARAMS = new JSONObject();

    public static void track(String eventName, JSONObject params) {}

    public static void trackLogin(String loginId,String from,String loginMethod) {}

    public static void trackLogout() {}

    public static void trackTimerBegin(String eventName) {}

    public static void trackTimerEnd(String event, JSONObject jsonObject) {}

    public static void trackViewScreen(Fragment fragment) {}

    public static void showUpWebView(WebView webView) {}

    public static void traceAppInstallation(Context context) {}

    public static void init(Context context) {}

    public static String getSensorsDistinctID() {
        try {
            // Any failure while reading is printed and swallowed. If the read fails or returns an
            // empty value, the method falls back to the last cached value.
            String androidId = Settings.System.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                DISTINCT_ID = androidId;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return DISTINCT_ID;
    }

    /**
     * 埋点事件的key
     */
    public static class EventsKey {
        /**
         * 登录
         */
        public static class Login {
            //登录
            public static final String LOGIN_CLICK = "loginClick";
            //点击跳过
            public static final String BACK = "back";
            //请求验证码
            public static final String GET_CODE = "getCode";
            //进入短信输入
            public static final String INPUT_CLICK = "inputClick";
            //输入内容
            public static final String INPUT_CONTENT = "inputContent";
            //登录成功
            public static final String LOGIN_SUCCESS = "loginSuccess";
            /**
             * Login-flow event key, reported as "contact".
             */
            public static final String CONTACT = "contact";
        }

        /**
         * 普通文章
         */
        public static class Content {

            //文章点击
            public static final String ARTICLE_OPERATION = "articleOperation";
            //文章带广告页面的退出阅读
            public static final String VIEW_WEB_NEWS_DETAIL = "viewWebNewsDetail";
            /**
             * 统计外链文章实时曝光
             */
            public static final String CONTENT_EXPOSURE = "contentExposure";
        }
    }

    /**
     * 上报参数的key
     */
    public static class ParamsKey {
        /**
         * 是否成功
         */
        public static final String IS_SUCCESS = "isSuccess";
        /**
         * 请求时间：毫秒
         */
        public static final String GET_TIME = "getTime";
        /**
         * 是否为空
         */
        public static final String IS_NULL = "isNull";
        /**
         * 输入框名称
         */
        public static final String INPUT_NAME = "inputName";
        /**
         * Parameter key reported as "inputType", listed beside INPUT_NAME among the input
         * parameters.
         */
        public static final String INPUT_TYPE = "inputType";
        /**
         * 入口
         */
        public static final String ENTRANCE = "entrance";
        /**
         * 出口
         */
        public static final String OUTRANCE = "outrance";
        /**
         * 登录方式
         */
        public static final String LOGIN_METHOD = "loginMethod";

        /**
         * 轮播图名称
         */
        public static final String CONTENT_TITLE = "title";
        /**
         * 轮播图链接
         */
        public static final String CONTENT_TAG = "tag";

        /**
         * 文章曝光的参数  contentId 文章ID
         */
        public static final String CONTENT_ID = "contentId";
        /**
         * 文章曝光的参数  contentType 文章类型
         */
        public static final String CONTENT_TYPE = "contentType";

        /**
         * 文章曝光的参数  contentAction  [点击文章，阅读文章]
         */
        public static final String CONTENT_ACTION = "contentAction";

        /**
         * 文章曝光的参数  channel 文章栏目
         */
        public static final String CONTENT_CHANNEL = "channel";
        /**
         * 文章曝光的参数 isEffective  是否为有效曝光
         */
        public static final String CONTENT_IS_Effective = "isEffective";
        /**
         * 文章曝光的参数 watchTime  停留时间
         */
        public static final String CONTENT_VIDEO_WATCH = "watchTime";

    }

    /**
     * 埋点事件的内容
     */
    public static class SensorsKey {
        /**
         * 登录弹框内容
         */
        public static final String KEY_LOGIN_PAGE = "loginPage";
        /**
         * 登录按钮点击
         */
        public static final String KEY_LOGIN_CLICK = "loginClick";
        /**
         * 登录接口返回
         */
        public static final String KEY_LOGIN_RESPONSE = "loginResponse";
        /**
         * 输入中点击
         */
        public static final String KEY_INPUT_CLICK = "inputClick";
        /**
         * 验证码接口返回
         */
        public static final String KEY_GET_CODE = "getCode";
        /**
         * 登录流程中点返回
         */
        public static final String KEY_LOGIN_PAGE_BACK = "loginPageBack";
        /**
         * 头像ICON点击 (格式：用户行为" 文章" "头像ICON点击"）
         */
        public static final String KEY_USER_BANNER_CLICK = "userBannerClick";
        /**
         * 我的页面菜单点击 (格式：用户行为" 文章" "菜单点击" "%s")
         */
        public static final String KEY_USER_MENU_CLICK = "userMenuClick";
        /**
         * 搜索 (格式：用户行为" 文章" "搜索" )
         */
        public static final String KEY_SEARCH = "search";
        /**
         * 点击动作 (格式：用户行为" 视频" "视频点击" ))
         */
        public static final String KEY_ACTION_OPERATION = "actionOperation";
        /**
         * 视频流展现 (格式：用户行为" 视频" "视频流展现"))
         */
        public static final String KEY_FLOW_SHOW = "flowShow";
        /**
         * 视频流点击 (格式：用户行为" 视频" "视频流点击" ))
         */
        public static final String KEY_FLOW_CLICK = "flowClick";
        /**
         * 视频播放 (格式：用户行为" 视频" "视频播放"))
         */
        public static final String KEY_VIDEO_PLAY = "videoPlay";
        /**
         * 视频退出
         */
        public static final String KEY_DETAIL_PAGE_EXIT = "detailPageExit";

        /**
         * 服务端登录 (格式：用户行为" 服务端登录))
         */
        public static final String KEY_LOGIN_SERVICE = "loginService";

        /**
         * 读转互动定时器展示
         */
        public static final String KEY_READ_TIMER_DISPLAY = "readTimerDisplay";

        /**
         * 读转互动定时器点击
         */
        public static final String KEY_READ_TIMER_CLICK = "readTimerClick";
        /**
         * 广告流点击
         */
        public static final String KEY_FEED_AD_CLICK = "viewad";
    }


    /**
     * 参数的简单封装
     */
    public static class TraceBuilder {

        /**
         * Parameters collected for one event; putting the same key again replaces its earlier
         * value.
         */
        private final HashMap<String, Object> params = new HashMap<>();
        /**
         * Stays null until event() is called, and send passes it to track as it is.
         */
        private String event;

        /**
         * Each call returns a fresh builder with an empty parameter map.
         */
        public static TraceBuilder newBuilder() {
            return new TraceBuilder();
        }

        public TraceBuilder event(String event) {
            this.event = event;
            return this;
        }

        /**
         * Returns this builder so calls can be chained, for example
         * newBuilder().event(name).param(k, v).send().
         */
        public TraceBuilder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Builds a new JSONObject from the current map on each call, so the builder can send
         * again, and parameters added in between accumulate.
         */
        public void send() {
            SensorsAnalytics.track(event, new JSONObject(params));
        }
    }


    /**
     * Implemented by objects that report which flow they belong to and the URL it targets.
     */
    public interface SensorsFlow {
        /**
         * 事件来源
         */
        String sensorsFlowName();

        /**
         * Target URL that goes with the flow source named above.
         */
        String sensorsFlowTargetUrl();
    }
}

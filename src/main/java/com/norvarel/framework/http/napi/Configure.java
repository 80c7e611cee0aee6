/*
 * Supplies per-request settings to NAPIModule: whether a sign pair is added, three timeouts in
 * milliseconds, common parameters appended to every request, and a final transform that decides
 * what is actually sent. NewEncodeConfigure keeps the default settings but packs everything into
 * one encrypted pair.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.basic.HttpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求配置: 签名、超时(毫秒)、公共参数与参数编码
 */
public interface Configure {

    boolean needSign();

    int connectTimeout();

    int readTimeout();

    int writeTimeout();

    List<NameValueUtils.NameValuePair> basicParams();

    /**
     * 返回实际发送的参数
     */
    List<NameValueUtils.NameValuePair> encode(List<NameValueUtils.NameValuePair> params);

    class CommonConfigure implements Configure {

        @Override
        public boolean needSign() {
            return true;
        }

        @Override
        public int connectTimeout() {
            // 10000 ms, so each of the three default timeouts is 10 seconds.
            return 10000;
        }

        @Override
        public int readTimeout() {
            return 10000;
        }

        @Override
        public int writeTimeout() {
            return 10000;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            // Null means no common parameters; NAPIModule checks for null before adding them.
            return null;
        }

        @Override
        public List<NameValueUtils.NameValuePair> encode(List<NameValueUtils.NameValuePair> params) {
            return params;
        }
    }

    /**
     * 参数整体加密为 qdata 发送
     */
    class NewEncodeConfigure extends CommonConfigure {

        @Override
        public List<NameValueUtils.NameValuePair> encode(List<NameValueUtils.NameValuePair> params) {
            // Duplicate names collapse here, with the later value winning, and pair order is lost.
            // The sign pair that NAPIModule added earlier is included in what gets encrypted.
            Map<String, Object> map = new HashMap<>();
            for (NameValueUtils.NameValuePair pair : params) {
                map.put(pair.getName(), pair.getValue());
            }
            return NameValueUtils.init().append("qdata", HttpManager.encrypt(map, App.get().getPackageName())).build();
        }
    }
}

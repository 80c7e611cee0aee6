/*
 * Lets a caller cancel an enqueued call; NAPIModule then reports the resulting failure as onCancel
 * instead of onFailed.
 */
package com.norvarel.framework.http.napi;

import okhttp3.Call;

/**
 * 异步请求的句柄
 */
public class HttpHolder {
    private final Call call;

    HttpHolder(Call call) {
        this.call = call;
    }

    /**
     * 取消请求, handler收到onCancel
     */
    public void cancel() {
        call.cancel();
    }
}

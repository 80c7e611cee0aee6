/*
 * Callback for one image load, reporting success or a failure message.
 */
package com.norvarel.cydarex.ui.imageloader.config;

/**
 * 图片加载结果回调
 */
public interface ImageLoadListener {
    void onSuccess();

    void onFailed(String failMessage);
}

/*
 * Each call passes the affected view together with a message.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.view.View;

/**
 * SDK视图（开屏广告等）的显示、隐藏回调
 */
public interface IGCViewStateListener {
    void show(View view, String msg);

    void hide(View view, String msg);
}

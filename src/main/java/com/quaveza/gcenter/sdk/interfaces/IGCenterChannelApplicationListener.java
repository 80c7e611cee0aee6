/*
 * Declares application-level hooks for creation, attaching the base Context and configuration
 * changes, each named with a Proxy prefix.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IGCenterChannelApplicationListener
{
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}

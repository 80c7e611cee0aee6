/*
 * Empty implementations of the three application proxy hooks, so a subclass can react to create,
 * base context attach or configuration change without writing the others.
 */
package com.quaveza.gcenter.sdk.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.quaveza.gcenter.sdk.interfaces.IGCenterApplicationListener;

public abstract class GCenterApplicationImpl implements IGCenterApplicationListener {
    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}

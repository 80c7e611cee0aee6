/*
 * Game Application built on QuickApplication that relays its attach, create and
 * configuration-change steps to a game center application listener. Creation initialises
 * GCenterManager in online mode and then EventUtils, after QuickApplication's own onCreate has
 * run.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.res.Configuration;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.QuickApplication;
import com.quaveza.gcenter.sdk.impl.GCenterApplicationImpl;
import com.quaveza.gcenter.sdk.interfaces.IGCenterApplicationListener;
import com.quaveza.gcenter.sdk.single.GCenterManager;
import com.quaveza.gcenter.sdk.utils.EventUtils;

/**
 * 游戏的 Application：QuickApplication 的初始化，生命周期转给游戏中心 SDK
 */
public class AppApplication extends QuickApplication {

    private final IGCenterApplicationListener gCenterApplication = new GCenterApplicationImpl() {
        // Runs from onCreate after super.onCreate, not when the listener object is built.
        @Override
        public void onProxyCreate() {
            GCenterManager.init(AppApplication.this, GCenterManager.ONLINE_MODEL);
            EventUtils.init();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // Set before super.attachBaseContext, so App.get() already returns this application while
        // the base context is being attached.
        App.setApplicationContext(this);
        super.attachBaseContext(base);
        gCenterApplication.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gCenterApplication.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gCenterApplication.onProxyConfigurationChanged(newConfig);
    }
}

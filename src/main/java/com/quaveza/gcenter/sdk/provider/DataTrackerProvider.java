/*
 * Points the framework's data tracker at the tracking host. The V2 and V3 (inno) channels both use
 * the game's application id as their topic and differ only in the path appended to the shared
 * host.
 */
package com.quaveza.gcenter.sdk.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.tracker.BaseTrackerProvider;
import com.norvarel.platform.datatracker.IDataTrackerProvider;

import org.cocos2d.idlecartoonist.BuildConfig;

/**
 * 游戏的打点配置：V2、V3(inno) 打点都上报到打点服务
 */
@QkServiceDeclare(api = IDataTrackerProvider.class, singleton = true)
public class DataTrackerProvider extends BaseTrackerProvider {

    /**
     * Base of both server addresses, so changing it moves both channels.
     */
    private static final String TRACKER_HOST = "https://tracker.example";

    @Override
    public String getDefaultTopic() {
        return BuildConfig.APPLICATION_ID;
    }

    @Override
    public String getServerAddress() {
        return TRACKER_HOST + "/tracker/v2";
    }

    @Override
    public String getInnoTopic() {
        return BuildConfig.APPLICATION_ID;
    }

    @Override
    public String getInnoServerAddress() {
        return TRACKER_HOST + "/tracker/v3";
    }
}
